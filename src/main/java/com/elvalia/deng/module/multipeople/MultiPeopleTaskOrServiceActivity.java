/*
 * Shows one multi-person task: a header built from the HallItem passed in the intent, with receive
 * and complete counters, and below it a paged list of executor rows. onCreate sends the first list
 * request. NoticeSuccess appends each page to resultForExecutors, replaces hallItem and
 * counterMap, and then rebuilds the title bar (initView) and the header and list (initList). When
 * the list comes to rest on its last row, the next page is requested, until a short page or a 400
 * error sets dataEnd. The row actions store the row position in index and confirm through dialogs;
 * NoticeSuccess routes each reply by its action class to a handler that rewrites that row's status
 * in the adapter.
 */
package com.elvalia.deng.module.multipeople;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.elvalia.deng.ActivityManager;
import com.elvalia.deng.BaseActivity;
import com.elvalia.deng.R;
import com.elvalia.deng.module.account.CompleteTaskAction;
import com.elvalia.deng.module.account.CompleteTaskMessage;
import com.elvalia.deng.module.account.DelTaskAction;
import com.elvalia.deng.module.account.recharge.RechargeActivity;
import com.elvalia.deng.module.hall.HallItem;
import com.elvalia.deng.module.hall.HallListAdapter;
import com.elvalia.deng.module.hall.taskdesc.acceptinvitation.AcceptinvitationAction;
import com.elvalia.deng.module.hall.taskdesc.credit.CreditActivity;
import com.elvalia.deng.module.hall.taskdesc.favorite.DelFavoriteAction;
import com.elvalia.deng.module.hall.taskdesc.favorite.FavoriteAction;
import com.elvalia.deng.module.jpush.TaskInfoAction;
import com.elvalia.deng.module.jpush.TaskInfoMsg;
import com.elvalia.deng.module.login.ILoginSuccess;
import com.elvalia.deng.module.login.LoginAction;
import com.elvalia.deng.module.login.LoginActivity;
import com.elvalia.deng.module.login.LoginMsg;
import com.elvalia.deng.module.releasetask.ReleaseTaskActivity;
import com.elvalia.deng.module.releasetask.offline.OfflineDealAction;
import com.elvalia.deng.module.releasetask.offline.OfflineDealMsg;
import com.elvalia.deng.module.taskfollow.affirmfail.AffirmFailTaskAction;
import com.elvalia.deng.module.taskfollow.affirmfail.AffirmFailTaskMsg;
import com.elvalia.deng.module.taskfollow.appeal.AppealTaskAction;
import com.elvalia.deng.module.taskfollow.appeal.AppealTaskMsg;
import com.elvalia.deng.module.taskfollow.fail.FailTaskAction;
import com.elvalia.deng.module.taskfollow.fail.FailTaskMsg;
import com.elvalia.deng.module.taskfollow.terminate.TerminateTaskAction;
import com.elvalia.deng.module.taskfollow.terminate.TerminateTaskMsg;
import com.elvalia.deng.module.userinfo.UserinfoActivity;
import com.elvalia.deng.network.BaseAction;
import com.elvalia.deng.util.SharePre;
import com.elvalia.deng.widget.MtitlePopupWindow;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

/**
 * Implements OnScrollListener only for paging: onScroll does nothing and onScrollStateChanged
 * decides when to fetch the next page.
 */
public class MultiPeopleTaskOrServiceActivity extends BaseActivity implements AbsListView.OnScrollListener {

	private ListView list;
	private HallItem hallItem;
	private View headerView;
	/**
	 * Read once from the intent in onCreate; addMenu uses it to choose between the favorite and
	 * unfavorite entry.
	 */
	private boolean isfavorite;
	/**
	 * Page size sent with each list request; a returned page with fewer executors than this sets
	 * dataEnd.
	 */
	private int rows = 20;
	/**
	 * Created with null data before anything is loaded; its count is passed with every list
	 * request, so it must exist before the first getAllInfo call.
	 */
	private MultiPeopleTaskOrServiceListAdapter adapter;
	// 标题栏
	MtitlePopupWindow mtitlePopupWindow;
	/**
	 * Rebuilt by addMenu; the popup click handler looks entries up by position in this list and
	 * then matches them by their text.
	 */
	List<MtitlePopupWindow.RightSideDropDownItem> items = new ArrayList<MtitlePopupWindow.RightSideDropDownItem>(3);
	/**
	 * Once true, onScrollStateChanged stops requesting pages; initList resets it to false, so it
	 * must be set after initList runs.
	 */
	private boolean dataEnd = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.multi_people_task_or_service_activity);
		isfavorite = getIntent().getBooleanExtra("isfavorite", false);
		hallItem = (HallItem) getIntent().getSerializableExtra("hallItem");
		// The adapter must exist here because getAllInfo passes its count, which is 0 at this
		// point, with the first request.
		adapter = new MultiPeopleTaskOrServiceListAdapter(this, null, null);
		// No views are wired here; initView and initList first run when the list reply or its 400
		// error arrives.
		getAllInfo();
	}

	/**
	 * Runs on every list page reply and on a 400 error, so the popup window and its listener are
	 * created anew each time.
	 */
	private void initView() {
		mtitlePopupWindow = new MtitlePopupWindow(this);
		mtitlePopupWindow.setOnPopupWindowClickListener(new MtitlePopupWindow.OnPopupWindowClickListener() {

			@Override
			public void onPopupWindowItemClick(int position) {
				// Entries carry no id, so the chosen action is found by comparing the entry text
				// with the string resources.
				MtitlePopupWindow.RightSideDropDownItem item = items.get(position);
				if (item.getText().equals(getString(R.string.unfavorite))) {
					delFavorite();
				} else if (item.getText().equals(getString(R.string.favorite))) {
					favorite();
				} else if (item.getText().equals(getString(R.string.str_share))) {
					HallListAdapter.recommend(MultiPeopleTaskOrServiceActivity.this, hallItem);
				} else if (item.getText().equals(getString(R.string.republish_task_or_service))) {
					// Republishing first loads the full task; the TaskInfoAction reply opens
					// ReleaseTaskActivity with it.
					loadTaskDetail(hallItem.task_id);
				}
			}
		});
		// addMenu needs mtitlePopupWindow, because each entry is an inner-class instance of it, so
		// this call must follow the creation above.
		addMenu();
		String uid = SharePre.getUserId();
		// Both owner and non-owner get the same title bar; only whether items is empty decides if
		// the right dropdown icon is shown.
		if (!uid.equals(hallItem.user_id)) {
			if (items.size() > 0) {
				setTitleBar(R.string.back, R.string.multi_people_task, false, R.drawable.popup_item_show, true);
			} else {
				setTitleBar(R.string.back, R.string.multi_people_task, false, 0);
			}
		} else {
			if (items.size() > 0) {
				setTitleBar(R.string.back, R.string.multi_people_task, false, R.drawable.popup_item_show, true);
			} else {
				setTitleBar(R.string.back, R.string.multi_people_task, false, 0);
			}
		}
		list = (ListView) findViewById(R.id.multi_LstV);
		// The scroll listener drives paging through onScrollStateChanged.
		list.setOnScrollListener(this);
	}

	/**
	 * Rebuilds the header, the counters and the executor rows from hallItem, counterMap and
	 * resultForExecutors; title is passed through to HallListAdapter.setTaskInfo.
	 */
	private void initList(String title) {
		// On a repeat call, the old header is removed and the adapter is detached, so the new
		// header can be added before setAdapter is called again below.
		if (null != headerView) {
			list.removeHeaderView(headerView);
			// 移除该listView中的所有view
			list.removeAllViewsInLayout();
			headerView = null;
			list.setAdapter(null);
		}
		adapter.clear();
		adapter.notifyDataSetChanged();
		// Each rebuild reopens paging; the list reply sets dataEnd again after this call when its
		// page was short.
		dataEnd = false;
		// The header's publisher click opens that user's info page with hallItem.user_id.
		headerView = HallListAdapter.setTaskInfo(this, hallItem, title, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 跳转到发布者的信息界面
				Intent i = new Intent(MultiPeopleTaskOrServiceActivity.this, UserinfoActivity.class);
				i.putExtra("userid", hallItem.user_id);
				startActivity(i);
			}
		});
		// Only the publisher sees the revoke or settle button: revoke while status is 1, settle
		// while it is 3, and hidden otherwise.
		if (hallItem.user_id.equals(SharePre.getUserId())) {
			TextView hall_list_item_multi_revoke_or_settlement = (TextView) headerView
					.findViewById(R.id.hall_list_item_multi_revoke_or_settlement);
			// The status is copied when the header is built, so the click listener acts on this
			// copy until initList runs again.
			final int task_status = hallItem.task_status;
			if (task_status == 1) {// 新发布
				hall_list_item_multi_revoke_or_settlement.setVisibility(View.VISIBLE);
				hall_list_item_multi_revoke_or_settlement.setText(getString(R.string.revoke));// 撤销
			} else if (task_status == 3) {// 进行中
				hall_list_item_multi_revoke_or_settlement.setVisibility(View.VISIBLE);
				hall_list_item_multi_revoke_or_settlement.setText(getString(R.string.settlement));// 结算
			} else {
				hall_list_item_multi_revoke_or_settlement.setVisibility(View.GONE);
			}
			hall_list_item_multi_revoke_or_settlement.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (task_status == 1) {// 新发布
						// Revoking sends DelTaskAction; its success branch in NoticeSuccess shows
						// the reply text and closes the activity.
						String task_id = hallItem.task_id;
						String deal_type = hallItem.deal_type;
						DelTaskAction action = new DelTaskAction(MultiPeopleTaskOrServiceActivity.this,
								MultiPeopleTaskOrServiceActivity.this, task_id, deal_type, 0);
						showWait(R.string.tips_waiting, action.getTask());
						action.sendMessage();
					} else if (task_status == 3) {// 进行中
						String user_id = SharePre.getUserId();
						String task_id = hallItem.parent_id;
						int count = hallItem.partin_count;
						// Same id choice as getAllInfo: parent_id is used, unless it is empty and
						// there is more than one participant, in which case the task's own id is
						// used.
						if (count > 1 && TextUtils.isEmpty(task_id)) {
							task_id = hallItem.task_id;
						}
						// Sent without paging arguments; the reply comes back as a
						// MultiPeopleTaskOrServiceAction and is routed by its cmd in
						// NoticeSuccess.
						MultiPeopleTaskOrServiceAction action = new MultiPeopleTaskOrServiceAction(MultiPeopleTaskOrServiceActivity.this, MultiPeopleTaskOrServiceActivity.this, user_id,task_id);
						showWait(R.string.tips_waiting, action.getTask());
						action.sendMessage();
					}
				}
			});
		}
		// The participant count is the denominator of both progress figures.
		int total_count = hallItem.partin_count;
		// 计数缺失时按0处理
		Integer receive = counterMap.get("receive");
		Integer complete = counterMap.get("complete");
		int receive_count = receive != null ? receive : 0;
		int complete_count = complete != null ? complete : 0;

		LinearLayout counterView = (LinearLayout) getLayoutInflater().inflate(R.layout.multi_people_counter, null);

		ProgressBar receive_prgrsBr = (ProgressBar) counterView.findViewById(R.id.receive_prgrsBr);
		ProgressBar complete_prgrsBr = (ProgressBar) counterView.findViewById(R.id.complete_prgrsBr);
		TextView task_apply_progress_TxtV = (TextView) counterView.findViewById(R.id.task_apply_progress_TxtV);
		TextView task_complete_progress_TxtV = (TextView) counterView.findViewById(R.id.task_complete_progress_TxtV);
		// Formats the receive count and the total into the apply-progress string resource.
		String task_apply_progress_String = getString(R.string.task_apply_progress, receive_count, total_count);
		SpannableStringBuilder style = new SpannableStringBuilder(task_apply_progress_String);
		// Colours every character except the last with nav_btn_color_n.
		style.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.nav_btn_color_n)), 0,
				task_apply_progress_String.length() - 1,
				Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
		task_apply_progress_TxtV.setText(style);
	
		String task_complete_progress_String = getString(R.string.task_complete_progress, complete_count, total_count);
		SpannableStringBuilder style1 = new SpannableStringBuilder(task_complete_progress_String);
		style1.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.nav_btn_color_n)), 0,
				task_complete_progress_String.length() - 1,
				Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
		task_complete_progress_TxtV.setText(style1);

		// The cast to double avoids integer division: with 3 received out of 8, 3.0 / 8 * 100 =
		// 37.5, which truncates to 37, where integer division would give 0.
		int receive_percent = (int) ((double) receive_count / total_count * 100);
		int complete_percent = (int) ((double) complete_count / total_count * 100);
		receive_prgrsBr.setProgress(receive_percent);
		// The complete percentage is drawn as the secondary progress of its own bar.
		complete_prgrsBr.setSecondaryProgress(complete_percent);

		((LinearLayout) headerView).addView(counterView);

		// The header is added before setAdapter so it sits at list position 0.
		list.addHeaderView(headerView);
		list.setAdapter(adapter);
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Position 0 is the header, so only executor rows open a profile.
				if (position != 0) {
				// The row id becomes the shared index, and it is also used to pick the executor
				// from resultForExecutors.
				index = (int) id;
				// 发布者查看执行者的个人信息
				Intent i = new Intent(MultiPeopleTaskOrServiceActivity.this, UserinfoActivity.class);
				i.putExtra("userid", resultForExecutors.get(index).executor_id);
				startActivity(i);
				}
			}
		});
		// The adapter was cleared above, so it is refilled with every executor loaded so far.
		adapter.add(resultForExecutors);
		adapter.notifyDataSetChanged();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	/***************************************** 接口和回调函数 ****************************************/
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only a RESULT_OK reply to request code 20131127 is handled: its data is passed on to
		// this activity's caller and the activity closes.
		if ((resultCode == RESULT_OK) && (requestCode == 20131127)) {
			setResult(RESULT_OK, data);
			ActivityManager.finishThisActivity(this);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ttitlebat_left_btn:
			ActivityManager.finishThisActivity(this);
			break;
		// The menu is rebuilt on each open, so its entries follow the current favorite flag and
		// task status.
		case R.id.ttitlebat_rgiht_btn:
			addMenu();
			mtitlePopupWindow.changeData(items);
			mtitlePopupWindow.showAsDropDown(v);
			break;
		default:
			break;
		}
	}

	/**
	 * The first entry is always favorite or unfavorite, chosen by isfavorite. A share entry
	 * follows only when the status is 1, 4 or 6 and the signed-in user is the publisher or the
	 * executor; both branches add the same entry. An empty user id skips sharing.
	 */
	private void addMenu() {
		items.clear();
		if (isfavorite) {
			MtitlePopupWindow.RightSideDropDownItem item = mtitlePopupWindow.new RightSideDropDownItem(R.drawable.popup_item_fav,
					getString(R.string.unfavorite));
			items.add(item);
		} else {
			MtitlePopupWindow.RightSideDropDownItem item = mtitlePopupWindow.new RightSideDropDownItem(R.drawable.popup_item_fav,
					getString(R.string.favorite));
			items.add(item);
		}
		if (hallItem.task_status == 1 || hallItem.task_status == 4 || hallItem.task_status == 6) {
		String userId = SharePre.getUserId();
		if (!"".equals(userId)) {
			if (userId.equals(hallItem.user_id) && userId.equals(hallItem.executor_id)) {
				MtitlePopupWindow.RightSideDropDownItem item = mtitlePopupWindow.new RightSideDropDownItem(R.drawable.popup_item_share,
						getString(R.string.str_share));
				items.add(item);
			} else if(userId.equals(hallItem.user_id) || userId.equals(hallItem.executor_id)) {
				MtitlePopupWindow.RightSideDropDownItem item = mtitlePopupWindow.new RightSideDropDownItem(R.drawable.popup_item_share,
						getString(R.string.str_share));
				items.add(item);
			}
		}
		}
	}

	/**
	 * Each reply is routed by its action class; resDesc is the server's reply text, used for
	 * toasts.
	 */
	@Override
	public void NoticeSuccess(BaseAction action) {
		super.NoticeSuccess(action);
		String resDesc = action.getCrmMessage().getResDesc();
		// Offline-deal and complete replies both go through completeIntent with the status as a
		// string, and they update the row at index.
		if (action instanceof OfflineDealAction) {//完成
			String status = ((OfflineDealMsg) action.getCrmMessage()).status + "";
			completeIntent(status);
		} else if (action instanceof TerminateTaskAction) {//中断
			String status = ((TerminateTaskMsg) action.getCrmMessage()).status;
			terminateIntent(status,resDesc);
		} else if (action instanceof FailTaskAction) {//失败
			int status = ((FailTaskMsg) action.getCrmMessage()).status;
			failIntent(status);
		} else if (action instanceof AffirmFailTaskAction) {//确认失败
			int status = ((AffirmFailTaskMsg) action.getCrmMessage()).status;
			affirmFailIntent(status);
		} else if (action instanceof AppealTaskAction) {//申诉
			int status = ((AppealTaskMsg) action.getCrmMessage()).status;
			appealIntent(status);
		} else if (action instanceof CompleteTaskAction) {//完成
			// After completing, the title bar's right menu button is hidden.
			findViewById(R.id.ttitlebat_rgiht_btn).setVisibility(View.GONE);
			String status = ((CompleteTaskMessage) action.getCrmMessage()).status+"";
			completeIntent(status);
		} else if (action instanceof AcceptinvitationAction) {
			showToast(action.getCrmMessage().getResDesc());
			// Accepting (yesorno 1) moves the task to status 3, and anything else moves it back to
			// 1. The header is then rebuilt, and the caller is told through the result intent
			// while this screen stays open.
			int yesOrNo = ((AcceptinvitationAction) action).yesorno;
			if (yesOrNo==1) {
				updateTaskInfo(3);
				hallItem.task_status = 3;
				hallItem.task_status_txt = "进行中";
				initList("");
				dismissDialog();
				Intent i = new Intent();
				i.putExtra("action", "Acceptinvitation");
				setResult(RESULT_OK, i);
			}else {
				updateTaskInfo(1);
				hallItem.task_status = 1;
				hallItem.task_status_txt = "新发布";
				initList("");
				dismissDialog();
				Intent i = new Intent();
				i.putExtra("action", "Denyinvitation");
				setResult(RESULT_OK, i);
			}
		} else if (action instanceof FavoriteAction) {
			showToast(action.getCrmMessage().getResDesc());
			dismissDialog();
		} else if (action instanceof DelFavoriteAction) {
			showToast(action.getCrmMessage().getResDesc());
			dismissDialog();
			Intent i = new Intent();
			i.putExtra("action", "DelFavorite");
			setResult(RESULT_OK, i);
			ActivityManager.finishThisActivity(this);
		} else if (action instanceof TaskInfoAction) {
			TaskInfoMsg msg = (TaskInfoMsg) action.getCrmMessage();
			// The first task in the reply replaces hallItem and is handed to ReleaseTaskActivity
			// for republishing.
			hallItem = msg.result.get(0);
			Intent intent1 = new Intent(this, ReleaseTaskActivity.class);
			intent1.putExtra("hallItem", hallItem);
			startActivity(intent1);
			dismissDialog();
		} else if (action instanceof LoginAction) {
			LoginMsg msg = (LoginMsg)action.getCrmMessage();
			// Both figures are stored with the pattern #0.##, which keeps at most two decimals and
			// drops a trailing .0, so 3.0 is saved as 3 and 12.5 as 12.5.
			Double accountBalance = Double.parseDouble(msg.result.balance);
			Double accountHongbao = Double.parseDouble(msg.result.hongbao);
			SharePre.saveAccountBalance(new DecimalFormat("#0.##").format(accountBalance));
			SharePre.saveAccountHongbao(new DecimalFormat("#0.##").format(accountHongbao));
			// Type 1 tasks are checked against the bail and type 2 against the price. Only when
			// the balance covers it is the invitation accepted, with yesorno 1, under a wait
			// dialog of its own.
			dismissDialog();
			// With task_type 1, bail 50 and balance 30, the condition holds and the recharge
			// prompt opens; a task_type 2 task compares its parsed price against the balance
			// instead.
			if ((hallItem.task_type == 1 && hallItem.bail > accountBalance)
					|| (hallItem.task_type == 2 && Double.parseDouble(hallItem.price) > accountBalance)) {
				Dialog alertDialog;
				AlertDialog.Builder builder = new AlertDialog.Builder(this);
				builder.setTitle("是否充值");
				builder.setMessage("余额不足，进行充值");
				// Recharging only opens RechargeActivity; the invitation is not sent again from
				// here.
				builder.setPositiveButton("充值", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						Intent intent = new Intent(MultiPeopleTaskOrServiceActivity.this,RechargeActivity.class);
						startActivity(intent);
					}
				});
				builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
				alertDialog = builder.create();
				alertDialog.show();
			} else {
				AcceptinvitationAction action1 = new AcceptinvitationAction(this, this, hallItem.task_id, 1, hallItem.deal_type);
				showWait(R.string.tips_waiting, action1.getTask());
				action1.sendMessage();
			}
		} else if (action instanceof MultiPeopleTaskOrServiceAction) {
			// The list request and the settlement request both reply through this action; cmd
			// tells them apart.
			MultiPeopleTaskOrServiceMsg msg = (MultiPeopleTaskOrServiceMsg) action.getCrmMessage();
			String cmd = msg.cmd;
			if (cmd.equals("966")) {// 多人
				// 每页追加到已加载的承接人之后,initList重建列表时显示全部已加载的行
				resultForExecutors.addAll(msg.resultForExecutors);
				// Each page replaces the task and the counters with the server's latest values.
				hallItem = msg.result.get(0);
				counterMap = msg.counterMap;
				// initList below clears the adapter and refills it from the same vector.
				adapter.add(resultForExecutors);
				adapter.notifyDataSetChanged();
				// The title bar and the list are built only once data is present, which is why
				// onCreate leaves them alone.
				initView();
				initList("");
				// A page shorter than rows (20) marks the end, so onScrollStateChanged stops
				// requesting more. It is set after initList, which resets it.
				if (msg.resultForExecutors.size() < rows) {
					dataEnd = true;
					// 数据全部加载完，这一页数量没有达到上限,有bug的，比如恰好就rows个，这种情况就不知道是不是全部加载完了
				}
				dismissDialog();
			} else if (cmd.equals("963")) {
				// A cmd 963 reply closes the screen and shows the server's text.
				ActivityManager.finishThisActivity(this);
				showToast(action.getCrmMessage().getResDesc());
				dismissDialog();
			}
		}else if (action instanceof DelTaskAction) {
			// A revoke success shows the server text and closes the screen.
			dismissDialog();
			showToast(resDesc);
			ActivityManager.finishThisActivity(this);
		}
	}

	/**
	 * 列表请求返回400时仍初始化界面，并停止继续加载
	 */
	@Override
	public void NoticeError(BaseAction action, String errorMsg) {
		if (action.getCrmMessage().getResCode() == 400 && action instanceof MultiPeopleTaskOrServiceAction) {
			// Without this, the title bar and header would never be built, since they are
			// otherwise set up only on a list success.
			initView();
			initList("");
			dismissDialog();
			dataEnd = true;
		} else if (action instanceof FavoriteAction) {
			super.NoticeError(action, errorMsg);
		} else {
			super.NoticeError(action, errorMsg);
		}
	}

	/**
	 * Fetches the account again with the stored account name; the LoginAction branch of
	 * NoticeSuccess then checks the balance before accepting an invitation.
	 */
	private void initCash() {
		String account = SharePre.getAccount();
		LoginAction action = new LoginAction(this, this, account);
		showWait(R.string.tips_waiting, action.getTask());
		action.sendMessage();
	}

	private void favorite() {
		// 收藏
		LoginActivity.needLogined(this, new ILoginSuccess() {

			@Override
			public void onLoginSuccess(String user_id, String sid, int actionId, boolean isLogined) {
				FavoriteAction favoriteAction = new FavoriteAction(MultiPeopleTaskOrServiceActivity.this,
						MultiPeopleTaskOrServiceActivity.this, hallItem.task_id);
				showWait(R.string.tips_waiting, favoriteAction.getTask());
				favoriteAction.sendMessage();
			}
		}, 0);

	}

	/**
	 * Sets the status, and the matching text for statuses 1 to 3; any other status keeps its
	 * previous text. Returns an intent carrying both values.
	 */
	private Intent updateTaskInfo(int task_status) {
		hallItem.task_status = task_status;
		switch (task_status) {
		case 1:// 1新发布
			hallItem.task_status_txt = "新发布";
			break;
		case 2:// 2筛选中
			hallItem.task_status_txt = "筛选中";
			break;
		case 3:// 3进行
			hallItem.task_status_txt = "进行中";
			break;
		}
		Intent i = new Intent();
		i.putExtra("task_status", task_status);
		i.putExtra("task_status_txt", hallItem.task_status_txt);
		return i;
	}

	/**
	 * Shared between the row action methods and the reply handlers: each reply updates whichever
	 * row index holds when it arrives, so the action methods set it before their dialogs open.
	 */
	private int index;

	/**
	 * Asks for confirmation first. A deal_type of "1" sends OfflineDealAction with status 4, and
	 * any other value sends CompleteTaskAction; both replies update the row at index through
	 * completeIntent.
	 */
	public void complete(int index) {
		final HallItem hallItem = resultForExecutors.get(index);
		this.index = index;
		show2btnDialog(getString(R.string.str_prompt), getString(R.string.str_complete_tip),
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						String user_id = SharePre.getUserId();
						if (hallItem.deal_type.equals("1")) {
							String task_id = hallItem.task_id;
							int task_status = 4;
							OfflineDealAction action = new OfflineDealAction(
									MultiPeopleTaskOrServiceActivity.this,
									MultiPeopleTaskOrServiceActivity.this, user_id, task_id, task_status);
							showWait(R.string.tips_waiting, action.getTask());
							action.sendMessage();
						} else {
							CompleteTaskAction action = new CompleteTaskAction(
									MultiPeopleTaskOrServiceActivity.this,
									MultiPeopleTaskOrServiceActivity.this, hallItem.task_id, 0);
							showWait(R.string.tips_waiting, action.getTask());
							action.sendMessage();
						}
					}
				}, null);
	}

	public void terminate(int index) {
		final HallItem hallItem = resultForExecutors.get(index);
		this.index = index;
		final EditText editText = new EditText(this);
		editText.setText("");
		// Only statuses 3, 7 and 9 lead to the confirm dialog; for any other status this call does
		// nothing beyond setting index.
		if (hallItem.task_status == 3) {// 中断
			confirmTerminate(editText, index);
		} else if (hallItem.task_status == 7 || hallItem.task_status == 9) {
			confirmTerminate(editText, index);
		}
	}

	private void confirmTerminate(final EditText editText, int index) {
		final HallItem hallItem = resultForExecutors.get(index);
		this.index = index;
		show2btnDialog(getString(R.string.str_prompt), getString(R.string.str_terminate_tip),
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						String cancel_user_id = SharePre.getUserId();
						String task_id = hallItem.task_id;
						// ownerFlag is "0" when the current user published this row's task and "1"
						// otherwise.
						String ownerFlag = hallItem.user_id.equals(cancel_user_id) ? "0" : "1";
						String deal_type = hallItem.deal_type;
						String cancel_reason = editText.getText().toString();
						TerminateTaskAction action = new TerminateTaskAction(
								MultiPeopleTaskOrServiceActivity.this,
								MultiPeopleTaskOrServiceActivity.this, cancel_user_id, task_id, ownerFlag,
								cancel_reason, deal_type);
						// The command code is set to 962 before sending; the reply is handled in
						// terminateIntent.
						action.getCrmMessage().cmd = "962";
						showWait(R.string.tips_waiting, action.getTask());
						action.sendMessage();
						// The cancelling user is recorded on the row right after the request is
						// sent, before any reply arrives.
						hallItem.cancel_user_id = cancel_user_id;
					}
				}, null);
	}

	/**
	 * Asks for a failure reason and then for confirmation before sending FailTaskAction with the
	 * same ownerFlag rule as terminate.
	 */
	public void fail(int index) {
		final HallItem hallItem = resultForExecutors.get(index);
		this.index = index;
		final EditText editText = (EditText) LayoutInflater.from(this).inflate(R.layout.write_something, null);
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(getString(R.string.str_fail_reason_tip));
		builder.setView(editText);
		builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int i) {
				// The builder's dialog closes on any button press, so an empty reason only shows
				// the tip and the user must start again.
				if (TextUtils.isEmpty(editText.getText().toString())) {
					showToast(getString(R.string.str_fail_reason_tip));
				} else {
					show2btnDialog(getString(R.string.str_prompt), getString(R.string.str_fail_tip),
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int which) {
									String user_id = SharePre.getUserId();
									String task_id = hallItem.task_id;
									String ownerFlag = hallItem.user_id.equals(user_id) ? "0" : "1";
									String deal_type = hallItem.deal_type;
									String fail_reason = editText.getText().toString();
									FailTaskAction action = new FailTaskAction(
											MultiPeopleTaskOrServiceActivity.this,
											MultiPeopleTaskOrServiceActivity.this, user_id, task_id, ownerFlag,
											fail_reason, deal_type);
									showWait(R.string.tips_waiting, action.getTask());
									action.sendMessage();
								}
							}, null);
				}
			}
		});

		builder.setNegativeButton("取消", null);
		// 对话框的显示交给builder全权处理
		builder.show();
	}

	/**
	 * Opens CreditActivity to rate the other side: for task_type 1 the executor is rated, and
	 * otherwise the publisher is rated. No request is sent from here.
	 */
	public void evaluate(int index) {
		HallItem hallItem = resultForExecutors.get(index);
		this.index = index;
		String user_id;
		if (1 == hallItem.task_type)
			user_id = hallItem.executor_id;
		else
			user_id = hallItem.user_id;
		Intent i = new Intent(this, CreditActivity.class);
		i.putExtra("task_id", hallItem.task_id);
		i.putExtra("user_id", user_id);
		i.putExtra("hallItem", hallItem);
		startActivity(i);
	}

	/**
	 * Confirms and then sends AffirmFailTaskAction with command code 961 and the same ownerFlag
	 * rule; the reply goes to affirmFailIntent.
	 */
	public void affirmFail(int index) {
		 final HallItem hallItem = resultForExecutors.get(index);
		 this.index = index;
		 AlertDialog.Builder builder = new AlertDialog.Builder(this);
		 builder.setTitle(getString(R.string.str_affirm_fail_tip));
		 builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
		 	@Override
		 	public void onClick(DialogInterface dialog, int i) {
		 		String user_id = SharePre.getUserId();
		 		String task_id = hallItem.task_id;
		 		String ownerFlag = hallItem.user_id.equals(user_id) ? "0" : "1";
		 		String deal_type = hallItem.deal_type;
		 		// 提交后台
		 		AffirmFailTaskAction action = new AffirmFailTaskAction(
		 				MultiPeopleTaskOrServiceActivity.this,
		 				MultiPeopleTaskOrServiceActivity.this, user_id, task_id, ownerFlag, deal_type);
		 		action.getCrmMessage().cmd = "961";
		 		showWait(R.string.tips_waiting, action.getTask());
		 		action.sendMessage();
		 	}
		 });
		 builder.setNegativeButton("取消", null);
		 // 对话框的显示交给builder全权处理
		 builder.show();
	}

	/**
	 * Takes a reason and a confirmation, then sends AppealTaskAction; the reply goes to
	 * appealIntent.
	 */
	public void appeal(int index) {
		final HallItem hallItem = resultForExecutors.get(index);
		this.index = index;
		final EditText editText = (EditText) LayoutInflater.from(this).inflate(R.layout.write_something, null);
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(getString(R.string.str_appeal_reason_tip));
		builder.setView(editText);
		builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int i) {
				show2btnDialog(getString(R.string.str_prompt), getString(R.string.str_appeal_tip),
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								String user_id = SharePre.getUserId();
								String task_id = hallItem.task_id;
								String complaint_reason = editText.getText().toString();

								AppealTaskAction action = new AppealTaskAction(
										MultiPeopleTaskOrServiceActivity.this,
										MultiPeopleTaskOrServiceActivity.this, user_id, task_id, complaint_reason);
								showWait(R.string.tips_waiting, action.getTask());
								action.sendMessage();
							}
						}, null);
			}
		});
		builder.setNegativeButton("取消", null);
		// 对话框的显示交给builder全权处理
		builder.show();
	}

	/**
	 * Maps the returned status 4, 7, 8, 9 or 10 onto the row at index, with a matching toast;
	 * status 10 shows the server's own text. Any other status leaves the row as it is and shows
	 * the default toast.
	 */
	private void terminateIntent(String status, String resDesc) {
		HallItem hallItem = adapter.getItem(index);
		String toastString = "操作成功";
		if (status.equals("4")) {// 4
			hallItem.task_status = 4;
			hallItem.task_status_txt = getString(R.string.status_4);
			hallItem.cancel_user_id = SharePre.getUserId();
			toastString = "中断失败, 任务已完成";
		} else if (status.equals("7")) {// 7
			hallItem.task_status = 7;
			hallItem.task_status_txt = getString(R.string.status_7);
			toastString = "申请成功";
		} else if (status.equals("8")) {// 8
			hallItem.task_status = 8;
			hallItem.task_status_txt = getString(R.string.status_8);
			toastString = "任务已取消";
		} else if (status.equals("9")) {// 9
			hallItem.task_status = 9;
			hallItem.task_status_txt = getString(R.string.status_9);
			toastString = "中断失败, 任务已失败";
		} else if (status.equals("10")) {// 10
			hallItem.task_status = 10;
			hallItem.task_status_txt = getString(R.string.status_10);
			toastString = resDesc;
		}
		// The row is removed and reinserted at the same position, then the list is notified, so
		// the new status is drawn.
		adapter.remove(index);
		adapter.inset(hallItem, index);
		adapter.notifyDataSetChanged();
		dismissDialog();
		showToast(toastString);
	}

	/**
	 * Status 8, 9 or 10 rewrites the row; only status 8 changes the toast text.
	 */
	private void failIntent(int status) {
		HallItem hallItem = adapter.getItem(index);
		String toastString = "操作成功";

		if (status == 8) {// 8
			hallItem.task_status = 8;
			hallItem.task_status_txt = getString(R.string.status_8);
			toastString = "操作失败, 任务已取消";
		} else if (status == 9) {// 9
			hallItem.task_status = 9;
			hallItem.task_status_txt = getString(R.string.status_9);
		} else if (status == 10) {// 10
			hallItem.task_status = 10;
			hallItem.task_status_txt = getString(R.string.status_10);
		}
		adapter.remove(index);
		adapter.inset(hallItem, index);
		adapter.notifyDataSetChanged();
		dismissDialog();
		showToast(toastString);
	}

	/**
	 * Only statuses 9 and 10 change the row; the toast always shows the default text.
	 */
	private void affirmFailIntent(int status) {
		HallItem hallItem = adapter.getItem(index);
		String toastString = "操作成功";
		if (status == 9) {// 9
			hallItem.task_status = 9;
			hallItem.task_status_txt = getString(R.string.status_9);
		} else if (status == 10) {// 10
			hallItem.task_status = 10;
			hallItem.task_status_txt = getString(R.string.status_10);
		}
		adapter.remove(index);
		adapter.inset(hallItem, index);
		adapter.notifyDataSetChanged();
		dismissDialog();
		showToast(toastString);
	}

	/**
	 * Status 9 marks the appeal as failed and status 11 as successful, each with its own toast.
	 */
	private void appealIntent(int status) {
		HallItem hallItem = adapter.getItem(index);
		String toastString = "操作成功";
		if (status == 9) {// 9
			hallItem.task_status = 9;
			hallItem.task_status_txt = getString(R.string.status_9);
			toastString = "申诉失败, 任务已失败";
		} else if (status == 11) {// 11
			hallItem.task_status = 11;
			hallItem.task_status_txt = getString(R.string.status_11);
			toastString = "申诉成功";
		}
		adapter.remove(index);
		adapter.inset(hallItem, index);
		adapter.notifyDataSetChanged();
		dismissDialog();
		showToast(toastString);
	}

	/**
	 * Statuses 4 and 8 rewrite the row; any other value only redraws it and shows the default
	 * toast.
	 */
	private void completeIntent(String status) {
		HallItem hallItem = adapter.getItem(index);
		String toastString = "操作成功";
		if (status.equals("4")) {// 4
			hallItem.task_status = 4;
			hallItem.task_status_txt = getString(R.string.status_4);
			toastString = "操作成功, 任务已完成";
		} else if (status.equals("8")) {// 8
			hallItem.task_status = 8;
			hallItem.task_status_txt = getString(R.string.status_8);
			toastString = "操作失败, 任务已取消";
		}
		adapter.remove(index);
		adapter.inset(hallItem, index);
		adapter.notifyDataSetChanged();
		dismissDialog();
		showToast(toastString);
	}

	/**
	 * Confirms first; the reply to the removal closes this screen.
	 */
	private void delFavorite() {
		show2btnDialog(getString(R.string.str_prompt), getString(R.string.unfavorite_tip), new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface arg0, int arg1) {
				// 执行
				delFavoriteaction();
			}
		}, null);
	}

	private void delFavoriteaction() {
		// Removal is keyed by the item's favorite_id, not its task_id.
		DelFavoriteAction delFavoriteAction = new DelFavoriteAction(this, this, hallItem.favorite_id);
		showWait(R.string.tips_waiting, delFavoriteAction.getTask());
		delFavoriteAction.sendMessage();
	}

	/**
	 * 加载任务详情，用于发布者重新发布
	 * 
	 * @param task_id
	 */
	private void loadTaskDetail(String task_id) {
		// The reply is handled in the TaskInfoAction branch of NoticeSuccess, which opens
		// ReleaseTaskActivity.
		TaskInfoAction action = new TaskInfoAction(this, this, task_id);
		showWait(R.string.tips_waiting, action.getTask());
		action.sendMessage();
	}

	/***************************************** 伪分页加载 ****************************************/
	private Vector<HallItem> resultForExecutors = new Vector<HallItem>();

	/**
	 * Receive and complete counts from the latest list reply, replaced on every page; initList
	 * reads a missing key as 0.
	 */
	public Map<String, Integer> counterMap = new HashMap<String, Integer>();

	/**
	 * Requests the next page of executors with the same id choice as the settle button. It passes
	 * rows and the adapter's current count, which is 0 on the first call and 20 after one full
	 * page.
	 */
	private void getAllInfo() {
		String user_id = SharePre.getUserId();
		String task_id = hallItem.parent_id;
		int count = hallItem.partin_count;
		if (count > 1 && TextUtils.isEmpty(task_id)) {
			task_id = hallItem.task_id;
		}
		MultiPeopleTaskOrServiceAction action = new MultiPeopleTaskOrServiceAction(this, this, user_id,task_id,rows, adapter.getCount());
		showWait(R.string.tips_waiting, action.getTask());
		action.sendMessage();
	}

	/**
	 * Nothing happens while scrolling; paging waits for the idle state.
	 */
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
	}

	/**
	 * The count includes the header, so with a header and 20 rows getCount is 21, and the last row
	 * is visible when getLastVisiblePosition returns 20.
	 */
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// SCROLL_STATE_IDLE该状态表示view不处于滑动状态
		if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE && !dataEnd) {
			// view的最后一行（处于该界面的行数）
			if (view.getLastVisiblePosition() == view.getCount() - 1) {
				// Each qualifying idle stop fetches one more page, until dataEnd is set.
				getAllInfo();
			}
		}
	}
}

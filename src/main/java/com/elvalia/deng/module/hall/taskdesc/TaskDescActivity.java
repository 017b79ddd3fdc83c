/*
 * Shows one task's details as a ListView whose header HallListAdapter.setTaskInfo builds from a
 * HallItem, plus a title-bar drop-down menu and two buttons whose labels and actions depend on the
 * logged-in user, the task status and the task type. The HallItem comes from the launching intent,
 * or, when launched from a push, from a TaskInfoAction reply. initView must run before initList
 * because it creates list and adapter, and a null list is how onResume and NoticeSuccess tell that
 * setup is still pending. Server calls are Action objects sent with this activity as callback.
 * NoticeSuccess dispatches on the action class, updates hallItem or the favorite state, sets a
 * result intent for the caller and often finishes the screen.
 */
package com.elvalia.deng.module.hall.taskdesc;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.ListView;

import com.elvalia.deng.ActivityManager;
import com.elvalia.deng.BaseActivity;
import com.elvalia.deng.R;
import com.elvalia.deng.module.account.DelTaskAction;
import com.elvalia.deng.module.account.recharge.RechargeActivity;
import com.elvalia.deng.module.hall.HallItem;
import com.elvalia.deng.module.hall.HallListAdapter;
import com.elvalia.deng.module.hall.doapply.DoApplyAction;
import com.elvalia.deng.module.hall.taskdesc.acceptinvitation.AcceptinvitationAction;
import com.elvalia.deng.module.hall.taskdesc.credit.CreditActivity;
import com.elvalia.deng.module.hall.taskdesc.favorite.DelFavoriteAction;
import com.elvalia.deng.module.hall.taskdesc.favorite.FavoriteAction;
import com.elvalia.deng.module.hall.taskdesc.favorite.FavoriteMsg;
import com.elvalia.deng.module.jpush.TaskInfoAction;
import com.elvalia.deng.module.jpush.TaskInfoMsg;
import com.elvalia.deng.module.login.ILoginSuccess;
import com.elvalia.deng.module.login.LoginAction;
import com.elvalia.deng.module.login.LoginActivity;
import com.elvalia.deng.module.login.LoginMsg;
import com.elvalia.deng.module.releasetask.BailPayActivity;
import com.elvalia.deng.module.releasetask.ReleaseTaskActivity;
import com.elvalia.deng.module.releasetask.offline.OfflineDealAction;
import com.elvalia.deng.module.taskfollow.TaskFollowActivity;
import com.elvalia.deng.module.userinfo.UserinfoActivity;
import com.elvalia.deng.network.BaseAction;
import com.elvalia.deng.util.SharePre;
import com.elvalia.deng.widget.MtitlePopupWindow;
import com.elvalia.deng.widget.MtitlePopupWindow.OnPopupWindowClickListener;
import com.elvalia.deng.widget.MtitlePopupWindow.RightSideDropDownItem;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class TaskDescActivity extends BaseActivity {

	private HallListAdapter adapter;
	private ListView list;
	private View headerView;
	
	/**
	 * The task being shown. Every menu, button and list method dereferences it, so it must be set
	 * before initView runs.
	 */
	private HallItem hallItem;
	
	/**
	 * applyBtn carries apply, pay-bail, accept-invitation or follow; modifyBtn carries revoke or
	 * credit. Both are hidden before each setApplyBtn pass.
	 */
	private Button applyBtn;
	private Button modifyBtn;

	/**
	 * When set, onCreate defers initView until the task has been fetched.
	 */
	private boolean isJpush;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Read before either branch so initView can copy it into the static
		// HallListAdapter.isMultiPeople, and setApplyBtn can use it for status 3.
		isMultiPeople = getIntent().getBooleanExtra("isMultiPeople", false);
		isJpush = getIntent().getBooleanExtra("jpush", false);
		if(isJpush){
			// 先加载界面，任务详情加载完成后再初始化
			setContentView(R.layout.task_desc_activity);
			// list stays null here, so onResume skips initList until the TaskInfoAction reply
			// builds the view.
			fromJpush();
		} else {
			// Must be set before initView, because addMenu and the title-bar logic compare
			// hallItem.user_id with the stored user id.
			hallItem = (HallItem) getIntent().getSerializableExtra("hallItem");
		
			initView();
			initData(true);
		}
		
	}

	/**
	 * Chooses between the favorite and unfavorite menu entries; set to true after a FavoriteAction
	 * success.
	 */
	private boolean isfavorite;
	private boolean isview;
	
	/**
	 * Creates list and adapter. From this point list is non-null, which onResume and the
	 * TaskInfoAction handler read as "screen built".
	 */
	private void initView() {
		setContentView(R.layout.task_desc_activity);
		isfavorite = getIntent().getBooleanExtra("isfavorite", false);
		isview = getIntent().getBooleanExtra("isview", false);
		mtitlePopupWindow = new MtitlePopupWindow(this);
		mtitlePopupWindow.setOnPopupWindowClickListener(new OnPopupWindowClickListener() {
			@Override
			public void onPopupWindowItemClick(int position) {
				// position indexes the current items list, which onClick rebuilds just before
				// showing. The entries are matched by label text, so these string checks must stay
				// in step with the labels addMenu uses.
				RightSideDropDownItem item = items.get(position);
				if (item.getText().equals(getString(R.string.unfavorite))) {
					delFavorite();
				} else if (item.getText().equals(getString(R.string.favorite))) {
					favorite();
				} else if (item.getText().equals(getString(R.string.str_share))) {
					HallListAdapter.recommend(TaskDescActivity.this, hallItem);
				} else if (item.getText().equals(getString(R.string.republish_task_or_service))) {
					// Republishing first refetches the task. Because list already exists, the
					// reply opens ReleaseTaskActivity instead of rebuilding this screen.
					loadTaskDetail(hallItem.task_id);
				}
			}
		});
		addMenu();
		String uid = SharePre.getUserId();
		// addMenu always adds one favorite entry, so items is non-empty here and the title bar
		// gets the drop-down icon for publisher and visitor alike.
		if(!uid.equals(hallItem.user_id)){
			if (items.size() > 0) {
				setTitleBar(R.string.back, R.string.str_task_desc, false, R.drawable.popup_item_show, true);
			} else {
				setTitleBar(R.string.back, R.string.str_task_desc, false, 0);
			}
		} else {
			if (items.size() > 0) {
				setTitleBar(R.string.back, R.string.str_task_desc, false, R.drawable.popup_item_show, true);
			} else {
				setTitleBar(R.string.back, R.string.str_task_desc, false, 0);
			}
		}
		
		applyBtn = (Button) findViewById(R.id.task_desc_applybtn);
		modifyBtn = (Button) findViewById(R.id.task_desc_modifybtn);
		list = (ListView) findViewById(R.id.task_desc_list);

		adapter = new HallListAdapter(TaskDescActivity.this, null);
		// A static field, so the value is shared by every HallListAdapter instance, not only this
		// one.
		HallListAdapter.isMultiPeople = isMultiPeople;
		
	}
	
	/**
	 * Runs on every onResume once the list exists. The old header is removed first so resuming
	 * does not add a second header above the list.
	 */
	private void initList(String title) {
		if(headerView != null){
			list.removeHeaderView(headerView);
			list.removeAllViewsInLayout();
			headerView = null;
			// The adapter is cleared before addHeaderView and set again afterwards, because older
			// ListView versions require headers to be added before setAdapter.
			list.setAdapter(null);
		}
		
		adapter.removeall();
		// The header is built from the current hallItem; tapping its publisher area opens that
		// user's profile.
		headerView = HallListAdapter.setTaskInfo(TaskDescActivity.this, hallItem, title, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent i = new Intent(TaskDescActivity.this, UserinfoActivity.class);
				i.putExtra("userid", hallItem.user_id);
				startActivity(i);
			}
		});
		
		list.addHeaderView(headerView);
		list.setAdapter(adapter);
		// Runs after the header on every rebuild, so the buttons follow hallItem's current status.
		setApplyBtn();
		list.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
				// Position 0 is the header. Any other row opens the profile of
				// hallItem.executor_id, not of the row's own user.
				if (arg2 != 0) {
					Intent i = new Intent(TaskDescActivity.this, UserinfoActivity.class);
					i.putExtra("userid", hallItem.executor_id);
					startActivity(i);
				}
			}
		});
		
	}
	
	@Deprecated
	private void showApplyDialog(final String user_id, final String sid) {
		
	}
	
	/**
	 * Acts only once LoginActivity.needLogined reports a login. The callback first refreshes the
	 * buttons, then chooses among three cases: on your own task it shows a toast; when deal_type
	 * is "1" it sends an offline deal; otherwise, if the condition at the third branch holds, it
	 * opens BailPayActivity.
	 */
	private void apply(){
		LoginActivity.needLogined(this, new ILoginSuccess() {
			@Override
			public void onLoginSuccess(String user_id, String sid, int actionId, boolean isLogined) {
				setApplyBtn();
				if (hallItem.user_id.equals(SharePre.getUserId())) {
					showToast(getString(R.string.cannot_apply_your_own));
				} else if(!hallItem.user_id.equals(user_id) && hallItem.deal_type.equals("1")){
					String uid = SharePre.getUserId();
					String task_id = hallItem.task_id;
					// Status 3 goes with the offline deal. A reply with code 200 finishes this
					// screen in NoticeSuccess.
					int task_status = 3;
					OfflineDealAction action = new OfflineDealAction(TaskDescActivity.this,
							TaskDescActivity.this, uid, task_id, task_status);
					showWait(R.string.tips_waiting, action.getTask());
					action.sendMessage();
				} else if(!hallItem.user_id.equals(user_id) && (hallItem.task_status == 1 || hallItem.task_status ==2) || hallItem.partin_count >= 2){
					// A price that is not numeric throws NumberFormatException here.
					double price = Double.parseDouble(hallItem.price);
					Intent i = new Intent(TaskDescActivity.this, BailPayActivity.class);
					i.putExtra("price", price);
					i.putExtra("task_id", hallItem.task_id);
					i.putExtra("bail", hallItem.bail);
					i.putExtra("partin_count", hallItem.partin_count);
					i.putExtra("parent_id", "");
					// The label was set by showApplybtn from task_type: doapply for type 1 sends
					// "applytask", anything else sends "applyservice".
					if(applyBtn.getText().toString().equals(getString(R.string.doapply))){
						i.putExtra("type", "applytask");
					} else {
						i.putExtra("type", "applyservice");
					}
					// The task id is also saved in SharePre before the payment screen opens.
					SharePre.setTaskIdForAlipay(i.getStringExtra("task_id"));
					i.putExtra("task_description", hallItem.description);
					// Only a RESULT_OK reply with this request code is handled, in
					// onActivityResult.
					startActivityForResult(i, RELEASE_REQUEST_CODE);
				}
			}
		}, 0);
		
		
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// From a push the list is built only once the task has been fetched.
		if (list != null) {
			initList("");
		}
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The reply's data goes to this screen's caller unchanged, and this screen then closes.
		if (resultCode == RESULT_OK && requestCode == RELEASE_REQUEST_CODE) {
			setResult(Activity.RESULT_OK, data);
			ActivityManager.finishThisActivity(this);
		}
	}
	
	/**
	 * Needs only to differ from this activity's other request codes; it is matched in apply and
	 * onActivityResult.
	 */
	private static final int RELEASE_REQUEST_CODE = 20131127;
	
	private boolean isMultiPeople = false;

	/**
	 * Rebuilds header and buttons and closes any wait dialog. Callers use it after setup and after
	 * replies that change the task.
	 */
	private void initData(boolean isshowwait) {
		initList("");
		dismissDialog();
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ttitlebat_left_btn:
			ActivityManager.finishThisActivity(this);
			break;
		case R.id.ttitlebat_rgiht_btn:
			// The menu is rebuilt on every open, so it reflects the current isfavorite and login
			// state.
			addMenu();
			mtitlePopupWindow.changeData(items);
			mtitlePopupWindow.showAsDropDown(v);
			break;
		default:
			break;
		}
	}
	
	MtitlePopupWindow mtitlePopupWindow;
	/**
	 * Capacity 3 is the most addMenu can add: a favorite entry, share and republish.
	 */
	List<RightSideDropDownItem> items = new ArrayList<RightSideDropDownItem>(3);

	/**
	 * Rebuilds items from scratch on each call, so repeated opens never duplicate entries.
	 */
	private void addMenu() {
		items.clear();
		if (isfavorite) {
			RightSideDropDownItem item = mtitlePopupWindow.new RightSideDropDownItem(R.drawable.popup_item_fav, getString(R.string.unfavorite));
			items.add(item);
		} else {
			RightSideDropDownItem item = mtitlePopupWindow.new RightSideDropDownItem(R.drawable.popup_item_fav, getString(R.string.favorite));
			items.add(item);
		}
		// Share is offered only for statuses 1, 4 and 6, and only to the task's publisher or
		// executor. An empty user id, meaning not logged in, adds nothing.
		if (hallItem.task_status == 1
				|| hallItem.task_status == 4 || hallItem.task_status == 6) {
			String userId = SharePre.getUserId();
			if(userId.equals("")){
				
			}else if(userId.equals(hallItem.user_id) || userId.equals(hallItem.executor_id)){
				RightSideDropDownItem item = mtitlePopupWindow.new RightSideDropDownItem(R.drawable.popup_item_share, getString(R.string.str_share));
				items.add(item);
			}
			
		}
		boolean showItem = false;
		int i = 0;
		// i is 0 when isOverdue is 0 and 1 otherwise. Statuses 1 and 99 need the task to be
		// overdue; 4, 8 and 9 do not. Example: your own status-1 task with isOverdue 0 gets no
		// republish entry, while isOverdue 2 gives i = 1 and shows it.
		int overDue = hallItem.isOverdue;
		if(overDue == 0)
			i = 0;
		else
			i = 1;
		if(hallItem.user_id.equals(SharePre.getUserId())){
			if(hallItem.task_status==1 && i != 0||hallItem.task_status==99 && i != 0||hallItem.task_status==4||hallItem.task_status==8||hallItem.task_status==9)
				showItem = true;
		}
		if(showItem == true){
			RightSideDropDownItem item = mtitlePopupWindow.new RightSideDropDownItem(R.drawable.popup_item_share, getString(R.string.republish_task_or_service));
			items.add(item);
		}
		
	}
	
	@Override
	public void NoticeSuccess(BaseAction action) {
		super.NoticeSuccess(action);
		int resCode = action.getCrmMessage().getResCode();
		String resDesc = action.getCrmMessage().getResDesc();
		
		if (action instanceof OfflineDealAction) {
			if(resCode == 200){
				finish();
			} 
			// The toast shows whatever the result code; only code 200 also finishes.
			showToast(resDesc);
		} else if (action instanceof DoApplyAction) {
			showToast(action.getCrmMessage().getResDesc());
			initData(false);
			
			// This runs after initData, so the buttons just built reflect the status before this
			// change. The intent updateTaskInfo returns is not used; the caller gets a separate
			// intent with action "DoApply".
			updateTaskInfo(3);
			Intent i = new Intent();
			i.putExtra("action", "DoApply");
			setResult(Activity.RESULT_OK, i);
			
		} else if (action instanceof AcceptinvitationAction) {
			showToast(action.getCrmMessage().getResDesc());
			// yesorno 1 means accept, which sets status 3; any other value sets status 1. The list
			// is then rebuilt so the buttons follow the new status.
			int yesOrNo = ((AcceptinvitationAction) action).yesorno;
			if(yesOrNo == 1){
				updateTaskInfo(3);
				hallItem.task_status = 3;
				hallItem.task_status_txt = "进行中";
				
				initList("");
				dismissDialog();
				
				Intent i = new Intent();
				i.putExtra("action", "Acceptinvitation");
				setResult(Activity.RESULT_OK, i);
			}else{
				updateTaskInfo(1);
				hallItem.task_status = 1;
				hallItem.task_status_txt = "新发布";
				
				initList("");
				dismissDialog();
				
				Intent i = new Intent();
				i.putExtra("action", "Denyinvitation");
				setResult(Activity.RESULT_OK, i);
			}
		} else if (action instanceof FavoriteAction) {
			showToast(action.getCrmMessage().getResDesc());
			// Flipping the flag makes the next menu open show unfavorite. favorite_id is kept
			// because DelFavoriteAction needs it.
			isfavorite = true;
			hallItem.favorite_id = ((FavoriteMsg) action.getCrmMessage()).favorite_id;
			dismissDialog();
		} else if (action instanceof DelFavoriteAction) {
			showToast(action.getCrmMessage().getResDesc());
			dismissDialog();
			
			Intent i = new Intent();
			i.putExtra("action", "DelFavorite");
			setResult(Activity.RESULT_OK, i);
			// Unfavoriting closes the screen so the caller can drop the task from its list.
			ActivityManager.finishThisActivity(this);
		} else if (action instanceof DelTaskAction) {
			dismissDialog();
			
			Intent i = new Intent();
			i.putExtra("action", "DelTask");
			setResult(Activity.RESULT_OK, i);
			ActivityManager.finishThisActivity(this);
		} else if (action instanceof TaskInfoAction) {
			TaskInfoMsg msg = (TaskInfoMsg) action.getCrmMessage();
			// Only the first result is used; an empty result list throws
			// IndexOutOfBoundsException.
			hallItem = msg.result.get(0);
			// Push path with no screen yet: statuses 3, 7, 9 and 10 forward to TaskFollowActivity
			// and close this one, while any other status builds this screen now.
			if (isJpush && list == null) {
				if(hallItem.task_status == 3 
						|| hallItem.task_status == 7 
						|| hallItem.task_status == 9
						|| hallItem.task_status == 10) {
					Intent intent1 = new Intent(TaskDescActivity.this, TaskFollowActivity.class);
					intent1.putExtra("jpush", true);
					intent1.putExtra("task_id", hallItem.task_id);
					intent1.putExtra("hallItem", hallItem);
					startActivity(intent1);
					dismissDialog();
					ActivityManager.finishThisActivity(this);
				}else {
					initView();
					initData(false);
				}
			} else {
				// Once the screen is built, the fetch came from the republish menu entry, so the
				// fetched item opens ReleaseTaskActivity.
				Intent intent = new Intent(TaskDescActivity.this, ReleaseTaskActivity.class);
				intent.putExtra("hallItem", hallItem);
				startActivity(intent);
				dismissDialog();
			}
			
			
		}else if(action instanceof LoginAction){
			LoginMsg msg = (LoginMsg)action.getCrmMessage();
			
			// Balances are parsed and saved with pattern "#0.##", for example 12.5 gives "12.5",
			// 3.456 gives "3.46" and 7.0 gives "7".
			Double accountBalance = Double.parseDouble(msg.result.balance);
			Double accountHongbao = Double.parseDouble(msg.result.hongbao);
			
			SharePre.saveAccountBalance(new DecimalFormat("#0.##").format(accountBalance));
			SharePre.saveAccountHongbao(new DecimalFormat("#0.##").format(accountHongbao));
			
			// Type 1 checks bail and type 2 checks price against the refreshed balance. Example:
			// type 2, price "50", balance 30 brings up the recharge prompt; with balance 60 the
			// invitation is accepted with yesorno 1.
			if((hallItem.task_type == 1 && hallItem.bail > accountBalance )||(hallItem.task_type == 2 && Double.parseDouble(hallItem.price) > accountBalance)){
				AlertDialog.Builder builder = new AlertDialog.Builder(this);
				builder.setTitle("是否充值");
				builder.setMessage("余额不足，进行充值");
				builder.setPositiveButton("充值", new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
						Intent intent = new Intent(TaskDescActivity.this, RechargeActivity.class);
						startActivity(intent);
					}
				});
				builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
				Dialog noticeDialog = builder.create();
				noticeDialog.show();
			}else{
				AcceptinvitationAction accept = new AcceptinvitationAction(this,TaskDescActivity.this,hallItem.task_id,1,hallItem.deal_type);
				showWait(R.string.tips_waiting, accept.getTask());
				accept.sendMessage();
			}
			dismissDialog();
		}
	}
	
	@Override
	public void NoticeError(BaseAction action, String desc) {
		// getCrmMessage is read before the instanceof test, so it must be non-null for every
		// failing action. A 400 or 500 reply to TaskDescAction still shows the screen; every other
		// error goes to the base handler.
		if ((action.getCrmMessage().getResCode() == 400 || action.getCrmMessage().getResCode() == 500 ) && action instanceof TaskDescAction) {
			initList("");
			dismissDialog();
		} else if(action instanceof FavoriteAction){
			super.NoticeError(action, desc);
		} else {
			super.NoticeError(action, desc);
		}
	}

	/**
	 * With a login, the publisher gets: status 1 or 99 revoke, 0 pay bail plus revoke, 3 apply
	 * when multi-person or follow otherwise, 4 credit for type 1. Another user gets: 1 apply
	 * unless already listed, 3 apply when partin_count >= 2, 4 credit for the type-2 executor, 6
	 * accept invitation for the executor. Without a login, status 1 always shows apply and status
	 * 3 shows it when partin_count >= 2.
	 */
	private void setApplyBtn() {
		hideAllBtn();
		String loginUserid = SharePre.getUserId();
		if (!TextUtils.isEmpty(loginUserid)) {
			
			if (loginUserid.equals(hallItem.user_id)) {
				
				switch (hallItem.task_status) {
				case 1:
					showRevokeBtn();
					break;
				case 3:
					if(isMultiPeople){
						showApplybtn();
					}else {
						showTaskfollowbtn();
					}
					break;
				case 4:
					if(hallItem.task_type == 1){
						showCreditbtn();
					}
					break;
				case 99:
					showRevokeBtn();
					break;
				case 0:
					showPaybailbtn();
					showRevokeBtn();
					break;
				default:
					break;
				}
			} else {
				
				switch (hallItem.task_status) {
				case 1:
					if(!isApplyed())
					showApplybtn();
					break;
				case 3:
					if(hallItem.partin_count >= 2){
						showApplybtn();
					} else {
						if(SharePre.getUserId().equals(hallItem.executor_id)){
							// Because setApplyBtn runs on each resume, the executor of an
							// in-progress task with fewer than two participants is sent to
							// TaskFollowActivity and this screen finishes.
							Intent intent = new Intent(this, TaskFollowActivity.class);
							intent.putExtra("hallItem", hallItem);
							startActivity(intent);
							finish();
						}
					}
					break;
				case 4:
					if(hallItem.task_type == 2 && SharePre.getUserId().equals(hallItem.executor_id)){
						showCreditbtn();
					}
					break;
				case 6:
					if(loginUserid.equals(hallItem.executor_id)){
						showAcceptInvitationbtn();
					}
					break;
				default:
					break;
				}
			}
		} else {
			switch (hallItem.task_status) {
			case 1:
				showApplybtn();
				break;
			case 3:
				if(hallItem.partin_count >= 2){
					showApplybtn();
				}
				break;
			}
		}
	}
	
	private void showPaybailbtn() {
		// Uses applyBtn while revoke uses modifyBtn, so status 0 can show both at once.
		applyBtn.setVisibility(View.VISIBLE);
		applyBtn.setBackgroundResource(R.color.titlebat_btn_color);
		applyBtn.setTextColor(getResources().getColor(R.color.white));
		applyBtn.setText(R.string.pay_bail);
		applyBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
			}
		});
	}
	
	private void showApplybtn() {
		applyBtn.setVisibility(View.VISIBLE);
		applyBtn.setBackgroundResource(R.color.titlebat_btn_color);
		applyBtn.setTextColor(getResources().getColor(R.color.white));
		// apply() later reads this label to choose the payment type.
		if (hallItem.task_type == 1) {
			applyBtn.setText(R.string.doapply);
		} else {
			applyBtn.setText(R.string.doapply2);
		}
		applyBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				apply();
			}
		});
		
	}
	
	/**
	 * Sends LoginAction again with the stored account to refresh the balance. The reply's
	 * LoginAction branch then either accepts the invitation or offers a recharge.
	 */
	private void initCash() {
		String account = SharePre.getAccount();
		LoginAction loginAction = new LoginAction(this, this, account);
		showWait(R.string.tips_waiting, loginAction.getTask());
		loginAction.sendMessage();
	}
	
	private void showAcceptInvitationbtn() {
		applyBtn.setVisibility(View.VISIBLE);
		applyBtn.setBackgroundResource(R.color.titlebat_btn_color);
		applyBtn.setTextColor(getResources().getColor(R.color.white));
		applyBtn.setText(R.string.accept_invitation);
		applyBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				show2btnDialog(getString(R.string.str_prompt), getString(R.string.accept_invitation_tip, hallItem.nick_name), getString(R.string.select_applyer), new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Deal type "1" accepts at once. Other types first refresh the balance
						// through initCash, and the check happens in NoticeSuccess.
						if("1".equals(hallItem.deal_type)){
							AcceptinvitationAction accept = new AcceptinvitationAction(TaskDescActivity.this,TaskDescActivity.this,hallItem.task_id,1,hallItem.deal_type);
							showWait(R.string.tips_waiting, accept.getTask());
							accept.sendMessage();
						}else {
							initCash();
						}
						
					}
				}, getString(R.string.select_refuse), new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Refusing sends yesorno 0, which NoticeSuccess turns into status 1.
						AcceptinvitationAction refuse = new AcceptinvitationAction(TaskDescActivity.this,TaskDescActivity.this,hallItem.task_id,0,hallItem.deal_type);
						showWait(R.string.tips_waiting, refuse.getTask());
						refuse.sendMessage();
					}
				});
			}
		});
	}
	
	private void showCreditbtn() {
		modifyBtn.setVisibility(View.VISIBLE);
		modifyBtn.setText(R.string.credit);
		modifyBtn.setBackgroundResource(R.color.titlebat_btn_color);
		modifyBtn.setTextColor(getResources().getColor(R.color.white));
		modifyBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String user_id;
				// Type 1 passes executor_id to the credit screen; any other type passes the
				// publisher's user_id.
				if(1 == hallItem.task_type){
					user_id = hallItem.executor_id;
				} else {
					user_id = hallItem.user_id;
				}
				Intent i = new Intent(TaskDescActivity.this, CreditActivity.class);
				i.putExtra("task_id", hallItem.task_id);
				i.putExtra("user_id", user_id);
				i.putExtra("hallItem", hallItem);
				startActivity(i);
			}
		});
	}
	
	private void showRevokeBtn() {
		modifyBtn.setVisibility(View.VISIBLE);
		modifyBtn.setText(R.string.revoke);
		modifyBtn.setBackgroundResource(R.color.titlebat_btn_color);
		modifyBtn.setTextColor(getResources().getColor(R.color.white));
		modifyBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				
				show2btnDialog(getString(R.string.str_prompt), getString(R.string.str_revoke_tip), new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						Log.i("qsd---------------", hallItem.deal_type);
						// On success NoticeSuccess returns action "DelTask" and closes the screen.
						DelTaskAction action = new DelTaskAction(TaskDescActivity.this, TaskDescActivity.this, hallItem.task_id,hallItem.deal_type, 0);
						showWait(R.string.tips_waiting, action.getTask());
						action.sendMessage();
					}
				}, null);
			
			}
		});
	}
	
	private void showTaskfollowbtn() {
		applyBtn.setVisibility(View.VISIBLE);
		applyBtn.setText(R.string.task_follow);
		applyBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(TaskDescActivity.this, TaskFollowActivity.class);
				intent.putExtra("hallItem", hallItem);
				startActivity(intent);
			}
		});
		
	}
	
	private void hideAllBtn() {
		applyBtn.setVisibility(View.GONE);
		modifyBtn.setVisibility(View.GONE);
	}
	
	/**
	 * Scans the adapter rows for the logged-in user id. An empty adapter gives false.
	 */
	private boolean isApplyed(){
		int count = adapter.getCount();
		boolean isApplyed = false;
		for (int i = 0; i < count; i++) {
			String userid = adapter.getItem(i).user_id;
			if(userid.equals(SharePre.getUserId())){
				isApplyed = true;
				break;
			}
		}
		return isApplyed;
	}
	
	private void favorite() {
		LoginActivity.needLogined(this, new ILoginSuccess() {
			@Override
			public void onLoginSuccess(String user_id, String sid, int actionId, boolean isLogined) {
				// The FavoriteAction reply sets isfavorite and stores favorite_id.
				FavoriteAction favoriteAction = new FavoriteAction(TaskDescActivity.this, TaskDescActivity.this, hallItem.task_id);
				showWait(R.string.tips_waiting, favoriteAction.getTask());
				favoriteAction.sendMessage();
			}
		}, 0);
		
	}
	
	/**
	 * Sets the status, and the status text for codes 1, 2 and 3; any other code keeps the previous
	 * text. Returns an intent carrying both values.
	 */
	private Intent updateTaskInfo(int task_status){
		hallItem.task_status = task_status;
		switch (task_status) {
		case 1:
			hallItem.task_status_txt = "新发布";
			break;
		case 2:
			hallItem.task_status_txt = "筛选中";
			break;
		case 3:
			hallItem.task_status_txt = "进行中";
			break;
		default:
			break;
		}
		
		Intent i = new Intent();
		i.putExtra("task_status", task_status);
		i.putExtra("task_status_txt", hallItem.task_status_txt);
		return i;
		
	}
	
	private void delFavorite() {	
		// Only the positive button sends the request; the null listener just closes the dialog.
		show2btnDialog(getString(R.string.str_prompt), getString(R.string.unfavorite_tip), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface arg0, int arg1) {
				delFavoriteaction();
			}
		}, null);
	}
		
	private void delFavoriteaction() {
		// 取消收藏
		DelFavoriteAction delFavoriteAction = new DelFavoriteAction(TaskDescActivity.this, TaskDescActivity.this, hallItem.favorite_id);
		showWait(R.string.tips_waiting, delFavoriteAction.getTask());
		delFavoriteAction.sendMessage();
	}
	
	/**
	 * What the reply does depends on whether list exists: it either builds this screen or opens
	 * ReleaseTaskActivity.
	 */
	private void loadTaskDetail(String task_id) {
		TaskInfoAction action = new TaskInfoAction(TaskDescActivity.this, TaskDescActivity.this, task_id);
		showWait(R.string.tips_waiting, action.getTask());
		action.sendMessage();
	}
	
	@Deprecated
	private void fromJpush(){
		// Reads the extra again; onCreate calls this only when the extra is true.
		boolean isJpush = getIntent().getBooleanExtra("jpush", false);
		if(isJpush){
			String task_id = getIntent().getStringExtra("task_id");
			loadTaskDetail(task_id);
		}
	}
}

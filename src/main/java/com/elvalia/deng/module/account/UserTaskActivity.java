/*
 * Shows one category of the user's tasks and keeps the list in step with server replies and with
 * what detail screens report back. Each server request goes out as an action object, and its
 * outcome returns through NoticeSuccess or NoticeError. The reply then appends a page, patches or
 * removes one row, or reloads from the first page. Paging uses the adapter's current row count as
 * the offset, so rows must be appended before the next page is requested. Accepting an invitation
 * whose deal_type is not "1" takes a balance lookup first, then the accept call, with the two
 * linked by the position field.
 */
package com.elvalia.deng.module.account;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RadioButton;

import com.elvalia.deng.BaseActivity;
import com.elvalia.deng.R;
import com.elvalia.deng.module.account.recharge.RechargeActivity;
import com.elvalia.deng.module.hall.HallItem;
import com.elvalia.deng.module.hall.HallListAdapter;
import com.elvalia.deng.module.hall.taskdesc.TaskDescActivity;
import com.elvalia.deng.module.hall.taskdesc.acceptinvitation.AcceptinvitationAction;
import com.elvalia.deng.module.login.LoginAction;
import com.elvalia.deng.module.login.LoginMsg;
import com.elvalia.deng.module.taskfollow.TaskFollowActivity;
import com.elvalia.deng.network.BaseAction;
import com.elvalia.deng.util.SharePre;

import java.text.DecimalFormat;

/**
 * Lists the user's tasks for the "task_type" passed in the intent and loads them a page at a time
 * as the list scrolls. Row buttons (complete, delete, revoke, accept invitation) go through
 * onListItemBtnClick. Detail screens report back through onActivityResult.
 */
public class UserTaskActivity extends BaseActivity implements
		AdapterView.OnItemClickListener, AbsListView.OnScrollListener {

	private ListView list;
	/**
	 * Row index saved when accepting an invitation that needs a balance check; the LoginAction
	 * branch of NoticeSuccess reads it, so it must be set before initCash is called.
	 */
	private int position;

	/**
	 * 1：发布的任务 2：发布的服务 3：我参与的任务 4：邀请我参与的任务 5：我的收藏 6：发布的服务
	 */
	private int task_type = 0;
	/**
	 * Page size sent with each list request.
	 */
	private int rows = 20;
	private int offset = 0;
	private HallListAdapter adapter = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Order matters: task_type must be read before initView picks the title and row listener,
		// and before initData sends it to the server.
		initParams();
		initView();
		initData();
	}

	private void initParams() {
		// The starting intent must carry task_type as an Integer; the cast and unboxing supply no
		// default.
		task_type = (Integer) this.getIntent().getSerializableExtra("task_type");
	}

	private void initView() {
		this.setContentView(R.layout.user_task_activity);
		// Clicks on these navigation buttons go to onClick, which passes each click to the base
		// class first and itself handles only the title bar's back button.
		this.findViewById(R.id.psop_nav_btn2).setOnClickListener(this);
		this.findViewById(R.id.psop_nav_btn3).setOnClickListener(this);
		this.findViewById(R.id.psop_nav_btn4).setOnClickListener(this);
		this.findViewById(R.id.psop_nav_btn1).setOnClickListener(this);
		((RadioButton) this.findViewById(R.id.psop_nav_btn5)).setChecked(true);

		list = (ListView) this.findViewById(R.id.user_task_list);
		adapter = new HallListAdapter(this, null);
		list.setAdapter(adapter);
		list.setOnItemClickListener(this);
		list.setOnScrollListener(this);
		adapter.removeall();

		// Types 1 to 4 and 6 register onListItemBtnClick on the adapter. Type 5 gets a title and
		// nothing else here.
		switch (task_type) {
		case 1:
			setTitleBar(R.string.back, R.string.str_publish_task, false, 0);
			adapter.setListener(onListItemBtnClick);
			break;
		case 2:
			setTitleBar(R.string.back, R.string.str_publish_service, false, 0);
			adapter.setListener(onListItemBtnClick);
			break;
		case 3:
			setTitleBar(R.string.back, R.string.str_join_task, false, 0);
			adapter.setListener(onListItemBtnClick);
			break;
		case 4:
			setTitleBar(R.string.back, R.string.str_invite_task, false, 0);
			adapter.setListener(onListItemBtnClick);
			break;
		case 5:
			setTitleBar(R.string.back, R.string.str_my_fav, false, 0);
			break;
		case 6:
			setTitleBar(R.string.back, R.string.str_publish_service, false, 0);
			adapter.setListener(onListItemBtnClick);
			break;
		default:
			break;
		}

	}

	private void initCash() {
		// Fetches the stored account's balances with a LoginAction; the reply lands in
		// NoticeSuccess, which finishes accepting the invitation for the row at position.
		String account = SharePre.getAccount();
		LoginAction action = new LoginAction(this, this, account);
		this.showWait(R.string.tips_waiting, action.getTask());
		action.sendMessage();
	}
	private void initData() {
		int task_type_inside = 0;
		// Type 6 is requested from the server as type 2. It keeps its own title.
		if (task_type == 6) {
			task_type_inside = 2;
		} else {
			task_type_inside = task_type;
		}
		// The offset is the current row count, so each call asks for the next page: with 20 rows
		// loaded the request starts at 20, and after removeall it starts at 0.
		UserTaskAction action = new UserTaskAction(this, this,
				SharePre.getUserId(), task_type_inside, rows, adapter.getCount());
		this.showWait(R.string.tips_waiting, action.getTask());
		action.sendMessage();
		// The refresh here runs before the reply arrives; new rows appear only when NoticeSuccess
		// adds them.
		adapter.notifyDataSetChanged();
	}

	/**
	 * Becomes true when a page comes back shorter than `rows` or the server answers a page request
	 * with 400. Once true, scrolling stops fetching until the list reloads from the first page.
	 */
	private boolean dataEnd = false;

	/**
	 * Routes each finished request by its action type; every branch except the invitation reload
	 * closes the wait dialog, and that reload opens a new one through initData.
	 */
	@Override
	public void NoticeSuccess(BaseAction action) {
		super.NoticeSuccess(action);
		if (action instanceof UserTaskAction) {
			UserTaskMessage message = (UserTaskMessage) action.getCrmMessage();
			// Example with rows at 20: a page of 13 sets dataEnd, while a full page of 20 leaves
			// it false, so the next scroll to the bottom asks again and may get an empty page.
			if (message.getListTask().size() < rows) {
				dataEnd = true;
			}
			adapter.add(message.result, task_type);
			adapter.notifyDataSetChanged();
			this.dismissDialog();
		} else if (action instanceof AcceptinvitationAction) {
			// 重新刷一下
			adapter.removeall();
			// Clearing the rows first makes initData request from offset 0, and resetting dataEnd
			// lets scrolling fetch pages again after the reload.
			dataEnd = false;
			initData();
		} else if (action instanceof DelTaskAction) {
			// location is the row index captured when the user confirmed the delete or revoke.
			adapter.remove(((DelTaskAction) action).location);
			adapter.notifyDataSetChanged();
			this.dismissDialog();
		} else if(action instanceof CompleteTaskAction){
			// The row is patched locally to status 4 instead of reloading the page.
			HallItem item = adapter.getItem(((CompleteTaskAction) action).location);
			item.task_status = 4;
			item.task_status_txt = getString(R.string.status_4);
			adapter.notifyDataSetChanged();
			this.dismissDialog();
		}else if(action instanceof LoginAction){
			LoginMsg msg = (LoginMsg) action.getCrmMessage();
			// balance and hongbao arrive as strings; both are stored with at most two decimals, so
			// 3.456 becomes "3.46" and 5.0 becomes "5".
			Double accountBalance = Double.parseDouble(msg.result.balance);
			Double accountHongbao = Double.parseDouble(msg.result.hongbao);
			SharePre.saveAccountBalance(new DecimalFormat("#0.##")
			.format(accountBalance));
			SharePre.saveAccountHongbao(new DecimalFormat("#0.##")
			.format(accountHongbao));
			// position was set by the accept-invitation dialog just before initCash. Only the
			// balance, not hongbao, is compared with what the task needs: bail for task_type 1,
			// price for task_type 2, while other types accept without a check.
			HallItem hallItem = adapter.getItem(position);
			if (hallItem.task_type==1) {
				
				// Example: a bail of 50 against a balance of 30 shows the recharge prompt and
				// sends nothing; a bail of 30 against 30 goes on to accept.
				if (hallItem.bail>accountBalance) {
					AlertDialog.Builder builder = new AlertDialog.Builder(this);
					builder.setTitle("是否充值");
					builder.setMessage("余额不足，进行充值");
					builder.setPositiveButton("充值",
							new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									Intent intent = new Intent(
											UserTaskActivity.this,
											RechargeActivity.class);
									startActivity(intent);
								}
							});
					builder.setNegativeButton("取消",
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									dialog.dismiss();
								}
							});

					Dialog noticeDialog = builder.create();
					noticeDialog.show();
				}else {
					// Flag 1 accepts the invitation; its success reply reloads the whole list
					// through the AcceptinvitationAction branch above.
					AcceptinvitationAction action2 = new AcceptinvitationAction(
							UserTaskActivity.this,
							UserTaskActivity.this, adapter.getItem(position).task_id,
							1, adapter.getItem(position).deal_type);
					showWait(R.string.tips_waiting, action2.getTask());
					action2.sendMessage();
				}
			}else if(hallItem.task_type==2){
				
				// price is held as a string and is parsed here before the comparison.
				if (Double.parseDouble(hallItem.price)>accountBalance) {
					AlertDialog.Builder builder = new AlertDialog.Builder(this);
					builder.setTitle("是否充值");
					builder.setMessage("余额不足，进行充值");
					builder.setPositiveButton("充值",
							new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									Intent intent = new Intent(
											UserTaskActivity.this,
											RechargeActivity.class);
									startActivity(intent);
								}
							});
					builder.setNegativeButton("取消",
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									dialog.dismiss();
								}
							});

					Dialog noticeDialog = builder.create();
					noticeDialog.show();
				}else {
					AcceptinvitationAction action2 = new AcceptinvitationAction(
							UserTaskActivity.this,
							UserTaskActivity.this, adapter.getItem(position).task_id,
							1, adapter.getItem(position).deal_type);
					showWait(R.string.tips_waiting, action2.getTask());
					action2.sendMessage();
				}
				
			}else {
				AcceptinvitationAction action2 = new AcceptinvitationAction(
						UserTaskActivity.this,
						UserTaskActivity.this, adapter.getItem(position).task_id,
						1, adapter.getItem(position).deal_type);
				showWait(R.string.tips_waiting, action2.getTask());
				action2.sendMessage();
			}
			
			dismissDialog();
		}
	}

	@Override
	public void NoticeError(BaseAction action, String desc) {
		// A 400 response to a page request is treated as "no more data", so scrolling stops asking
		// for pages.
		if (action instanceof UserTaskAction && action.getCrmMessage().getResCode() == 400) {
			dataEnd = true;
		}
		super.NoticeError(action, desc);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.ttitlebat_left_btn:
			this.finish();
			break;
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {

	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
			// Fetches the next page only once scrolling stops with the last row on screen; with 20
			// rows loaded, that means getLastVisiblePosition() returns 19.
			if (!dataEnd && view.getLastVisiblePosition() == view.getCount() - 1) {
				initData();
			}
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position0,
	        long id) {
		// The row id, not position0, serves as the adapter index, and it is saved so that
		// onActivityResult patches the same row.
		listSelItemPos = (int) id;
		HallItem hallItem = adapter.getItem((int) id);
		int count = hallItem.partin_count;
		String pid = hallItem.parent_id;
		Intent intent;
		// && binds tighter than ||, so the full task view opens when the task has several
		// participants and no parent id, or exactly one participant and a parent id.
		if (count > 1 && TextUtils.isEmpty(pid) || count == 1 && !TextUtils.isEmpty(pid)) {
			intent = new Intent(this, TaskDescActivity.class);
		} else if (hallItem.task_status != 3
				&& hallItem.task_status != 7
				&& hallItem.task_status != 10) {
			// Other tasks open read-only unless their status is 3, 7 or 10, which open the follow
			// screen instead; for example, partin_count 0 with status 7 goes to
			// TaskFollowActivity.
			intent = new Intent(this, TaskDescActivity.class);
			intent.putExtra("isview", true);
		} else {
			intent = new Intent(this, TaskFollowActivity.class);
		}

		// Both branches pass the row; only the isfavorite flag and the request code differ, and
		// onActivityResult does not check the request code.
		if(task_type == 5){
			intent.putExtra("hallItem", adapter.getItem((int) id));
			intent.putExtra("isfavorite", true);
			this.startActivityForResult(intent, 20130928);
		}else{
			intent.putExtra("hallItem", adapter.getItem((int) id));
			intent.putExtra("isfavorite", false);
			this.startActivityForResult(intent, 20131205);
		}
	}

	/**
	 * Index of the row last opened from the list; it stays -1 until a row is tapped, and every
	 * branch of onActivityResult reads it.
	 */
	private int listSelItemPos = -1;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		// The detail screen reports the outcome in the action extra. Each known value sets the
		// row's status code and text, and the row is removed and reinserted at the same index
		// before a refresh; for example, Cancelling sets 7 and copies cancel_user_id. Any other
		// value changes nothing.
		if (resultCode == RESULT_OK && data != null) {
			String action = data.getStringExtra("action");
			if (action != null && action.equals("Complete")) {
				HallItem hallItem = adapter.getItem(listSelItemPos);
				hallItem.task_status = 4;
				hallItem.task_status_txt = getString(R.string.status_4);
				adapter.remove(listSelItemPos);
				adapter.inset(hallItem, listSelItemPos);
				adapter.notifyDataSetChanged();
			} else if (action != null && action.equals("Cancelling")) {
				HallItem hallItem = adapter.getItem(listSelItemPos);
				hallItem.task_status = 7;
				hallItem.task_status_txt = getString(R.string.status_7);
				hallItem.cancel_user_id = data.getStringExtra("cancel_user_id");
				adapter.remove(listSelItemPos);
				adapter.inset(hallItem, listSelItemPos);
				adapter.notifyDataSetChanged();
			} else if (action != null && action.equals("Cancelled")) {
				HallItem hallItem = adapter.getItem(listSelItemPos);
				hallItem.task_status = 8;
				hallItem.task_status_txt = getString(R.string.status_8);
				adapter.remove(listSelItemPos);
				adapter.inset(hallItem, listSelItemPos);
				adapter.notifyDataSetChanged();
			}else if (action != null && action.equals("Fail")) {
				HallItem hallItem = adapter.getItem(listSelItemPos);
				hallItem.task_status = 9;
				hallItem.task_status_txt = getString(R.string.status_9);
				adapter.remove(listSelItemPos);
				adapter.inset(hallItem, listSelItemPos);
				adapter.notifyDataSetChanged();
			}else if (action != null && action.equals("Failing")) {
				HallItem hallItem = adapter.getItem(listSelItemPos);
				hallItem.task_status = 10;
				hallItem.task_status_txt = getString(R.string.status_10);
				adapter.remove(listSelItemPos);
				adapter.inset(hallItem, listSelItemPos);
				adapter.notifyDataSetChanged();
			}else if (action != null && action.equals("Appealing")) {
				HallItem hallItem = adapter.getItem(listSelItemPos);
				hallItem.task_status = 11;
				hallItem.task_status_txt = getString(R.string.status_11);
				adapter.remove(listSelItemPos);
				adapter.inset(hallItem, listSelItemPos);
				adapter.notifyDataSetChanged();
			}else if (action != null && action.equals("DoApply")) {
				HallItem hallItem = adapter.getItem(listSelItemPos);
				hallItem.task_status = 3;
				hallItem.task_status_txt = getString(R.string.status_3);
				adapter.remove(listSelItemPos);
				adapter.inset(hallItem, listSelItemPos);
				adapter.notifyDataSetChanged();
			} else if (action != null && action.equals("Acceptinvitation")) {
				HallItem hallItem = adapter.getItem(listSelItemPos);
				hallItem.task_status = 3;
				hallItem.task_status_txt = getString(R.string.status_3);
				adapter.remove(listSelItemPos);
				adapter.inset(hallItem, listSelItemPos);
				adapter.notifyDataSetChanged();
			} else if (action != null && action.equals("Denyinvitation")) {
				HallItem hallItem = adapter.getItem(listSelItemPos);
				hallItem.task_status = 1;
				hallItem.task_status_txt = getString(R.string.status_1);
				adapter.remove(listSelItemPos);
				adapter.inset(hallItem, listSelItemPos);
				adapter.notifyDataSetChanged();
			} else if (action != null && action.equals("DelFavorite")) {
				// Removing a favorite drops the row only when this screen lists favorites.
				if (task_type == 5) {
					adapter.remove(listSelItemPos);
					adapter.notifyDataSetChanged();
				}
			} else if (action != null && action.equals("DelTask")) {
				adapter.remove(listSelItemPos);
				adapter.notifyDataSetChanged();
			} else if(action !=null &&action.equals("paySuccess")){//支付成功 设置3为进行中
				HallItem hallItem = adapter.getItem(listSelItemPos);
				hallItem.task_status = 3;
				// Unlike the other branches, this status text is a literal rather than a string
				// resource.
				hallItem.task_status_txt = "进行中";
				hallItem.executor_id = data.getStringExtra("executor_id");
				adapter.remove(listSelItemPos);
				adapter.inset(hallItem, listSelItemPos);
				adapter.notifyDataSetChanged();
			}
		}
	}

	/*
	 * 删除或完成任务按钮点击事件
	 */
	private IOnListItemBtnClick onListItemBtnClick = new IOnListItemBtnClick() {

		// action is the tapped button's label, matched against string resources. Every branch asks
		// for confirmation first, and the row is read from the adapter by position only when the
		// user confirms.
		@Override
		public void OnListItemClick(final int position, String action) {
			if(action != null && getString(R.string.str_complete).equals(action)){
				UserTaskActivity.this.show2btnDialog(getString(R.string.str_prompt), getString(R.string.str_complete_tip), new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface arg0, int arg1) {
						HallItem item = adapter.getItem(position);
						CompleteTaskAction completeTaskAction = new CompleteTaskAction(UserTaskActivity.this, UserTaskActivity.this, item.task_id, position);
						UserTaskActivity.this.showWait(R.string.tips_waiting, completeTaskAction.getTask());
						completeTaskAction.sendMessage();
					}
				}, null);
			}else if(action != null && getString(R.string.str_del).equals(action)){
				UserTaskActivity.this.show2btnDialog(getString(R.string.str_prompt), getString(R.string.str_del_tip), new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface arg0, int arg1) {
						HallItem item = adapter.getItem(position);
						// Delete and revoke send the same DelTaskAction, and its success reply
						// removes the row at position.
						DelTaskAction action = new DelTaskAction(UserTaskActivity.this, UserTaskActivity.this, item.task_id, position);
						UserTaskActivity.this.showWait(R.string.tips_waiting,
								action.getTask());
						action.sendMessage();
					}
				}, null);
			}else if(action != null && getString(R.string.revoke).equals(action)){
				UserTaskActivity.this.show2btnDialog(getString(R.string.str_prompt), getString(R.string.str_revoke_tip), new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface arg0, int arg1) {
						HallItem item = adapter.getItem(position);
						DelTaskAction action = new DelTaskAction(UserTaskActivity.this, UserTaskActivity.this, item.task_id, position);
						UserTaskActivity.this.showWait(R.string.tips_waiting,
								action.getTask());
						action.sendMessage();
					}
				}, null);
			}else if (action != null && getString(R.string.accept_invitation).equals(action)) {
				UserTaskActivity.this.show2btnDialog(
						getString(R.string.str_prompt),
						getString(R.string.accept_invitation_tip, adapter.getItem(position).nick_name),
						getString(R.string.select_applyer),
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog, int which) {
								// A deal_type of "1" accepts at once; any other value stores the
								// row index in position and checks the balance first, leaving the
								// accept call to the LoginAction reply.
								if("1".equals(adapter.getItem(position).deal_type)){
									AcceptinvitationAction action = new AcceptinvitationAction(UserTaskActivity.this, UserTaskActivity.this, adapter.getItem(position).task_id, 1, adapter.getItem(position).deal_type);
									UserTaskActivity.this.showWait(R.string.tips_waiting, action.getTask());
									action.sendMessage();
								}else{
									UserTaskActivity.this.position = position;
									initCash();
								}
							}
						},
						getString(R.string.select_refuse),
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog, int which) {
								// Flag 0 refuses the invitation, and its success reply reloads the
								// list the same way an accept does.
								AcceptinvitationAction action = new AcceptinvitationAction(UserTaskActivity.this, UserTaskActivity.this, adapter.getItem(position).task_id, 0, adapter.getItem(position).deal_type);
								UserTaskActivity.this.showWait(R.string.tips_waiting, action.getTask());
								action.sendMessage();
							}
						});
					}
			}
	};
}

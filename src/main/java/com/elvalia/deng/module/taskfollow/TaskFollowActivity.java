/*
 * Shows the follow-up screen for one task: a header with the task and the person being talked to,
 * a chat list filled by repeated follow requests, and buttons that send complete, terminate, fail,
 * affirm-fail, appeal and favourite requests. Opened normally, it reads a HallItem from the
 * intent, builds the views and requests the task description. Opened from a push, it first
 * requires login, fetches the task info and binds the chat service, then either redirects or
 * continues the same way. Every request reports back through NoticeSuccess or NoticeError, which
 * dispatch on the action's class, update hallItem's status, set a result intent and often open
 * another screen before finishing.
 */
package com.elvalia.deng.module.taskfollow;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.elvalia.deng.ActivityManager;
import com.elvalia.deng.BaseActivity;
import com.elvalia.deng.R;
import com.elvalia.deng.module.account.CompleteTaskAction;
import com.elvalia.deng.module.account.CompleteTaskMessage;
import com.elvalia.deng.module.chatservice.ChatService;
import com.elvalia.deng.module.hall.HallItem;
import com.elvalia.deng.module.hall.HallListAdapter;
import com.elvalia.deng.module.hall.taskdesc.TaskDescAction;
import com.elvalia.deng.module.hall.taskdesc.TaskDescActivity;
import com.elvalia.deng.module.hall.taskdesc.TaskDescItem;
import com.elvalia.deng.module.hall.taskdesc.TaskDescListAdapter;
import com.elvalia.deng.module.hall.taskdesc.TaskDescMsg;
import com.elvalia.deng.module.hall.taskdesc.favorite.DelFavoriteAction;
import com.elvalia.deng.module.hall.taskdesc.favorite.FavoriteAction;
import com.elvalia.deng.module.hall.taskdesc.favorite.FavoriteMsg;
import com.elvalia.deng.module.jpush.TaskInfoAction;
import com.elvalia.deng.module.jpush.TaskInfoMsg;
import com.elvalia.deng.module.login.ILoginSuccess;
import com.elvalia.deng.module.login.LoginActivity;
import com.elvalia.deng.module.multipeople.MultiPeopleTaskOrServiceActivity;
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
import com.elvalia.deng.util.Util;
import com.elvalia.deng.widget.MtitlePopupWindow;
import com.elvalia.deng.widget.MtitlePopupWindow.OnPopupWindowClickListener;
import com.elvalia.deng.widget.MtitlePopupWindow.RightSideDropDownItem;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 订单跟踪页面
 *
 */
public class TaskFollowActivity extends BaseActivity implements OnTouchListener {
	/**
	 * Static, so it is shared by every instance; set in onCreate, onResume and on task-info
	 * success, and cleared in onPause and onDestroy, so it is non-null only while a follow screen
	 * is in front.
	 */
	public static String currChatViewTaskid;// 当前已打开对话的订单号
	private ListView list;
	/**
	 * Created with no data in initView; follow responses append to it, and status changes also
	 * call notifyDataSetChanged on it.
	 */
	private TaskFollowListAdapter adapter;// 列表对象
	/**
	 * Kept in a field so initList can remove the previous header before adding a rebuilt one.
	 */
	private LinearLayout header;// 订单任务描述、交流对象的布局
	private EditText chatmsgET;// 聊天框
	/**
	 * Comes from the "hallItem" extra, or on the push path from the first TaskInfoMsg result; its
	 * status, status text, favorite_id, cancel_user_id and executor phone are changed in place,
	 * and this same object is put into the outgoing intents.
	 */
	private HallItem hallItem;// 订单项对象
	/**
	 * Built on the main thread, so runnables posted from the timer thread run on the UI thread.
	 */
	private Handler handler;
	/**
	 * At most one timer is live: startPollMsg cancels the old one before creating a new one, and
	 * onDestroy cancels it.
	 */
	private Timer mTimer;// 定时器
	/**
	 * Chosen in initView from the current user's role and used as the recipient of every chat
	 * message.
	 */
	private String to_user_id;// 对方用户id
	/**
	 * Set only when the service is bound, which happens only on the push path.
	 */
	private ChatService chatService;// 聊天服务类对象
	// 收藏，分享下拉列表
	private boolean isfavorite;// 此订单是否已收藏
	MtitlePopupWindow mtitlePopupWindow;
	/**
	 * Rebuilt by addMenu before each use; the popup's click position indexes into this list.
	 */
	List<RightSideDropDownItem> items = new ArrayList<RightSideDropDownItem>(3);
	/**
	 * Null until a task description response has been read; initList does nothing while it is
	 * null.
	 */
	private TaskDescItem executor=null;// 任务执行人信息
	/**
	 * Filled only on the push path, from the "task_id" extra, and used by the service connection
	 * to clear that task's notifications.
	 */
	private String task_id;// 任务id
	/**
	 * Picks the start-up path in onCreate and decides in onDestroy whether to unbind the chat
	 * service.
	 */
	private boolean isJpush;// 来自推送

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.task_follow_activity);
		handler = new Handler();
		// Read before branching because the push path cannot build the views yet: it has no
		// hallItem until the task info arrives.
		isJpush = this.getIntent().getBooleanExtra("jpush", false);
		isfavorite = getIntent().getBooleanExtra("isfavorite", false);// 是否收藏
		// 推送不走这流程
		if (isJpush) {
			// Here hallItem is still null; NoticeSuccess for TaskInfoAction fills it and then
			// either redirects or runs initView and initExecutor.
			fromJpush();
		} else {
			// The non-push path needs a non-null "hallItem" extra; without one, the next line
			// throws a NullPointerException.
			hallItem = (HallItem) this.getIntent().getSerializableExtra("hallItem");
			currChatViewTaskid = hallItem.task_id;// 当前已打开对话的订单号
			initView();// 初始化列表和布局
			// Must follow initView, because the response goes to showExecutor, which uses the list
			// and adapter that initView creates.
			initExecutor();// 发送任务详情获得请求
		}
	}

	/**
	 * 初始化列表和布局
	 */
	private void initView() {
		// Can run twice on the push path (once per TaskInfo success); each run creates a new popup
		// and adapter and replaces the click listeners.
		mtitlePopupWindow = new MtitlePopupWindow(TaskFollowActivity.this);
		// 点击就先判断用户是否登录，再执行相关动作，比如：是直接收藏还是登录后才能收藏
		mtitlePopupWindow.setOnPopupWindowClickListener(new OnPopupWindowClickListener() {
			@Override
			public void onPopupWindowItemClick(int position) {
				// The choice is made by comparing the item's label with the localized strings, so
				// the three labels must stay distinct.
				RightSideDropDownItem item = items.get(position);
				if (item.getText().equals(getString(R.string.unfavorite))) {// 点击删除收藏
					delFavorite();
				} else if (item.getText().equals(getString(R.string.favorite))) {// 点击收藏
					favorite();
				} else if (item.getText().equals(getString(R.string.str_share))) {// 点击分享，暂无操作
				}
			}
		});
		addMenu();// 添加菜单
		// addMenu always leaves exactly one entry, so the title bar is set up with the drop-down
		// icon and right button.
		if (items.size() > 0) {
			setTitleBar(R.string.back, R.string.task_follow, false, R.drawable.popup_item_show, true);
		} else {
			setTitleBar(R.string.back, R.string.task_follow, false, 0);
		}

		// 如果我是任务的发布者,那么对方用户id就是接取任务的用户id,否则对方用户id是发布任务的用户id
		if (hallItem.user_id.equals(SharePre.getUserId())) {
			to_user_id = hallItem.executor_id;
		} else {
			to_user_id = hallItem.user_id;
		}
		// 聊天信息列表布局
		list = (ListView) findViewById(R.id.task_follow_list);
		// Not attached to the list yet; showExecutor and initList add the header first and only
		// then set the adapter, the order older ListView versions require.
		adapter = new TaskFollowListAdapter(this, null);
		findViewById(R.id.task_follow_response).setOnClickListener(this);// 回复按钮点击事件
		findViewById(R.id.task_follow_credit).setOnClickListener(this);// 完成按钮
		findViewById(R.id.task_follow_modify).setOnClickListener(this);// 终止按钮,中断按钮,申述按钮四个按钮其中的一个
		chatmsgET = (EditText) findViewById(R.id.task_follow_chat_edittext);// 聊天框
	}

	/**
	 * load_all 1 shows a cancellable wait dialog and is used for the first full load; 0 is the
	 * quiet form used by each poll. Nothing is sent while hallItem or its task_id is null.
	 */
	@Deprecated
	private void initData(int load_all) {
		if (hallItem != null && hallItem.task_id != null) {
			TaskFollowAction action = new TaskFollowAction(this, this, hallItem.task_id, load_all);
			if (load_all == 1)
				showWait(R.string.tips_waiting, action.getTask());
			action.sendMessage();
		}
	}

	/**
	 * Marks this task as the open chat again and rebuilds the header from the current hallItem; on
	 * the first resume executor is still null, so initList does nothing.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		if (hallItem != null) {
			currChatViewTaskid = hallItem.task_id;
		}
		initList();
	}

	@Override
	protected void onPause() {
		// Cleared before super so the task no longer counts as open once the screen leaves the
		// foreground.
		currChatViewTaskid = null;
		super.onPause();
	}

	/**
	 * super.onClick runs first for any shared handling; the cases here cover back, reply, complete
	 * and the menu button.
	 */
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.ttitlebat_left_btn:
			ActivityManager.finishThisActivity(this);
			break;
		case R.id.task_follow_response:// 回复
			response();
			break;
		case R.id.task_follow_credit:// 完成
			complete();
			break;
		case R.id.ttitlebat_rgiht_btn:// 收藏条目点击事件
			// The menu is rebuilt before showing because a favourite may have been added since the
			// popup was last filled.
			addMenu();
			mtitlePopupWindow.changeData(items);
			mtitlePopupWindow.showAsDropDown(v);
			break;
		}
	}

	/**
	 * Clears then adds exactly one entry: "unfavorite" when isfavorite is true or favorite_id is
	 * non-empty, otherwise "favorite"; clearing keeps repeated calls from piling up entries.
	 */
	public void addMenu() {
		items.clear();
		if (isfavorite || !TextUtils.isEmpty(hallItem.favorite_id)) {
			RightSideDropDownItem item = mtitlePopupWindow.new RightSideDropDownItem(R.drawable.popup_item_fav, getString(R.string.unfavorite));
			items.add(item);
		} else {
			RightSideDropDownItem item = mtitlePopupWindow.new RightSideDropDownItem(R.drawable.popup_item_fav, getString(R.string.favorite));
			items.add(item);
		}
	}

	/**
	 * Dispatches on the concrete action class; each branch casts getCrmMessage() to that action's
	 * message type, so the message must match the action.
	 */
	@Override
	public void NoticeSuccess(BaseAction action) {
		super.NoticeSuccess(action);
		// Read up front but used only by the terminate branch; other branches read the description
		// again from the message.
		String resDesc = action.getCrmMessage().getResDesc();
		if (action instanceof TerminateTaskAction) {// 终止任务
			// The terminate status arrives as a String and terminateIntent compares it as text;
			// any status terminateIntent does not handle still finishes the screen.
			String status = ((TerminateTaskMsg) action.getCrmMessage()).status;
			terminateIntent(status, resDesc);
			ActivityManager.finishThisActivity(this);
		} else if (action instanceof FailTaskAction) {// 任务失败
			// failIntent opens the next screen first, then the description is shown as a toast and
			// this screen closes.
			int status = ((FailTaskMsg) action.getCrmMessage()).status;// 9任务已失败
			failIntent(status);
			this.showToast(resDesc);
			ActivityManager.finishThisActivity(this);
		} else if (action instanceof AffirmFailTaskAction) {// 接受确认任务失败
			int status = ((AffirmFailTaskMsg) action.getCrmMessage()).status;// 9任务已失败
			affirmFailIntent(status);
			ActivityManager.finishThisActivity(this);
		} else if (action instanceof AppealTaskAction) {// 任务申诉
			int status = ((AppealTaskMsg) action.getCrmMessage()).status;// 11任务申述中
			// appealIntent finishes the screen itself, so this branch does not.
			appealIntent(status);
		} else if (action instanceof OfflineDealAction) {// 线下交易确认完成
			// The int status is turned into text, e.g. 4 becomes "4", so completeIntent can
			// compare it with "4" and "8".
			String status = ((OfflineDealMsg) action.getCrmMessage()).status + "";// 4任务已成功
			completeIntent(status);
		} else if (action instanceof TaskFollowAction) {// 跟踪对话
			TaskFollowMsg msg = (TaskFollowMsg) action.getCrmMessage();
			// Both the first full load and each poll land here, with msg.result handed straight to
			// the adapter.
			adapter.add(msg.result);// 列表增加订单跟踪数据
			adapter.notifyDataSetChanged();
			dismissDialog();
		} else if (action instanceof TaskDescAction) {// 任务描述
			// showExecutor builds the header, attaches the adapter and starts the first load and
			// the polling.
			showExecutor(action);
			dismissDialog();
		} else if (action instanceof CompleteTaskAction) {// 完成任务
			// The menu button is hidden so it cannot be used while the screen is closing.
			findViewById(R.id.ttitlebat_rgiht_btn).setVisibility(View.GONE);
			String status = ((CompleteTaskMessage) action.getCrmMessage()).status + "";// 4任务已成功
			completeIntent(status);
			ActivityManager.finishThisActivity(this);
		} else if (action instanceof TaskInfoAction) {// 任务详情
			TaskInfoMsg msg = (TaskInfoMsg) action.getCrmMessage();
			// Takes only the first result; an empty result list throws IndexOutOfBoundsException
			// here.
			hallItem = msg.result.get(0);
			currChatViewTaskid = hallItem.task_id;// 当前已打开对话的订单号
			int partin_count = hallItem.partin_count;
			String parent_id = hallItem.parent_id;
			// 多人的的任务或服务判断，跳到MultiPeopleTaskOrServiceActivity.java
			boolean isMorePeople = partin_count > 1 && TextUtils.isEmpty(parent_id);
			boolean isOnePeople = partin_count == 1 && !TextUtils.isEmpty(parent_id);
			// Both cases go to the multi-person screen; partin_count 1 with an empty parent_id
			// falls through to the status checks.
			if (isMorePeople || isOnePeople) {
				Intent toMultiPeopleTaskOrServiceIntent = new Intent(TaskFollowActivity.this, MultiPeopleTaskOrServiceActivity.class);
				toMultiPeopleTaskOrServiceIntent.putExtra("hallItem", hallItem);
				startActivity(toMultiPeopleTaskOrServiceIntent);
				dismissDialog();
				ActivityManager.finishThisActivity(this);
			} else if (hallItem.task_status == 3 || hallItem.task_status == 7 || hallItem.task_status == 10) {// 任务正在运行
				// 接受失败，申请中断（解决申请失败、申请中断、接受失败申请终止问题）
				initView();// 初始化列表和布局
				initExecutor();// 发送任务详情获得请求
				// Replaces the handler from onCreate; both are created on the main thread, so
				// posts still run on the UI thread.
				handler = new Handler();
			} else {
				if (hallItem.task_status == 6) {// 还款中
					// Only status 6 gets its text replaced before hallItem is passed on.
					hallItem.task_status_txt = getString(R.string.status_6);
				}
				Intent toTaskDescIntent = new Intent(TaskFollowActivity.this, TaskDescActivity.class);
				toTaskDescIntent.putExtra("hallItem", hallItem);
				startActivity(toTaskDescIntent);
				dismissDialog();
				ActivityManager.finishThisActivity(this);
			}
		} else if (action instanceof FavoriteAction) {// 收藏
			this.showToast(action.getCrmMessage().getResDesc());
			isfavorite = true;
			// Storing the returned id lets delFavoriteaction send it later and makes addMenu show
			// the unfavorite entry.
			hallItem.favorite_id = ((FavoriteMsg) action.getCrmMessage()).favorite_id;
			dismissDialog();
		} else if (action instanceof DelFavoriteAction) {// 取消收藏
			this.showToast(action.getCrmMessage().getResDesc());
			dismissDialog();
			Intent i = new Intent();
			// The "DelFavorite" action in the result lets the opening screen react before this one
			// closes.
			i.putExtra("action", "DelFavorite");
			setResult(RESULT_OK, i);
			ActivityManager.finishThisActivity(this);
		} else {
			// Any other action, including a successful chat send, only closes the wait dialog; the
			// typed text stays in the box and new messages arrive through polling.
			dismissDialog();
		}
	}

	/**
	 * 任务终止
	 * 
	 * @param status
	 * @param resDesc
	 */
	private void terminateIntent(String status, String resDesc) {
		// Maps the returned status text to the next screen: "4" and "8" open the task description;
		// "7", "9" and "10" reopen this screen with the updated hallItem. Each branch sets the
		// status, fills a result intent and toasts. Any other text changes nothing, and a null
		// status throws a NullPointerException on equals.
		if (status.equals("4")) {// 4任务已成功
			hallItem.task_status = 4;
			hallItem.task_status_txt = getString(R.string.status_4);
			adapter.notifyDataSetChanged();
			Intent i = new Intent();
			i.putExtra("task_status", hallItem.task_status);// 任务状态
			i.putExtra("task_status_txt", hallItem.task_status_txt);// 任务状态描述
			i.putExtra("action", "Complete");
			// The result is set before the caller finishes this activity, so the opener receives
			// the new status and action key.
			setResult(RESULT_OK, i);
			dismissDialog();
			Intent toTaskDescIntent = new Intent(TaskFollowActivity.this, TaskDescActivity.class);
			toTaskDescIntent.putExtra("hallItem", hallItem);
			startActivity(toTaskDescIntent);
			showToast("中断失败, 任务已完成");
		} else if (status.equals("7")) {// 7申请中断(终止)
			hallItem.task_status = 7;
			hallItem.task_status_txt = getString(R.string.status_7);
			adapter.notifyDataSetChanged();
			Intent i = new Intent();
			i.putExtra("task_status", hallItem.task_status);// 任务状态
			i.putExtra("task_status_txt", hallItem.task_status_txt);// 任务状态描述
			// Only this branch sends cancel_user_id, which confirmTerminate stored on hallItem
			// when the request was sent.
			i.putExtra("cancel_user_id", hallItem.cancel_user_id);// 取消人userid
			i.putExtra("action", "Cancelling");
			setResult(RESULT_OK, i);
			dismissDialog();
			// A new instance of this screen is started with the changed hallItem so it is rebuilt
			// in the interrupt-requested state.
			Intent toTaskFollowIntent = new Intent(TaskFollowActivity.this, TaskFollowActivity.class);
			toTaskFollowIntent.putExtra("hallItem", hallItem);
			startActivity(toTaskFollowIntent);
			showToast("申请成功");
		} else if (status.equals("8")) {// 8任务已取消
			hallItem.task_status = 8;// 任务状态
			hallItem.task_status_txt = getString(R.string.status_8);// 任务状态描述
			adapter.notifyDataSetChanged();
			Intent i = new Intent();
			i.putExtra("task_status", hallItem.task_status);
			i.putExtra("task_status_txt", hallItem.task_status_txt);
			i.putExtra("action", "Cancelled");
			setResult(RESULT_OK, i);
			dismissDialog();
			Intent toTaskDescIntent = new Intent(TaskFollowActivity.this, TaskDescActivity.class);
			toTaskDescIntent.putExtra("hallItem", hallItem);
			startActivity(toTaskDescIntent);
			showToast("任务已取消");
		} else if (status.equals("9")) {// 9任务已失败
			hallItem.task_status = 9;
			hallItem.task_status_txt = getString(R.string.status_9);
			adapter.notifyDataSetChanged();
			Intent i = new Intent();
			i.putExtra("task_status", hallItem.task_status);// 任务状态
			i.putExtra("task_status_txt", hallItem.task_status_txt);// 任务状态描述
			i.putExtra("action", "Fail");
			setResult(RESULT_OK, i);
			dismissDialog();
			Intent toTaskFollowIntent = new Intent(TaskFollowActivity.this, TaskFollowActivity.class);
			toTaskFollowIntent.putExtra("hallItem", hallItem);
			startActivity(toTaskFollowIntent);
			showToast("中断失败, 任务已失败");
		} else if (status.equals("10")) {// 10接受失败申请终止
			hallItem.task_status = 10;
			hallItem.task_status_txt = getString(R.string.status_10);
			adapter.notifyDataSetChanged();
			Intent i = new Intent();
			i.putExtra("task_status", hallItem.task_status);// 任务状态
			i.putExtra("task_status_txt", hallItem.task_status_txt);// 任务状态描述
			i.putExtra("action", "Failing");
			setResult(RESULT_OK, i);
			dismissDialog();
			Intent toTaskFollowIntent = new Intent(TaskFollowActivity.this, TaskFollowActivity.class);
			toTaskFollowIntent.putExtra("hallItem", hallItem);
			startActivity(toTaskFollowIntent);
			// Unlike the other branches, the toast shows the server's own description.
			showToast(resDesc);
		}
	}

	/**
	 * 任务失败
	 * 
	 * @param status
	 */
	private void failIntent(int status) {
		// Status 8 and 9 open the task description with "Cancelled" or "Fail"; 10 reopens this
		// screen with "Failing". Any other status does nothing here, and NoticeSuccess still shows
		// the description and finishes.
		if (status == 8) {// 8任务已取消
			hallItem.task_status = 8;// 任务状态
			hallItem.task_status_txt = getString(R.string.status_8);// 任务状态描述
			adapter.notifyDataSetChanged();
			Intent i = new Intent();
			i.putExtra("task_status", hallItem.task_status);// 任务状态
			i.putExtra("task_status_txt", hallItem.task_status_txt);// 任务状态描述
			i.putExtra("action", "Cancelled");
			setResult(RESULT_OK, i);
			dismissDialog();
			Intent toTaskDescIntent = new Intent(TaskFollowActivity.this, TaskDescActivity.class);
			toTaskDescIntent.putExtra("hallItem", hallItem);
			startActivity(toTaskDescIntent);
			showToast("操作失败, 任务已取消");
		} else if (status == 9) {// 9任务已失败
			hallItem.task_status = 9;
			hallItem.task_status_txt = getString(R.string.status_9);
			adapter.notifyDataSetChanged();
			Intent i = new Intent();
			i.putExtra("task_status", hallItem.task_status);// 任务状态
			i.putExtra("task_status_txt", hallItem.task_status_txt);// 任务状态描述
			i.putExtra("action", "Fail");
			setResult(RESULT_OK, i);
			dismissDialog();
			Intent toTaskDescIntent = new Intent(TaskFollowActivity.this, TaskDescActivity.class);
			toTaskDescIntent.putExtra("hallItem", hallItem);
			startActivity(toTaskDescIntent);
			showToast("操作成功");
		} else if (status == 10) {// 10接受失败申请终止
			hallItem.task_status = 10;
			hallItem.task_status_txt = getString(R.string.status_10);
			adapter.notifyDataSetChanged();
			Intent i = new Intent();
			i.putExtra("task_status", hallItem.task_status);// 任务状态
			i.putExtra("task_status_txt", hallItem.task_status_txt);// 任务状态描述
			i.putExtra("action", "Failing");
			setResult(RESULT_OK, i);
			dismissDialog();
			Intent toTaskFollowIntent = new Intent(TaskFollowActivity.this, TaskFollowActivity.class);
			toTaskFollowIntent.putExtra("hallItem", hallItem);
			startActivity(toTaskFollowIntent);
			showToast("操作成功");
		}
	}

	/**
	 * 接受确认任务失败
	 * 
	 * @param status
	 */
	private void affirmFailIntent(int status) {
		// Both handled statuses open the task description, with "Fail" for 9 and "Failing" for 10;
		// any other status changes nothing.
		if (status == 9) {// 9任务已失败
			hallItem.task_status = 9;
			hallItem.task_status_txt = getString(R.string.status_9);
			adapter.notifyDataSetChanged();
			Intent i = new Intent();
			i.putExtra("task_status", hallItem.task_status);// 任务状态
			i.putExtra("task_status_txt", hallItem.task_status_txt);// 任务状态描述
			i.putExtra("action", "Fail");
			setResult(RESULT_OK, i);
			dismissDialog();
			Intent toTaskDescIntent = new Intent(TaskFollowActivity.this, TaskDescActivity.class);
			toTaskDescIntent.putExtra("hallItem", hallItem);
			startActivity(toTaskDescIntent);
			showToast("操作成功");
		} else if (status == 10) {// 10接受失败申请终止
			hallItem.task_status = 10;
			hallItem.task_status_txt = getString(R.string.status_10);
			adapter.notifyDataSetChanged();
			Intent i = new Intent();
			i.putExtra("task_status", hallItem.task_status);// 任务状态
			i.putExtra("task_status_txt", hallItem.task_status_txt);// 任务状态描述
			i.putExtra("action", "Failing");
			setResult(RESULT_OK, i);
			dismissDialog();
			Intent toTaskDescIntent = new Intent(TaskFollowActivity.this, TaskDescActivity.class);
			toTaskDescIntent.putExtra("hallItem", hallItem);
			startActivity(toTaskDescIntent);
			showToast("操作成功");
		}
	}

	/**
	 * 任务申述
	 * 
	 * @param status
	 */
	private void appealIntent(int status) {
		// Unlike the other handlers, this always sets a result with "Appealing" and opens the task
		// description; for a status other than 9 or 11, hallItem keeps its old status and the
		// toast stays at its default.
		String toastString = "操作成功";
		if (status == 9) {// 9任务已失败
			hallItem.task_status = 9;
			hallItem.task_status_txt = getString(R.string.status_9);
			toastString = "申诉失败, 任务已失败";
		} else if (status == 11) {// 11任务申述中
			hallItem.task_status = 11;
			hallItem.task_status_txt = getString(R.string.status_11);
			toastString = "申诉成功";
		}
		adapter.notifyDataSetChanged();
		Intent i = new Intent();
		i.putExtra("task_status", hallItem.task_status);// 任务状态
		i.putExtra("task_status_txt", hallItem.task_status_txt);// 任务状态描述
		i.putExtra("action", "Appealing");
		setResult(RESULT_OK, i);
		dismissDialog();
		Intent toTaskDescIntent = new Intent(TaskFollowActivity.this, TaskDescActivity.class);
		toTaskDescIntent.putExtra("hallItem", hallItem);
		startActivity(toTaskDescIntent);
		// This handler finishes the screen itself before the toast is shown.
		ActivityManager.finishThisActivity(this);
		showToast(toastString);
	}

	/**
	 * 完成确认 线下交易确认完成、完成任务
	 * 
	 * @param status
	 */
	private void completeIntent(String status) {
		// Shared by offline-deal and complete-task responses; "4" reports success, "8" reports
		// that the task was already cancelled, and any other text changes nothing.
		if (status.equals("4")) {// 4任务已成功
			hallItem.task_status = 4;
			hallItem.task_status_txt = getString(R.string.status_4);
			adapter.notifyDataSetChanged();
			Intent i = new Intent();
			i.putExtra("task_status", hallItem.task_status);// 任务状态
			i.putExtra("task_status_txt", hallItem.task_status_txt);// 任务状态描述
			i.putExtra("action", "Complete");
			setResult(RESULT_OK, i);
			dismissDialog();

			Intent toTaskDescIntent = new Intent(TaskFollowActivity.this, TaskDescActivity.class);
			toTaskDescIntent.putExtra("hallItem", hallItem);
			startActivity(toTaskDescIntent);
			showToast("操作成功, 任务已完成");
		} else if (status.equals("8")) {// 8任务已取消
			hallItem.task_status = 8;// 任务状态
			hallItem.task_status_txt = getString(R.string.status_8);
			adapter.notifyDataSetChanged();
			Intent i = new Intent();
			i.putExtra("task_status", hallItem.task_status);// 任务状态
			i.putExtra("task_status_txt", hallItem.task_status_txt);// 任务状态描述
			i.putExtra("action", "Cancelled");
			setResult(RESULT_OK, i);
			dismissDialog();
			Intent toTaskDescIntent = new Intent(TaskFollowActivity.this, TaskDescActivity.class);
			toTaskDescIntent.putExtra("hallItem", hallItem);
			startActivity(toTaskDescIntent);
			showToast("操作失败, 任务已取消");
		}
	}

	/**
	 * A rejected terminate request still carries a status and goes through terminateIntent like a
	 * success; for example an error with status "4" shows that the task had already completed.
	 */
	@Override
	public void NoticeError(BaseAction action, String desc) {
		String resDesc = action.getCrmMessage().getResDesc();
		if (action instanceof TerminateTaskAction) {// 终止任务 申请失败
			String status = ((TerminateTaskMsg) action.getCrmMessage()).status;
			terminateIntent(status, resDesc);
			ActivityManager.finishThisActivity(this);
		} else if (action instanceof TaskFollowAction) {
			dismissDialog();
		} else if (action instanceof TaskDescAction) {// 任务描述
			// A failed description request still builds the header: showExecutor catches the bad
			// cast or empty result and keeps executor as it was, so polling still starts.
			showExecutor(action);
			dismissDialog();
		} else {
			// Only actions not matched above fall back to the base error handling that receives
			// desc.
			super.NoticeError(action, desc);
		}
	}

	/**
	 * 发送聊天请求
	 */
	private void response() {
		// An empty box sends nothing; otherwise the text goes to to_user_id for this task with a
		// wait dialog shown until the response.
		String msg = chatmsgET.getText().toString();
		if (!TextUtils.isEmpty(msg)) {
			SendChatAction action = new SendChatAction(this, this, to_user_id, hallItem.task_id, msg);
			showWait(R.string.tips_waiting, action.getTask());
			action.sendMessage();
		}
	}

	/**
	 * Cancelling the timer first stops more polls being posted after the screen is gone.
	 */
	@Override
	protected void onDestroy() {
		if (mTimer != null) {
			mTimer.cancel();
		}
		currChatViewTaskid = null;
		// 推送进入的要解除绑定
		if (isJpush && chatServiceConnection != null) {
			try {
				unbindService(chatServiceConnection);
			} catch (Throwable e) {
			}
		}
		super.onDestroy();
	}

	/**
	 * Cancelling any previous timer keeps a single poller even if this is called again.
	 */
	private void startPollMsg() {
		if (mTimer != null) {
			mTimer.cancel();
		}
		// A daemon timer thread does not keep the process alive.
		mTimer = new Timer(true);
		MyTimerTask mTimerTask = new MyTimerTask();
		// Per Timer.schedule, the first poll runs 10,000 ms after this call and each later poll
		// runs 100 ms after the previous one finished.
		mTimer.schedule(mTimerTask, 10000L, 100L);
	}

	/**
	 * Runs on the timer's background thread, so it only posts to handler; the request is then
	 * built and sent on the UI thread.
	 */
	class MyTimerTask extends TimerTask {
		@Override
		public void run() {
			handler.post(new Runnable() {
				@Override
				public void run() {
					initData(0); // 等于0不显示等待对话框
					Log.i("Jinhe", "TaskFollowActivity.MyTimerTask");
				}
			});
		}
	}

	/**
	 * Touching the list hides the soft keyboard; returning false leaves the touch to the list so
	 * scrolling still works.
	 */
	@Override
	public boolean onTouch(View arg0, MotionEvent arg1) {
		Util.hideSystemKeyBoard(this, chatmsgET);
		return false;
	}

	/**
	 * 发送任务详情获得请求
	 */
	private void initExecutor() {
		// The response goes to showExecutor through either NoticeSuccess or NoticeError, and the
		// wait dialog is closed after it.
		TaskDescAction action = new TaskDescAction(this, this, hallItem.task_id, 10000, 0);
		showWait(R.string.tips_waiting, action.getTask());
		action.sendMessage();
	}

	/**
	 * 顶部显示任务详情
	 * 
	 * @param action
	 */
	private void showExecutor(BaseAction action) {
		// A wrong message type or empty result is caught here, leaving executor at its previous
		// value, null on the first call.
		try {
			executor = ((TaskDescMsg) action.getCrmMessage()).result.get(0);// 取第一条结果
			if (hallItem.user_id.equals(SharePre.getUserId())) {
				// Only when the current user is the publisher is the executor's phone copied into
				// hallItem, where it travels with later intents.
				hallItem.executor_mobile_phone = executor.mobile_phone;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// The same layout is rebuilt by initList on each resume once executor is known.
		header = new LinearLayout(this);// 任务执行人
		header.setOrientation(LinearLayout.VERTICAL);
		header.addView(HallListAdapter.setTaskInfo(this, hallItem, null, new OnClickListener() {// 发布信息布局
					@Override
					public void onClick(View v) {
						Intent i = new Intent(TaskFollowActivity.this, UserinfoActivity.class);
						i.putExtra("userid", hallItem.user_id);
						startActivity(i);
					}
				}));
		// Without an executor the header shows only the task block and its publisher link.
		if (executor != null) {
			TextView title = new TextView(this);// 交流对象标题
			title.setText(getString(R.string.chat_object, executor.nick_name));
			title.setTextColor(getResources().getColor(R.color.gary));
			title.setBackgroundColor(getResources().getColor(R.color.gary2));
			header.addView(title);

			View v2 = TaskDescListAdapter.setTaskInfo(this, executor, getString(R.string.chat_object), -1, 0, false, null);
			v2.setBackgroundColor(getResources().getColor(R.color.gary2));
			header.addView(v2);
			v2.setOnClickListener(new OnClickListener() {// 点击跳到执行人用户信息页面
						@Override
						public void onClick(View v) {
							Intent i = new Intent(TaskFollowActivity.this, UserinfoActivity.class);
							i.putExtra("userid", executor.user_id);// 执行人用户的userid
							startActivity(i);
						}
					});
		}
		// The header is added before the adapter is set, the order older ListView versions require
		// for header views.
		list.addHeaderView(header);// 标题栏 添加任务描述和交流对象布局
		list.setAdapter(adapter);// 消息数据
		list.setOnTouchListener(this);// 触屏监听
		adapter.notifyDataSetChanged();
		// The full load shows a wait dialog; polls then start quietly after the timer's first
		// delay.
		initData(1);// 全部聊天记录, 之后轮询新消息
		startPollMsg();
	}

	/**
	 * 完成任务的点击事件
	 */
	public void complete() {
		// Nothing is sent until the user confirms the dialog.
		show2btnDialog(getString(R.string.str_prompt), getString(R.string.str_complete_tip), new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						String user_id = SharePre.getUserId();// 当前用户id
						// 交易类型，0线上交易1线下交易
						if (hallItem.deal_type.equals("1")) {
							String task_id = hallItem.task_id;// 任务ID
							int task_status = 4;// 任务状态 4 已完成
							OfflineDealAction action = new OfflineDealAction(TaskFollowActivity.this, TaskFollowActivity.this, user_id, task_id, task_status);
							showWait(R.string.tips_waiting, action.getTask());
							action.sendMessage();
						} else {
							// CompleteTaskAction接口
							CompleteTaskAction action = new CompleteTaskAction(TaskFollowActivity.this, TaskFollowActivity.this, hallItem.task_id, 0);
							showWait(R.string.tips_waiting, action.getTask());
							action.sendMessage();
						}
					}
				}, null);
	}

	/**
	 * 终止任务的点击事件
	 */
	public void terminate() {
		// Statuses 3, 7 and 9 all lead to the same confirmation; any other status does nothing.
		final EditText editText = new EditText(this);
		editText.setText("");
		if (hallItem.task_status == 3) {
			confirmTerminate(editText);
		} else if (hallItem.task_status == 7 || hallItem.task_status == 9) {
			confirmTerminate(editText);
		}
	}

	/**
	 * The edit text is shown in the dialog and read only when the user confirms, as the
	 * termination reason.
	 */
	private void confirmTerminate(final EditText editText) {
		new AlertDialog.Builder(this).setTitle(R.string.str_prompt).setMessage(R.string.str_terminate_tip).setView(editText)
				.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						String cancel_user_id = SharePre.getUserId();// 任务取消用户的用户名user_id
						String task_id = hallItem.task_id;// 任务ID
						// 当前用户是任务发布者为0，否则为1
						String source = hallItem.user_id.equals(cancel_user_id) ? "0" : "1";
						String deal_type = hallItem.deal_type;
						String cancel_reason = editText.getText().toString();// 终止原因
						TerminateTaskAction action = new TerminateTaskAction(TaskFollowActivity.this, TaskFollowActivity.this, cancel_user_id, task_id, source, cancel_reason, deal_type);
						showWait(R.string.tips_waiting, action.getTask());
						action.sendMessage();
						// Stored so terminateIntent's "7" branch can put the canceller's id in the
						// result intent.
						hallItem.cancel_user_id = cancel_user_id;
					}
				}).setNegativeButton(R.string.cancel, null).show();
	}

	/**
	 * 任务失败的点击事件
	 */
	public void fail() {
		// The reason box comes from a layout whose root must be an EditText, or the cast fails.
		LayoutInflater inflater = LayoutInflater.from(this);
		final EditText editText = (EditText) inflater.inflate(R.layout.write_something, null);
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(getString(R.string.str_fail_reason_tip));
		builder.setView(editText);
		builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int i) {
				// An empty reason only shows the tip; the dialog closes and the user has to start
				// again.
				if (TextUtils.isEmpty(editText.getText().toString())) {
					showToast(getString(R.string.str_fail_reason_tip));
				} else {
					show2btnDialog(getString(R.string.str_prompt), getString(R.string.str_fail_tip), new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									String user_id = SharePre.getUserId();// 当前用户id
									String task_id = hallItem.task_id;// 任务ID
									// Same rule as for terminate: "0" when the current user
									// published the task, "1" otherwise.
									String fail_source = hallItem.user_id.equals(user_id) ? "0" : "1";
									String deal_type = hallItem.deal_type;
									String fail_reason = editText.getText().toString();// 失败原因
									FailTaskAction action = new FailTaskAction(TaskFollowActivity.this, TaskFollowActivity.this, user_id, task_id, fail_source, fail_reason,
											deal_type);
									showWait(R.string.tips_waiting, action.getTask());
									action.sendMessage();
								}
							}, null);
				}
			}
		});
		builder.setNegativeButton("取消", null);
		builder.show();
	}

	/**
	 * 接受任务确认失败
	 */
	public void affirmFail() {
		// Unlike fail and appeal, this asks for no reason: one confirmation sends the request.
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(getString(R.string.str_affirm_fail_tip));
		builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int i) {
				String user_id = SharePre.getUserId();// 当前用户id
				String task_id = hallItem.task_id;// 任务ID
				String source = hallItem.user_id.equals(user_id) ? "0" : "1";// 当前用户是任务发布者为0，否则为1
				String deal_type = hallItem.deal_type;
				AffirmFailTaskAction action = new AffirmFailTaskAction(TaskFollowActivity.this, TaskFollowActivity.this, user_id, task_id, source, deal_type);
				showWait(R.string.tips_waiting, action.getTask());
				action.sendMessage();
			}
		});
		builder.setNegativeButton("取消", null);
		builder.show();
	}

	/**
	 * 任务申述的点击事件
	 */
	public void appeal() {
		LayoutInflater inflater = LayoutInflater.from(this);
		final EditText editText = (EditText) inflater.inflate(R.layout.write_something, null);
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(getString(R.string.str_appeal_reason_tip));
		builder.setView(editText);
		builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int i) {
				// The appeal reason is sent as typed, including when empty, after a second
				// confirmation.
				show2btnDialog(getString(R.string.str_prompt), getString(R.string.str_appeal_tip), new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								String user_id = SharePre.getUserId();// 任务申述用户的用户名user_id
								String task_id = hallItem.task_id;// 任务ID
								String complaint_reason = editText.getText().toString();
								AppealTaskAction action = new AppealTaskAction(TaskFollowActivity.this, TaskFollowActivity.this, user_id, task_id, complaint_reason);
								showWait(R.string.tips_waiting, action.getTask());
								action.sendMessage();
							}
						}, null);
			}
		});
		builder.setNegativeButton("取消", null);
		builder.show();
	}

	/**
	 * Everything waits for login; the callback checks the push flag again and then fetches the
	 * task info and binds the chat service.
	 */
	private void fromJpush() {
		LoginActivity.needLogined(this, new ILoginSuccess() {
			@Override
			public void onLoginSuccess(String user_id, String sid, int actionId, boolean isLogined) {
				if (getIntent().getBooleanExtra("jpush", false)) {
					// Kept in a field because the service connection needs it once the binding
					// completes.
					task_id = getIntent().getStringExtra("task_id");
					TaskInfoAction action = new TaskInfoAction(TaskFollowActivity.this, TaskFollowActivity.this, task_id);
					showWait(R.string.tips_waiting, action.getTask());
					action.sendMessage();
					Intent intent = new Intent(TaskFollowActivity.this, ChatService.class);
					// BIND_AUTO_CREATE starts the service if it is not running; onDestroy undoes
					// this binding.
					bindService(intent, chatServiceConnection, Context.BIND_AUTO_CREATE);
				}
			}
		}, 0);
	}

	/**
	 * On connect, it asks the service to drop pending notifications for task_id; on disconnect it
	 * drops the reference.
	 */
	private ServiceConnection chatServiceConnection = new ServiceConnection() {
		@Override
		public void onServiceConnected(ComponentName className, IBinder service) {
			chatService = ((ChatService.LocalBinder) service).getService();
			chatService.removeNotificationsFromVector(task_id);
		}

		@Override
		public void onServiceDisconnected(ComponentName className) {
			chatService = null;
		}
	};

	/**
	 * Nothing is removed unless the user confirms the dialog.
	 */
	private void delFavorite() {
		show2btnDialog(getString(R.string.str_prompt), getString(R.string.unfavorite_tip), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface arg0, int arg1) {
				delFavoriteaction();
			}
		}, null);
	}

	/**
	 * Favouriting needs a logged-in user, so the request is sent from the login callback.
	 */
	private void favorite() {
		LoginActivity.needLogined(this, new ILoginSuccess() {
			@Override
			public void onLoginSuccess(String user_id, String sid, int actionId, boolean isLogined) {
				FavoriteAction favoriteAction = new FavoriteAction(TaskFollowActivity.this, TaskFollowActivity.this, hallItem.task_id);
				showWait(R.string.tips_waiting, favoriteAction.getTask());
				favoriteAction.sendMessage();
			}
		}, 0);
	}

	/**
	 * Uses hallItem.favorite_id, which came with the opening hallItem or from a successful
	 * favourite response.
	 */
	private void delFavoriteaction() {
		DelFavoriteAction delFavoriteAction = new DelFavoriteAction(TaskFollowActivity.this, TaskFollowActivity.this, hallItem.favorite_id);
		showWait(R.string.tips_waiting, delFavoriteAction.getTask());
		delFavoriteAction.sendMessage();
	}

	/**
	 * 显示任务跟踪列表
	 */
	private void initList() {
		// Does nothing until a task description has been read, so the first onResume, which runs
		// before that response, leaves the list alone.
		if (executor != null) {
			if (header != null) {
				// The old header and child views are removed and the adapter detached so the new
				// header can be added before the adapter is set again.
				list.removeHeaderView(header);
				list.removeAllViewsInLayout();
				header = null;
			}
			list.setAdapter(null);
			header = new LinearLayout(this);// 任务执行人
			header.setOrientation(LinearLayout.VERTICAL);
			header.addView(HallListAdapter.setTaskInfo(this, hallItem, null, new OnClickListener() {// 发布信息布局
						@Override
						public void onClick(View v) {
							Intent i = new Intent(TaskFollowActivity.this, UserinfoActivity.class);
							i.putExtra("userid", hallItem.user_id);
							startActivity(i);
						}
					}));
			if (executor != null) {
				TextView title = new TextView(this);// 交流对象标题
				title.setText(getString(R.string.chat_object, executor.nick_name));
				title.setTextColor(getResources().getColor(R.color.gary));
				title.setBackgroundColor(getResources().getColor(R.color.gary2));
				header.addView(title);

				View v2 = TaskDescListAdapter.setTaskInfo(this, executor, getString(R.string.chat_object), -1, 0, false, null);
				v2.setBackgroundColor(getResources().getColor(R.color.gary2));
				header.addView(v2);
				v2.setOnClickListener(new OnClickListener() {// 点击跳到执行人用户信息页面
							@Override
							public void onClick(View v) {
								Intent i = new Intent(TaskFollowActivity.this, UserinfoActivity.class);
								i.putExtra("userid", executor.user_id);// 执行人用户的userid
								startActivity(i);
							}
						});
			}
			// Rebuilt from the current hallItem, so status changes made while this screen was in
			// the background appear in the header.
			list.addHeaderView(header);// 标题栏 添加任务描述和交流对象布局
			list.setAdapter(adapter);// 消息数据
			list.setOnTouchListener(this);// 触屏监听
			adapter.notifyDataSetChanged();
		}
	}
}

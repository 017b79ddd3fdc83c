/*
 * Lets the current user pick one of their own tasks and invite another user to it; that user's id
 * and nickname arrive as intent extras. On create it requests the task list, keeps only rows whose
 * owner matches the stored user id, and adds them to the adapter. A row click must pass the
 * overdue and participant checks; it then remembers the row and asks for confirmation. Confirming
 * sends an InviteAction, and when that succeeds the remembered row is removed and the server's
 * message is shown.
 */
package com.elvalia.deng.module.findenforcer;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.elvalia.deng.ActivityManager;
import com.elvalia.deng.BaseActivity;
import com.elvalia.deng.R;
import com.elvalia.deng.module.hall.HallItem;
import com.elvalia.deng.module.hall.HallListAdapter;
import com.elvalia.deng.module.mytask.MyTaskAction;
import com.elvalia.deng.module.mytask.MyTaskMsg;
import com.elvalia.deng.network.BaseAction;
import com.elvalia.deng.util.SharePre;

import java.util.Vector;

public class InviteTaskListActivity extends BaseActivity implements
		AdapterView.OnItemClickListener {
	private ListView list;
	private HallListAdapter adapter;
	private String invite_user_id;
	private String invite_user_nickname;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The extras are read before the view and data are set up, because the invite dialog and
		// the right title-button handler use them later.
		invite_user_id = getIntent().getStringExtra("invite_user_id");
		invite_user_nickname = getIntent().getStringExtra("invite_user_nickname");
		initView();
		initData();
	}

	private void initView() {
		setContentView(R.layout.invite_mytask_activity);
		setTitleBar(R.string.back, R.string.mytask, false, R.string.invite_directly);
		list = (ListView) findViewById(R.id.invite_mytask_list);
		adapter = new HallListAdapter(this, null);
		adapter.hidePhoto(true);
		list.setAdapter(adapter);
		list.setOnItemClickListener(this);

	}

	private void initData() {
		MyTaskAction action = new MyTaskAction(this, this, 0, 1000, "1");
		MyTaskMsg msg= (MyTaskMsg) action.getCrmMessage();
		// The flag is set on the message before sendMessage, so it goes out with this request.
		msg.isFromFindEnforcer=true;
		showWait(R.string.tips_waiting, action.getTask());
		action.sendMessage();
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		int id = v.getId();
		switch (id) {
		case R.id.ttitlebat_left_btn:
			ActivityManager.finishThisActivity(this);
			break;
		case R.id.ttitlebat_rgiht_btn:
			showAddDialog(invite_user_id);
			break;
		}
	}
	
	
	@Override
	public void NoticeSuccess(BaseAction action) {
		super.NoticeSuccess(action);
		// The list only gets tasks owned by the stored user, and the toast is chosen from those.
		if( action instanceof MyTaskAction ){
			MyTaskMsg msg = (MyTaskMsg) action.getCrmMessage();
			int len = msg.result.size();
			Vector<HallItem> items = new Vector<HallItem>();
			for (int i = 0; i < len; i++) {
				HallItem hallItem = msg.result.get(i);
				if(hallItem.user_id.equals(SharePre.getUserId())){
					items.add(hallItem);
				}
			}
			// With five rows of which two belong to the stored user, two rows are added and the
			// choose-a-task toast shows; with none, the create-task toast shows and an empty
			// vector is added.
			if(items.size()>0){
				showToast("请选择一个任务");
			}else{
				showToast("请先创建任务");
			}
			adapter.add(items);
			adapter.notifyDataSetChanged();
		}else if(action instanceof InviteAction){
			// Removes the row index remembered in onItemClick, that is invitePosition. The task
			// id is not used here.
			adapter.remove(invitePosition);
			adapter.notifyDataSetChanged();
			showToast(action.getCrmMessage().getResDesc());
		}
		// Runs after either action type and closes the wait dialog opened before each request.
		dismissDialog();
	}
	
	/**
	 * Set only when a click reaches the invite dialog, so it holds that row until the next such
	 * click.
	 */
	int invitePosition;
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		HallItem h=adapter.getItem((int) id);
		// Overdue is checked first, so an overdue task with two participants gets the overdue
		// message. A task with partin_count 1 opens the dialog; 2 or more is refused.
		if (h.isOverdue==1){
			showToast(getString(R.string.overdue_task_or_service_cannot_be_invited));
		}else{
			if(h.partin_count>=2){
				showToast(getString(R.string.multi_people_task_or_service_cannot_be_invited));
			}else{
				invitePosition=(int)id;
				showInviteDialog(h.task_id);
			}
		}
	}
	
	private void showInviteDialog(final String task_id){
		show2btnDialog(getString(R.string.invite), getString(R.string.invite_tips,invite_user_nickname), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				InviteAction action = new InviteAction(InviteTaskListActivity.this, InviteTaskListActivity.this,invite_user_id,task_id,"");
				showWait(R.string.tips_waiting, action.getTask());
				action.sendMessage();
			}
		}, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {	
			}
		});
	}
}

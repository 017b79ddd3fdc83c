/*
 * Sends a task-completion request. The constructor wraps a CompleteTaskMessage built from the task
 * id, and each network callback is forwarded unchanged to the handler it was given. The location
 * field carries the caller's list position along with the action.
 */
package com.elvalia.deng.module.account;

import android.app.Activity;

import com.elvalia.deng.network.BaseAction;
import com.elvalia.deng.network.NetTask;

/**
 * 完成任务
 *
 */
public class CompleteTaskAction extends BaseAction {
	
	public int location = -1;
	/**
	 * 
	 * @param activity
	 * @param listener
	 * @param task_id 任务ID
	 */
	public CompleteTaskAction(Activity activity, NetTask.IHttpHandler listener,String task_id,int location) {
		super(activity, listener);
		this.location = location;
		this.setCrmMessage(new CompleteTaskMessage(task_id));
	}
	
	@Override
	public void sendMessage(){
		super.sendMessage();
	}

	@Override
	public void onSuccess(int code, Object paramObject) {
		mHandler.NoticeSuccess(this);
	}

	@Override
	public void onError(String desc, Object paramObject) {
		mHandler.NoticeError(this,desc);
	}

	@Override
	public void onHttpError(String desc, Object paramObject) {
		mHandler.onHttpError(this,desc);
	}
}

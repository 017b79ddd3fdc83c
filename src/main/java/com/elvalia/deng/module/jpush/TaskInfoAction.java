/*
 * Network action that fetches one task by ID. The constructor attaches a TaskInfoMsg for the given
 * task_id, and each completion callback passes only itself, plus any error text, to the handler,
 * which can read the parsed result from the message.
 */
package com.elvalia.deng.module.jpush;

import android.app.Activity;

import com.elvalia.deng.network.BaseAction;
import com.elvalia.deng.network.NetTask;

public class TaskInfoAction extends BaseAction{
	
	public TaskInfoAction(Activity activity,NetTask.IHttpHandler handler,String task_id) {
		super(activity, handler);
		
		setCrmMessage(new TaskInfoMsg(task_id));
	}


	@Override
	public void sendMessage() {
		super.sendMessage();
	}

	@Override
	public void onSuccess(int Code, Object paramObject) {
		mHandler.NoticeSuccess(this);
	}

	@Override
	public void onError(String errorMsg, Object paramObject) {
		mHandler.NoticeError(this, errorMsg);
	}

	@Override
	public void onHttpError(String errorMsg, Object paramObject) {
		mHandler.onHttpError(this, errorMsg);
	}

}

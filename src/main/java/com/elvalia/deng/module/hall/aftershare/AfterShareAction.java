/*
 * Sends the request built by AfterShareMsg through BaseAction and passes the outcome back to the
 * given handler. Success, server errors and HTTP errors each go to the matching handler callback,
 * with this action passed along so the caller can tell which request finished.
 */
package com.elvalia.deng.module.hall.aftershare;

import android.app.Activity;

import com.elvalia.deng.network.BaseAction;
import com.elvalia.deng.network.NetTask;

public class AfterShareAction extends BaseAction{
	public AfterShareAction(Activity activity, NetTask.IHttpHandler httpHandler, String task_id, String user_id, String sharing_platform){
		super(activity,httpHandler);
		setCrmMessage(new AfterShareMsg(activity,task_id,user_id,sharing_platform));
	}

	@Override
	public void sendMessage() {
		super.sendMessage();
	}

	@Override
	public void onSuccess(int code, Object objResult) {
		mHandler.NoticeSuccess(this);
	}

	@Override
	public void onError(String desc, Object objResult) {
		mHandler.NoticeError(this, desc);
	}

	@Override
	public void onHttpError(String desc, Object objResult) {
		mHandler.onHttpError(this, desc);
	}
}

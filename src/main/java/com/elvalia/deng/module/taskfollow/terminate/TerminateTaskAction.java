/*
 * Wraps a TerminateTaskMsg built from the cancelling user id, task id, accept way, cancel reason
 * and deal type in a BaseAction. It relays success, reply errors and HTTP errors to the handler
 * given at construction, passing itself along.
 */
package com.elvalia.deng.module.taskfollow.terminate;

import android.app.Activity;

import com.elvalia.deng.network.BaseAction;
import com.elvalia.deng.network.NetTask;

public class TerminateTaskAction extends BaseAction{

	public TerminateTaskAction(Activity activity, NetTask.IHttpHandler handler, String cancel_user_id, String task_id, String task_accept_way,
			String cancel_reason, String deal_type) {
		super(activity, handler);
		
		// The parameter order here differs from TerminateTaskMsg's request key order, but each
		// value is matched to its key by name inside the message.
		this.setCrmMessage(new TerminateTaskMsg(cancel_user_id, task_id, task_accept_way, cancel_reason, deal_type));
	}
	
	public void sendMessage() {
    	super.sendMessage();
    }

	@Override
	public void onSuccess(int progress, Object obj) {
		mHandler.NoticeSuccess(this);
	}

	@Override
	public void onError(String errdesc, Object obj) {
		mHandler.NoticeError(this, errdesc);
	}
	
	public void onHttpError(String errdesc, Object obj)
	{
		mHandler.onHttpError(this, errdesc);	
	}
}

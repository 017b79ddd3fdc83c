/*
 * Wraps a FailTaskMsg built from the user id, task id, accept way, fail reason and deal type in a
 * BaseAction, then relays each outcome to the handler given at construction. It passes itself
 * along so the handler can read the parsed message back.
 */
package com.elvalia.deng.module.taskfollow.fail;

import android.app.Activity;

import com.elvalia.deng.network.BaseAction;
import com.elvalia.deng.network.NetTask;

public class FailTaskAction extends BaseAction{

	public FailTaskAction(Activity activity, NetTask.IHttpHandler handler, String user_id, String task_id, String task_accept_way, String fail_reason, String deal_type) {
		super(activity, handler);
		
		this.setCrmMessage(new FailTaskMsg(user_id, task_id, task_accept_way, fail_reason, deal_type));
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

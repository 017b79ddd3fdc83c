/*
 * Wraps a rating request in a CreditMsg and reports its result to the handler, passing this action
 * back on success, server error and HTTP error alike.
 */
package com.elvalia.deng.module.hall.taskdesc.credit;

import android.app.Activity;

import com.elvalia.deng.network.BaseAction;
import com.elvalia.deng.network.NetTask;

/**
 * Submits a rating for a task.
 */
public class CreditAction extends BaseAction {

	public CreditAction(Activity pActivity, NetTask.IHttpHandler handler, String user_id,
			String task_id,String assess,String assess_description,String type) {
		super(pActivity, handler);
		
		// All five arguments go straight into the message. The action keeps none of them itself.
		setCrmMessage(new CreditMsg(user_id,task_id,assess,assess_description,type));
	}

	@Override
	public void sendMessage() {
		super.sendMessage();
	}

	@Override
	public void onSuccess(int nRes, Object pData) {
		this.mHandler.NoticeSuccess(this);
	}

	@Override
	public void onError(String errMsg, Object pData) {
		this.mHandler.NoticeError(this, errMsg);
	}

	@Override
	public void onHttpError(String errMsg, Object pData) {
		this.mHandler.onHttpError(this, errMsg);
	}
}

/*
 * Builds and sends the reply to a task invitation, then passes the outcome to the handler. The
 * constructor wraps its arguments in an AcceptinvitationMsg. Each callback forwards this action
 * itself, so the handler can tell which request finished.
 */
package com.elvalia.deng.module.hall.taskdesc.acceptinvitation;

import android.app.Activity;

import com.elvalia.deng.network.BaseAction;
import com.elvalia.deng.network.NetTask;

/**
 * Accepts or declines a task invitation.
 */
public class AcceptinvitationAction extends BaseAction {
	/**
	 * These fields are kept so a handler that receives this action can read back the reply that
	 * was sent. The task_id is not kept.
	 */
	public int yesorno;
	public String deal_type;
	public AcceptinvitationAction(Activity pActivity, NetTask.IHttpHandler handler,
			String task_id,int yesorno,String deal_type) {
		super(pActivity, handler);
		this.yesorno=yesorno;
		this.deal_type=deal_type;
		setCrmMessage(new AcceptinvitationMsg(task_id,yesorno,deal_type));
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

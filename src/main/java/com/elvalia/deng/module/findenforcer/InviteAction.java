/*
 * Sends an invitation for a user to a task, with a remark, as an InviteMsg. Success, server errors
 * and HTTP errors are passed to the handler with this action as the source.
 */
package com.elvalia.deng.module.findenforcer;

import android.app.Activity;

import com.elvalia.deng.network.BaseAction;
import com.elvalia.deng.network.NetTask;

public class InviteAction extends BaseAction {


	public InviteAction(Activity act, NetTask.IHttpHandler handler, String invite_user_id, String task_id, String remark) {
		super(act, handler);

		setCrmMessage(new InviteMsg(invite_user_id, task_id,remark));
	}

	@Override
	public void sendMessage() {
		super.sendMessage();
	}

	@Override
	public void onSuccess(int code, Object param) {
		mHandler.NoticeSuccess(this);
	}

	@Override
	public void onError(String desc, Object param) {
		mHandler.NoticeError(this,desc);
	}

	@Override
	public void onHttpError(String desc, Object param) {
		mHandler.onHttpError(this,desc);
	}
}

/*
 * Wraps a push-message request in a network action and relays its outcome to the caller's handler.
 * Each constructor builds a PushMsgMsg with its own command. The three callbacks pass this action
 * back, so the handler can read the parsed message from it.
 */
package com.elvalia.deng.module.mytask.pushmsg;

import android.app.Activity;

import com.elvalia.deng.network.BaseAction;
import com.elvalia.deng.network.NetTask;

public class PushMsgAction extends BaseAction {

	/**
	 * Builds the paged list request. Offset 0 also asks for the summary counts, as PushMsgMsg
	 * shows.
	 */
	public PushMsgAction(Activity activity, NetTask.IHttpHandler handler, int offset, int rows, String user_id,
			int push_state) {
		super(activity, handler);
		setCrmMessage(new PushMsgMsg(activity, offset, rows, user_id, push_state));
	}

	/**
	 * Builds the request that carries a single push_id; its reply is not parsed into items.
	 */
	public PushMsgAction(Activity activity, NetTask.IHttpHandler handler, String push_id) {
		super(activity, handler);
		setCrmMessage(new PushMsgMsg(activity, push_id));
	}

	@Override
	public void sendMessage() {
		super.sendMessage();
	}

	@Override
	public void onSuccess(int code, Object paramObject) {
		mHandler.NoticeSuccess(this);
	}

	@Override
	public void onError(String desc, Object paramObject) {
		mHandler.NoticeError(this, desc);
	}

	@Override
	public void onHttpError(String desc, Object paramObject) {
		mHandler.onHttpError(this, desc);
	}

}

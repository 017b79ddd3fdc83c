/*
 * Sends an OfflineDealMsg for one task and passes the outcome to the handler. A success, a server
 * error with its description, or an HTTP failure each go to the matching handler method along with
 * this action.
 */
package com.elvalia.deng.module.releasetask.offline;

import android.app.Activity;

import com.elvalia.deng.network.BaseAction;
import com.elvalia.deng.network.NetTask;

/** 线下交易操作 */
public class OfflineDealAction extends BaseAction{
	
	/**
	 * The message is attached here, so it is in place before sendMessage is called.
	 */
	public OfflineDealAction(Activity activity, NetTask.IHttpHandler handler, String uid, String task_id, int task_status) {
		super(activity, handler);
		setCrmMessage(new OfflineDealMsg(activity, uid, task_id, task_status));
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

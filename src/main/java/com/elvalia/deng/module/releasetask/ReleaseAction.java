/*
 * Sends a ReleaseMsg built from a ReleasetaskItem, optionally with the offline_pay flag. Success
 * and both error callbacks go straight to the handler given at construction, with this action
 * passed back.
 */
package com.elvalia.deng.module.releasetask;

import android.app.Activity;

import com.elvalia.deng.network.BaseAction;
import com.elvalia.deng.network.NetTask;

public class ReleaseAction extends BaseAction {

	public ReleaseAction(Activity activity, NetTask.IHttpHandler handler,ReleasetaskItem item) {
		super(activity, handler);
		setCrmMessage(new ReleaseMsg(item));
	}
	
	public ReleaseAction(Activity activity, NetTask.IHttpHandler handler,ReleasetaskItem item,boolean offline_pay) {
		super(activity, handler);
		setCrmMessage(new ReleaseMsg(item,offline_pay));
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

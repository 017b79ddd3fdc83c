/*
 * Requests payment parameters for an existing order number and passes the outcome to the caller's
 * handler. On success the handler receives this action and can read payXml from its
 * GetAliPayParaMsg. Server errors and HTTP errors go to separate handler methods with their
 * description.
 */
package com.elvalia.deng.module.pay;

import android.app.Activity;

import com.elvalia.deng.network.BaseAction;
import com.elvalia.deng.network.BaseMessage;
import com.elvalia.deng.network.NetTask;

public class GetAliPayParaAction extends BaseAction {

	public GetAliPayParaAction(Activity mActivity, NetTask.IHttpHandler handler, String order_numbe) {
		super(mActivity, handler);
		BaseMessage msg = new GetAliPayParaMsg(order_numbe);
		setCrmMessage(msg);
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

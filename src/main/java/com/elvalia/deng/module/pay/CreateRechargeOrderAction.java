/*
 * Sends a recharge-order request and reports its outcome to the caller's handler. The
 * four-argument constructor builds the "990" message from uid and cash alone. The six-argument one
 * builds the "991" message, which also names an existing recharging record and its code. In both
 * cases the handler receives this action and can read order_number from its message.
 */
package com.elvalia.deng.module.pay;

import android.app.Activity;

import com.elvalia.deng.network.BaseAction;
import com.elvalia.deng.network.BaseMessage;
import com.elvalia.deng.network.NetTask;

public class CreateRechargeOrderAction extends BaseAction {

	public CreateRechargeOrderAction(Activity mActivity, NetTask.IHttpHandler handler, String uid, String cash) {
		super(mActivity, handler);
		BaseMessage msg = new CreateRechargeOrderMsg(uid, cash);
		setCrmMessage(msg);
	}

	/**
	 * 再次发出请求
	 */
	public CreateRechargeOrderAction(Activity mActivity, NetTask.IHttpHandler handler, String uid, String amount , String rechargingRecordsId, String recharging_code) {
		super(mActivity, handler);
		BaseMessage msg = new CreateRechargeOrderMsg(uid, amount ,rechargingRecordsId , recharging_code);
		setCrmMessage(msg);
	}
	@Override
	public void sendMessage() {
		super.sendMessage();
	}

	/**
	 * The status code is not passed on; the handler gets only this action.
	 */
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

/*
 * Sends a task-payment order request and reports the result to the caller's handler. All amounts,
 * discounts and flags go straight into CreateTaskOrderMsg. On success the handler receives this
 * action and can read the created order_number from it. Server errors and HTTP errors each reach
 * their own handler method with a description.
 */
package com.elvalia.deng.module.pay;

import android.app.Activity;

import com.elvalia.deng.network.BaseAction;
import com.elvalia.deng.network.BaseMessage;
import com.elvalia.deng.network.NetTask;

public class CreateTaskOrderAction extends BaseAction {

	public CreateTaskOrderAction(Activity mActivity, NetTask.IHttpHandler handler, double amount, String task_id,
			double account_discount, String order_type, double useHongbao, double useAccount, double accountHongbao,
			double accountBalance, boolean isAlipay, String applyAgentId) {
		super(mActivity, handler);
		BaseMessage msg = new CreateTaskOrderMsg(amount, task_id, account_discount, order_type, useHongbao,
				useAccount, accountHongbao, accountBalance, isAlipay, applyAgentId);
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

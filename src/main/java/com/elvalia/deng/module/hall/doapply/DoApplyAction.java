/*
 * Wraps a DoApplyMsg built from the user, task, bail and payment amounts, and sends it through
 * BaseAction. Success, server errors and HTTP errors go to the handler's matching callbacks. On
 * success the caller can read order_number and subtask_id from the action's message.
 */
package com.elvalia.deng.module.hall.doapply;

import android.app.Activity;

import com.elvalia.deng.network.BaseAction;
import com.elvalia.deng.network.NetTask;

public class DoApplyAction extends BaseAction{
	public DoApplyAction(Activity activity, NetTask.IHttpHandler httpHandler, String user_id, String task_id, double bail,double account_discount,String order_type,double useHongbao,
			double useAccount,double accountHongbao,double accountBalance,boolean isAlipay){
		super(activity,httpHandler);
		setCrmMessage(new DoApplyMsg(user_id,task_id,bail,account_discount,order_type,useHongbao,useAccount,accountHongbao,accountBalance,isAlipay));
	}

	@Override
	public void sendMessage() {
		super.sendMessage();
	}

	@Override
	public void onSuccess(int code, Object objResult) {
		mHandler.NoticeSuccess(this);
	}

	@Override
	public void onError(String desc, Object objResult) {
		mHandler.NoticeError(this, desc);
	}

	@Override
	public void onHttpError(String desc, Object objResult) {
		mHandler.onHttpError(this, desc);
	}
}

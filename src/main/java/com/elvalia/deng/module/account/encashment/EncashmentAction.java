/*
 * Wraps an EncashmentMsg in a network action and relays its outcome to the IHttpHandler given at
 * construction. The constructor chosen sets the request: uid alone asks for the account list
 * (994), the five account fields create an account (993), and a pay method id with an amount asks
 * for a withdrawal (992).
 */
package com.elvalia.deng.module.account.encashment;

import android.app.Activity;

import com.elvalia.deng.network.BaseAction;
import com.elvalia.deng.network.NetTask;

public class EncashmentAction extends BaseAction {
	public EncashmentAction(Activity context, NetTask.IHttpHandler httpHandler, String uid) {
		super(context, httpHandler);
		EncashmentMsg msg = new EncashmentMsg(context, uid);
		setCrmMessage(msg);
	};

	public EncashmentAction(Activity context, NetTask.IHttpHandler httpHandler, String uid, String create_type, String encashmentUname, String encashmentUphone,
			String encashmentCard) {
		super(context, httpHandler);
		EncashmentMsg msg = new EncashmentMsg(context, uid, create_type, encashmentUname, encashmentUphone, encashmentCard);
		setCrmMessage(msg);
	};

	public EncashmentAction(Activity context, NetTask.IHttpHandler httpHandler, String uid, String pay_method_id, double cash) {
		super(context, httpHandler);
		EncashmentMsg msg = new EncashmentMsg(context, uid, pay_method_id, cash);
		setCrmMessage(msg);
	};

	@Override
	public void sendMessage() {
		super.sendMessage();
	}

	/**
	 * Success, error and HTTP failure each pass this action back, so the handler reads the reply
	 * from getCrmMessage().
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

/*
 * Requests one page of income or outlay records. The constructor wraps a PaymentsMessage carrying
 * the user id, request type, page size and offset, and each network callback is forwarded
 * unchanged to the handler.
 */
package com.elvalia.deng.module.account;

import android.app.Activity;

import com.elvalia.deng.network.BaseAction;
import com.elvalia.deng.network.NetTask;

/**
 * 收支明细
 * 
 */
public class PaymentsAction extends BaseAction {

	public PaymentsAction(Activity activity, NetTask.IHttpHandler listener,String user_id, int req_type, int rows, int offset) {
		super(activity, listener);
		this.setCrmMessage(new PaymentsMessage(user_id,req_type,rows,offset));
	}

	@Override
	public void sendMessage(){
		super.sendMessage();
	}

	@Override
	public void onSuccess(int code, Object paramObject) {
		mHandler.NoticeSuccess(this);
	}

	@Override
	public void onError(String desc, Object paramObject) {
		mHandler.NoticeError(this,desc);
	}

	@Override
	public void onHttpError(String desc, Object paramObject) {
		mHandler.onHttpError(this,desc);
	}

}

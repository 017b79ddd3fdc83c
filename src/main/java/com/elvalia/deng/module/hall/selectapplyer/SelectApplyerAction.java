/*
 * Sends a SelectApplyerMsg and routes the outcome to the handler: success goes to NoticeSuccess, a
 * server-reported error to NoticeError and a transport failure to onHttpError, each passing this
 * action so the handler can read the message back.
 */
package com.elvalia.deng.module.hall.selectapplyer;

import android.app.Activity;

import com.elvalia.deng.network.BaseAction;
import com.elvalia.deng.network.NetTask;

public class SelectApplyerAction extends BaseAction {

	public SelectApplyerAction(Activity activity, NetTask.IHttpHandler handler, String executor_id, String task_id,
			int yesorno) {
		super(activity, handler);
		setCrmMessage(new SelectApplyerMsg(executor_id, task_id, yesorno));
	}

	@Override
	public void sendMessage() {
		super.sendMessage();
	}

	@Override
	public void onSuccess(int code, Object obj) {
		mHandler.NoticeSuccess(this);
	}

	@Override
	public void onError(String desc, Object obj) {
		mHandler.NoticeError(this, desc);
	}

	@Override
	public void onHttpError(String desc, Object obj) {
		mHandler.onHttpError(this, desc);
	}

}

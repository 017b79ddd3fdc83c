/*
 * Sends a UserTaskMessage built from user, type, page size and offset. It forwards success, server
 * error and HTTP error callbacks to the handler given at construction, passing itself and any
 * error description.
 */
package com.elvalia.deng.module.account;

import android.app.Activity;

import com.elvalia.deng.network.BaseAction;
import com.elvalia.deng.network.NetTask;

public class UserTaskAction extends BaseAction {
	public UserTaskAction(Activity activity,
			NetTask.IHttpHandler handler, String user_id, int type, int rows, int offset) {
		super(activity, handler);
		setCrmMessage(new UserTaskMessage(user_id, type, rows, offset));
	}
	
	@Override
	public void sendMessage() {
		super.sendMessage();
	}
	
	@Override
	public void onSuccess(int code, Object paramObject) {
		mHandler.NoticeSuccess(this);
		return;
	}

	@Override
	public void onError(String desc, Object paramObject) {
		mHandler.NoticeError(this, desc);
		return;
	}

	@Override
	public void onHttpError(String desc, Object paramObject) {
		mHandler.onHttpError(this, desc);	
		return;
	}
}

/*
 * Sends a password request built from an account and a password, and forwards each of the three
 * network callbacks unchanged to the given handler.
 */
package com.elvalia.deng.module.account;

import android.app.Activity;

import com.elvalia.deng.network.BaseAction;
import com.elvalia.deng.network.NetTask;

public class PasswordAction extends BaseAction {

	public PasswordAction(Activity activity, NetTask.IHttpHandler listener,String account,String password) {
		super(activity, listener);
		// The activity is passed to PasswordMessage as its context, and that constructor does not
		// use it.
		this.setCrmMessage(new PasswordMessage(activity,account,password));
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

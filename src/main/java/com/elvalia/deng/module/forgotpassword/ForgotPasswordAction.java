/*
 * The constructor used decides the password-recovery request. The phone-only form builds the
 * verification-code message; the five-argument form builds the reset message with account, new
 * password, phone and code. Sending is left to the base class, and the three callbacks forward
 * this action unchanged to the handler.
 */
package com.elvalia.deng.module.forgotpassword;

import android.app.Activity;

import com.elvalia.deng.network.BaseAction;
import com.elvalia.deng.network.NetTask;

/**
 * 找回密码Action
 */
public class ForgotPasswordAction extends BaseAction {
	public ForgotPasswordAction(Activity activity, NetTask.IHttpHandler handler,String mobile_phone) {
		super(activity, handler);
		setCrmMessage(new ForgotPasswordMsg(activity,mobile_phone));
	}
	public ForgotPasswordAction(Activity activity, NetTask.IHttpHandler handler,String username, String pwd, String mobile_phone, String identifyingCode) {
		super(activity, handler);
		setCrmMessage(new ForgotPasswordMsg(activity,username,pwd,mobile_phone,identifyingCode));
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

/*
 * Network action that sends a SignInMsg for one account and reports success, server errors and
 * HTTP errors to the handler, passing itself along.
 */
package com.elvalia.deng.module.account.signin;

import android.app.Activity;

import com.elvalia.deng.network.BaseAction;
import com.elvalia.deng.network.NetTask;

public class SignInAction extends BaseAction{
    public SignInAction(Activity ctx, NetTask.IHttpHandler handler,String account) {
        super(ctx, handler);
        setCrmMessage(new SignInMsg(ctx,account));
    }
    
    @Override
    public void sendMessage() {
        super.sendMessage();
    }

    @Override
    public void onSuccess(int code, Object paramObject) {
    	// The code and payload are dropped; the handler gets only this action.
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

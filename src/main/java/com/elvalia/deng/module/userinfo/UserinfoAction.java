package com.elvalia.deng.module.userinfo;

import android.app.Activity;

import com.elvalia.deng.network.BaseAction;
import com.elvalia.deng.network.NetTask;

public class UserinfoAction extends BaseAction{

	/**
	 * Wraps a UserinfoMsg for user_id and relays success and both error kinds to the handler,
	 * passing itself along. UserinfoActivity.NoticeSuccess then reads the parsed profile back
	 * through getCrmMessage.
	 */
	public UserinfoAction(Activity activity, NetTask.IHttpHandler handler, String user_id)
	{
		super(activity, handler);
		UserinfoMsg msg = new UserinfoMsg(user_id);
    	this.setCrmMessage(msg);
	}
	
	public void sendMessage()
    {
    	super.sendMessage();
    }

	public void onSuccess(int code, Object obj)
	{
		mHandler.NoticeSuccess(this);
	}

	public void onError(String errdesc, Object obj)
	{
		mHandler.NoticeError(this, errdesc);
	}
	
	public void onHttpError(String errdesc, Object obj)
	{
		mHandler.onHttpError(this, errdesc);	
	}
}

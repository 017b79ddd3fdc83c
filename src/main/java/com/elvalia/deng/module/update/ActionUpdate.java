package com.elvalia.deng.module.update;

import android.app.Activity;

import com.elvalia.deng.network.BaseAction;
import com.elvalia.deng.network.NetTask;

public class ActionUpdate extends BaseAction{


	/**
	 * is_start is only stored on MsgUpdate and never sent. A reply goes to
	 * BaseActivity.updateHandler, which reads the message itself; only a failed request comes
	 * back here, and its handler closes the wait dialog.
	 */
	public ActionUpdate(Activity activity, NetTask.IHttpHandler handler, String curVersion, boolean is_start) {
		super(activity, handler);
		this.setCrmMessage(new MsgUpdate(curVersion, is_start));
	}
	
	
	public void sendMessage()
	{
		super.sendMessage();
	}


	@Override
	public void onSuccess(int code, Object obj) {
	}


	@Override
	public void onError(String errdesc, Object obj) {
	}
	
	public void onHttpError(String errdesc, Object obj){
		mHandler.onHttpError(this, errdesc);
	}
}

package com.elvalia.deng.module.update;

import android.app.Activity;

import com.elvalia.deng.network.NetTask;
import com.elvalia.deng.network.SigilAction;

public class ActionUpdate extends SigilAction{


	/**
	 * is_start is only stored on MsgUpdate and never sent. The callbacks below do nothing, so
	 * results are read from the message itself.
	 */
	public ActionUpdate(Activity activity, NetTask.IHttpHandler handler, String curVersion, boolean is_start) {
		super(activity, handler);
		MsgUpdate msg = new MsgUpdate(curVersion, is_start);
		this.setCrmMessage(msg);
	}
	
	
	public void sendMessage()
	{
		super.sendMessage();
	}


	@Override
	public void onSuccess(int progress, Object obj) {
	}


	@Override
	public void onError(String errdesc, Object obj) {
	}
	
	public void onHttpError(String errdesc, Object obj){
	}
}

/*
 * Sends the AnnouncementMsg request, which has no parameters, and routes success, server errors
 * and HTTP errors to the handler's matching callbacks. The caller can then read the parsed text
 * from the action's message.
 */
package com.elvalia.deng.module.hall.announcement;

import android.app.Activity;

import com.elvalia.deng.network.BaseAction;
import com.elvalia.deng.network.NetTask;

public class AnnouncementAction extends BaseAction{
	public AnnouncementAction(Activity activity, NetTask.IHttpHandler httpHandler){
		super(activity,httpHandler);
		setCrmMessage(new AnnouncementMsg(activity));
	}

	@Override
	public void sendMessage() {
		super.sendMessage();
	}

	@Override
	public void onSuccess(int code, Object objResult) {
		mHandler.NoticeSuccess(this);
	}

	@Override
	public void onError(String desc, Object objResult) {
		mHandler.NoticeError(this, desc);
	}

	@Override
	public void onHttpError(String desc, Object objResult) {
		mHandler.onHttpError(this, desc);
	}
}

/*
 * Sends one chat message on a task. The constructor wraps the arguments in a SendChatMsg and
 * attaches it. Each server callback is forwarded to the handler with this action as its source.
 */
package com.elvalia.deng.module.taskfollow;

import android.app.Activity;

import com.elvalia.deng.network.BaseAction;
import com.elvalia.deng.network.NetTask;

public class SendChatAction extends BaseAction
{

	public SendChatAction(Activity activity,NetTask.IHttpHandler handler,String to_user_id,String task_id, String message)
	{
		super(activity, handler);
		setCrmMessage(new SendChatMsg(to_user_id,task_id,message));
	}

	@Override
	public void sendMessage()
	{
		super.sendMessage();
	}

	@Override
	public void onSuccess(int msgType, Object paramObject)
	{
		mHandler.NoticeSuccess(this);
	}

	@Override
	public void onError(String e, Object paramObject)
	{
		mHandler.NoticeError(this, e);
	}

	@Override
	public void onHttpError(String e, Object paramObject)
	{
		mHandler.onHttpError(this, e);
	}

}

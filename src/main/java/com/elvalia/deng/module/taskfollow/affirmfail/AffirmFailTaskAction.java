/*
 * Reports a task as failed. The constructor packs user, task, acceptance way and deal type into an
 * AffirmFailTaskMsg and attaches it, and sendMessage only delegates. Success, error and HTTP-error
 * callbacks each go to the handler with this action.
 */
package com.elvalia.deng.module.taskfollow.affirmfail;

import android.app.Activity;

import com.elvalia.deng.network.BaseAction;
import com.elvalia.deng.network.NetTask;

public class AffirmFailTaskAction extends BaseAction
{

	public AffirmFailTaskAction(Activity activity,NetTask.IHttpHandler handler,String user_id, String task_id, String task_accept_way, String deal_type)
	{
		super(activity, handler);
		setCrmMessage(new AffirmFailTaskMsg(user_id,task_id,task_accept_way,deal_type));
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

/*
 * Files a complaint about a task. The constructor wraps user, task and reason in an AppealTaskMsg
 * and attaches it. Each network callback is passed to the handler together with this action.
 */
package com.elvalia.deng.module.taskfollow.appeal;

import android.app.Activity;

import com.elvalia.deng.network.BaseAction;
import com.elvalia.deng.network.NetTask;

public class AppealTaskAction extends BaseAction
{

	public AppealTaskAction(Activity activity,NetTask.IHttpHandler handler,String user_id, String task_id, String complaint_reason)
	{
		super(activity, handler);
		setCrmMessage(new AppealTaskMsg(user_id,task_id,complaint_reason));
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

/*
 * Fetches a task's chat history. A constructor builds a TaskFollowMsg and attaches it, and
 * sendMessage only delegates to BaseAction. Every success, error and HTTP-error callback is
 * forwarded to the handler with this action as its argument.
 */
package com.elvalia.deng.module.taskfollow;

import android.app.Activity;
import android.content.Context;

import com.elvalia.deng.BaseActivity;
import com.elvalia.deng.network.BaseAction;
import com.elvalia.deng.network.NetTask;

public class TaskFollowAction extends BaseAction
{

	public TaskFollowAction(Activity activity,NetTask.IHttpHandler handler,String task_id, int load_all)
	{
		super(activity, handler);
		// The user id lookup uses the static BaseActivity.mContext, not the activity passed in.
		setCrmMessage(new TaskFollowMsg(BaseActivity.mContext,task_id,load_all));
	}
	
	/**
	 * Context-only variant: it requests with an empty task id and load_all 0, and looks up the
	 * user id through the given context.
	 */
	public TaskFollowAction(Context mContext,NetTask.IHttpHandler handler) {
		super(mContext, handler);
		setCrmMessage(new TaskFollowMsg(mContext,"",0));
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

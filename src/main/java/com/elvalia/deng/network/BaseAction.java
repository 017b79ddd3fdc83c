/*
 * Pairs a BaseMessage request with the handler that receives its outcome. sendMessage queues the
 * action in MsgSendQueue, and taskExecute runs it at once in a new NetTask. The IHttpAction
 * callbacks pass success, server error and HTTP error on to the handler along with this action, so
 * the handler can read the message back with getCrmMessage. getCrmMessage returns null until
 * setCrmMessage has been called.
 */
package com.elvalia.deng.network;

import android.app.Activity;
import android.content.Context;

public class BaseAction implements IHttpAction{
	
	private BaseMessage mCrmMessage;
	protected NetTask.IHttpHandler mHandler;
	protected Context mContext;
	private NetTask task;
	private Activity activity;

	/**
	 * Only this constructor records the activity; with the Context constructor, getActivity
	 * returns null.
	 */
	public BaseAction(Activity activity, NetTask.IHttpHandler handler){
		this.activity = activity;
		mContext = activity;
		mHandler = handler;
	}

	public BaseAction(Context context, NetTask.IHttpHandler handler){
		this.mContext = context;
		mHandler = handler;
	}

	public void sendMessage(){
		MsgSendQueue.getInstance().addMsg(this);
	}
	
	public void taskExecute(){
		// Each call creates a new NetTask, and getTask returns the latest one, or null before the
		// first call.
		task = new NetTask(mContext, this);
		task.execute();
	}

	@Override
	public void onSuccess(int resCode, Object httpMsg){
		// Each callback passes this action, so one handler serving several actions can tell them
		// apart.
		mHandler.NoticeSuccess(this);
	}
	@Override
	public void onError(String errorInfo, Object httpMsg){
		mHandler.NoticeError(this, errorInfo);
	}
	@Override
	public void onHttpError(String errorInfo,Object httpMsg) {
		mHandler.onHttpError(this, errorInfo);
	}

	@Override
	public BaseMessage getCrmMessage() {
		return mCrmMessage;
	}

	public void setCrmMessage(BaseMessage mCrmMessage) {
		this.mCrmMessage = mCrmMessage;
	}

	public Activity getActivity() {
		return activity;
	}

    public NetTask getTask() {
        return task;
    }
}

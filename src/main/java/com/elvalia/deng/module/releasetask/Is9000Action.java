/*
 * Wraps an Is9000Msg in the network action framework so BailPayActivity can report a finished
 * payment. Each constructor chooses the matching message constructor and so the command code: 996
 * with task, order and invitee, 997 with task and order, 973 with user and parent added, and 974
 * with the parent only. Success, error and HTTP error callbacks are all forwarded unchanged to the
 * handler passed in, which receives this action back.
 */
package com.elvalia.deng.module.releasetask;

import android.app.Activity;

import com.elvalia.deng.network.BaseAction;
import com.elvalia.deng.network.NetTask;

public class Is9000Action extends BaseAction {

	public Is9000Action(Activity activity, NetTask.IHttpHandler handler,String task_id,String order_number,String invitee_id) {
		super(activity, handler);
		setCrmMessage(new Is9000Msg(task_id, order_number,invitee_id));
	}
	
	public Is9000Action(Activity activity, NetTask.IHttpHandler handler,String task_id,String order_number) {
		super(activity, handler);
		setCrmMessage(new Is9000Msg(task_id, order_number));
	}
	
	public Is9000Action(Activity activity, NetTask.IHttpHandler handler,String task_id,String order_number,String user_id,String parent_id,boolean whenApply) {
		super(activity, handler);
		setCrmMessage(new Is9000Msg(task_id, order_number,user_id,parent_id,whenApply));
	}
	
	public Is9000Action(Activity activity, NetTask.IHttpHandler handler,String task_id,String order_number,String parent_id,boolean whenApply) {
		super(activity, handler);
		setCrmMessage(new Is9000Msg(task_id, order_number,parent_id,whenApply));
	}
	
	@Override
	public void sendMessage() {
		super.sendMessage();
	}

	@Override
	public void onSuccess(int paramInt, Object paramObject) {
		mHandler.NoticeSuccess(this);
	}

	@Override
	public void onError(String paramString, Object paramObject) {
		mHandler.NoticeError(this, paramString);
	}

	@Override
	public void onHttpError(String paramString, Object paramObject) {
		mHandler.onHttpError(this, paramString);
	}

}

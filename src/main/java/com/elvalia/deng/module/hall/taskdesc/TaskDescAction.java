/*
 * Sends a TaskDescMsg asking for one page of a task's entries and routes the outcome to the
 * handler: success to NoticeSuccess, a server-reported error to NoticeError and a transport
 * failure to onHttpError.
 */
package com.elvalia.deng.module.hall.taskdesc;

import android.app.Activity;

import com.elvalia.deng.network.BaseAction;
import com.elvalia.deng.network.NetTask;

public class TaskDescAction extends BaseAction {

	public TaskDescAction(Activity activity, NetTask.IHttpHandler handler, String task_id, int rows, int offset) {
		super(activity, handler);
		setCrmMessage(new TaskDescMsg(task_id, rows, offset));
	}

	@Override
	public void sendMessage() {
		super.sendMessage();
	}

	@Override
	public void onSuccess(int code, Object obj) {
		mHandler.NoticeSuccess(this);
	}

	@Override
	public void onError(String desc, Object obj) {
		mHandler.NoticeError(this, desc);
	}

	@Override
	public void onHttpError(String desc, Object obj) {
		mHandler.onHttpError(this, desc);
	}

}

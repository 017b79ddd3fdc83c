/*
 * Sends a request to favorite one task and passes each outcome to the handler with this action, so
 * a handler can read the new favorite id from the action's FavoriteMsg.
 */
package com.elvalia.deng.module.hall.taskdesc.favorite;

import android.app.Activity;

import com.elvalia.deng.network.BaseAction;
import com.elvalia.deng.network.NetTask;

/**
 * Adds a task to the user's favorites.
 */
public class FavoriteAction extends BaseAction {

	public FavoriteAction(Activity pActivity, NetTask.IHttpHandler handler, String task_id) {
		super(pActivity, handler);
		
		// Only the task id is given. FavoriteMsg adds the user id itself.
		setCrmMessage(new FavoriteMsg(task_id));
	}

	@Override
	public void sendMessage() {
		super.sendMessage();
	}

	@Override
	public void onSuccess(int nRes, Object pData) {
		this.mHandler.NoticeSuccess(this);
	}

	@Override
	public void onError(String errMsg, Object pData) {
		this.mHandler.NoticeError(this, errMsg);
	}

	@Override
	public void onHttpError(String errMsg, Object pData) {
		this.mHandler.onHttpError(this, errMsg);
	}
}

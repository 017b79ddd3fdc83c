/*
 * Sends a request that removes a favorite by its id and forwards the outcome (success, server
 * error or HTTP error) to the handler with this action attached.
 */
package com.elvalia.deng.module.hall.taskdesc.favorite;

import android.app.Activity;

import com.elvalia.deng.network.BaseAction;
import com.elvalia.deng.network.NetTask;

public class DelFavoriteAction extends BaseAction {
	public DelFavoriteAction(Activity pActivity, NetTask.IHttpHandler handler, String favorite_id) {
		super(pActivity, handler);
		// Only the favorite id is passed in. The message adds the user id itself.
		setCrmMessage(new DelFavoriteMsg(favorite_id));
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

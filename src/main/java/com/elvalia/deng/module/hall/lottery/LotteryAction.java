/*
 * Sends the LotteryMsg draw request for a task and user, and routes success, server errors and
 * HTTP errors to the handler's matching callbacks. LotteryActivity parses the result string after
 * success.
 */
package com.elvalia.deng.module.hall.lottery;

import android.app.Activity;

import com.elvalia.deng.network.BaseAction;
import com.elvalia.deng.network.NetTask;

public class LotteryAction extends BaseAction{
	public LotteryAction(Activity activity, NetTask.IHttpHandler httpHandler, String taskId, String userId){
		super(activity,httpHandler);
		setCrmMessage(new LotteryMsg(activity, taskId, userId));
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

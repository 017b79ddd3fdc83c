/*
 * Requests one page of a user's lottery-win records and forwards each outcome to the handler.
 */
package com.elvalia.deng.module.account;

import android.app.Activity;

import com.elvalia.deng.network.BaseAction;
import com.elvalia.deng.network.NetTask;

/// 用户中奖
public class UserLotteryAction extends BaseAction {

	public UserLotteryAction(Activity activity, NetTask.IHttpHandler handler,String user_id,int rows,int offset) {
		super(activity, handler);
		// rows sets the page size and offset sets the start position; parsing belongs to
		// UserLotteryMessage, while this class only relays callbacks.
		setCrmMessage(new UserLotteryMessage(user_id,rows,offset));
	}

	public void sendMessage() {
		super.sendMessage();
	}

	@Override
	public void onSuccess(int code, Object paramObject) {
		mHandler.NoticeSuccess(this);
	}

	@Override
	public void onError(String desc, Object paramObject) {
		mHandler.NoticeError(this, desc);
	}

	@Override
	public void onHttpError(String sErrorMsg, Object paramObject) {
		mHandler.onHttpError(this, sErrorMsg);
	}
}

/*
 * Network action that attaches a UserAssessMessage for one page of a user's assessments. It passes
 * each outcome (success, error or HTTP error) straight to mHandler, passing itself so the handler
 * can read the message back.
 */
package com.elvalia.deng.module.account;

import android.app.Activity;

import com.elvalia.deng.network.BaseAction;
import com.elvalia.deng.network.NetTask;

/**
 * 查询用户评论
 */
public class UserAssessAction extends BaseAction {
	public UserAssessAction(Activity activity, NetTask.IHttpHandler handler, String user_id, int type, int rows, int offset) {
		super(activity, handler);
		setCrmMessage(new UserAssessMessage(user_id, type, rows, offset));
	}

	@Override
  public void sendMessage() {
		super.sendMessage();
	}

	@Override
  public void onSuccess(int code, Object data) {
		mHandler.NoticeSuccess(this);
	}

	@Override
  public void onError(String desc, Object data) {
		mHandler.NoticeError(this, desc);
	}

	@Override
  public void onHttpError(String desc, Object data) {
		mHandler.onHttpError(this, desc);
	}
}

/*
 * Wraps a need-help push request. The constructor attaches a NeedHelpMsg built from the pushing
 * user and executor ids. Each network callback hands this action to the handler's success, error
 * or HTTP-error method and does nothing else.
 */
package com.elvalia.deng.module.findenforcer.needhelp;

import android.app.Activity;

import com.elvalia.deng.network.BaseAction;
import com.elvalia.deng.network.NetTask;

/**
 * 求助推送Action
 */
public class NeedHelpAction extends BaseAction {
	public NeedHelpAction(Activity activity, NetTask.IHttpHandler handler,
			String push_user_id,String push_executor_id) {
		super(activity, handler);
		setCrmMessage(new NeedHelpMsg(push_user_id,push_executor_id));
	}

	@Override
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
	public void onHttpError(String desc, Object paramObject) {
		mHandler.onHttpError(this, desc);
	}
}

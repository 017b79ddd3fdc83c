/*
 * Wraps the interest request for the network layer. The three-argument constructor builds a
 * message carrying only the user id, which is used to load saved interests. The longer constructor
 * also carries the comma-joined interests and three integer values, which are used when saving.
 * Every callback forwards to the handler with this action, so the activity tells requests apart by
 * type and message.
 */
package com.elvalia.deng.module.account.myinterest;

import android.app.Activity;

import com.elvalia.deng.network.BaseAction;
import com.elvalia.deng.network.NetTask;

/**
 * 
 * @Description: 我的兴趣 功能描述.
 * @FileName: MyInterestAction.java
 * @Packcage com.elvalia.deng.module.account.myinterest
 * 
 */
public class MyInterestAction extends BaseAction {

	public MyInterestAction(Activity act, NetTask.IHttpHandler handler, String uid) {
		super(act, handler);
		MyInterestMsg crmMsg = new MyInterestMsg(act, uid);
		setCrmMessage(crmMsg);
	}

	public MyInterestAction(Activity act, NetTask.IHttpHandler handler,
			String uid, String interests, int tag, int tag_switch_int,
			int keyword_switch_int) {
		super(act, handler);
		MyInterestMsg crmMsg = new MyInterestMsg(act, uid, interests, tag,
				tag_switch_int, keyword_switch_int);
		setCrmMessage(crmMsg);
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

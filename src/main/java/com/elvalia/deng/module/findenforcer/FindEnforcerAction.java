/*
 * Runs a find-people search as a network action. The constructors build a FindEnforcerMsg carrying
 * paging, sort and user-type values and attach it to the action. Each callback passes the outcome
 * to the handler given at construction, with this action as the source, so the handler can read
 * the parsed message.
 */
package com.elvalia.deng.module.findenforcer;

import android.app.Activity;

import com.elvalia.deng.network.BaseAction;
import com.elvalia.deng.network.NetTask;

public class FindEnforcerAction extends BaseAction {
	/**
	 * This is the same "-1" that the list screen sends for a count it does not sort by.
	 */
	public static final String NOT_USE = "-1";

	// task_complete_count 和 task_positive_count 取默认值 NOT_USE
	public FindEnforcerAction(Activity act, NetTask.IHttpHandler handler, String nick_name, int rows,
							  int offset, String user_type) {
		this(act, handler, nick_name, rows, offset, NOT_USE, NOT_USE, user_type);
	}

	public FindEnforcerAction(Activity act, NetTask.IHttpHandler handler, String nick_name, int rows,
							  int offset,  String task_complete_count, String task_positive_count, String user_type) {
		super(act, handler);

		setCrmMessage(new FindEnforcerMsg(nick_name, rows, offset, task_complete_count, task_positive_count, user_type));
	}

	@Override
	public void sendMessage() {
		super.sendMessage();
	}

	@Override
	public void onSuccess(int code, Object param) {
		mHandler.NoticeSuccess(this);
	}

	@Override
	public void onError(String desc, Object param) {
		mHandler.NoticeError(this, desc);
	}

	@Override
	public void onHttpError(String desc, Object param) {
		mHandler.onHttpError(this, desc);
	}

}

/*
 * Wraps a task search request. The constructors build a SearchTaskMsg from paging, city, search
 * text and filter arguments and hand it to setCrmMessage. The callbacks forward this action, plus
 * any error text, to mHandler.
 */
package com.elvalia.deng.module.hall;

import android.app.Activity;

import com.elvalia.deng.network.BaseAction;
import com.elvalia.deng.network.NetTask;

public class SearchTaskAction extends BaseAction{
	public SearchTaskAction(Activity context, NetTask.IHttpHandler handler, int rows, int offset,
			String city, String search_content) {
		// Uses NOT_USE for the three extra filters; the constant is static, so declaring it below
		// this line is fine.
		this(context, handler, rows, offset, city,search_content,NOT_USE,NOT_USE,NOT_USE);
	}
	
	public static final String NOT_USE="-1";
	public SearchTaskAction(Activity mContext, NetTask.IHttpHandler handler, int rows,
			int offset, String city, String search_content, String task_time,
			String task_price, String task_type) {
		super(mContext, handler);
		setCrmMessage(new SearchTaskMsg(rows,offset,city,search_content,task_time,task_price,task_type));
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
	public void onError(String err, Object paramObject) {
		mHandler.NoticeError(this,err);
	}

	@Override
	public void onHttpError(String err, Object paramObject) {
		mHandler.onHttpError(this, err);
	}

}

/*
 * Wraps a hall task-list request. Both constructors build a HallMsg from paging, city, tag,
 * location and filter arguments and pass it to setCrmMessage. The three callbacks forward this
 * action, plus the error text where there is one, to mHandler.
 */
package com.elvalia.deng.module.hall;

import android.app.Activity;

import com.elvalia.deng.network.BaseAction;
import com.elvalia.deng.network.NetTask;

public class HallAction extends BaseAction{
	/**
	 * Placeholder sent for task_time, task_price and task_type when the short constructor is used.
	 */
	public static final String NOT_USE="-1";
	public HallAction(Activity context, NetTask.IHttpHandler handler,int rows, int offset,
			String city,String last_time,String tag,String location_lo,String location_la){
		// Delegates to the full constructor with all three extra filters set to NOT_USE, so a
		// caller that only needs the basic list never passes them.
		this(context, handler, rows, offset, city, last_time,tag, location_lo, location_la,NOT_USE,NOT_USE,NOT_USE);
	}
	
	public HallAction(Activity context, NetTask.IHttpHandler handler,int rows, int offset,
			String city,String last_time,String tag,String location_lo,String location_la,String task_time,String task_price,String task_type) {
		super(context, handler);
		setCrmMessage(new HallMsg(rows,offset,city,last_time,tag,location_lo,location_la,task_time,task_price,task_type));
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

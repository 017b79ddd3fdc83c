package com.elvalia.deng.module.account;

import android.app.Activity;

import com.elvalia.deng.network.BaseAction;
import com.elvalia.deng.network.NetTask;

/**
 * 删除任务
 *
 */
public class DelTaskAction extends BaseAction {
	
	/**
	 * List position, returned to the handler through this action; -1 until a constructor sets it.
	 */
	public int location = -1;
	/**
	 * 
	 * @param activity
	 * @param listener
	 * @param task_id 任务ID
	 * @param location 位置
	 */
	public DelTaskAction(Activity activity, NetTask.IHttpHandler listener,String task_id,int location) {
		super(activity, listener);
		this.location = location;
		this.setCrmMessage(new DelTaskMessage(task_id));
	}
	/**
	 * 
	 * @param activity
	 * @param listener
	 * @param task_id 任务ID
	 * @param deal_type 删除类型
	 * @param location 位置
	 */
	public DelTaskAction(Activity activity, NetTask.IHttpHandler listener,String task_id,String deal_type,int location) {
		super(activity, listener);
		this.location = location;
		this.setCrmMessage(new DelTaskMessage(task_id,deal_type));
	}
	
	@Override
	public void sendMessage(){
		super.sendMessage();
	}

	/**
	 * Every outcome is forwarded to the handler with this action, so the handler can read location
	 * from it.
	 */
	@Override
	public void onSuccess(int code, Object paramObject) {
		mHandler.NoticeSuccess(this);
	}

	@Override
	public void onError(String desc, Object paramObject) {
		mHandler.NoticeError(this,desc);
	}

	@Override
	public void onHttpError(String desc, Object paramObject) {
		mHandler.onHttpError(this,desc);
	}
}

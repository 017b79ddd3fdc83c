/*
 * Builds a network request for a user's task list and sends its outcome back to the caller's
 * handler. Each constructor wraps a MyTaskMsg that carries the paging window and the task-status
 * filter, and sendMessage dispatches it through BaseAction. The three callbacks pass this action
 * to the handler, which then reads the parsed MyTaskMsg through getCrmMessage.
 */
package com.elvalia.deng.module.mytask;

import android.app.Activity;

import com.elvalia.deng.network.BaseAction;
import com.elvalia.deng.network.NetTask;

/**
 * @Title:MyTaskAction
 * @PackageName com.elvalia.deng.module.mytask
 * @Description:我的任务
 */
public class MyTaskAction extends  BaseAction{

    /**
     * 构造函数
     * @param activity
     * @param inHttpHandler
     * @param record_offset
     * @param record_count
     * @param strTaskStatus
     */
    public MyTaskAction(Activity activity, NetTask.IHttpHandler inHttpHandler,int record_offset, int record_count,String strTaskStatus) {
        super(activity, inHttpHandler);
        // The message has to be set before sendMessage is called, because the handler later casts
        // getCrmMessage back to MyTaskMsg.
        setCrmMessage(new MyTaskMsg(record_offset, record_count,strTaskStatus));

    }
    /**
     * 构造函数
     * @param user_id
     * @param activity
     * @param inHttpHandler
     * @param record_offset
     * @param record_count
     * @param strTaskStatus
     */
    public MyTaskAction(Activity activity, NetTask.IHttpHandler inHttpHandler, String user_id,int record_offset, int record_count,String strTaskStatus) {
        super(activity, inHttpHandler);
        // Unlike the first constructor, this one sends the given user_id and never requests the
        // summary counts.
        setCrmMessage(new MyTaskMsg(user_id, record_offset, record_count,strTaskStatus));

    }

    @Override
    public void sendMessage(){
        super.sendMessage();
    }


    @Override
	public void onSuccess(int StatusCode, Object inUserObject) {
        mHandler.NoticeSuccess(this);
    }
    
    @Override
	public void onError(String strError, Object inUserObject) {
        mHandler.NoticeError(this, strError);
    }

	@Override
	public void onHttpError(String inError, Object inUserObject) {
		mHandler.onHttpError(this, inError);
	}
    
}

/*
 * Sends a paged command-112 request for the current user, with no status filter. Success, server
 * error and HTTP error are each passed to the handler together with this action, so the handler
 * can read the parsed MyTaskMsgMsg through getCrmMessage.
 */
package com.elvalia.deng.module.mytask;

import android.app.Activity;

import com.elvalia.deng.network.BaseAction;
import com.elvalia.deng.network.NetTask;

public class MyTaskMsgAction extends  BaseAction {

    public MyTaskMsgAction(Activity activity, NetTask.IHttpHandler inHttpHandler,int record_offset, int record_count) {
        super(activity, inHttpHandler);
        setCrmMessage(new MyTaskMsgMsg(record_offset, record_count));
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

/*
 * Wraps a SettingsMsg in a network action: the three-argument constructor builds a fetch of the
 * push state and the four-argument one a save. Each result callback passes this action to the
 * handler, so the handler can read the message's cmd and parsed fields.
 */
package com.elvalia.deng.module.account.settings;

import android.app.Activity;

import com.elvalia.deng.network.BaseAction;
import com.elvalia.deng.network.NetTask;

public class SettingsAction extends BaseAction{
    public SettingsAction(Activity ctx, NetTask.IHttpHandler handler,String user_id) {
        super(ctx, handler);
        setCrmMessage(new SettingsMsg(ctx,user_id));
    }
    public SettingsAction(Activity ctx, NetTask.IHttpHandler handler,String user_id,String push_state) {
		super(ctx, handler);
		setCrmMessage(new SettingsMsg(ctx,user_id, push_state));
	}
    
    @Override
    public void sendMessage() {
        super.sendMessage();
    }

    @Override
    public void onSuccess(int code, Object paramObject) {
    	// The code and payload are dropped, so the handler reads everything from this action's
    	// message.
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

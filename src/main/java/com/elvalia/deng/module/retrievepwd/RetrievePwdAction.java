/*
 * Wraps MsgRetrievePwd for one account and passes each outcome straight to the handler, which
 * RetrievePwdActivity supplies as itself; the description or code string reaches NoticeError and
 * onHttpError unchanged.
 */
package com.elvalia.deng.module.retrievepwd;

import android.app.Activity;

import com.elvalia.deng.network.BaseAction;
import com.elvalia.deng.network.NetTask;

public class RetrievePwdAction extends BaseAction {

    public RetrievePwdAction(Activity activity, NetTask.IHttpHandler httpHandler, String username) {
        super(activity, httpHandler);
        setCrmMessage(new MsgRetrievePwd(activity, username));
    }


    @Override
    public void sendMessage() {
        super.sendMessage();
    }

    @Override
    public void onSuccess(int code, Object object) {
        mHandler.NoticeSuccess(this);
    }

    @Override
    public void onError(String code, Object object) {
        mHandler.NoticeError(this, code);
    }

    @Override
    public void onHttpError(String desc, Object object) {
        mHandler.onHttpError(this, desc);
    }
}

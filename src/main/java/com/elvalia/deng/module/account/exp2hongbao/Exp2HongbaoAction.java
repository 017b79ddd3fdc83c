/*
 * Wraps the experience-to-hongbao request for the network layer. The constructor builds an
 * Exp2HongbaoMsg from the user id and the entered amount and attaches it. Each result callback is
 * passed straight to the handler along with this action, so the caller can tell which request
 * finished.
 */
package com.elvalia.deng.module.account.exp2hongbao;

import android.app.Activity;

import com.elvalia.deng.network.BaseAction;
import com.elvalia.deng.network.NetTask;

public class Exp2HongbaoAction extends BaseAction {

    public Exp2HongbaoAction(Activity activity,
            NetTask.IHttpHandler handler, String user_id, String exp_input_str) {
        super(activity, handler);
        Exp2HongbaoMsg crmMsg = new Exp2HongbaoMsg(activity, user_id, exp_input_str);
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

/*
 * Wraps a DeleteFirstCreateRechargeOrderMsg built from a recharge record id in a BaseAction and
 * relays its outcome to the caller's NetTask.IHttpHandler.
 */
package com.elvalia.deng.module.pay.alipay.delete;

import android.app.Activity;

import com.elvalia.deng.network.BaseAction;
import com.elvalia.deng.network.NetTask;

public class DeleteFirstCreateRechargeOrderAction extends BaseAction {

    public DeleteFirstCreateRechargeOrderAction(Activity context, NetTask.IHttpHandler handler,
    		String rechargingRecordsId) {
        super(context, handler);
        setCrmMessage(new DeleteFirstCreateRechargeOrderMsg(context, rechargingRecordsId));
    }

    public void sendMessage()
    {
        super.sendMessage();
    }
    /**
     * The numeric success code is dropped, so the handler learns only that the action succeeded
     * and must read any details from the action itself.
     */
    public void onSuccess(int code, Object crmMsg)
    {
        mHandler.NoticeSuccess(this);
    }
    public void onError(String code, Object crmMsg)
    {
        mHandler.NoticeError(this, code);
    }
    public void onHttpError(String code, Object crmMsg)
    {
        mHandler.onHttpError(this, code);
    }
}

/*
 * Turns registration input into a RegisterMsg and sends it through BaseAction. Each constructor
 * picks one RegisterMsg variant: plain registration, registration carrying a third-party token and
 * login type, or a phone-only request for the identifying code. All outcomes go to the same
 * NetTask.IHttpHandler, so a caller that issues more than one of these must tell them apart from
 * the message's result.
 */
package com.elvalia.deng.module.register;

import android.app.Activity;

import com.elvalia.deng.network.BaseAction;
import com.elvalia.deng.network.NetTask;

public class RegisterAction extends BaseAction {

    public RegisterAction(Activity context, NetTask.IHttpHandler handler,
                          String username, String pwd, String strMail,
                          String mobile_phone, String inviter_mobile_phone,
                          String identifyingCode, String invitation_code, String nick_name) {
        super(context, handler);
        setCrmMessage(new RegisterMsg(context, username, pwd, strMail, mobile_phone,
                inviter_mobile_phone, identifyingCode, invitation_code, nick_name));
    }
    
    public RegisterAction(Activity context, NetTask.IHttpHandler handler,
            String username, String pwd, String strMail,
            String mobile_phone, String inviter_mobile_phone,
            String identifyingCode, String invitation_code, String nick_name, String token, String login_type) {
        super(context, handler);
        setCrmMessage(new RegisterMsg(context, username, pwd, strMail, mobile_phone,
                inviter_mobile_phone, identifyingCode, invitation_code, nick_name, token, login_type));
    }
    
    /**
     * This phone-only form is what RegisterActivity uses to request the identifying code, not to
     * register.
     */
    public RegisterAction(Activity context, NetTask.IHttpHandler handler,String mobile_phone) {
        super(context, handler);
        setCrmMessage(new RegisterMsg(context,mobile_phone));
    }
    
    public void sendMessage()
    {
        super.sendMessage();
    }
    public void onSuccess(int code, Object crmMsg)
    {
        mHandler.NoticeSuccess(this);
    }
    /**
     * Error codes arrive here as strings, unlike the int in onSuccess, and are passed on
     * unchanged.
     */
    public void onError(String code, Object crmMsg)
    {
        mHandler.NoticeError(this, code);
    }
    public void onHttpError(String code, Object crmMsg)
    {
        mHandler.onHttpError(this, code);
    }
}

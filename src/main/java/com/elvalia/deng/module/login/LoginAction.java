/*
 * Login network action. Each of the four constructors picks a matching LoginMsg overload. On
 * success, the parsed account fields are copied into SharePre before the handler is told, while
 * errors are only forwarded to the handler.
 */
package com.elvalia.deng.module.login;

import android.app.Activity;

import com.elvalia.deng.network.BaseAction;
import com.elvalia.deng.network.NetTask;
import com.elvalia.deng.util.SharePre;

import java.text.DecimalFormat;

public class LoginAction extends BaseAction {
	
	public LoginAction(Activity activity,NetTask.IHttpHandler handler,String loginType,String token) {
		super(activity, handler);
		setCrmMessage(new LoginMsg(activity, loginType,token));
	}
	
	public LoginAction(Activity activity,NetTask.IHttpHandler handler,String token,String phone,String code,String loginType) {
		super(activity, handler);
		setCrmMessage(new LoginMsg(activity, token, phone, code,loginType));
	}
	
	public LoginAction(Activity activity,NetTask.IHttpHandler handler,String loginType,String account,String password) {
		super(activity, handler);
		setCrmMessage(new LoginMsg(activity, loginType, account, password));
	}
	
	public LoginAction(Activity activity,NetTask.IHttpHandler handler,String account) {
		super(activity, handler);
		setCrmMessage(new LoginMsg(activity, account));
	}


	@Override
	public void sendMessage() {
		super.sendMessage();
	}

	@Override
	public void onSuccess(int Code, Object paramObject) {
		// The result fields come from the LoginMsg set in the constructor; they are saved before
		// NoticeSuccess, so handler code reading SharePre sees the new values.
		LoginMsg request = (LoginMsg)getCrmMessage();
		SharePre.saveAccount(request.result.account);
		SharePre.saveLogined(true);
		SharePre.saveUserId(request.result.id);
		SharePre.saveUserName(request.result.nick_name);
		// Money values are parsed as doubles and stored with at most two decimals and no trailing
		// zeros, e.g. "8.50" becomes "8.5" and "3.00" becomes "3". A non-numeric value throws
		// NumberFormatException, so the handler is never notified.
		SharePre.saveAccountBalance(new DecimalFormat("#0.##").format(Double.parseDouble(request.result.balance)));
		SharePre.saveAccountHongbao(new DecimalFormat("#0.##").format(Double.parseDouble(request.result.hongbao)));
		SharePre.saveBailBalance(new DecimalFormat("#0.##").format(Double.parseDouble(request.result.bail_balance)));
		// sex must parse as a whole number, or the same kind of exception stops the remaining
		// saves.
		SharePre.saveSex(Integer.parseInt(request.result.sex));
		SharePre.saveBirthday(request.result.birthday);
		SharePre.saveProvince(request.result.province);
		SharePre.saveCity(request.result.city);
		SharePre.saveHeadImg(request.result.head_img);
		SharePre.saveTotalIncome(request.result.total_income);
		SharePre.saveTotalOutlay(request.result.total_outlay);
		SharePre.saveMobilePhone(request.result.mobile_phone);
		SharePre.saveMail(request.result.mail);
		mHandler.NoticeSuccess(this);
	}

	@Override
	public void onError(String errorMsg, Object paramObject) {
		mHandler.NoticeError(this, errorMsg);
	}

	@Override
	public void onHttpError(String errorMsg, Object paramObject) {
		mHandler.onHttpError(this, errorMsg);
	}

}

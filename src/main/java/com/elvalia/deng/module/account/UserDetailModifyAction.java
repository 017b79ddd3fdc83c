/*
 * Sends the edited profile to the server and, only after a success callback, copies the same
 * values into SharePre so the local profile matches what the server accepted. It keeps its own
 * copies of the fields because the outgoing message does not return them. Error callbacks are
 * passed to the handler, and nothing is stored locally on failure.
 */
package com.elvalia.deng.module.account;

import android.app.Activity;

import com.elvalia.deng.network.BaseAction;
import com.elvalia.deng.network.NetTask;
import com.elvalia.deng.util.SharePre;

/// 我的资料修改
public class UserDetailModifyAction extends BaseAction {

	private String nick_name;
	private String sex;
	private String birthday;
	private String province;
	private String city;
	private String strMail;
	private String strTel;

	public UserDetailModifyAction(Activity activity, NetTask.IHttpHandler handler,String nick_name,String sex,String birthday,String province,String city,String strMail,String strTel) {
		super(activity, handler);
		this.nick_name=nick_name;
		this.sex=sex;
		this.birthday=birthday;
		this.province=province;
		this.city=city;
		this.strMail=strMail;
		this.strTel=strTel;
		setCrmMessage(new UserDetailModifyMessage(activity,nick_name,sex,birthday,province,city,strMail,strTel));
	}

	public void sendMessage() {
		super.sendMessage();
	}

	@Override
	public void onSuccess(int code, Object paramObject) {
		// The handler is notified before the local values are written, so its callback still sees
		// the old SharePre values.
		mHandler.NoticeSuccess(this);
		
		SharePre.saveUserName(nick_name);
		// sex arrives as "1" or "0" from UserDetailActivity.save. A non-numeric string would throw
		// here, after the handler has already been notified.
		SharePre.saveSex(Integer.parseInt(sex));
		SharePre.saveBirthday(birthday);
		SharePre.saveProvince(province);
		SharePre.saveCity(city);
		SharePre.saveMail(strMail);
		SharePre.saveMobilePhone(strTel);
	}

	@Override
	public void onError(String desc, Object paramObject) {
		mHandler.NoticeError(this, desc);
	}

	@Override
	public void onHttpError(String sErrorMsg, Object paramObject) {
		mHandler.onHttpError(this, sErrorMsg);
	}
}

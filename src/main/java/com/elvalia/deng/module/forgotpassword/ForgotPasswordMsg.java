/*
 * Holds the two password-recovery requests. Command "999" sends the phone with purpose "1" to ask
 * for a code, and command "998" sends account, new password, phone and code. parseJSON only logs
 * the base message's result text, so neither request adds response fields.
 */
package com.elvalia.deng.module.forgotpassword;

import android.content.Context;
import android.util.Log;

import com.elvalia.deng.network.BaseMessage;

import org.json.JSONException;
import org.json.JSONObject;

public class ForgotPasswordMsg extends BaseMessage {

	public ForgotPasswordMsg(Context context,String mobile_phone) {
		cmd = "999";
		String purpose="1";
		try {
			requestParameters.put("mobile_phone", mobile_phone);
			requestParameters.put("purpose", purpose);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public ForgotPasswordMsg(Context context,String username, String pwd, String mobile_phone, String identifyingCode) {
		cmd = "998";
		try {
			requestParameters.put("account", username);
			requestParameters.put("password", pwd);
			requestParameters.put("mobile_phone", mobile_phone);
			requestParameters.put("identifyingCode", identifyingCode);
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	@Override
	protected void parseJSON(JSONObject jsonObj) throws JSONException {

		Log.w("Corvin", "MsgForgotPassword.super.getResDesc=" + super.getResDesc());

	}

}

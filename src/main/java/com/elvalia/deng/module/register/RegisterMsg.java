/*
 * Builds the JSON request for the three server calls behind registration, with each constructor
 * setting its own cmd and filling requestParameters. The nine-argument form and the token form
 * send the same account fields plus android_code "android". The token form differs only in cmd and
 * in one extra key named by LoginMsg.getTokenKey. The phone-only form sends just mobile_phone and
 * purpose, and parseJSON only logs the base result description.
 */
package com.elvalia.deng.module.register;

import android.content.Context;
import android.util.Log;

import com.elvalia.deng.module.login.LoginMsg;
import com.elvalia.deng.network.BaseMessage;

import org.json.JSONException;
import org.json.JSONObject;

public class RegisterMsg extends BaseMessage {
	public RegisterMsg(Context context, String username, String pwd,
                       String mail, String mobile_phone,
                       String inviter_mobile_phone, String identifyingCode,
                       String invitation_code, String nick_name) {
		this.cmd = "103";
		// A JSONException is printed and swallowed, so the message is sent with whatever keys were
		// put before the failing one.
		try {
			requestParameters.put("account", username);
			requestParameters.put("password", pwd);
			requestParameters.put("mail", mail);
			requestParameters.put("mobile_phone", mobile_phone);
			requestParameters.put("inviter_mobile_phone",
					inviter_mobile_phone);
			requestParameters.put("identifyingCode", identifyingCode);
			requestParameters.put("invitation_code", invitation_code);
			requestParameters.put("nick_name", nick_name);
			requestParameters.put("android_code", "android");
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	public RegisterMsg(Context context, String username, String pwd,
            String mail, String mobile_phone,
            String inviter_mobile_phone, String identifyingCode,
            String invitation_code, String nick_name, String token, String login_type) {
		this.cmd = "983";
		try {
			requestParameters.put("account", username);
			requestParameters.put("password", pwd);
			requestParameters.put("mail", mail);
			requestParameters.put("mobile_phone", mobile_phone);
			requestParameters.put("inviter_mobile_phone",
					inviter_mobile_phone);
			requestParameters.put("identifyingCode", identifyingCode);
			requestParameters.put("invitation_code", invitation_code);
			requestParameters.put("nick_name", nick_name);
			// The token's key comes from LoginMsg.getTokenKey(login_type), so the parameter name
			// changes with the login type.
			requestParameters.put(LoginMsg.getTokenKey(login_type), token);
			requestParameters.put("android_code", "android");
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	public RegisterMsg(Context context, String mobile_phone) {
		this.cmd = "999";
		// purpose is fixed at "0" for this request and is sent as a string.
		String purpose = "0";
		try {
			requestParameters.put("mobile_phone", mobile_phone);
			requestParameters.put("purpose", purpose);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	protected void parseJSON(JSONObject jsonObj) throws JSONException {
		Log.w("DevTag","MsgRegister.parseJSON().super.getResDesc="
				+ super.getResDesc());
	}
}

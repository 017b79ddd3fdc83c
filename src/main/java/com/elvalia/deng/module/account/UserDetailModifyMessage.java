/*
 * Builds request command "129": the stored user id plus the edited profile fields are put into
 * requestParameters as the request body.
 */
package com.elvalia.deng.module.account;

import android.content.Context;

import com.elvalia.deng.network.BaseMessage;
import com.elvalia.deng.network.BaseResult;
import com.elvalia.deng.util.SharePre;

import org.json.JSONException;
import org.json.JSONObject;

public class UserDetailModifyMessage extends BaseMessage {

	public UserDetailModifyMessage(Context context,String nick_name,String sex,String birthday,String province,String city,String strMail,String strTel) {
		cmd = "129";

		try {
			requestParameters.put("user_id", SharePre.getUserId());
			requestParameters.put("nick_name", nick_name);
			requestParameters.put("sex", sex);
			requestParameters.put("birthday", birthday);
			requestParameters.put("province", province);
			requestParameters.put("city", city);
			requestParameters.put("mail", strMail);
			requestParameters.put("mobile_phone", strTel);
		} catch (JSONException e) {
			// A JSONException is only logged, so the request would go out with whatever parameters
			// were put before the failure.
			e.printStackTrace();
		}
	}

	/**
	 * Never filled in, because parseJSON below reads nothing from the response.
	 */
	public BaseResult result = new BaseResult();

	@Override
	protected void parseJSON(JSONObject jsonObj) throws JSONException {
	}
}

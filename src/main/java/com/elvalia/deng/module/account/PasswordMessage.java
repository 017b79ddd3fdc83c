/*
 * Builds command 130 with account and password, and copies resCode and resDesc from the reply into
 * a BaseResult; missing fields become 0 and an empty string.
 */
package com.elvalia.deng.module.account;

import android.content.Context;

import com.elvalia.deng.network.BaseMessage;
import com.elvalia.deng.network.BaseResult;

import org.json.JSONException;
import org.json.JSONObject;

public class PasswordMessage extends BaseMessage {

	public BaseResult result = new BaseResult();
	
	
	public PasswordMessage(Context context, String account,
			String password){
		// cmd is set outside the try, so it stays set even if a parameter put fails.
		cmd = "130";
		try {
			requestParameters.put("account", account);
			requestParameters.put("password", password);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void parseJSON(JSONObject jsonObj) throws JSONException {
		result.resCode = jsonObj.optInt("resCode");
		result.resDesc = jsonObj.optString("resDesc");
	}

}

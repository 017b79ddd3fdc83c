/*
 * Request with command 995 that carries only the account; its reply is logged, not parsed into
 * fields.
 */
package com.elvalia.deng.module.account.signin;

import android.content.Context;
import android.util.Log;

import com.elvalia.deng.network.BaseMessage;

import org.json.JSONException;
import org.json.JSONObject;

public class SignInMsg extends BaseMessage {
	
	public SignInMsg(Context ctx,String account) {
		cmd = "995";
		try {
			requestParameters.put("account", account);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

    @Override
    protected void parseJSON(JSONObject jsonObj) throws JSONException {
        // Only logs the response description; no fields are read from jsonObj.
        Log.w("Jinhe","MsgRegister.parseJSON().super.getResDesc="+super.getResDesc());
    }
}

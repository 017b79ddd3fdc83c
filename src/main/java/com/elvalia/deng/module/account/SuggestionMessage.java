/*
 * Request message that copies user_id, contact and content into requestParameters under a fixed
 * command code, and reads resCode and resDesc back into result.
 */
package com.elvalia.deng.module.account;

import com.elvalia.deng.network.BaseMessage;
import com.elvalia.deng.network.BaseResult;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 意见反馈
 */
public class SuggestionMessage extends BaseMessage {
	public BaseResult result;

	public SuggestionMessage(Map<String, Object> params ) {
		result = new BaseResult();
		cmd = "123";
		try {
			requestParameters.put("user_id", params.get("user_id"));
			requestParameters.put("contact", params.get("contact"));
			requestParameters.put("content", params.get("content"));
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void parseJSON(JSONObject jsonObj) throws JSONException {
		// Missing fields fall back to 0 and an empty string through optInt and optString.
		result.resCode = jsonObj.optInt("resCode");
		result.resDesc = jsonObj.optString("resDesc");
	}
}

/*
 * Builds the command "981" request with task and user ids. It keeps the response's "resCode" and
 * "resDesc" strings, which are empty when the keys are absent.
 */
package com.elvalia.deng.module.hall.lottery;

import android.content.Context;

import com.elvalia.deng.network.BaseMessage;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 查看是否有抽奖权限
 * 
 */
public class HasLotteryMsg extends BaseMessage {

	public String result; // 返回的响应码
	public String resDesc;

	public HasLotteryMsg(Context context, String taskId, String userId) {
		cmd = "981";

		try {
			requestParameters.put("task_id", taskId);
			requestParameters.put("user_id", userId);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void parseJSON(JSONObject jsonObj) throws JSONException {
		// LotteryActivity compares this value with "981" and, on a match, shows resDesc as a
		// toast.
		result = jsonObj.optString("resCode");
		resDesc = jsonObj.optString("resDesc");
	}
}

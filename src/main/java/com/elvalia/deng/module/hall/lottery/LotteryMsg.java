/*
 * Builds the command "982" draw request with the task and user ids, and keeps the response's
 * "result" as a string.
 */
package com.elvalia.deng.module.hall.lottery;

import android.content.Context;

import com.elvalia.deng.network.BaseMessage;

import org.json.JSONException;
import org.json.JSONObject;

public class LotteryMsg extends BaseMessage {

	public String result; // 抽奖结果值

	public LotteryMsg(Context context, String taskId, String userId) {
		cmd = "982";

		try {
			requestParameters.put("task_id", taskId);
			requestParameters.put("user_id", userId);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void parseJSON(JSONObject jsonObj) throws JSONException {
		// The place the wheel stops at. LotteryActivity runs Integer.parseInt on it.
		result = jsonObj.optString("result");
	}
}

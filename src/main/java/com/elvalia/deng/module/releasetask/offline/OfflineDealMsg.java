/*
 * Sends a user id, a task id and a task status under command 987, and stores the reply's status
 * field in status, which is 0 when the field is absent.
 */
package com.elvalia.deng.module.releasetask.offline;

import android.content.Context;

import com.elvalia.deng.network.BaseMessage;

import org.json.JSONException;
import org.json.JSONObject;

/** 线下交易请求 */
public class OfflineDealMsg extends BaseMessage{
	public int status;
	
	public OfflineDealMsg(Context context, String uid, String task_id, int task_status) {
		super();
		cmd = "987";
		try {
			requestParameters.put("uid", uid);
			requestParameters.put("task_id", task_id);
			requestParameters.put("task_status", task_status);
		}catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void parseJSON(JSONObject jsonObj) throws JSONException {
		status = jsonObj.optInt("status");
	}
}

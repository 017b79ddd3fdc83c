/*
 * Builds the command "108" request that carries the current user's id with the chosen executor,
 * task and yes/no value; parseJSON is empty, so no field is read from the reply.
 */
package com.elvalia.deng.module.hall.selectapplyer;

import com.elvalia.deng.network.BaseMessage;
import com.elvalia.deng.util.SharePre;

import org.json.JSONException;
import org.json.JSONObject;

public class SelectApplyerMsg extends BaseMessage {

	public SelectApplyerMsg(String executor_id, String task_id, int yesorno) {
		super();
		this.cmd = "108";

		try {
			requestParameters.put("user_id", SharePre.getUserId());
			requestParameters.put("executor_id", executor_id);
			requestParameters.put("task_id", task_id);
			requestParameters.put("yesorno", yesorno);

		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void parseJSON(JSONObject jsonObj) throws JSONException {

	}
}

/*
 * Builds command 132 with the stored user id and the given task id, and reads the reply's status
 * field, which defaults to 0 when absent.
 */
package com.elvalia.deng.module.account;

import com.elvalia.deng.network.BaseMessage;
import com.elvalia.deng.util.SharePre;

import org.json.JSONException;
import org.json.JSONObject;

public class CompleteTaskMessage extends BaseMessage {

	public int status;
	
	public CompleteTaskMessage(String task_id){
		try {
			this.cmd = "132";
			this.requestParameters.put("user_id", SharePre.getUserId());
			this.requestParameters.put("task_id", task_id);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void parseJSON(JSONObject jsonObj) throws JSONException {
		status = jsonObj.optInt("status");
	}
}

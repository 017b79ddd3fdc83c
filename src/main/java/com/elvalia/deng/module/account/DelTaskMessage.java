/*
 * Builds command 135 with the stored user id and task id; the two-argument constructor also sends
 * deal_type. Nothing is read from the reply.
 */
package com.elvalia.deng.module.account;

import com.elvalia.deng.network.BaseMessage;
import com.elvalia.deng.util.SharePre;

import org.json.JSONException;
import org.json.JSONObject;

public class DelTaskMessage extends BaseMessage {

	public DelTaskMessage(String task_id){
		try {
			this.cmd = "135";
			this.requestParameters.put("user_id", SharePre.getUserId());
			this.requestParameters.put("task_id", task_id);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Same as the single-argument form apart from the extra deal_type key.
	 */
	public DelTaskMessage(String task_id,String deal_type){
		try {
			this.cmd = "135";
			this.requestParameters.put("user_id", SharePre.getUserId());
			this.requestParameters.put("task_id", task_id);
			this.requestParameters.put("deal_type", deal_type);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void parseJSON(JSONObject jsonObj) throws JSONException {
	}
}

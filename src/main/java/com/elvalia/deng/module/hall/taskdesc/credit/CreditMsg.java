/*
 * Builds the rating request body under command "127". No fields are parsed from the reply.
 */
package com.elvalia.deng.module.hall.taskdesc.credit;

import com.elvalia.deng.network.BaseMessage;
import com.elvalia.deng.util.SharePre;

import org.json.JSONException;
import org.json.JSONObject;

public class CreditMsg extends BaseMessage {
	public CreditMsg(String user_id, String task_id, String assess, String assess_description, String type) {
		this.cmd = "127";
		try {
			// The caller's user_id goes under "user_id", while the stored SharePre user id goes
			// under "assess_user_id". The task id is sent as "object_id".
			this.requestParameters.put("user_id", user_id);
			this.requestParameters.put("assess_user_id", SharePre.getUserId());
			this.requestParameters.put("object_id", task_id);
			this.requestParameters.put("assess", assess);
			this.requestParameters.put("assess_description", assess_description);
			this.requestParameters.put("type", type);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void parseJSON(JSONObject jsonObj) throws JSONException {
	}
}

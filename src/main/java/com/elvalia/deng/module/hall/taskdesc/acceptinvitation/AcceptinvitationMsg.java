/*
 * Builds the request body for an invitation reply under command "126", adding the stored SharePre
 * user id to the caller's values.
 */
package com.elvalia.deng.module.hall.taskdesc.acceptinvitation;

import com.elvalia.deng.network.BaseMessage;
import com.elvalia.deng.util.SharePre;

import org.json.JSONException;
import org.json.JSONObject;

public class AcceptinvitationMsg extends BaseMessage {
	public AcceptinvitationMsg(String task_id, int yesorno, String deal_type) {
		this.cmd = "126";
		// A JSONException is only printed, so the message keeps whatever keys were added before
		// it.
		try {
			this.requestParameters.put("user_id", SharePre.getUserId());
			this.requestParameters.put("task_id", task_id);
			this.requestParameters.put("yesorno", yesorno);
			this.requestParameters.put("deal_type", deal_type);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void parseJSON(JSONObject jsonObj) throws JSONException {
	}
}

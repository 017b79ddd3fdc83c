/*
 * Builds the request for command "124", which sends the stored user's id along with the invited
 * user, task and remark; parseJSON reads nothing, so the response carries only what the base
 * message reads.
 */
package com.elvalia.deng.module.findenforcer;

import com.elvalia.deng.network.BaseMessage;
import com.elvalia.deng.util.SharePre;

import org.json.JSONException;
import org.json.JSONObject;

public class InviteMsg extends BaseMessage {

	public InviteMsg(String invite_user_id, String task_id, String remark) {
		this.cmd = "124";
		try {
			requestParameters.put("user_id", SharePre.getUserId());
			requestParameters.put("invite_user_id", invite_user_id);
			requestParameters.put("task_id", task_id);
			requestParameters.put("remark", remark);
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	@Override
	protected void parseJSON(JSONObject jsonObj) throws JSONException {

	}

}

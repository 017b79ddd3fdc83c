/*
 * Holds the request for command "989", with five string fields put into requestParameters, and
 * parseJSON reads the reply's status. That status is kept as a String, unlike the int that
 * FailTaskMsg keeps.
 */
package com.elvalia.deng.module.taskfollow.terminate;

import com.elvalia.deng.network.BaseMessage;

import org.json.JSONException;
import org.json.JSONObject;

public class TerminateTaskMsg extends BaseMessage{

	public String status;

	public TerminateTaskMsg(String cancel_user_id, String task_id, String task_accept_way,
			String cancel_reason, String deal_type) {
		super();
		
		this.cmd = "989";
		try
        {
			this.requestParameters.put("cancel_user_id", cancel_user_id);
			this.requestParameters.put("task_id", task_id);
			this.requestParameters.put("task_accept_way", task_accept_way);
			this.requestParameters.put("deal_type", deal_type);
			this.requestParameters.put("cancel_reason", cancel_reason);
        } 
        catch (JSONException e1)
        {
        	e1.printStackTrace();
        }
	}

	@Override
	protected void parseJSON(JSONObject jsonObj) throws JSONException {
		// optString returns an empty string when status is absent, so the field is never null once
		// a reply has been parsed.
		status = jsonObj.optString("status");
	}
}

/*
 * Holds the request for command "1000": the constructor puts five string fields into
 * requestParameters, and parseJSON keeps only the integer status from the reply.
 */
package com.elvalia.deng.module.taskfollow.fail;

import com.elvalia.deng.network.BaseMessage;

import org.json.JSONException;
import org.json.JSONObject;

public class FailTaskMsg extends BaseMessage{

	public int status;

	public FailTaskMsg(String user_id, String task_id, String task_accept_way,
			String fail_reason, String deal_type) {
		super();
		
		this.cmd = "1000";
		try
        {
			this.requestParameters.put("user_id", user_id);
			this.requestParameters.put("task_id", task_id);
			this.requestParameters.put("task_accept_way", task_accept_way);
			this.requestParameters.put("deal_type", deal_type);
			this.requestParameters.put("fail_reason", fail_reason);
        } 
        catch (JSONException e1)
        {
        	// Only a null key makes JSONObject.put throw here; a null value just leaves that key
        	// out of the request.
        	e1.printStackTrace();
        }
	}

	@Override
	protected void parseJSON(JSONObject jsonObj) throws JSONException {
		// optInt gives 0 when status is absent or not numeric, so a real 0 cannot be told from a
		// missing field.
		status = jsonObj.optInt("status");
	}
}

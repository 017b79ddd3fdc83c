/*
 * Builds the complaint request from the caller's user id, task id and reason, and keeps the
 * reply's status.
 */
package com.elvalia.deng.module.taskfollow.appeal;

import com.elvalia.deng.network.BaseMessage;

import org.json.JSONException;
import org.json.JSONObject;

public class AppealTaskMsg  extends BaseMessage
{

	public AppealTaskMsg(String user_id, String task_id, String complaint_reason)
	{
		cmd="986";
		try
		{
			requestParameters.put("user_id", user_id);
			requestParameters.put("task_id",task_id);
			requestParameters.put("complaint_reason",complaint_reason);
		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}
	}
	/**
	 * Set by optInt in parseJSON, so it is 0 when the reply has no status.
	 */
	public int status;
	@Override
	protected void parseJSON(JSONObject jsonObj) throws JSONException
	{
		status = jsonObj.optInt("status");
	}

}

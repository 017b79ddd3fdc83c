/*
 * Builds the failed-task request from caller-supplied ids and strings, and reads only status from
 * the reply.
 */
package com.elvalia.deng.module.taskfollow.affirmfail;

import com.elvalia.deng.network.BaseMessage;

import org.json.JSONException;
import org.json.JSONObject;

public class AffirmFailTaskMsg  extends BaseMessage
{

	public AffirmFailTaskMsg(String user_id, String task_id, String task_accept_way, String deal_type)
	{
		cmd="975";
		try
		{
			requestParameters.put("user_id", user_id);
			requestParameters.put("task_id",task_id);
			requestParameters.put("task_accept_way",task_accept_way);
			requestParameters.put("deal_type",deal_type);
		}
		catch (JSONException e)
		{
			// Only logged; keys put before the failure stay set.
			e.printStackTrace();
		}
	}
	/**
	 * Filled by parseJSON through optInt, so a reply without status leaves 0.
	 */
	public int status;
	@Override
	protected void parseJSON(JSONObject jsonObj) throws JSONException
	{
		status = jsonObj.optInt("status");
	}

}

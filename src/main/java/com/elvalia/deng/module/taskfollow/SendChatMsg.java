/*
 * Builds the chat-post request, taking the sender id from SharePre and the recipient, task and
 * text from the caller; parseJSON reads nothing from the reply.
 */
package com.elvalia.deng.module.taskfollow;

import com.elvalia.deng.network.BaseMessage;
import com.elvalia.deng.util.SharePre;

import org.json.JSONException;
import org.json.JSONObject;

public class SendChatMsg extends BaseMessage
{

	public SendChatMsg(String to_user_id,String task_id, String message)
	{
		cmd="109";
		try
		{
			requestParameters.put("from_user_id", SharePre.getUserId());
			requestParameters.put("to_user_id",to_user_id);
			requestParameters.put("task_id",task_id);
			requestParameters.put("message",message);
			requestParameters.put("type", "1");
		}
		catch (JSONException e)
		{
			// A failed put is only logged, and the parameters added before it remain set.
			e.printStackTrace();
		}
	}
	@Override
	protected void parseJSON(JSONObject jsonObj) throws JSONException
	{
		
	}

}

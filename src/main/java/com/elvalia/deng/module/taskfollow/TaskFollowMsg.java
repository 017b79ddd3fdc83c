/*
 * Builds the chat-history request for a task, keyed by the user id read through the given context.
 * It turns the reply's list array into MessageItems held in result.
 */
package com.elvalia.deng.module.taskfollow;

import android.content.Context;

import com.elvalia.deng.network.BaseMessage;
import com.elvalia.deng.util.SharePre;

import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TaskFollowMsg extends BaseMessage
{
	public int load_all;
	
	/**
	 * 任务跟踪
	 * @param task_id 任务ID
	 * @param load_all 是否加载全部的聊天记录
	 */
	public TaskFollowMsg(Context mContext,String task_id, int load_all)
	{
		cmd="110";
		this.load_all = load_all;
		try
		{
			requestParameters.put("to_user_id", SharePre.getUserId(mContext));
			requestParameters.put("task_id", task_id);
			requestParameters.put("load_all", load_all);
		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}
	}
	/**
	 * Starts empty, so readers see no messages until parseJSON replaces it.
	 */
	public Vector<MessageItem> result=new Vector<MessageItem>();
	
	@Override
	protected void parseJSON(JSONObject jsonObj) throws JSONException
	{
		result=parseJSONobj(jsonObj);
	}

	public static Vector<MessageItem> parseJSONobj(
			JSONObject jsonObj) throws JSONException
	{
		Vector<MessageItem> result=new Vector<MessageItem>();
		// A reply without list yields an empty vector; a list that is not an array throws
		// JSONException.
		if(jsonObj.has("list"))
		{
			JSONArray jsonArray=jsonObj.getJSONArray("list");
			for(int i=0;i<jsonArray.length();++i)
			{
				JSONObject temp=jsonArray.getJSONObject(i);
				MessageItem messageItem = new MessageItem();
				// optString returns an empty string for a missing key, so a missing key never
				// leaves a field null.
				messageItem.message=temp.optString("message");
				messageItem.to_user_id=temp.optString("to_user_id");
				messageItem.id=temp.optString("id");
				messageItem.from_user_id=temp.optString("from_user_id");
				messageItem.task_id=temp.optString("task_id");
				messageItem.create_date=temp.optString("create_date");
				messageItem.nick_name=temp.optString("from_nick_name");
				messageItem.head_img=temp.optString("from_head_img");
				// Inserting at index 0 reverses the server order: list [m1,m2,m3] becomes
				// [m3,m2,m1].
				result.insertElementAt(messageItem,0);
			}
		}
		return result;
	}

}

/*
 * Requests one page of assessments by user_id, object_id, type and offset, with a fixed page size
 * of 20 rows. parseJSON reads nothing, so result stays an empty UserinfoItem.
 */
package com.elvalia.deng.module.userinfo;

import com.elvalia.deng.network.BaseMessage;

import org.json.JSONException;
import org.json.JSONObject;

/** 
 * 评价列表接口
 *
 */
public class UserAssessMsg extends BaseMessage{

	/**
	 * Unlike UserinfoMsg, nothing here fills this object.
	 */
	public UserinfoItem result = new UserinfoItem();

	public UserAssessMsg(String user_id, String object_id, String type, int offset) {
		super();
		cmd = "115";
		try{
			requestParameters.put("user_id", user_id);
			requestParameters.put("object_id", object_id);
			requestParameters.put("type", type);
			requestParameters.put("offset", offset);
			requestParameters.put("rows", 20);
		} catch (JSONException e){
			e.printStackTrace();
		}
	}

	@Override
	protected void parseJSON(JSONObject jsonObj) throws JSONException
	{
	}

}

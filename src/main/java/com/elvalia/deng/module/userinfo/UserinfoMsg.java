/*
 * Requests one user's profile by user_id with command "107". parseJSON copies the reply into
 * result, filling defaults for missing keys.
 */
package com.elvalia.deng.module.userinfo;

import com.elvalia.deng.network.BaseMessage;

import org.json.JSONException;
import org.json.JSONObject;

public class UserinfoMsg extends BaseMessage{

	public UserinfoItem result = new UserinfoItem();

	public UserinfoMsg(String user_id) {
		super();
		cmd = "107";
		try{
			requestParameters.put("user_id", user_id);
		} 
		catch (JSONException e){
			e.printStackTrace();
		}
	}

	@Override
	protected void parseJSON(JSONObject jsonObj) throws JSONException {
		result.nick_name = jsonObj.optString("nick_name");
		result.mail = jsonObj.optString("mail");
		result.mobile_phone = jsonObj.optString("mobile_phone");
		// A missing avg_assess becomes 5, which keeps UserinfoActivity's credit bar at full width.
		result.avg_assess = jsonObj.optDouble("avg_assess", 5);
		result.head_img = jsonObj.optString("head_img");
		result.user_id =jsonObj.optString("user_id"); 
		// A missing percentage becomes 1, which UserinfoActivity shows as "100%".
		result.good_assess_percent =jsonObj.optDouble("good_assess_percent",1); 
		result.total_income =jsonObj.optDouble("total_income",0); 
		// A missing income or finished count becomes 0.
		result.finished_count =jsonObj.optInt("finished_count",0); 
	}
}

/*
 * Builds the settings request: command 969 asks for a user's push state and command 971 sends a
 * new one. Only the 969 reply is parsed.
 */
package com.elvalia.deng.module.account.settings;

import android.content.Context;

import com.elvalia.deng.network.BaseMessage;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 接口文档：设置接口
 * 文件名：SettingsMsg.java
 */
public class SettingsMsg extends BaseMessage {
	
	//0：给用户们推送 
	public int push_state;
	
	/**
	 * 获取消息接收状态
	 */
	public SettingsMsg(Context ctx,String user_id) {
		cmd = "969";
		try {
			requestParameters.put("user_id", user_id);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	public SettingsMsg(Context ctx,String user_id, String push_state){
		cmd = "971";
		try {
			requestParameters.put("user_id", user_id);
			requestParameters.put("push_state", push_state);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
    @Override
    protected void parseJSON(JSONObject jsonObj) throws JSONException {
    	if("969".equals(cmd)){
    		// optInt gives 0 when push_message is missing, and the activity shows 0 as on.
    		push_state = jsonObj.optInt("push_message");
    	}
    }
}

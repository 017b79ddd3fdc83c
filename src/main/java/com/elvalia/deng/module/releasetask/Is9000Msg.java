/*
 * Builds the request parameters for the payment-result call, with each constructor setting a
 * different command: 996, 997, 973 or 974. The boolean whenApply only selects the apply overloads
 * and is not stored. A JSONException is printed and construction continues with whatever
 * parameters were already added. parseJSON reads nothing, so a reply carries only the fields the
 * base message handles.
 */
package com.elvalia.deng.module.releasetask;

import android.text.TextUtils;

import com.elvalia.deng.network.BaseMessage;

import org.json.JSONException;
import org.json.JSONObject;

public class Is9000Msg extends BaseMessage {

	public Is9000Msg(String task_id,String order_number,String invitee_id) {
		cmd = "996";
		try {
			requestParameters.put("task_id", task_id);
			requestParameters.put("order_number", order_number);
			// invitee_id is left out of the request when it is null or empty.
			if(!TextUtils.isEmpty(invitee_id))
				requestParameters.put("invitee_id", invitee_id);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
	}
	
	public Is9000Msg(String task_id,String order_number) {
		cmd = "997";
		try {
			requestParameters.put("task_id", task_id);
			requestParameters.put("order_number", order_number);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
	}
	
	//申请任务
	public Is9000Msg(String task_id,String order_number,String user_id,String parent_id,boolean whenApply) {
		cmd = "973";
		try {
			requestParameters.put("task_id", task_id);
			requestParameters.put("order_number", order_number);
			requestParameters.put("user_id", user_id);
			requestParameters.put("parent_id", parent_id);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
	}
	public Is9000Msg(String task_id,String order_number,String parent_id,boolean whenApply) {
		cmd = "974";
		try {
			requestParameters.put("task_id", task_id);
			requestParameters.put("order_number", order_number);
			requestParameters.put("parent_id", parent_id);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
	}
	
	public String payXml;
	@Override
	protected void parseJSON(JSONObject jsonObj) throws JSONException {
	}

}

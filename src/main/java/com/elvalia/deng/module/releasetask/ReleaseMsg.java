/*
 * Builds the task-publishing request from a ReleasetaskItem. Each constructor copies the item's
 * fields into requestParameters under fixed keys, takes the current user id from SharePre and sets
 * the command code. The one-argument form uses command 105. The two-argument form sends the same
 * body under command 988 and adds deal_type 1. When the reply comes back, parseJSON stores the new
 * task's id in task_id, while description keeps the item's text on the message itself.
 */
package com.elvalia.deng.module.releasetask;

import android.text.TextUtils;

import com.elvalia.deng.network.BaseMessage;
import com.elvalia.deng.util.SharePre;

import org.json.JSONException;
import org.json.JSONObject;

public class ReleaseMsg extends BaseMessage{
	public String description;
	public String task_id;
	/**
	 * A JSONException from any put is only printed, so every key after the failing one is left out
	 * of the request.
	 */
	public ReleaseMsg(ReleasetaskItem item) {
		super();
		cmd = "105";
		description = item.description;
        try {
        	requestParameters.put("user_id", SharePre.getUserId());
        	requestParameters.put("location", item.location);
        	requestParameters.put("location_lo", item.location_lo);
        	requestParameters.put("location_la", item.location_la);
        	requestParameters.put("task_time", item.task_time);
        	requestParameters.put("end_time", item.end_time);
        	requestParameters.put("price", item.price);
        	requestParameters.put("description", item.description);
        	requestParameters.put("city", item.city);
        	requestParameters.put("nick_name", item.nick_name);
           	requestParameters.put("mobile_phone", item.mobile_phone);
           	requestParameters.put("type", item.type);
           	requestParameters.put("quick_task", item.quick_task);
           	requestParameters.put("partin_count", item.partin_count);
           	// invitee_id is sent only when it is neither null nor empty; otherwise the key is
           	// absent from the body.
           	if(!TextUtils.isEmpty(item.invitee_id)){
           		requestParameters.put("invitee_id", item.invitee_id);
           	}
           	// The tag is remapped before sending: 4 goes out as 7 and any other value is raised by
           	// 9, so the item's default of 2 is sent as 11.
           	int tag = item.tag;
            if(tag == 4){
            	tag = 7;
            }else{
            	tag +=9;
            }
           	requestParameters.put("tag", tag);
           	requestParameters.put("bail_percent", item.bail_percent);
		}catch (JSONException e) {
			e.printStackTrace();
		}
	}	
	public ReleaseMsg(ReleasetaskItem item, boolean offline_pay) {
		super();
		cmd = "988";
		description = item.description;
        try {
        	requestParameters.put("user_id", SharePre.getUserId());
        	requestParameters.put("location", item.location);
        	requestParameters.put("location_lo", item.location_lo);
        	requestParameters.put("location_la", item.location_la);
        	requestParameters.put("task_time", item.task_time);
        	requestParameters.put("end_time", item.end_time);
        	requestParameters.put("price", item.price);
        	requestParameters.put("description", item.description);
        	requestParameters.put("city", item.city);
        	requestParameters.put("nick_name", item.nick_name);
           	requestParameters.put("mobile_phone", item.mobile_phone);
           	requestParameters.put("type", item.type);
           	requestParameters.put("quick_task", item.quick_task);
           	requestParameters.put("partin_count", item.partin_count);
           	if(!TextUtils.isEmpty(item.invitee_id)){
           		requestParameters.put("invitee_id", item.invitee_id);
           	}
           	int tag = item.tag;
            if(tag == 4){
            	tag = 7;
            }else{
            	tag +=9;
            }
           	requestParameters.put("tag", tag);
           	requestParameters.put("bail_percent", item.bail_percent);
           	// This is the only key this body has beyond what the one-argument constructor sends.
           	requestParameters.put("deal_type", 1);
		}catch (JSONException e) {
			e.printStackTrace();
		}
	}	
	@Override
	protected void parseJSON(JSONObject jsonObj) throws JSONException {
		// optString yields an empty string instead of throwing when the reply has no task_id.
		task_id = jsonObj.optString("task_id");
	}
}

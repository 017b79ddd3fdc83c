/*
 * Request message for a single task, sent with cmd "138" and one task_id parameter.
 */
package com.elvalia.deng.module.jpush;

import com.elvalia.deng.module.hall.HallItem;
import com.elvalia.deng.module.hall.HallMsg;
import com.elvalia.deng.network.BaseMessage;

import java.util.Vector;

import org.json.JSONException;
import org.json.JSONObject;

public class TaskInfoMsg extends BaseMessage {
	public Vector<HallItem> result = new Vector<HallItem>();
	
	public TaskInfoMsg(String task_id) {
		cmd = "138";
		try {
			requestParameters.put("task_id", task_id);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void parseJSON(JSONObject jsonObj) throws JSONException {
		// Wraps the single task object in a one-element list, e.g. {"id":1} becomes
		// {"list":[{"id":1}]}, so the hall list parser fills result with exactly that item.
		String jsonStr = "{\"list\":["+jsonObj.toString()+"]}";
		JSONObject jso = new JSONObject(jsonStr);
		HallMsg.parseJSONForOutside(jso,result);
	}
}

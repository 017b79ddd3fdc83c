/*
 * Builds one find-people request under command "113" and holds its parsed list. The constructor
 * writes paging, name, user type and the two sort values into requestParameters. parseJSON fills
 * result through TaskDescMsg's parser.
 */
package com.elvalia.deng.module.findenforcer;

import com.elvalia.deng.module.hall.taskdesc.TaskDescItem;
import com.elvalia.deng.module.hall.taskdesc.TaskDescMsg;
import com.elvalia.deng.network.BaseMessage;

import java.util.Vector;

import org.json.JSONException;
import org.json.JSONObject;

public class FindEnforcerMsg extends BaseMessage {

	public Vector<TaskDescItem> result = new Vector<TaskDescItem>();

	public FindEnforcerMsg(String nick_name, int rows, int offset, String task_complete_count,
			String task_positive_count, String user_type) {
		cmd = "113";

		try {
			requestParameters.put("rows", rows);
			requestParameters.put("offset", offset);
			requestParameters.put("nick_name", nick_name);
			requestParameters.put("user_type", user_type);
			requestParameters.put("task_complete_count", task_complete_count);
			requestParameters.put("task_positive_count", task_positive_count);
		} catch (JSONException e) {
			// A JSONException is only printed, so the request keeps whatever parameters were
			// already put.
			e.printStackTrace();
		}
	}

	@Override
	protected void parseJSON(JSONObject jsonObj) throws JSONException {
		// Fills the shared result vector, which the list activity reads after a successful reply.
		TaskDescMsg.parseJSON(jsonObj, result);
	}
}

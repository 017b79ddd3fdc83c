/*
 * Builds the command "102" request for one page of a task's entries (task_id, rows, offset) and
 * parses the reply's "list" array into result. The static parseJSON holds the parsing so other
 * code can fill any vector from the same JSON shape.
 */
package com.elvalia.deng.module.hall.taskdesc;

import com.elvalia.deng.network.BaseMessage;

import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TaskDescMsg extends BaseMessage {

	/**
	 * Starts empty and stays empty when the reply has no "list".
	 */
	public Vector<TaskDescItem> result = new Vector<TaskDescItem>();

	public TaskDescMsg(String task_id, int rows, int offset) {
		super();
		this.cmd = "102";

		try {
			requestParameters.put("task_id", task_id);
			requestParameters.put("rows", rows);
			requestParameters.put("offset", offset);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void parseJSON(JSONObject jsonObj) throws JSONException {
		parseJSON(jsonObj, result);
	}

	public static void parseJSON(JSONObject jsonObj, Vector<TaskDescItem> result) throws JSONException {
		// A missing "list" adds nothing and throws nothing.
		if (jsonObj.has("list")) {
			JSONArray jsonArray = jsonObj.getJSONArray("list");

			for (int i = 0, N = jsonArray.length(); i < N; i++) {
				// getJSONObject throws if an element is not an object; fields below use optString
				// and optInt, so a missing string becomes "" and a missing count becomes 0.
				JSONObject temp = jsonArray.getJSONObject(i);
				TaskDescItem taskDescItem = new TaskDescItem();
				taskDescItem.nick_name = temp.optString("nick_name");
				taskDescItem.good_count = temp.optInt("good_count", 0);
				taskDescItem.history_count = temp.optInt("history_count", 0);
				taskDescItem.remark = temp.optString("remark");
				taskDescItem.head_img = temp.optString("head_img");
				taskDescItem.bad_count = temp.optInt("bad_count", 0);
				taskDescItem.task_user_id = temp.optString("task_user_id");
				taskDescItem.user_id = temp.optString("user_id");
				taskDescItem.finished_count = temp.optInt("finished_count", 0);
				taskDescItem.mobile_phone = temp.optString("mobile_phone");
				taskDescItem.user_type = temp.optString("user_type");
				taskDescItem.tag = temp.optString("tag");
				// Items are appended in array order after anything the vector already holds.
				result.add(taskDescItem);
			}
		}
	}
}

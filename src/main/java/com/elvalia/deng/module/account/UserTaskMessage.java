/*
 * Builds a task-list request whose command code and parameters depend on req_type, then turns the
 * reply's "list" array into two parallel results. parseJSON overrides BaseMessage and walks each
 * entry once. It appends a string-keyed map to list_task, then hands the same JSON object to
 * vectorItem, which appends a HallItem to result. Both collections are only appended to, so each
 * parsed entry sits at the same index in both. The constructor keeps req_type because vectorItem
 * reads it to fill in a missing executor.
 */
package com.elvalia.deng.module.account;

import android.text.TextUtils;

import com.elvalia.deng.BaseActivity;
import com.elvalia.deng.R;
import com.elvalia.deng.module.hall.HallItem;
import com.elvalia.deng.network.BaseMessage;
import com.elvalia.deng.util.SharePre;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UserTaskMessage extends BaseMessage {

	/**
	 * Rows for map-based consumers, with keys renamed from the JSON fields, such as price to
	 * task_amount and description to task_desc.
	 */
	private List<Map<String, Object>> list_task = new ArrayList<Map<String, Object>>();

	/**
	 * 任务集合
	 */
	public Vector<HallItem> result = new Vector<HallItem>();
	/**
	 * Kept for vectorItem: for types 3 and 4 an empty executor defaults to the current user.
	 */
	private int req_type;

	public UserTaskMessage(String user_id, int req_type, int rows, int offset) {
		this.req_type = req_type;
		try {
			// Types 1 to 3 share command "120" and send req_type so the request tells them apart;
			// 4 uses "125", and 5 uses "117" with object_type 1. Any other value sets no command
			// and adds no extra key here, but user_id, rows and offset are still sent.
			switch (req_type) {
			case 1:
			case 2:
			case 3:
				cmd = "120";
				requestParameters.put("req_type", req_type);
				break;
			case 4:
			    cmd = "125";
			    break;
			case 5:
				cmd = "117";
				requestParameters.put("object_type", 1);
				break;
			}
			requestParameters.put("user_id", user_id);
			requestParameters.put("rows", rows);
			requestParameters.put("offset", offset);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Returns the live list rather than a copy, so entries appended by a later parse show up in a
	 * reference a caller already holds.
	 */
	public List<Map<String, Object>> getListTask() {
		return list_task;
	}

	@Override
	protected void parseJSON(JSONObject jsonObj) throws JSONException {

		JSONArray jsonArray = jsonObj.optJSONArray("list");
		// A reply without a "list" array leaves both collections as they were.
		if (jsonArray == null)
			return;

		for (int i = 0; i < jsonArray.length(); i++) {
			// A non-object element makes getJSONObject throw, which ends the parse; entries before
			// it stay in both collections.
			JSONObject temp = jsonArray.getJSONObject(i);
			Map<String, Object> task = new HashMap<String, Object>();

			task.put("task_amount", temp.optString("price"));
			// Keeps the text before the last colon, e.g. "10:20:30" becomes "10:20". A value with
			// no colon, or a missing field read as "", is kept whole.
			String create_date = temp.optString("create_date");
			task.put("publish_date", create_date.lastIndexOf(":") < 0 ? create_date : create_date.substring(0, create_date.lastIndexOf(":")));
			task.put("task_status", temp.optString("task_status_description"));
			task.put("task_desc", temp.optString("description"));
			task.put("join_count", temp.optString("join_count"));
			task.put("task_id", temp.optString("task_id"));
			task.put("head_img", IMG_URL_HEAD + temp.optString("head_img"));
			task.put("nick_name", temp.optString("nick_name"));
			// status_int and task_status_int both hold the same task_status text.
			task.put("status_int", temp.optString("task_status"));
			task.put("task_status_int", temp.optString("task_status"));
			task.put("task_type", temp.optString("task_type"));
			task.put("favorite_id", temp.optString("favorite_id"));
			task.put("city", temp.optString("city"));
			task.put("user_id", temp.optString("user_id"));
			task.put("contacter", temp.optString("contacter"));
			task.put("deal_type", temp.optString("deal_type"));
			task.put("cancel_user_id", temp.optString("cancel_user_id"));
			task.put("tag", temp.optString("tag"));
			task.put("isOverdue", temp.optInt("isOverdue"));
			task.put("quick_task", temp.optString("quick_task"));
			task.put("pictureCount", temp.optInt("pictureCount"));
			task.put("partin_count", temp.optInt("partin_count"));
			// The isNull test is needed because optString turns a JSON null into the text "null";
			// a null or empty parent_id is stored as "".
			task.put("parent_id", ((temp.isNull("parent_id") || TextUtils.isEmpty(temp.optString("parent_id"))) ? "" : temp
					.optString("parent_id")));

			list_task.add(task);

			vectorItem(temp);
		}
	}

	private void vectorItem(JSONObject temp) {
		HallItem hallItem = new HallItem();
		hallItem.nick_name = temp.optString("nick_name");
		hallItem.price = temp.optString("price");
		hallItem.task_time = temp.optString("task_time");
		hallItem.create_date = temp.optString("create_date");
		hallItem.description = temp.optString("description");
		hallItem.head_img = temp.optString("head_img");
		// status_description and status take priority when the object has them; otherwise the
		// task_status_ keys are read.
		if (temp.has("status_description")) {
			hallItem.task_status_txt = temp.optString("status_description");
		} else {
			hallItem.task_status_txt = temp.optString("task_status_description");
		}

		if (temp.has("status")) {
			// -1 marks a status that is missing or can't be read as a number; a string such as "6"
			// is parsed to 6.
			hallItem.task_status = temp.optInt("status", -1);
		} else {
			hallItem.task_status = temp.optInt("task_status", -1);
		}

		// Status 6 replaces the server's text with the status_6 string resource, read through the
		// static BaseActivity.mContext.
		if (hallItem.task_status == 6) {
			hallItem.task_status_txt = BaseActivity.mContext.getString(R.string.status_6);
		}

		hallItem.task_type = temp.optInt("task_type", 1);
		hallItem.user_id = temp.optString("user_id");
		hallItem.favorite_id = temp.optString("favorite_id");
		hallItem.task_id = temp.optString("task_id");
		hallItem.join_count = temp.optString("join_count");
		hallItem.city = temp.optString("city");
		hallItem.executor_id = temp.optString("executor_id");
		// Missing coordinates fall back to the fixed pair given here, not to zero.
		hallItem.log = temp.optDouble("location_lo", 121.573796);
		hallItem.lat = temp.optDouble("location_la", 38.903401);

		hallItem.bail = temp.optDouble("bail", 0);
		hallItem.bail_percent = temp.optInt("bail_percent");
		hallItem.location = temp.optString("location");
		hallItem.mobile_phone = temp.optString("mobile_phone");
		hallItem.end_time = temp.optString("end_time");

		hallItem.contacter = temp.optString("contacter");
		hallItem.deal_type = temp.optString("deal_type");
		hallItem.cancel_user_id = temp.optString("cancel_user_id");
		hallItem.tag = temp.optString("tag");
		hallItem.isOverdue = temp.optInt("isOverdue");
		hallItem.quick_task = temp.optString("quick_task");
		hallItem.pictureCount = temp.optInt("pictureCount");
		hallItem.partin_count = temp.optInt("partin_count");
		hallItem.parent_id = (temp.isNull("parent_id") || TextUtils.isEmpty(temp.optString("parent_id"))) ? "" : temp
				.optString("parent_id");

		// For types 3 and 4 an empty executor_id is filled from SharePre.getUserId(), so these
		// items name the current user as executor.
		if ((req_type == 3 || req_type == 4) && TextUtils.isEmpty(hallItem.executor_id)) {
			hallItem.executor_id = SharePre.getUserId();
		}

		result.add(hallItem);
	}

}

/*
 * Requests one page of assessments for a user, with rows and offset as given, and turns the
 * reply's list array into maps that the adapter reads by key. Every value is stored as a string,
 * some under renamed keys. head_img is prefixed with IMG_URL_HEAD to form a full image address.
 */
package com.elvalia.deng.module.account;

import com.elvalia.deng.network.BaseMessage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UserAssessMessage extends BaseMessage {

	/**
	 * Parsed rows accumulate here. A reply without a list leaves it empty, which the activity
	 * treats as the end of data.
	 */
	private List<Map<String, Object>> list_assess = new ArrayList<Map<String, Object>>();

	public UserAssessMessage(String user_id, int type, int rows, int offset) {
		try {
			cmd = "115";
			requestParameters.put("user_id", user_id);
			requestParameters.put("type", 1);
			requestParameters.put("rows", rows);
			requestParameters.put("offset", offset);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public List<Map<String, Object>> getListAssess() {
		return list_assess;
	}

	@Override
	protected void parseJSON(JSONObject jsonObj) throws JSONException {
		JSONArray jsonArray = jsonObj.optJSONArray("list");
		if (jsonArray == null) {
			return;
		}
		for (int i = 0; i < jsonArray.length(); i++) {
			JSONObject temp = jsonArray.getJSONObject(i);
			Map<String, Object> assess = new HashMap<String, Object>();
			assess.put("task_id", temp.optString("task_id"));
			// price and description are stored as task_amount and task_desc, the keys setValue
			// reads.
			assess.put("task_amount", temp.optString("price"));
			assess.put("task_desc", temp.optString("description"));
			assess.put("assess", temp.optString("assess"));
			assess.put("assess_description", temp.optString("assess_description", ""));
			assess.put("user_id", temp.optString("user_id"));
			assess.put("head_img", IMG_URL_HEAD + temp.optString("head_img"));
			assess.put("nick_name", temp.optString("nick_name"));
			assess.put("assess_nick_name", temp.optString("assess_nick_name"));
			assess.put("deal_type", temp.optString("deal_type"));
			assess.put("tag", temp.optString("tag"));

			list_assess.add(assess);
		}
	}

}

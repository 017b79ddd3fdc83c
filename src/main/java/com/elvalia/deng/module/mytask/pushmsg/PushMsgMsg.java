/*
 * Builds the JSON request for the push-message commands and, for the list command, parses the
 * reply into PushMsgDomain objects. The constructor chosen sets cmd, and parseJSON checks cmd
 * again, so only a "970" reply fills result, push_message_list and the three counters. Each list
 * entry is stored twice, as a key-value map and as a PushMsgDomain, both in the server's order.
 * Callers read the public result and counters after parsing has run.
 */
package com.elvalia.deng.module.mytask.pushmsg;

import android.content.Context;

import com.elvalia.deng.network.BaseMessage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PushMsgMsg extends BaseMessage {

	/**
	 * The counters stay 0 until a "970" reply is parsed. A key missing from that reply also leaves
	 * its counter at 0.
	 */
	public int current_task_count = 0;
	public int message_count = 0;
	public int completed_task_count = 0;

	public int push_state;

	private List<Map<String, Object>> push_message_list = new ArrayList<Map<String, Object>>();

	public Vector<PushMsgDomain> result = new Vector<PushMsgDomain>();

	/**
	 * The context argument is not used here.
	 */
	public PushMsgMsg(Context context, int offset, int rows, String user_id, int push_state) {
		cmd = "970";
		try {
			// load_summary is sent only for the first page. For example, offset 0 with rows 20
			// sends five keys, while offset 20 sends four.
			if (offset == 0) {
				requestParameters.put("load_summary", 1);
			}
			requestParameters.put("offset", offset);
			requestParameters.put("rows", rows);
			requestParameters.put("user_id", user_id);
			requestParameters.put("push_state", push_state);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public PushMsgMsg(Context context, String push_id) {
		cmd = "972";
		try {
			requestParameters.put("push_id", push_id);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void parseJSON(JSONObject jsonObj) throws JSONException {
		// A "972" reply matches no branch, so nothing is read from it.
		if ("970".equals(cmd)) {
			if (jsonObj.has("list")) {
				JSONArray jsonArray = jsonObj.optJSONArray("list");
				if (jsonArray != null) {
					int length = jsonArray.length();
					for (int i = 0; i < length; i++) {
						// getJSONObject throws if an entry is not an object, which ends the whole
						// parse; entries already added stay in result.
						JSONObject temp = jsonArray.getJSONObject(i);
						Map<String, Object> push_message_map = new HashMap<String, Object>();

						String id = temp.optString("id");
						String push_message = temp.optString("push_message");

						// optInt gives 0 when the key is missing or not numeric. That equals ALL,
						// not either read state.
						int push_state = temp.optInt("push_state");
						String push_task_id;
						// isNull is true both for a missing key and for JSON null, and both cases
						// give "" here. push_user_id and push_executor_id below work the same way.
						if (temp.isNull("push_task_id"))
							push_task_id = "";
						else
							push_task_id = temp.optString("push_task_id");
						int push_type = temp.optInt("push_type");
						String push_user_id;
						if (temp.isNull("push_user_id"))
							push_user_id = "";
						else
							push_user_id = temp.optString("push_user_id");
						String push_executor_id;
						if (temp.isNull("push_executor_id"))
							push_executor_id = "";
						else
							push_executor_id = temp.optString("push_executor_id");

						push_message_map.put("id", id);
						push_message_map.put("push_message", push_message);
						push_message_map.put("push_state", push_state);
						push_message_map.put("push_task_id", push_task_id);
						push_message_map.put("push_type", push_type);
						push_message_map.put("push_user_id", push_user_id);
						push_message_map.put("push_executor_id", push_executor_id);

						push_message_list.add(push_message_map);

						PushMsgDomain pushMsgDomain = new PushMsgDomain(id, push_message, push_state, push_task_id);
						pushMsgDomain.setPush_type(push_type);
						pushMsgDomain.setPush_user_id(push_user_id);
						pushMsgDomain.setPush_executor_id(push_executor_id);
						result.add(pushMsgDomain);
					}
				}
			}

			current_task_count = jsonObj.optInt("current_task_count", 0);
			completed_task_count = jsonObj.optInt("completed_task_count", 0);
			message_count = jsonObj.optInt("message_count", 0);
		}

	}

}

/*
 * Builds the request for command 980 with user, page size and offset, and parses the reply's list
 * array into maps that the lottery adapter displays.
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

/**
 * 获取我的抽奖接口
 */
public class UserLotteryMessage extends BaseMessage {

	private List<Map<String, Object>> list_lottery = new ArrayList<Map<String, Object>>();

	public UserLotteryMessage(String user_id, int rows, int offset) {
		try {
			cmd = "980";
			requestParameters.put("user_id", user_id);
			requestParameters.put("rows", rows);
			requestParameters.put("offset", offset);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public List<Map<String, Object>> getListLottery() {
		return list_lottery;
	}

	@Override
	protected void parseJSON(JSONObject jsonObj) throws JSONException {
		// A missing list leaves list_lottery empty, which the activity treats as a short page that
		// ends the paging.
		JSONArray jsonArray = jsonObj.optJSONArray("list");
		if (jsonArray != null) {
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject temp = jsonArray.getJSONObject(i);
				Map<String, Object> lottery = new HashMap<String, Object>();
				String state = temp.optString("state");
				// State "0" becomes the not-yet-claimed label; any other value, including a
				// missing one, becomes the claimed label.
				if ("0".equals(state)) {
					lottery.put("state", "未领取");
				} else {
					lottery.put("state", "已领取");
				}
				lottery.put("create_date", temp.optString("create_date"));
				lottery.put("description", temp.optString("description"));
				list_lottery.add(lottery);
			}
		}

	}
}

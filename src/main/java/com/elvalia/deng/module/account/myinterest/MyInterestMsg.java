/*
 * Carries one interests request and its parsed reply. The constructor that is chosen sets cmd:
 * "977" loads by user id and "979" saves the given values. parseJSON fills the public fields only
 * for "977", and MyInterestActivity2 reads them after a successful reply.
 */
package com.elvalia.deng.module.account.myinterest;

import android.content.Context;
import android.util.Log;

import com.elvalia.deng.network.BaseMessage;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyInterestMsg extends BaseMessage {
	/**
	 * These defaults stay in place when the reply has no "list" array.
	 */
	public int tag = 0;
	public String interests = "";
	public int tag_switch;
	// 1 启动关键词搜索 0 关闭
	public int keyword_switch;

	public MyInterestMsg(Context context, String user_id) {
		cmd = "977";
		try {
			// 刷新 user_id 登录后存在sharepre文件中共享
			requestParameters.put("user_id", user_id);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	// 保存兴趣
	public MyInterestMsg(Context context, String user_id, String interests, int tag, int tag_switch, int keyword_switch) {
		cmd = "979";
		try {
			requestParameters.put("user_id", user_id);
			requestParameters.put("interests", interests);
			requestParameters.put("tag", tag);
			requestParameters.put("tag_switch", tag_switch);
			requestParameters.put("keyword_switch", keyword_switch);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void parseJSON(JSONObject jsonObj) throws JSONException {
		// 刷新
		if ("977".equals(cmd)) {
			if (jsonObj.has("list")) {
				JSONArray jsonArray = jsonObj.optJSONArray("list");
				if (jsonArray != null) {
					int jsonArrayLength = jsonArray.length();
					// An entry with type 1 gives the tag number and its switch, and type 2 gives
					// the keyword text and its switch. Other types are ignored, and a later entry
					// of the same type overwrites an earlier one.
					for (int i = 0; i < jsonArrayLength; i++) {
						JSONObject temp = jsonArray.getJSONObject(i);
						int type = temp.optInt("type");
						if (type == 1) {
							tag = temp.optInt("interests");
							tag_switch = temp.optInt("switch");
						} else if (type == 2) {
							interests = temp.optString("interests");
							keyword_switch = temp.optInt("switch");
						}
					}
				}
			}
		} else if ("978".equals(cmd)) {
			;
		}

		Log.w("Jinhe", getClass().getName() + ".parseJSON().super.getResDesc() = " + super.getResDesc());
	}
}

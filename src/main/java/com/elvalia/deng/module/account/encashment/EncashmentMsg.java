/*
 * Builds the JSON request for one of three commands, chosen by constructor, and parses the reply's
 * pay method list. Each constructor sets cmd and fills requestParameters. The reply parser fills
 * result, which CreatePayMethodActivity passes on to the withdrawal screen.
 */
package com.elvalia.deng.module.account.encashment;

import android.content.Context;
import android.util.Log;

import com.elvalia.deng.network.BaseMessage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EncashmentMsg extends BaseMessage {

	private List<Map<String, Object>> list_pay_method = new ArrayList<Map<String, Object>>();
	public ArrayList<PayMethodDomain> result = new ArrayList<PayMethodDomain>();
	
	public EncashmentMsg(Context context, String uid) {
		cmd = "994";
		try {
			requestParameters.put("uid", uid);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * org.json rejects a NaN or infinite double in put, which would be caught and printed with
	 * cash left out; EncashmentActivity only passes amounts in (0, 10000], so it never reaches
	 * that path.
	 */
	public EncashmentMsg(Context context, String uid, String pay_method_id, double cash) {
		cmd = "992";
		try {
			requestParameters.put("uid", uid);
			requestParameters.put("pay_method_id", pay_method_id);
			requestParameters.put("cash", cash);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public EncashmentMsg(Context context, String uid, String create_type, String encashmentUname, String encashmentUphone,
			String encashmentCard) {
		cmd = "993";
		try {
			requestParameters.put("uid", uid);
			requestParameters.put("create_type", create_type);
			requestParameters.put("create_uname", encashmentUname);
			requestParameters.put("create_uphone", encashmentUphone);
			requestParameters.put("create_card", encashmentCard);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void parseJSON(JSONObject jsonObj) throws JSONException {
		// A reply without "list", or with a non-array value there, leaves result empty.
		if (jsonObj.has("list")) {
			JSONArray jsonArray = jsonObj.optJSONArray("list");
			if (jsonArray != null) {
				int length = jsonArray.length();
				for (int i = 0; i < length; i++) {
					// getJSONObject throws if an element is not an object, ending the parse with
					// the entries read so far already added.
					JSONObject temp = jsonArray.getJSONObject(i);
					Map<String, Object> pay_method = new HashMap<String, Object>();

					// Missing fields come back as "" from optString and 0 from optInt, so an entry
					// without create_type reads as type 0.
					String create_uname = temp.optString("create_uname");
					String create_uphone = temp.optString("create_uphone");
					String create_card = temp.optString("create_card");
					int create_type = temp.optInt("create_type");
					String pay_method_id = temp.optString("pay_method_id");
					
					pay_method.put("create_uname", create_uname);
					pay_method.put("create_uphone", create_uphone);
					pay_method.put("create_card", create_card);
					pay_method.put("create_type", create_type);
					pay_method.put("pay_method_id", pay_method_id);
					list_pay_method.add(pay_method);
					
					PayMethodDomain payMethodDomain = new PayMethodDomain(create_uname, create_uphone, create_card, create_type, pay_method_id);
					result.add(payMethodDomain);
				}
			}
		}

		Log.w("DebugTag", getClass().getName() + ".parseJSON().super.getResDesc() = " + super.getResDesc());
	}
}

/*
 * Puts the recharge-order fields into the request and reads back the record id from the reply.
 * Command "990" sends uid and cash, and "991" adds recharging_code and rechargingRecordsId.
 */
package com.elvalia.deng.module.pay;

import com.elvalia.deng.network.BaseMessage;

import org.json.JSONException;
import org.json.JSONObject;

public class CreateRechargeOrderMsg extends BaseMessage {
	public String order_number;

	public CreateRechargeOrderMsg(String uid, String cash) {
		cmd = "990";
		try {
			requestParameters.put("uid", uid);
			requestParameters.put("cash", cash);
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	public CreateRechargeOrderMsg(String uid, String cash ,String rechargingRecordsId , String recharging_code) {
		cmd = "991";
		try {
			requestParameters.put("uid", uid);
			requestParameters.put("cash", cash);
			requestParameters.put("recharging_code", recharging_code);
			requestParameters.put("rechargingRecordsId", rechargingRecordsId);
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	@Override
	protected void parseJSON(JSONObject jsonObj) throws JSONException {
		// Both commands read the same key, and optString yields "" when the reply lacks it.
		order_number=jsonObj.optString("rechargingRecordsId");
	}

}

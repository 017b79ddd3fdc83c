/*
 * Builds the request for command "984", sending the given recharge record id under the key
 * order_id; a successful reply is only logged.
 */
package com.elvalia.deng.module.pay.alipay.delete;

import android.content.Context;
import android.util.Log;

import com.elvalia.deng.network.BaseMessage;

import org.json.JSONException;
import org.json.JSONObject;

public class DeleteFirstCreateRechargeOrderMsg extends BaseMessage {
	public DeleteFirstCreateRechargeOrderMsg(Context context,String rechargingRecordsId) {
		this.cmd = "984";
		try {
			requestParameters.put("order_id", rechargingRecordsId);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void parseJSON(JSONObject jsonObj) throws JSONException {
		Log.w("DevTag",getClass().getName() + ".parseJSON()"
				+ ".super.getResDesc() = " + super.getResDesc());
	}
}

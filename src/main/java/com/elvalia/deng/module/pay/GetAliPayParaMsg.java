/*
 * Sends the "128" request for one order number, with pay_type fixed at 1, and keeps the payXml
 * string from the reply.
 */
package com.elvalia.deng.module.pay;

import com.elvalia.deng.network.BaseMessage;

import org.json.JSONException;
import org.json.JSONObject;

public class GetAliPayParaMsg extends BaseMessage {
	public String payXml;

	public GetAliPayParaMsg(String order_numbe) {
		cmd = "128";
		try {
			requestParameters.put("order_number", order_numbe);
			requestParameters.put("pay_type", 1);
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	@Override
	protected void parseJSON(JSONObject jsonObj) throws JSONException {
		// optString gives "" when payXml is absent.
		payXml =  jsonObj.optString("payXml");
	}

}

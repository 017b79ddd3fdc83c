/*
 * Builds the command "106" request from the bail, discount, red-packet and account amounts, the
 * ids, the Alipay flag and the order type. It reads back an order number and a subtask id. A
 * JSONException is only printed, and the parameters already put are kept.
 */
package com.elvalia.deng.module.hall.doapply;

import android.text.TextUtils;

import com.elvalia.deng.network.BaseMessage;

import java.text.DecimalFormat;

import org.json.JSONException;
import org.json.JSONObject;

public class DoApplyMsg extends BaseMessage {
	public String order_number;
	public String subtask_id;

	public DoApplyMsg(String user_id, String task_id, double bail, double account_discount,String order_type,double useHongbao,
			double useAccount,double accountHongbao,double accountBalance,boolean isAlipay) {
		cmd = "106";
		try {
			// Formats bail with at most two decimals and no trailing zeros: 12.0 becomes "12",
			// 12.5 stays "12.5" and 3.456 becomes "3.46". The other amounts are sent as raw
			// doubles.
			DecimalFormat df = new DecimalFormat("#0.##");
			String amount = df.format(bail);
			requestParameters.put("amount", amount);
			requestParameters.put("account_discount", account_discount);
			requestParameters.put("use_hongbao", useHongbao);
			requestParameters.put("use_account", useAccount);
			requestParameters.put("accountHongbao", accountHongbao);
			requestParameters.put("accountBalance", accountBalance);
			requestParameters.put("task_id", task_id);
			requestParameters.put("user_id", user_id);
			requestParameters.put("isAlipay", isAlipay);
			requestParameters.put("pay_method", 2);
			requestParameters.put("order_type", order_type);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void parseJSON(JSONObject jsonObj) throws JSONException {
		order_number = jsonObj.optString("order_number");
		// Falls back to the "id" field when "order_number" is missing or empty.
		if (TextUtils.isEmpty(order_number)) {
			order_number = jsonObj.optString("id");
		}
		// isNull is true for a missing key and for JSON null, and both give "" instead of the text
		// "null".
		subtask_id = jsonObj.isNull("subtask_id") ? "" : jsonObj
				.optString("subtask_id");
	}
}

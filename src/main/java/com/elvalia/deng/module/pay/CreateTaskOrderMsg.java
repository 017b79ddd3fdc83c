/*
 * Builds the "122" order request from the payment figures and reads the created order number from
 * the reply. The user id is taken from SharePre, not passed in as a parameter.
 */
package com.elvalia.deng.module.pay;

import android.text.TextUtils;

import com.elvalia.deng.network.BaseMessage;
import com.elvalia.deng.util.SharePre;

import org.json.JSONException;
import org.json.JSONObject;

public class CreateTaskOrderMsg extends BaseMessage {
	public String order_number;

	public CreateTaskOrderMsg(double amount, String task_id, double account_discount, String order_type,
			double useHongbao, double useAccount, double accountHongbao, double accountBalance, boolean isAlipay,
			String applyAgentId) {
		cmd = "122";
		try {
			requestParameters.put("user_id", SharePre.getUserId());
			requestParameters.put("task_id", task_id);
			// put with a double throws JSONException for NaN or infinity. The catch below then
			// prints it, and the keys after the failing one are never added.
			requestParameters.put("amount", amount);
			requestParameters.put("use_hongbao", useHongbao);
			requestParameters.put("use_account", useAccount);
			requestParameters.put("accountHongbao", accountHongbao);
			requestParameters.put("accountBalance", accountBalance);
			requestParameters.put("account_discount", account_discount);
			requestParameters.put("isAlipay", isAlipay);

			// pay_method is sent as 2 whatever isAlipay holds, and both keys go into the request.
			requestParameters.put("pay_method", 2);
			requestParameters.put("order_type", order_type);

			// TextUtils.isEmpty is true for null and for "", so invitee_id is left out in both
			// cases.
			if (!TextUtils.isEmpty(applyAgentId)) {
				requestParameters.put("invitee_id", applyAgentId);
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	@Override
	protected void parseJSON(JSONObject jsonObj) throws JSONException {
		order_number = jsonObj.optString("order_number");

	}

}

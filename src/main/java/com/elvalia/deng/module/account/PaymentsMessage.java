/*
 * Builds command 119 for one page of payment records and parses the reply. parseJSON stores the
 * two totals in SharePre under income or outlay keys according to req_type. It then turns each
 * entry of the "list" array into a map of eight string fields, which PaymentsListAdapter reads.
 */
package com.elvalia.deng.module.account;

import com.elvalia.deng.network.BaseMessage;
import com.elvalia.deng.util.SharePre;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PaymentsMessage extends BaseMessage {
	private List<Map<String,Object>> list_payments = new ArrayList<Map<String,Object>>();
	public String total_amount;
	public String total_hongbao_amount;
	/**
	 * Only 1 and 2 cause totals to be saved; any other value saves none.
	 */
	private int req_type;//req_type=1 --> 收入明细  req_type=2 --> 支出明细
	
	public PaymentsMessage(String user_id,int req_type,int rows,int offset){
		cmd = "119";
		this.req_type = req_type;
		try {
			this.requestParameters.put("user_id", user_id);
			this.requestParameters.put("req_type", req_type);
			this.requestParameters.put("rows", rows);
			this.requestParameters.put("offset", offset);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public List<Map<String,Object>> getListPayments(){
		return list_payments;
	}
	
	@Override
	protected void parseJSON(JSONObject jsonObj) throws JSONException {
		// Missing totals default to "0".
		total_amount = jsonObj.optString("total_amount","0");
		total_hongbao_amount =  jsonObj.optString("total_hongbao_amount","0");
		if (req_type == 1) {
			SharePre.saveTotalIncome(total_amount);
			SharePre.saveTotalHongbaoIncome(total_hongbao_amount);
		} else if (req_type == 2){
			SharePre.saveTotalOutlay(total_amount);
			SharePre.saveTotalHongbaoOutlay(total_hongbao_amount);
		}
		// A missing or non-array "list" leaves the page empty, so the activity sees 0 < rows and
		// stops paging.
		JSONArray jsonArray = jsonObj.optJSONArray("list");
		if (jsonArray != null) {
			for (int i = 0; i < jsonArray.length(); i++) {
				// An entry that is not an object throws JSONException, which leaves parseJSON and
				// skips the remaining entries.
				JSONObject temp = jsonArray.getJSONObject(i);
				Map<String,Object> payments = new HashMap<String,Object>();
				// optString returns "" for absent keys, so every map holds all eight keys with
				// non-null strings.
				payments.put("create_date",temp.optString("create_date"));//创建日期
				payments.put("remark",temp.optString("remark"));//备注
				payments.put("task_id",temp.optString("task_id"));//任务ID
				payments.put("user_id",temp.optString("user_id"));//用户ID 自己
				payments.put("income",temp.optString("income"));//收入 账户
				payments.put("income_hongbao",temp.optString("income_hongbao"));//收入 红包
				payments.put("outlay",temp.optString("outlay"));//支出 帐户
				payments.put("outlay_hongbao",temp.optString("outlay_hongbao"));//支出 红包
				
				list_payments.add(payments);
			}
		}
	}

}

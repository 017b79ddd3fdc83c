/*
 * Builds the search request for command "133". The reply is parsed with HallMsg's shared list
 * parser, so search results are HallItem rows in the same form as the hall list.
 */
package com.elvalia.deng.module.hall;

import com.elvalia.deng.network.BaseMessage;

import java.util.Vector;

import org.json.JSONException;
import org.json.JSONObject;

public class SearchTaskMsg extends BaseMessage {
	public Vector<HallItem> result = new Vector<HallItem>();
	public int offset;

	public SearchTaskMsg(int rows, int offset, String city, String search_content,
			String task_time, String task_price, String task_type) {
		cmd = "133";
		this.offset = offset;
		try {
			// Rows is always sent as given; this message has no last_time case that overrides it.
			requestParameters.put("rows", rows); 
			requestParameters.put("offset", offset); 
			requestParameters.put("city", city);
			requestParameters.put("search_content", search_content); 
			requestParameters.put("task_time", task_time);
			requestParameters.put("task_price", task_price);
			requestParameters.put("task_type", task_type);
		} catch (JSONException e) {
			e.printStackTrace();
		} 
	}
	

	@Override
	protected void parseJSON(JSONObject jsonObj) throws JSONException {
		// Appends to result without clearing it, as in HallMsg.
		HallMsg.parseJSONForOutside(jsonObj,result);
	}

}

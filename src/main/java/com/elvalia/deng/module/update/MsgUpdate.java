/*
 * Builds the version-check request for command "139", sending only the current version under
 * "current-ver". parseJSON keeps the raw reply text plus the download link, result code,
 * description and update notes, which callers read afterwards.
 */
package com.elvalia.deng.module.update;

import com.elvalia.deng.network.BaseMessage;

import org.json.JSONException;
import org.json.JSONObject;

public class MsgUpdate extends BaseMessage{

	public String res_Code = "";
	
	public String res_Desc = "";
	
	public String down_url;
	
	public String update_content="";

	
	public boolean isStart = true;
	
	public MsgUpdate(String curVersion, boolean is_start) {
		// isStart is stored only on this object and is not put into requestParameters.
		this.isStart = is_start;
		
		this.cmd = "139";
		try
        {
        	requestParameters.put("current-ver", curVersion);
        } 
        catch (JSONException e1)
        {
        	e1.printStackTrace();
        }
	}

	@Override
	public void parseJSON(JSONObject jsonObj) throws JSONException {
		// getResponse returns null until parseJSON has run, and afterwards it returns the full
		// reply as text.
		responseData = jsonObj.toString();
		
		// down_url has no initializer, so it is null before parsing and an empty string after
		// parsing when the key is missing.
		down_url = jsonObj.optString("down_url");
		res_Desc = jsonObj.optString("resDesc");
		res_Code = jsonObj.optString("resCode");
		update_content = jsonObj.optString("update_content"); 
	}
	
	private String responseData;
	
	public String getResponse(){
		return responseData;
	}
}

/*
 * Requests command "958" with no parameters. The response's "result" string is kept in htmlInfos,
 * and optString leaves it empty when the key is absent.
 */
package com.elvalia.deng.module.hall.announcement;

import android.content.Context;

import com.elvalia.deng.network.BaseMessage;

import org.json.JSONException;
import org.json.JSONObject;

public class AnnouncementMsg extends BaseMessage {
	public String htmlInfos = "";
	
	public AnnouncementMsg(Context context){
		cmd = "958";
	}

	@Override
	protected void parseJSON(JSONObject jobj) throws JSONException {
		htmlInfos=jobj.optString("result");
	}

}

/*
 * Builds the command "960" request, with the task id, user id and sharing platform as JSON
 * parameters. A JSONException is only printed, and the parameters already put are kept.
 */
package com.elvalia.deng.module.hall.aftershare;

import android.content.Context;

import com.elvalia.deng.network.BaseMessage;

import org.json.JSONException;

public class AfterShareMsg extends BaseMessage {

	public AfterShareMsg(Context context,String task_id, String user_id, String sharing_platform){
		cmd = "960";
		try {
			requestParameters.put("task_id", task_id);
			requestParameters.put("user_id", user_id);
			requestParameters.put("sharing_platform", sharing_platform);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

}

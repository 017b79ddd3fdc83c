/*
 * Builds the add-favorite request body under command "116" from the stored user id and the task
 * id, and reads the created favorite's id from the reply.
 */
package com.elvalia.deng.module.hall.taskdesc.favorite;

import com.elvalia.deng.network.BaseMessage;
import com.elvalia.deng.util.SharePre;

import org.json.JSONException;
import org.json.JSONObject;

public class FavoriteMsg extends BaseMessage {
	/** The new favorite's id, which unfavoriting sends back. */
	public String favorite_id;

	public FavoriteMsg(String task_id) {
		this.cmd = "116";
		try {
			this.requestParameters.put("user_id", SharePre.getUserId());
			this.requestParameters.put("object_id", task_id);
			this.requestParameters.put("object_type", 1);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void parseJSON(JSONObject jsonObj) throws JSONException {
		// optString gives an empty string, rather than throwing, when the reply lacks the key.
		favorite_id = jsonObj.optString("favorite_id");
	}
}

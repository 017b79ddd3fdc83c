/*
 * Builds the remove-favorite request body under command "118" from the stored user id, the given
 * favorite id and object_type 1, the same type FavoriteMsg sends. The reply is not parsed.
 */
package com.elvalia.deng.module.hall.taskdesc.favorite;

import com.elvalia.deng.network.BaseMessage;
import com.elvalia.deng.util.SharePre;

import org.json.JSONException;
import org.json.JSONObject;

public class DelFavoriteMsg extends BaseMessage {
	public DelFavoriteMsg(String favorite_id) {
		this.cmd = "118";
		try {
			this.requestParameters.put("user_id", SharePre.getUserId());
			this.requestParameters.put("favorite_id", favorite_id);
			this.requestParameters.put("object_type", 1);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void parseJSON(JSONObject jsonObj) throws JSONException {
	}
}

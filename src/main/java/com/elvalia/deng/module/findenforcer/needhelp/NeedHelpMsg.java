/*
 * Builds command "959", which sends the push user and executor ids; parseJSON reads no response
 * fields, so result stays an empty vector.
 */
package com.elvalia.deng.module.findenforcer.needhelp;

import com.elvalia.deng.module.hall.taskdesc.TaskDescItem;
import com.elvalia.deng.network.BaseMessage;

import java.util.Vector;

import org.json.JSONException;
import org.json.JSONObject;

public class NeedHelpMsg extends BaseMessage {
	public static final String NEED_HELP_MSG_CMD = "959";
	public Vector<TaskDescItem> result = new Vector<TaskDescItem>();

	public NeedHelpMsg( String push_user_id ,String push_executor_id  ) {
		cmd = NEED_HELP_MSG_CMD;
		try {
			requestParameters.put("push_user_id", push_user_id);
			requestParameters.put("push_executor_id", push_executor_id);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void parseJSON(JSONObject jsonObj) throws JSONException {

		if (cmd.equals(NEED_HELP_MSG_CMD) ) {
		}
	}
}

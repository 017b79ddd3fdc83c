/*
 * Builds command 112 with rows, offset and the stored user id. On reply,
 * HallMsg.parseJSONForOutside fills result with HallItem rows. Unlike MyTaskMsg, no summary counts
 * are parsed.
 */
package com.elvalia.deng.module.mytask;

import com.elvalia.deng.module.hall.HallItem;
import com.elvalia.deng.module.hall.HallMsg;
import com.elvalia.deng.network.BaseMessage;
import com.elvalia.deng.util.SharePre;

import java.util.Vector;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @Title:MyTaskMsgMsg
 * @PackageName com.elvalia.deng.module.mytask
 * @Description:我的任务
 */
public class MyTaskMsgMsg extends BaseMessage{
    public Vector<HallItem> result = new Vector<HallItem>();

    public MyTaskMsgMsg(int offset, int rows) {
        cmd="112";
        try{
            requestParameters.put("rows", rows);
            requestParameters.put("offset", offset);
            requestParameters.put("user_id", SharePre.getUserId());
        }catch (JSONException e) {
            e.printStackTrace();
        }
    }

	@Override
	protected void parseJSON(JSONObject jsonObj) throws JSONException {
		HallMsg.parseJSONForOutside(jsonObj, result);
	}
}

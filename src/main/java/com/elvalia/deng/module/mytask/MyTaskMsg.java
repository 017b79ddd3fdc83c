/*
 * Holds the request and the parsed reply for command 111, the paged task list. The constructors
 * fill requestParameters with the page window, the status filter and a user id. When the reply
 * arrives, parseJSON fills result with HallItem rows and reads the three summary counts that
 * MyTaskActivity shows.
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
 * @Title:MyTaskMsg
 * @PackageName com.elvalia.deng.module.mytask
 * @Description:我的任务
 */
public class MyTaskMsg extends BaseMessage{
    /**
     * Passed unchanged to HallMsg.parseJSON. Nothing here sets it, so it stays false unless a
     * caller changes it before the reply.
     */
    public boolean isFromFindEnforcer = false;
    public Vector<HallItem> result = new Vector<HallItem>();
    public int current_task_count = 0;
    public int message_count = 0;
    public int completed_task_count = 0;

    public MyTaskMsg(int offset, int rows,String strTaskStatus) {
        cmd="111";
        try{
        	// Only a request for offset 0 asks the server for the summary counts.
        	if(offset == 0)
        		requestParameters.put("load_summary", 1);  
            requestParameters.put("rows", rows);
            requestParameters.put("offset", offset);
            requestParameters.put("task_status", strTaskStatus);
            requestParameters.put("user_id", SharePre.getUserId());
        }catch (JSONException e) {
            e.printStackTrace();
        }
    }
    public MyTaskMsg(String user_id, int offset, int rows,String strTaskStatus) {
        cmd="111";
        try{
            requestParameters.put("rows", rows);
            requestParameters.put("offset", offset);
            requestParameters.put("task_status", strTaskStatus);
            requestParameters.put("user_id", user_id);
        }catch (JSONException e) {
            e.printStackTrace();
        }
    }
	@Override
	protected void parseJSON(JSONObject jsonObj) throws JSONException {
		HallMsg.parseJSON(jsonObj, result, isFromFindEnforcer);
        // A missing count field reads as 0 instead of throwing.
        current_task_count = jsonObj.optInt("current_task_count", 0);
        message_count = jsonObj.optInt("message_count", 0);
        completed_task_count = jsonObj.optInt("completed_task_count", 0);
	}
}

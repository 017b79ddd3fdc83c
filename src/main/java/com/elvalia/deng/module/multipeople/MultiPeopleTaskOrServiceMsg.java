/*
 * Builds and parses the requests behind the multi-person task screen. For command 966, parseJSON
 * fills result with the main task, resultForExecutors with each taker's task and counterMap with
 * per-status counts. The reply to command 963 is not parsed. Both task lists go through
 * HallMsg.parseJSONForOutside, which reads a wrapper object with a list field.
 */
package com.elvalia.deng.module.multipeople;

import com.elvalia.deng.module.hall.HallItem;
import com.elvalia.deng.module.hall.HallMsg;
import com.elvalia.deng.network.BaseMessage;

import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 多人任务 或 大赚 详情
 */
public class MultiPeopleTaskOrServiceMsg extends BaseMessage {
    public Vector<HallItem> result = new Vector<>();
    public Vector<HallItem> resultForExecutors = new Vector<>();
    /**
     * Maps each status string from SelectCount to its count. A repeated status overwrites the
     * earlier count.
     */
    public Map<String,Integer> counterMap = new HashMap<>();

    /**
     * 多人任务承接人详情（分页）
     */
    public MultiPeopleTaskOrServiceMsg(String user_id, String task_id, int rows, int offset) {
        cmd = "966";
        try {
            requestParameters.put("user_id", user_id);
            requestParameters.put("task_id", task_id);
            requestParameters.put("rows", rows); // 行数
            requestParameters.put("offset", offset); // 偏移量
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public MultiPeopleTaskOrServiceMsg(String user_id, String task_id) {
        cmd = "963";
        try {
            requestParameters.put("user_id", user_id);
            requestParameters.put("task_id", task_id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void parseJSON(JSONObject jsonObj) throws JSONException {
        if (cmd.equals("966")) {
            // 解析计数
            analysisCounter(jsonObj);

            // 主任务：包装成 list 交给 HallMsg 解析
            String jsonStr = "{\"list\":[" + jsonObj.toString() + "]}";
            // Wrapping the whole reply as a one-element list lets the list-based HallMsg parser
            // read a single object. Each list_task element below is wrapped the same way and
            // appended to resultForExecutors.
            JSONObject jso = new JSONObject(jsonStr);
            HallMsg.parseJSONForOutside(jso, result);

            // 承接人任务
            if (jsonObj.has("list_task")) {
                // Without list_task, resultForExecutors stays empty. A malformed element throws
                // out of parseJSON.
                JSONArray jsonArray = jsonObj.getJSONArray("list_task");
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject temp = jsonArray.getJSONObject(i);
                    String jsonStrTemp = "{\"list\":[" + temp.toString() + "]}";
                    JSONObject jsoTemp = new JSONObject(jsonStrTemp);
                    HallMsg.parseJSONForOutside(jsoTemp, resultForExecutors);
                }
            }
        } else if (cmd.equals("963")) {
            // 此命令不解析返回数据
        }
    }

    /**
     * 解析各状态数量
     */
    private void analysisCounter(JSONObject jsonObj) {
        try {
            // A missing SelectCount throws here and is caught, so counterMap keeps whatever
            // entries were read. optInt gives 0 for a missing count.
            JSONArray counterArray = jsonObj.getJSONArray("SelectCount");
            for (int i = 0; i < counterArray.length(); i++) {
                JSONObject temp = counterArray.getJSONObject(i);
                String key = temp.optString("status");
                int value = temp.optInt("count");
                counterMap.put(key, value);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}

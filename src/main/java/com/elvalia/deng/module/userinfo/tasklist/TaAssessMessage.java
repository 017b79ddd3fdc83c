/*
 * Builds parameters for command "115" with object_id, a fixed type of 1, user id, rows and offset,
 * then hands result to the shared hall parser on reply.
 */
package com.elvalia.deng.module.userinfo.tasklist;

import com.elvalia.deng.module.hall.HallItem;
import com.elvalia.deng.module.hall.HallMsg;
import com.elvalia.deng.network.BaseMessage;

import java.util.Vector;

import org.json.JSONException;
import org.json.JSONObject;

public class TaAssessMessage extends BaseMessage {

  public Vector<HallItem> result = new Vector<HallItem>();

  public TaAssessMessage(String user_id, int rows, int offset,String object_id) {
    try {
      cmd = "115";
      requestParameters.put("object_id",object_id);
      requestParameters.put("type", 1);
      requestParameters.put("user_id", user_id);
      requestParameters.put("rows", rows);
      requestParameters.put("offset", offset);
    } catch (JSONException e) {
      e.printStackTrace();
    }
  }

  @Override
  protected void parseJSON(JSONObject jsonObj) throws JSONException {
    HallMsg.parseJSONForOutside(jsonObj,result);
  }

}

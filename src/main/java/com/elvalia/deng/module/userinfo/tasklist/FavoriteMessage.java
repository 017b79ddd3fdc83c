/*
 * Builds the request parameters for command "117" with a fixed object_type of 1, and on reply
 * passes result to the shared hall parser so the caller can read the items from it after success.
 */
package com.elvalia.deng.module.userinfo.tasklist;

import com.elvalia.deng.module.hall.HallItem;
import com.elvalia.deng.module.hall.HallMsg;
import com.elvalia.deng.network.BaseMessage;

import java.util.Vector;

import org.json.JSONException;
import org.json.JSONObject;

public class FavoriteMessage extends BaseMessage {

  public Vector<HallItem> result = new Vector<HallItem>();

  public FavoriteMessage(String user_id, int rows, int offset) {
    try {
      cmd = "117";
      requestParameters.put("object_type", 1);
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

/*
 * Password-retrieval request that sends the entered account under command 134; a JSONException
 * from the put is only printed, which leaves the body without the account.
 */
package com.elvalia.deng.module.retrievepwd;

import android.content.Context;

import com.elvalia.deng.network.BaseMessage;

import org.json.JSONException;
import org.json.JSONObject;

public class MsgRetrievePwd extends BaseMessage {
    public MsgRetrievePwd(Context context, String userName) {
        super();
        cmd = "134";

        try{
			requestParameters.put("account", userName);
        }catch(JSONException e){
            e.printStackTrace();
        }
    }

    /**
     * Callers read only the result code and description that BaseMessage keeps.
     */
    @Override
    protected void parseJSON(JSONObject jsonObj) throws JSONException {
    }


}

/*
 * Builds the request body for the exchange. The command code and the two string parameters are set
 * once in the constructor. The reply is not parsed, so callers read only the base result fields
 * such as the description.
 */
package com.elvalia.deng.module.account.exp2hongbao;

import android.content.Context;

import com.elvalia.deng.network.BaseMessage;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @Description: Exp2Hongbao.
 * @FileName: Exp2HongbaoMsg.java 
 * @Package com.elvalia.deng.module.account.exp2hongbao 
 *
 */
public class Exp2HongbaoMsg extends BaseMessage {

    public Exp2HongbaoMsg(Context context, String user_id, String exp_input_str) {
        this.cmd = "968";// 经验兑换红包
        try {
            this.requestParameters.put("user_id", user_id);
            this.requestParameters.put("exp_input_str", exp_input_str);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void parseJSON(JSONObject jsonObj) throws JSONException {
    }

}

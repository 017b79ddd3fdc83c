/*
 * An activity subclass whose constructor ignores its uid and token, and whose parseJSON only logs
 * the JSON.
 */
package com.elvalia.deng.sns.weibo.unused;

import android.util.Log;

import com.elvalia.deng.BaseActivity;

import org.json.JSONException;
import org.json.JSONObject;

public class MsgWeiboGetUserInfo extends BaseActivity {

	public MsgWeiboGetUserInfo(String uid, String access_token) {
	}

	protected void parseJSON(JSONObject jsonObj) throws JSONException {

		Log.d("", jsonObj.toString());
	}
}

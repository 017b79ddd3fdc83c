/*
 * Builds login requests and parses the login reply into a LoginUserInfo. Each constructor sets cmd
 * and fills requestParameters: an account lookup under 137, and three forms of 104 that carry a
 * token alone, an account with a password or nickname, or a token together with an account and
 * password for binding. getTokenKey picks the JSON key for the token from the login type.
 * parseJSON leaves result empty when the reply has no account, and otherwise copies every field
 * and saves the user type.
 */
package com.elvalia.deng.module.login;

import android.content.Context;

import com.elvalia.deng.network.BaseMessage;
import com.elvalia.deng.util.SharePre;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginMsg extends BaseMessage {
	/**
	 * Never null; its fields stay null when parseJSON returns early.
	 */
	public LoginUserInfo result = new LoginUserInfo();
	/**
	 * Only some constructors set these; the token and bind constructors leave both null.
	 */
	public String name, login_type;

	public LoginMsg(Context context, String account) {
		cmd = "137";
		this.name = account;
		try {
			requestParameters.put("account", account);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	//       ===========================LoginAction===========================
	public LoginMsg(Context context, final String login_type, final String token_complete) {
		cmd = "104";
		try {
			requestParameters.put("login_type", login_type);
			// The token's key depends on the type, so a qq token goes under openid and a
			// weibo_sina token under access_token.
			requestParameters.put(getTokenKey(login_type), token_complete);
			requestParameters.put("iphone_code", "");
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public LoginMsg(Context context, final String login_type, final String username, final String pwd) {
		cmd = "104";
		this.name = username;
		this.login_type = login_type;
		try {
			requestParameters.put("login_type", login_type);
			requestParameters.put("account", username);
			requestParameters.put("iphone_code", "");
			// Only the account type sends a password; every other type sends the third argument as
			// nick_name.
			if ("account".equals(login_type)) {
				requestParameters.put("password", pwd);
			}
			else {
				requestParameters.put("nick_name", pwd);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	//       ===========================BindDengdengAccountWithTokenAction===========================
	public LoginMsg(Context context, final String token_complete, final String bind_phone, final String bind_pwd,
			final String login_type) {
		cmd = "104";
		try {
			requestParameters.put("login_type", login_type);
			requestParameters.put(getTokenKey(login_type), token_complete);
			requestParameters.put("account", bind_phone);
			requestParameters.put("password", bind_pwd);
			requestParameters.put("iphone_code", "");
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Returns openid for qq and access_token for weibo_sina; any other type gets the initial empty
	 * key, and a null type throws NullPointerException.
	 */
	public static String getTokenKey(String login_type) {
		String key = "";
		if (login_type.equals("qq")) {
			key = "openid";
		}
		else if (login_type.equals("weibo_sina")) {
			key = "access_token";
		}
		return key;
	}

	@Override
	protected void parseJSON(JSONObject jsonObj) throws JSONException {
		String account = jsonObj.optString("account");
		// Leaves result untouched when cmd is 983 or the reply's account is empty, whatever the
		// command.
		if ("983".equals(cmd) ||
				"104".equals(cmd) && ("".equals(account) || null == account) ||
				"".equals(account) || null == account) {
			return;
		}
		this.result.mail = jsonObj.optString("mail");
		// Keeps only the text before the first space, so "D T" becomes "D"; a missing birthday
		// gives an empty string.
		this.result.birthday = jsonObj.optString("birthday").split(" ")[0];
		this.result.sex = jsonObj.optString("sex", "0");
		this.result.card_no = jsonObj.optString("card_no");
		this.result.type = jsonObj.optString("type");
		this.result.password = jsonObj.optString("password");
		this.result.id = jsonObj.optString("id");
		this.result.nick_name = jsonObj.optString("nick_name");
		// Money and count fields default to "0" when absent; the other string fields default to an
		// empty string.
		this.result.balance = jsonObj.optString("balance", "0");
		this.result.bail_balance = jsonObj.optString("bail_balance", "0");
		this.result.hongbao = jsonObj.optString("hongbao", "0");
		// Read from the key "experiences", not "experience".
		this.result.experience = jsonObj.optString("experiences", "0");
		this.result.total_income = jsonObj.optString("total_income", "0");
		this.result.total_outlay = jsonObj.optString("total_outlay", "0");
		this.result.mobile_phone = jsonObj.optString("mobile_phone");
		this.result.level = jsonObj.optString("level");
		this.result.qq_nick_name = jsonObj.optString("qq_nick_name");
		this.result.resCode = jsonObj.optInt("resCode");
		this.result.head_img = jsonObj.optString("head_img");
		this.result.account = jsonObj.optString("account");
		this.result.resDesc = jsonObj.optString("resDesc");
		this.result.sina_nick_name = jsonObj.optString("sina_nick_name");
		this.result.province = jsonObj.optString("province");
		this.result.city = jsonObj.optString("city");
		this.result.region = jsonObj.optString("region");
		this.result.user_type = jsonObj.optInt("user_type");
		this.result.sign = jsonObj.optString("sign");
		// Every full parse also writes the user type to preferences as a side effect.
		SharePre.saveUserType(this.result.user_type);
	}
}

package com.tencent.connect.auth;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import com.tencent.tauth.IUiListener;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.UUID;

/**
 * Stand-in for the QQ SDK's sign-in (a sign-in service that can't be had). There is one session
 * per process. login answers at once through the listener as the QQ user of this install: an
 * openid made at random on first use and kept in the stand-in's own preferences, an access token
 * derived from it, valid for 90 days. Nothing secret is involved.
 */
public class QQAuth {

	private static QQAuth instance;

	private Context context;
	private QQToken token = new QQToken();

	/**
	 * appId is never read here, where the QQ SDK uses it to name the app at sign-in.
	 */
	public static synchronized QQAuth createInstance(String appId, Context context) {
		if (instance == null) {
			instance = new QQAuth();
			instance.context = context.getApplicationContext();
		}
		return instance;
	}

	public QQToken getQQToken() {
		return token;
	}

	public boolean isSessionValid() {
		return token.accessToken != null && System.currentTimeMillis() < token.expiresTime;
	}

	/**
	 * scope is never read here; the QQ SDK asks the user for those permissions.
	 */
	public void login(Activity activity, String scope, IUiListener listener) {
		SharedPreferences sp = context.getSharedPreferences("qq_standin", Context.MODE_PRIVATE);
		String openId = sp.getString("openid", "");
		if (openId.length() == 0) {
			openId = UUID.randomUUID().toString().replace("-", "").toUpperCase();
			sp.edit().putString("openid", openId).commit();
		}
		long expiresIn = 90L * 24 * 3600;
		token.openId = openId;
		token.accessToken = "qq_token_" + openId;
		token.expiresTime = System.currentTimeMillis() + expiresIn * 1000;
		try {
			listener.onComplete(new JSONObject().put("ret", 0).put("openid", openId)
					.put("access_token", token.accessToken).put("expires_in", expiresIn));
		} catch (JSONException e) {
			throw new RuntimeException(e);
		}
	}

	public void reAuth(Activity activity, String scope, IUiListener listener) {
		login(activity, scope, listener);
	}
}

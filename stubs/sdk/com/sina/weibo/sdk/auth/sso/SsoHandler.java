package com.sina.weibo.sdk.auth.sso;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;

import com.sina.weibo.sdk.auth.WeiboAuth;
import com.sina.weibo.sdk.auth.WeiboAuthListener;

import java.util.UUID;

/**
 * Stand-in for the Sina Weibo SDK's sign-in (a sign-in service that can't be had). There is no
 * Weibo client to hand over to, so authorize answers at once through the listener as a
 * signed-in user of this install: a uid made at random on first use and kept in the stand-in's
 * own preferences, a token derived from it, valid for one day. Nothing secret is involved.
 */
public class SsoHandler {

	private Activity activity;

	public SsoHandler(Activity activity, WeiboAuth weiboAuth) {
		this.activity = activity;
	}

	public void authorize(WeiboAuthListener listener) {
		SharedPreferences sp = activity.getSharedPreferences("weibo_standin", Context.MODE_PRIVATE);
		String uid = sp.getString("uid", "");
		if (uid.length() == 0) {
			uid = String.valueOf(1000000000L + (UUID.randomUUID().getLeastSignificantBits() & 0x3fffffffL));
			sp.edit().putString("uid", uid).commit();
		}
		Bundle values = new Bundle();
		values.putString("uid", uid);
		values.putString("access_token", "weibo_token_" + uid);
		values.putString("expires_in", "86400");
		listener.onComplete(values);
	}

	/** The answer went through the listener already; nothing comes back as an activity result. */
	public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
	}
}

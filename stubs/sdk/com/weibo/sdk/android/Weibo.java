package com.weibo.sdk.android;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;

import java.util.UUID;

/**
 * Stand-in for the old Sina Weibo SDK's entry point (a sign-in service that can't be had).
 * authorize answers at once through the listener as a signed-in user of this install: a uid
 * made at random on first use and kept in the stand-in's own preferences, a token derived from
 * it, valid for one day. Nothing secret is involved.
 */
public class Weibo {

	private static Weibo instance;

	/**
	 * appKey and redirectUrl are never read or kept here, unlike the old Weibo SDK, which uses
	 * them for its sign-in page.
	 */
	public static synchronized Weibo getInstance(String appKey, String redirectUrl) {
		if (instance == null) {
			instance = new Weibo();
		}
		return instance;
	}

	public void authorize(Context context, WeiboAuthListener listener) {
		listener.onComplete(signedIn(context));
	}

	/** The values of the signed-in user of this install (the newer SDK's stand-in answers them too). */
	public static Bundle signedIn(Context context) {
		SharedPreferences sp = context.getSharedPreferences("weibo_standin", Context.MODE_PRIVATE);
		String uid = sp.getString("uid", "");
		if (uid.length() == 0) {
			uid = String.valueOf(1000000000L + (UUID.randomUUID().getLeastSignificantBits() & 0x3fffffffL));
			sp.edit().putString("uid", uid).commit();
		}
		Bundle values = new Bundle();
		values.putString("uid", uid);
		values.putString("access_token", "weibo_token_" + uid);
		values.putString("expires_in", "86400");
		return values;
	}
}

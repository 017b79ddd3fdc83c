package com.sina.weibo.sdk.auth.sso;

import android.app.Activity;
import android.content.Intent;

import com.sina.weibo.sdk.auth.WeiboAuth;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.weibo.sdk.android.Weibo;

/**
 * Stand-in for the Sina Weibo SDK's sign-in (a sign-in service that can't be had). There is no
 * Weibo client to hand over to, so authorize answers at once through the listener as a
 * signed-in user of this install, as the old SDK's stand-in (Weibo) does. Nothing secret is
 * involved.
 */
public class SsoHandler {

	private Activity activity;

	public SsoHandler(Activity activity, WeiboAuth weiboAuth) {
		this.activity = activity;
	}

	public void authorize(WeiboAuthListener listener) {
		listener.onComplete(Weibo.signedIn(activity));
	}

	/** The answer went through the listener already; nothing comes back as an activity result. */
	public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
	}
}

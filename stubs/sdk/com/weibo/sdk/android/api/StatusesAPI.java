package com.weibo.sdk.android.api;

import android.os.Handler;
import android.os.Looper;

import com.weibo.sdk.android.Oauth2AccessToken;
import com.weibo.sdk.android.WeiboException;
import com.weibo.sdk.android.net.RequestListener;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the old Sina Weibo SDK's status API: posting "succeeds" locally and answers with
 * the posted status, or fails when the token is no longer valid; the answer comes later on the
 * main thread, as from the network.
 */
public class StatusesAPI {

	private final Oauth2AccessToken token;

	public StatusesAPI(Oauth2AccessToken token) {
		this.token = token;
	}

	/**
	 * lat and lon are never read here; the old Weibo SDK posts them with the status as its
	 * location.
	 */
	public void update(final String content, String lat, String lon, final RequestListener listener) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (!token.isSessionValid()) {
					listener.onError(new WeiboException("expired_token"));
					return;
				}
				try {
					listener.onComplete(new JSONObject().put("id", System.currentTimeMillis()).put("text", content).toString());
				} catch (JSONException e) {
					listener.onError(new WeiboException(e.toString()));
				}
			}
		});
	}
}

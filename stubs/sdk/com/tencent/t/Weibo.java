package com.tencent.t;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.tencent.connect.auth.QQToken;
import com.tencent.tauth.IUiListener;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the Tencent Weibo API (a sharing service that can't be had). sendPicText
 * "succeeds" locally for a signed-in token (ret 0 and the new post's id) and asks for
 * authorization otherwise (ret 100030). The answer comes later on the main thread, as from the
 * network.
 */
public class Weibo {

	private QQToken token;

	public Weibo(Context context, QQToken token) {
		this.token = token;
	}

	/**
	 * content and picPath are never read here; the Tencent Weibo API posts them as the new post's
	 * text and picture.
	 */
	public void sendPicText(final String content, final String picPath, final IUiListener listener) {
		final boolean signedIn = token.getAccessToken() != null;
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				try {
					JSONObject response = new JSONObject();
					if (signedIn) {
						response.put("ret", 0).put("data",
								new JSONObject().put("id", String.valueOf(System.currentTimeMillis())));
					} else {
						response.put("ret", 100030).put("msg", "not authorized");
					}
					listener.onComplete(response);
				} catch (JSONException e) {
					throw new RuntimeException(e);
				}
			}
		});
	}
}

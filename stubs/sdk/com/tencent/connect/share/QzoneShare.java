package com.tencent.connect.share;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.tencent.connect.auth.QQToken;
import com.tencent.tauth.IUiListener;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the QQ SDK's Qzone sharing (a sharing service that can't be had): the share
 * "succeeds" locally (ret 0), answered later on the main thread.
 */
public class QzoneShare {

	public QzoneShare(Context context, QQToken token) {
	}

	/**
	 * params is never read here; the QQ SDK shares what the bundle holds.
	 */
	public void shareToQzone(Activity activity, Bundle params, final IUiListener listener) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				try {
					listener.onComplete(new JSONObject().put("ret", 0));
				} catch (JSONException e) {
					throw new RuntimeException(e);
				}
			}
		});
	}
}

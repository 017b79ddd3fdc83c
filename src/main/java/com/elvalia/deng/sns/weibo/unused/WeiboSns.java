/*
 * Handles Weibo OAuth login and status posting through the Weibo SDK. login keeps the
 * onLoginComplete listener and opens the authorize dialog; AuthDialogListener fills the uid, token
 * and expiry fields and the static accessToken, then fetches the user profile with UsersAPI and
 * hands the raw reply or an error text to the listener. share does not use those fields: it
 * rebuilds a token from values read from SharePre, posts weibo_key with a fixed mention, and shows
 * the outcome in one-button dialogs on the UI thread. isExpires reads the same stored expiry.
 */
package com.elvalia.deng.sns.weibo.unused;

import android.content.Context;
import android.os.Bundle;

import com.elvalia.deng.BaseActivity;
import com.elvalia.deng.sns.SNS;
import com.elvalia.deng.util.SharePre;
import com.weibo.sdk.android.Oauth2AccessToken;
import com.weibo.sdk.android.Weibo;
import com.weibo.sdk.android.WeiboAuthListener;
import com.weibo.sdk.android.WeiboDialogError;
import com.weibo.sdk.android.WeiboException;
import com.weibo.sdk.android.api.StatusesAPI;
import com.weibo.sdk.android.api.UsersAPI;
import com.weibo.sdk.android.net.RequestListener;

import java.io.IOException;

public class WeiboSns extends SNS {

	private BaseActivity mActivity;
	private Context mContext;
	public static final String CONSUMER_KEY = "YOUR_WEIBO_APP_KEY";
	public static final String REDIRECT_URL = "https://api.weibo.com/oauth2/default.html";

	private String token;
	private long uid;
	private long expires_in;
	private onLoginComplete lisener;

	/**
	 * Static and shared by every instance; both share and a completed login overwrite it.
	 */
	public static Oauth2AccessToken accessToken;

	public WeiboSns(BaseActivity act, Context context) {
		mContext = context;
		mActivity = act;
	}

	/**
	 * The listener is called without null checks from every auth and profile callback except
	 * onCancel, so it must be non-null.
	 */
	public void login(onLoginComplete lisener) {
		this.lisener = lisener;

		Weibo mWeibo = Weibo.getInstance(CONSUMER_KEY, REDIRECT_URL);
		mWeibo.authorize(mActivity, new AuthDialogListener());
	}

	public void share(String weibo_key, String image_url) {

		mActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				mActivity.showWait(null, null);
			}
		});

		// The stored expiry is treated as an absolute time in milliseconds and turned into seconds
		// remaining, e.g. a value of now + 7,200,000 gives "7200" for the token.
		String token = SharePre.getSinaAccessToken(mContext);
		long expires_in = SharePre.getSinaexpires_in(mContext)
				- System.currentTimeMillis();
		expires_in = expires_in / 1000;
		SharePre.getSinaUid(mContext);
		accessToken = new Oauth2AccessToken(token, expires_in + "");
		if (accessToken.isSessionValid()) {
			StatusesAPI statusesAPI = new StatusesAPI(accessToken);
			statusesAPI.update(weibo_key + "  @示例官方账号", "", "",
					new RequestListener() {

						@Override
						public void onIOException(final IOException e) {
							// Each callback closes the wait dialog, then builds its message dialog
							// through runOnUiThread so it is created on the UI thread.
							mActivity.dismissDialog();
							mActivity.runOnUiThread(new Runnable() {
								@Override
								public void run() {
									mActivity.show1btnDialog("", e.toString(),
											null);
								}
							});
						}

						@Override
						public void onError(final WeiboException e) {
							mActivity.dismissDialog();
							mActivity.runOnUiThread(new Runnable() {
								@Override
								public void run() {
									mActivity.show1btnDialog("", e.toString(),
											null);
								}
							});
						}

						@Override
						public void onComplete(String response) {
							mActivity.dismissDialog();
							mActivity.runOnUiThread(new Runnable() {
								@Override
								public void run() {
									mActivity.show1btnDialog("", "分享成功！",
											null);
								}
							});
						}
					});
		} else {
			mActivity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					mActivity.show1btnDialog("", "Session无效，请重新登录授权", null);
				}
			});
		}
	}

	/**
	 * True when fewer than 600 seconds remain, or the expiry is already past, e.g. now + 300,000
	 * ms gives 300 s and true. Uses the static BaseActivity.mContext, so no instance is needed.
	 */
	public static boolean isExpires() {
		long t = SharePre.getSinaexpires_in(BaseActivity.mContext)
				- System.currentTimeMillis();
		t = t / 1000;
		return t < 60 * 10;
	}

	public String getToken() {
		return token;
	}

	public long getExpires_in() {
		return expires_in;
	}

	public long getUid() {
		return uid;
	}

	class AuthDialogListener implements WeiboAuthListener {

		public void onComplete(Bundle values) {

			mActivity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					mActivity.showWait(null, null);
				}
			});

			// A missing or unparsable uid is swallowed and leaves 0, while a missing or
			// non-numeric expires_in makes Long.parseLong throw out of this callback.
			uid = 0;
			try {
				uid = Long.parseLong(values.getString("uid"));
			} catch (Exception e) {
			}
			token = values.getString("access_token");
			long exp = Long.parseLong(values.getString("expires_in"));
			// The field keeps the absolute expiry in milliseconds (exp 7200 gives now +
			// 7,200,000), while the token gets the relative seconds as a string.
			expires_in = System.currentTimeMillis() + exp * 1000;

			accessToken = new Oauth2AccessToken(token, exp + "");
			if (accessToken.isSessionValid()) {
				UsersAPI usersAPI = new UsersAPI(accessToken);
				usersAPI.show(uid, new RequestListener() {
					@Override
					public void onComplete(String response) {

						lisener.onComplete(response);
						mActivity.dismissDialog();
					}

					@Override
					public void onIOException(IOException e) {
						lisener.onError(e.toString());
					}

					@Override
					public void onError(WeiboException e) {
						lisener.onError(e.toString());
					}
				});
			} else {
				lisener.onError("Session无效，请重新登录授权");
			}
		}

		public void onError(WeiboDialogError e) {
			lisener.onError(e.toString());
		}

		/**
		 * Cancelling the dialog notifies no one, so the listener gets neither result nor error.
		 */
		public void onCancel() {
		}

		public void onWeiboException(WeiboException e) {
			lisener.onError(e.toString());
		}
	}
}

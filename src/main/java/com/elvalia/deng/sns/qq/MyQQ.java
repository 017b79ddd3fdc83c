package com.elvalia.deng.sns.qq;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.Toast;

import com.elvalia.deng.R;
import com.elvalia.deng.module.login.LoginActivity;
import com.tencent.connect.auth.QQAuth;
import com.tencent.connect.share.QzoneShare;

import org.json.JSONObject;

/**
 * QQ login and QQ zone sharing. The QQ session (mQQAuth) is one for the whole app;
 * LoginActivity.ready reads it.
 */
public class MyQQ {

	public static QQAuth mQQAuth;
	public String mAppid = "YOUR_QQ_APP_ID";

	private Activity mActivity;
	private Context mContext;

	public MyQQ(Activity activity, Context context, ProgressDialog progressDialog) {
		mActivity = activity;
		mContext = context;
		if (mQQAuth == null) {
			mQQAuth = QQAuth.createInstance(mAppid, context.getApplicationContext());
		}
	}

	/**
	 * QQ 登录. On the login screen the openid then logs in to the app (cmd 104, login_type "qq").
	 */
	public void onClickLogin() {
		mQQAuth.login(mActivity, "all", new BaseUIListener(mContext) {
			@Override
			public void onComplete(Object response) {
				String openid = ((JSONObject) response).optString("openid");
				if (mActivity instanceof LoginActivity) {
					((LoginActivity) mActivity).doLoginWithToken("qq", openid, "");
				}
			}
		});
	}

	/**
	 * QQ 登录, then the Tencent Weibo post that was waiting for it.
	 */
	public void onClickLogin(final MyTencentWeibo weibo, final String content, final String picPath) {
		mQQAuth.login(mActivity, "all", new BaseUIListener(mContext) {
			@Override
			public void onComplete(Object response) {
				weibo.shareToTencentWeibo(content, picPath);
			}
		});
	}

	/**
	 * 分享到QQ空间
	 */
	public void shareToQzone(String title, String summary, String targetUrl) {
		Bundle params = new Bundle();
		params.putString("title", title);
		params.putString("summary", summary);
		params.putString("targetUrl", targetUrl);
		new QzoneShare(mContext, mQQAuth.getQQToken()).shareToQzone(mActivity, params,
				new BaseUIListener(mContext) {
					@Override
					public void onComplete(Object response) {
						Toast.makeText(mContext, R.string.errcode_success, Toast.LENGTH_SHORT).show();
					}
				});
	}
}

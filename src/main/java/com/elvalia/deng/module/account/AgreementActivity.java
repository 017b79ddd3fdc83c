/*
 * Shows the user agreement from a bundled asset HTML page in a WebView, under a title bar that has
 * only a back button.
 */
package com.elvalia.deng.module.account;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;

import com.elvalia.deng.ActivityManager;
import com.elvalia.deng.BaseActivity;
import com.elvalia.deng.R;

/**
 * 使用协议，与注册时看到的是同一页。
 */
public class AgreementActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.agreement_activity);
		setTitleBar(R.string.back, R.string.dengdeng_user_agreement, false, 0);
		((WebView) findViewById(R.id.show_agreement_wbv))
				.loadUrl("file:///android_asset/dengdeng_user_agreement_20130828(1).html");
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.ttitlebat_left_btn) {
			ActivityManager.finishThisActivity(this);
		}
	}
}

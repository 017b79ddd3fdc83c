/*
 * Shows the about screen: a back-only title bar, a label with the installed version name appended,
 * and a bundled asset HTML page in a WebView.
 */
package com.elvalia.deng.module.account;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.elvalia.deng.ActivityManager;
import com.elvalia.deng.BaseActivity;
import com.elvalia.deng.R;
import com.elvalia.deng.util.Util;

/**
 * 关于：当前版本和介绍页。
 */
public class AboutActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.about_activity);
		setTitleBar(R.string.back, R.string.str_about, false, 0);
		((TextView) findViewById(R.id.current_app_version_TxtV))
				.setText(getString(R.string.str_current_app_version) + Util.getVersionName(this));
		((WebView) findViewById(R.id.webVew_about)).loadUrl("file:///android_asset/about.html");
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.ttitlebat_left_btn) {
			ActivityManager.finishThisActivity(this);
		}
	}
}

/*
 * Shows the description and update notes passed as intent extras. When the update_url extra is not
 * empty, the open button views that address with ACTION_VIEW. onClick also handles the title bar's
 * left button id, finishing through ActivityManager.
 */
package com.elvalia.deng.module.update;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.elvalia.deng.ActivityManager;
import com.elvalia.deng.BaseActivity;
import com.elvalia.deng.R;

/**
 * 版本检查的结果：显示说明和更新内容，有新版本时可打开下载地址。
 */
public class UpdateActivity extends BaseActivity {

	private String update_url;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.update_main);
		setTitleBar(R.string.back, R.string.str_checkver, false, 0);
		Intent intent = getIntent();
		update_url = intent.getStringExtra("update_url");
		((TextView) findViewById(R.id.tip)).setText(intent.getStringExtra("resDesc"));
		((TextView) findViewById(R.id.content)).setText(intent.getStringExtra("update_content"));
		View open = findViewById(R.id.open);
		// An empty or missing update_url hides the button, so onClick never parses a null address
		// from a visible button.
		if (TextUtils.isEmpty(update_url)) {
			open.setVisibility(View.GONE);
		}
		open.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.open:
			// ACTION_VIEW on the parsed address lets the system choose the app that opens it.
			startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(update_url)));
			break;
		case R.id.ttitlebat_left_btn:
			ActivityManager.finishThisActivity(this);
			break;
		}
	}
}

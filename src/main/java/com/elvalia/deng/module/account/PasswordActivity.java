/*
 * Lets the user set a new password. The title bar's right button checks that the new password is
 * filled in and matches the confirmation, then sends a PasswordAction with the saved account
 * behind a wait dialog. On success the server's description is toasted and the screen closes.
 * Errors go through the base handling, which closes the dialog and toasts the message.
 */
package com.elvalia.deng.module.account;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.elvalia.deng.ActivityManager;
import com.elvalia.deng.BaseActivity;
import com.elvalia.deng.R;
import com.elvalia.deng.network.BaseAction;
import com.elvalia.deng.util.SharePre;

/**
 * 修改密码：输入两遍新密码，发送130。
 */
public class PasswordActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.password_activity);
		setTitleBar(R.string.back, R.string.str_change_pass, false, R.string.confirm);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ttitlebat_left_btn:
			ActivityManager.finishThisActivity(this);
			break;
		case R.id.ttitlebat_rgiht_btn:
			String password = ((TextView) findViewById(R.id.password)).getText().toString();
			String confirm = ((TextView) findViewById(R.id.password_confirm)).getText().toString();
			// Only the first field is checked for empty. A filled password with an empty
			// confirmation fails the equality check instead and shows the mismatch prompt.
			if (TextUtils.isEmpty(password)) {
				show1btnDialog(R.string.str_prompt, R.string.str_password_prompt, null);
			} else if (!password.equals(confirm)) {
				show1btnDialog(R.string.str_prompt, R.string.str_password_error, null);
			} else {
				PasswordAction action = new PasswordAction(this, this, SharePre.getAccount(), password);
				// The wait dialog is opened before sending, so a quick reply still finds it open
				// to dismiss.
				showWait(R.string.tips_waiting, action.getTask());
				action.sendMessage();
			}
			break;
		}
	}

	@Override
	public void NoticeSuccess(BaseAction action) {
		// The wait dialog is closed before the toast and the finish, so it does not outlive the
		// screen.
		dismissDialog();
		showToast(action.getCrmMessage().getResDesc());
		ActivityManager.finishThisActivity(this);
	}
}

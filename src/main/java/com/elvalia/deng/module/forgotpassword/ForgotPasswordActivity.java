/*
 * Screen for resetting a password by phone. The code button checks the phone number, sends the
 * code request and starts the countdown on that button; the reset button checks every field and
 * sends the reset request. Both requests report to NoticeSuccess. It toasts the server text,
 * returns the phone field as "username" with RESULT_OK, and closes the screen unless the response
 * code matches the one kept for the code request.
 */
package com.elvalia.deng.module.forgotpassword;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.elvalia.deng.ActivityManager;
import com.elvalia.deng.BaseActivity;
import com.elvalia.deng.R;
import com.elvalia.deng.network.BaseAction;
import com.elvalia.deng.util.Util;
import com.elvalia.deng.widget.CountDownButton;

public class ForgotPasswordActivity extends BaseActivity implements View.OnClickListener {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initView();
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cancels, along with the screen, the countdown that initView built and the code button
		// started.
		cdt.cancel();
	}
	private void initView() {
		setContentView(R.layout.forgot_password_activity);
		findViewById(R.id.account_reset_password_btn).setOnClickListener(this);
		findViewById(R.id.getIdentifyingCodeWhenForgotPassword_btn).setOnClickListener(this);
		setTitleBar(R.string.back, R.string.get_my_password, false, 0);
		
		// 构造CountDownButton对象
		cdt = new CountDownButton(120 * 1000, 0, 1000);
		cdt.init(this, (Button) findViewById(R.id.getIdentifyingCodeWhenForgotPassword_btn));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.getIdentifyingCodeWhenForgotPassword_btn:
			getIdentifyingCode();
			break;
		case R.id.account_reset_password_btn:
			doGetMyPassword();
			break;
		case R.id.ttitlebat_left_btn:
			ActivityManager.finishThisActivity(this);
			break;

		default:
			break;
		}
	}
	CountDownButton cdt ;
	private void getIdentifyingCode() {
		// 获取手机号
				EditText mobile_phone_edttxt = (EditText) findViewById(R.id.register_mobile_phone);
				// Spaces are stripped before the checks, so "123 456" is tested as "123456".
				String mobile_phone = mobile_phone_edttxt.getText().toString().replace(" ", "");
				if (TextUtils.isEmpty(mobile_phone)) {
					show1btnDialog(R.string.str_prompt, R.string.str_inputmobileerr, null);
					return ;
				}else{
					// A non-empty result from checkPhone is taken as the error text and shown;
					// only an empty or null result lets the request go out.
					String s=Util.checkPhone(mobile_phone);
					if( !TextUtils.isEmpty(s) ){
						show1btnDialog(R.string.str_prompt, s, null);
						return ;
					}
				}
				ForgotPasswordAction action = new ForgotPasswordAction( this, this,mobile_phone );
				showWait(R.string.tips_waiting, action.getTask());
				action.sendMessage();
				
				// The countdown starts right after sending, whatever the server answers.
				cdt.start();
	}

	private void doGetMyPassword() {
		String pwd = ((TextView) (findViewById(R.id.new_pwd))).getText().toString().replace(" ", "");
		String pwd2 = ((TextView) (findViewById(R.id.new_pwd2))).getText().toString().replace(" ", "");
		String mobile_phone = ((TextView) (findViewById(R.id.register_mobile_phone))).getText().toString().replace(" ", "");
		String identifyingCode = ((EditText) (findViewById(R.id.identifyingCode_edttxt))).getText().toString().replace(" ", "");
		// The account is the phone number itself, so the length check below and the final
		// checkPhone call test the same text.
		String username = mobile_phone;
		// The checks run in order, and the first one to fail shows its prompt and returns. For
		// example, the password "abc 12" becomes "abc12", five characters, and stops at the length
		// check.
		if (TextUtils.isEmpty(username)) {
			show1btnDialog(R.string.str_prompt, R.string.register_un_err_empty, null);
			return;
		}
		if (username.length() < 3) {
			show1btnDialog(R.string.str_prompt, R.string.register_un_err_len, null);
			return;
		}
		if (TextUtils.isEmpty(pwd)) {
			show1btnDialog(R.string.str_prompt, R.string.register_pwd_err_empty, null);
			return;
		}
		if (pwd.length() < 6) {
			show1btnDialog(R.string.str_prompt, R.string.register_pwd_err_len, null);
			return;
		}
		if (TextUtils.isEmpty(pwd2)) {
			show1btnDialog(R.string.str_prompt, R.string.register_pwd_err_empty2, null);
			return;
		}
		if (!pwd.equals(pwd2)) {
			show1btnDialog(R.string.str_prompt, R.string.register_pwd_err_same, null);
			return;
		}
		
		if (TextUtils.isEmpty(identifyingCode)) {
			show1btnDialog(R.string.str_prompt, R.string.register_identifying_code_err_empty, null);
			return;
		}

		{
			// The phone format is checked last, only after every field check has passed.
			String s=Util.checkPhone(mobile_phone);
			if( !TextUtils.isEmpty(s) ){
				show1btnDialog(R.string.str_prompt, s, null);
				return ;
			}
		}
		ForgotPasswordAction action = new ForgotPasswordAction(this, this, username, pwd, mobile_phone, identifyingCode);
		showWait(R.string.tips_waiting, action.getTask());
		action.sendMessage();
	}

	@Override
	public void NoticeSuccess(BaseAction action) {
		super.NoticeSuccess(action);
		dismissDialog();
		showToast(action.getCrmMessage().getResDesc());
		
		// 不管修改密码成功与否，都返回登录界面
		Intent data = new Intent();
		data.putExtra("username", ((TextView) (findViewById(R.id.register_mobile_phone))).getText().toString());
		setResult(RESULT_OK, data);
		
		// 如果是获取验证码，不要finish
		String getIdentifyingCodeSuccess="15898";
		// The numeric response code becomes a string through "" + before the comparison; any other
		// code, such as 0 giving "0", finishes the screen.
		if(!getIdentifyingCodeSuccess.equals( "" + action.getCrmMessage().getResCode() ) ){
			ActivityManager.finishThisActivity(this);
		}
	}
}

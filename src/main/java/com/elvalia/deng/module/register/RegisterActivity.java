/*
 * Collects the phone number, identifying code, password twice, nickname and optional inviter data,
 * validates them, and sends either a code request or a registration through RegisterAction with
 * itself as the handler. Both requests report back to the same NoticeSuccess and NoticeError,
 * which branch on the result code: "15898" re-enables the form, "200" closes the screen, and
 * errors other than "15898" reset the countdown button. A token and login_type from the launching
 * intent switch registration to the third-party variant and change the result code handed back to
 * LoginActivity. The agreement checkbox decides whether the register button is shown.
 */
package com.elvalia.deng.module.register;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.elvalia.deng.ActivityManager;
import com.elvalia.deng.BaseActivity;
import com.elvalia.deng.R;
import com.elvalia.deng.module.login.LoginActivity;
import com.elvalia.deng.network.BaseAction;
import com.elvalia.deng.util.Util;
import com.elvalia.deng.widget.CountDownButton;

public class RegisterActivity extends BaseActivity implements View.OnClickListener,
		CompoundButton.OnCheckedChangeListener {
	/**
	 * Countdown on the identifying-code button; it is started after each code request and
	 * cancelled on errors other than 15898 and in onDestroy.
	 */
	CountDownButton cdt;
	/**
	 * A non-empty token selects the third-party registration path in doRegister and the
	 * REGISTER_WITH_TOKEN result in NoticeSuccess.
	 */
	private String token;
	private String login_type;
	EditText register_pwd;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initView();
		// Either extra may be null, and a null token takes the plain path; login_type is only used
		// when token is non-empty.
		login_type = getIntent().getStringExtra("login_type");
		token = getIntent().getStringExtra("token");
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// cdt is created in initView, which onCreate calls first, so it is non-null here.
		cdt.cancel();
	}

	private void initView() {
		setContentView(R.layout.register_activity);
		register_pwd = (EditText) findViewById(R.id.register_pwd);
		register_pwd.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// This only warns: a 17-character entry shows the toast on each further change but
				// is not cut, and doRegister later rejects it with the same length message.
				if (s.length() > 16) {
					Toast toast = Toast.makeText(RegisterActivity.this,
							RegisterActivity.this
									.getString(R.string.register_pwd_err_len),
							Toast.LENGTH_LONG);
					toast.setGravity(Gravity.TOP, 0, 50);
					toast.show();
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		findViewById(R.id.account_register_btn).setOnClickListener(this);
		findViewById(R.id.getIdentifyingCode_btn).setOnClickListener(this);
		findViewById(R.id.register_arrow_down)
				.setOnClickListener(this);
		findViewById(R.id.register_arrow_up)
				.setOnClickListener(this);
		CheckBox accept_agreement_chkbx = (CheckBox) findViewById(R.id.accept_agreement_chkbx);
		accept_agreement_chkbx.setOnCheckedChangeListener(this);
		TextView tv = (TextView) findViewById(R.id.agreement_txtv);
		tv.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		tv.getPaint().setAntiAlias(true);
		tv.setOnClickListener(this);
		// Built once per activity; init binds it to the same button whose click starts
		// getIdentifyingCode.
		cdt = new CountDownButton(120000, 0, 1000);
		cdt.init(this, (Button) findViewById(R.id.getIdentifyingCode_btn));
		setTitleBar(R.string.back, R.string.newregister, false, 0);

	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.getIdentifyingCode_btn:
			getIdentifyingCode();
			break;
		// The two arrows toggle the inviter section, so exactly one arrow is visible at a time and
		// hide_inviter shows only while the up arrow does.
		case R.id.register_arrow_down:
			findViewById(R.id.register_arrow_down)
					.setVisibility(View.GONE);
			findViewById(R.id.hide_inviter)
					.setVisibility(View.VISIBLE);
			findViewById(R.id.register_arrow_up)
					.setVisibility(View.VISIBLE);
			break;
		case R.id.register_arrow_up:
			findViewById(R.id.hide_inviter)
					.setVisibility(View.GONE);
			findViewById(R.id.register_arrow_up)
					.setVisibility(View.GONE);
			findViewById(R.id.register_arrow_down)
					.setVisibility(View.VISIBLE);
			break;
		case R.id.account_register_btn:
			doRegister();
			break;
		case R.id.agreement_txtv:
			Dialog dialog = new Dialog(this);
			dialog.setContentView(R.layout.agreement);
			WebView wv = (WebView) dialog
					.findViewById(R.id.show_agreement_wbv);
			wv.loadUrl("file:///android_asset/dengdeng_user_agreement_20130828(1).html");
			dialog.setTitle("等等网使用协议");
			Window dialogWindow = dialog.getWindow();
			WindowManager.LayoutParams lp = dialogWindow.getAttributes();
			dialogWindow.setGravity(Gravity.CENTER);
			lp.alpha = 0.9f; // 透明度
			dialogWindow.setAttributes(lp);
			dialog.show();
			break;
		case R.id.ttitlebat_left_btn:
			ActivityManager.finishThisActivity(this);
			break;
		}
	}

	private void getIdentifyingCode() {

		EditText mobile_phone_edttxt = (EditText) findViewById(R.id.register_mobile_phone);
		String mobile_phone = mobile_phone_edttxt.getText().toString()
				.replace(" ", "");
		// An empty field gets its own message before Util.checkPhone runs; a non-empty error
		// string from checkPhone is shown as is.
		if (TextUtils.isEmpty(mobile_phone)) {
			show1btnDialog(R.string.str_prompt, R.string.str_inputmobileerr,
					null);
		} else {
			String err = Util.checkPhone(mobile_phone);
			if (!TextUtils.isEmpty(err)) {
				show1btnDialog(R.string.str_prompt, err, null);
			} else {
				RegisterAction registerAction = new RegisterAction(this, this,
						mobile_phone);
				showWait(R.string.tips_waiting,
						registerAction.getTask());
				registerAction.sendMessage();
				// The countdown starts as soon as the request is sent, not on success; NoticeError
				// cancels it unless the result code is 15898.
				cdt.start();
			}
		}

	}

	/**
	 * Every field is trimmed and stripped of spaces, so "12 34" becomes "1234". The phone number
	 * also serves as the account name.
	 */
	private void doRegister() {
		String pwd = ((TextView) findViewById(R.id.register_pwd)).getText().toString()
				.trim().replace(" ", "");
		String pwd2 = ((TextView) findViewById(R.id.register_pwd2)).getText()
				.toString().trim().replace(" ", "");
		String mobile_phone = ((TextView) findViewById(R.id.register_mobile_phone))
				.getText().toString().trim().replace(" ", "");
		String username = mobile_phone;
		EditText identifyingCode_edttxt = (EditText) findViewById(R.id.identifyingCode_edttxt);
		EditText invitation_code_edttxt = (EditText) findViewById(R.id.invitation_code_edttxt);
		EditText inviter_mobile_phone_edttxt = (EditText) findViewById(R.id.inviter_mobile_phone_edttxt);
		EditText nick_name_edttxt = (EditText) findViewById(R.id.nick_name_edttxt);
		String identifyingCode = identifyingCode_edttxt.getText().toString().trim()
				.replace(" ", "");
		String invitation_code = invitation_code_edttxt.getText().toString().trim()
				.replace(" ", "");
		String inviter_mobile_phone = inviter_mobile_phone_edttxt.getText().toString()
				.trim().replace(" ", "");
		String nick_name = nick_name_edttxt.getText().toString().trim()
				.replace(" ", "");
		// Checks run in this order and stop at the first failure, so only one dialog appears:
		// phone, code, password present, length 6 to 16, confirmation present, match, nickname,
		// then inviter phone not equal to own phone. A 5-character password fails on length even
		// if the confirmation differs.
		String err = Util.checkPhone(mobile_phone);
		if (!TextUtils.isEmpty(err)) {
			show1btnDialog(R.string.str_prompt, err, null);
		} else if (TextUtils.isEmpty(identifyingCode)) {
			show1btnDialog(R.string.str_prompt,
					R.string.register_identifying_code_err_empty, null);
		} else if (TextUtils.isEmpty(pwd)) {
			show1btnDialog(R.string.str_prompt, R.string.register_pwd_err_empty,
					null);
		} else if (pwd.length() < 6
				|| pwd.length() > 16) {
			show1btnDialog(R.string.str_prompt, R.string.register_pwd_err_len,
					null);
		} else if (TextUtils.isEmpty(pwd2)) {
			show1btnDialog(R.string.str_prompt,
					R.string.register_pwd_err_empty2, null);
		} else if (!pwd.equals(pwd2)) {
			show1btnDialog(R.string.str_prompt,
					R.string.register_pwd_err_same, null);
		} else if (TextUtils.isEmpty(nick_name)) {
			show1btnDialog(R.string.str_prompt,
					R.string.str_user_nick_name_must_fill
					, null);
	  	} else if (inviter_mobile_phone.equals(mobile_phone)) {
			show1btnDialog(R.string.str_prompt, R.string.str_cannot_fill_your_own_phone, null);
		}
		else {
			RegisterAction registerAction ;
			// An empty token and a null token both take the plain path, and the mail field is sent
			// empty either way.
			if (token != null &&  !"".equals(token)) {
				//第三方登录注册
				registerAction = new RegisterAction(
						this, this, username, pwd, "", mobile_phone,
						inviter_mobile_phone, identifyingCode, invitation_code,
						nick_name, token, login_type);
			} else {
				registerAction = new RegisterAction(
						this, this, username, pwd, "", mobile_phone,
						inviter_mobile_phone, identifyingCode, invitation_code,
						nick_name);
			}
			// The wait dialog goes up before sending and is dismissed in NoticeSuccess or
			// NoticeError.
			showWait(R.string.tips_waiting, registerAction.getTask());
			registerAction.sendMessage();
		}
		
	}

	@Override
	public void NoticeSuccess(BaseAction action) {
		// This is also reached after a successful identifying-code request, because both requests
		// use this activity as handler; the result code decides what follows.
		super.NoticeSuccess(action);
		dismissDialog();
		showToast(action.getCrmMessage().getResDesc());
		// The result Intent is set on every success before the code is examined, so even a
		// code-request reply leaves a result for the caller.
		Intent data = new Intent();
		// username is the raw phone text, unlike account, which is stripped.
		data.putExtra("username",
				((TextView) findViewById(R.id.register_mobile_phone)).getText()
						.toString());
		// The account and password go back stripped, as doRegister sent them
		data.putExtra("account", ((TextView) findViewById(R.id.register_mobile_phone)).getText().toString()
				.trim().replace(" ", ""));

		data.putExtra("pwd",
				((TextView) findViewById(R.id.register_pwd)).getText()
						.toString().trim().replace(" ", ""));
		if (token != null &&  !"".equals(token)) {
			//第三方登录注册
			setResult(LoginActivity.REGISTER_WITH_TOKEN, data);
		} else {
			setResult(Activity.RESULT_OK, data);	
		}

		String resCode = action.getCrmMessage().getResCode() + "";
		Log.w("DevTag", "RegisterActivity.NoticeSuccess().resCode=" + resCode);
		// 15898 re-enables the code field, both password fields and the register button, and
		// whitens their backgrounds. 200 closes the screen with the result set above. Any other
		// code shows the identifying-code button again.
		if ("15898".equals(resCode)) {
			findViewById(R.id.account_register_btn).setVisibility(View.VISIBLE);
			findViewById(R.id.identifyingCode_edttxt).setBackgroundColor(
					getResources().getColor(android.R.color.white));
			findViewById(R.id.register_pwd).setBackgroundColor(
					getResources().getColor(android.R.color.white));
			findViewById(R.id.register_pwd2).setBackgroundColor(
					getResources().getColor(android.R.color.white));
			findViewById(R.id.identifyingCode_edttxt).setEnabled(true);
			findViewById(R.id.register_pwd).setEnabled(true);
			findViewById(R.id.register_pwd2).setEnabled(true);
			findViewById(R.id.account_register_btn).setEnabled(true);
		} else if("200".equals(resCode)){
			ActivityManager.finishThisActivity(this);
		}else  {
			findViewById(R.id.getIdentifyingCode_btn).setVisibility(
					View.VISIBLE);
		}
	}

	@Override
	public void NoticeError(BaseAction action, String code) {
		super.NoticeError(action, code);
		dismissDialog();
		String resCode = action.getCrmMessage().getResCode() + "";
		// For 15898 the countdown keeps running. For any other code the button gets back its
		// label, white text and clickability, so a new code can be requested.
		if (!"15898".equals(resCode)) {
			cdt.cancel();
			Button mButton = (Button) findViewById(R.id.getIdentifyingCode_btn);
			mButton.setText(getString(R.string.getIdentifyingCode));
			mButton.setTextColor(Color.WHITE);
			mButton.setClickable(true);
		}
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		switch (buttonView.getId()) {
		case R.id.accept_agreement_chkbx:
			if (buttonView.isChecked()) {
				findViewById(R.id.account_register_btn).setVisibility(
						View.VISIBLE);
			} else {
				// INVISIBLE keeps the register button's layout space; it is only shown
				// while the agreement box is checked.
				findViewById(R.id.account_register_btn).setVisibility(View.INVISIBLE);
			}
			break;

		default:
			break;
		}
	}
}

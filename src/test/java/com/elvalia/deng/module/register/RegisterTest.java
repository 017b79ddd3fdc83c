/*
 * Tests registration reached from the login screen's title-bar button. fillIn enters the fields
 * and starts the code countdown. A wrong code is refused and resets the code button, while the
 * right code from the test server creates the user, whose account goes back to the login screen
 * and logs in. A second test walks through the form's checks one by one, then the inviter field
 * and the user agreement.
 */
package com.elvalia.deng.module.register;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.CheckBox;

import com.elvalia.deng.R;
import com.elvalia.deng.module.account.AccountActivity;
import com.elvalia.deng.module.account.AccountSteps;
import com.elvalia.deng.module.login.LoginActivity;
import com.elvalia.deng.util.SharePre;

import org.junit.Test;

public class RegisterTest extends AccountSteps {

	private static RegisterActivity registerScreen(LoginActivity login) {
		click(login, R.id.ttitlebat_rgiht_btn);
		return open(RegisterActivity.class);
	}


	@Test
	public void registerSendsACodeRefusesAWrongOneAndCreatesTheUserWhoThenLogsIn() {
		final LoginActivity login = loginScreen();
		final RegisterActivity register = registerScreen(login);
		fillIn(register, "13900000001", "secret1", "新用户");
		Button code = (Button) register.findViewById(R.id.getIdentifyingCode_btn);
		// While the countdown runs, the code button cannot be clicked and its text ends with the
		// seconds-left wording.
		assertFalse(code.isClickable());
		assertTrue(code.getText().toString().endsWith("秒后重新获取"));
		String sent = server.smsCode("13900000001");
		// The wrong code is any six digits other than the one sent: 000000, or 111111 if 000000
		// was the code sent.
		type(register, R.id.identifyingCode_edttxt, sent.equals("000000") ? "111111" : "000000");
		click(register, R.id.account_register_btn);
		waitForToast("验证码错误");
		// The refused code stops the countdown, so the button is clickable again and shows its
		// first text.
		assertTrue(code.isClickable());
		assertEquals("获取验证码", code.getText().toString());
		assertFalse(register.isFinishing());

		type(register, R.id.identifyingCode_edttxt, sent);
		click(register, R.id.account_register_btn);
		waitUntil(() -> register.isFinishing());
		waitForToast("注册成功");
		returnResult(login, register);
		// The finished screen's result puts the new account into the login field.
		assertEquals("13900000001", text(login, R.id.login_account));
		type(login, R.id.login_pwd, "secret1");
		click(login, R.id.account_login_btn);
		waitUntil(() -> login.isFinishing());
		assertEquals("新用户", SharePre.getUserName());
		assertEquals(AccountActivity.class.getName(), nextStarted().getComponent().getClassName());
	}

	@Test
	public void registerChecksEachFieldInTurnAndShowsTheAgreement() {
		RegisterActivity register = registerScreen(loginScreen());
		click(register, R.id.getIdentifyingCode_btn);
		assertEquals("请输入手机号码", message());
		type(register, R.id.register_mobile_phone, "1380000");
		click(register, R.id.getIdentifyingCode_btn);
		assertEquals("请输入正确的手机号码", message());

		// Each check speaks in turn; then its field is put right.
		Object[][] checks = { { "请输入正确的手机号码", R.id.register_mobile_phone, "13900000002" },
				{ "请输入验证码", R.id.identifyingCode_edttxt, "123456" }, { "请输入密码", R.id.register_pwd, "12345" },
				{ "密码长度应为6-16位", R.id.register_pwd, "secret2" }, { "请再次输入密码", R.id.register_pwd2, "secret3" },
				{ "两次输入的密码不一致", R.id.register_pwd2, "secret2" }, { "昵称不能为空", R.id.nick_name_edttxt, "小李" } };
		// The arrow shows the inviter field, which is filled with the same phone as the new
		// account so that the last check fires.
		click(register, R.id.register_arrow_down);
		assertEquals(View.VISIBLE, register.findViewById(R.id.hide_inviter).getVisibility());
		type(register, R.id.inviter_mobile_phone_edttxt, "13900000002");
		for (Object[] check : checks) {
			click(register, R.id.account_register_btn);
			assertEquals(check[0], message());
			type(register, (Integer) check[1], (String) check[2]);
		}
		click(register, R.id.account_register_btn);
		// Every field now passes, but the inviter equals the user's own phone.
		assertEquals("邀请人不能填写自己的手机号码", message());

		((CheckBox) register.findViewById(R.id.accept_agreement_chkbx)).setChecked(false);
		// Unticking the agreement box hides the register button.
		assertEquals(View.INVISIBLE, register.findViewById(R.id.account_register_btn).getVisibility());
		click(register, R.id.agreement_txtv);
		// Tapping the agreement text shows a dialog whose web view loads a page bundled in the
		// app's assets.
		WebView page = (WebView) dialogWith(R.id.show_agreement_wbv).findViewById(R.id.show_agreement_wbv);
		assertEquals("file:///android_asset/dengdeng_user_agreement_20130828(1).html", shadowOf(page).getLastLoadedUrl());
	}
}

/*
 * Covers three ways a password changes. The forgot-password screen sets a new one with an SMS
 * code, the retrieve screen has a new one sent by text message, and the account screen changes it
 * directly. Each test then proves the change with onlyTheNewPasswordLogsIn: the old password must
 * be refused before the new one finishes the login screen. The codes and the sent password are
 * read from the test server with smsCode.
 */
package com.elvalia.deng.module.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.elvalia.deng.R;
import com.elvalia.deng.module.account.AccountActivity;
import com.elvalia.deng.module.account.AccountSteps;
import com.elvalia.deng.module.account.PasswordActivity;
import com.elvalia.deng.module.forgotpassword.ForgotPasswordActivity;
import com.elvalia.deng.module.hall.HallActivity;
import com.elvalia.deng.module.retrievepwd.RetrievePwdActivity;
import com.elvalia.deng.util.SharePre;

import org.junit.Test;
import org.robolectric.Robolectric;

public class PasswordTest extends AccountSteps {

	/** Logs in on the given login screen: the old password is refused, the new one accepted. */
	private static void onlyTheNewPasswordLogsIn(final LoginActivity login, String oldPassword, String newPassword) {
		// Trying the old password first shows that the server no longer accepts it. The screen
		// stays open after the refusal, so the same screen can then try the new one.
		type(login, R.id.login_pwd, oldPassword);
		click(login, R.id.account_login_btn);
		waitForToast("账号或密码错误");
		type(login, R.id.login_pwd, newPassword);
		click(login, R.id.account_login_btn);
		waitUntil(() -> login.isFinishing());
		assertTrue(SharePre.getLogined());
	}

	@Test
	public void forgotPasswordSetsANewOneWithTheSmsCode() throws Exception {
		newUser("13600000001", "secret1", "小周");
		LoginActivity login = loginScreen();
		click(login, R.id.fotgotPassword);
		final ForgotPasswordActivity forgot = open(ForgotPasswordActivity.class);
		type(forgot, R.id.register_mobile_phone, "13600000001");
		click(forgot, R.id.getIdentifyingCodeWhenForgotPassword_btn);
		waitForToast("验证码已发送，请注意查收");
		// Sending the code leaves the screen open for the code and the new password.
		assertFalse(forgot.isFinishing());
		// The code is the one the test server recorded as sent to this phone.
		type(forgot, R.id.identifyingCode_edttxt, server.smsCode("13600000001"));
		type(forgot, R.id.new_pwd, "newpass1");
		type(forgot, R.id.new_pwd2, "newpass1");
		click(forgot, R.id.account_reset_password_btn);
		waitUntil(() -> forgot.isFinishing());
		waitForToast("密码已重设，请用新密码登录");
		// Feeding the finished screen's result to the login screen fills in the account, which is
		// checked next.
		returnResult(login, forgot);
		assertEquals("13600000001", text(login, R.id.login_account));
		onlyTheNewPasswordLogsIn(login, "secret1", "newpass1");
	}

	@Test
	public void retrievePasswordSendsANewOneByTextMessage() throws Exception {
		newUser("13600000002", "secret2", "小吴");
		// The retrieve screen is built directly, not reached through the login screen.
		final RetrievePwdActivity retrieve = Robolectric.buildActivity(RetrievePwdActivity.class).setup().get();
		click(retrieve, R.id.retrieve_pwd_btn);
		// The checks come in order: an empty account, an account under three characters, an
		// unknown account answered by a toast, then success with RESULT_OK.
		assertEquals("请输入帐号", message());
		type(retrieve, R.id.retrieve_pwd_account, "13");
		click(retrieve, R.id.retrieve_pwd_btn);
		assertEquals("帐号长度不能少于3位", message());
		type(retrieve, R.id.retrieve_pwd_account, "13600000009");
		click(retrieve, R.id.retrieve_pwd_btn);
		waitForToast("该帐号不存在");
		type(retrieve, R.id.retrieve_pwd_account, "13600000002");
		click(retrieve, R.id.retrieve_pwd_btn);
		waitUntil(() -> retrieve.isFinishing());
		waitForToast("新密码已通过短信发送到您的手机");
		assertEquals(Activity.RESULT_OK, shadowOf(retrieve).getResultCode());

		LoginActivity login = loginScreen();
		type(login, R.id.login_account, "13600000002");
		// The new password is the one the server sent by text message, read with smsCode.
		onlyTheNewPasswordLogsIn(login, "secret2", server.smsCode("13600000002"));
	}

	@Test
	public void changePasswordFromTheAccountThenLogInWithTheNewOne() throws Exception {
		newUser("13600000003", "secret3", "小郑");
		AccountActivity account = account("13600000003", "secret3");
		click(account, R.id.change_pass);
		final PasswordActivity password = open(PasswordActivity.class);
		// The title bar's right button submits. An empty password, then a mismatched confirmation,
		// are each refused with a message.
		click(password, R.id.ttitlebat_rgiht_btn);
		assertEquals("请输入新密码", message());
		type(password, R.id.password, "newpass3");
		type(password, R.id.password_confirm, "newpass4");
		click(password, R.id.ttitlebat_rgiht_btn);
		assertEquals("两次输入的密码不一致", message());
		type(password, R.id.password_confirm, "newpass3");
		click(password, R.id.ttitlebat_rgiht_btn);
		waitUntil(() -> password.isFinishing());
		waitForToast("密码修改成功");

		// The account screen's title-bar button leads to the hall. The new password is then proven
		// on a fresh login screen.
		click(account, R.id.ttitlebat_rgiht_btn);
		assertEquals(HallActivity.class.getName(), nextStarted().getComponent().getClassName());
		LoginActivity login = loginScreen();
		type(login, R.id.login_account, "13600000003");
		onlyTheNewPasswordLogsIn(login, "secret3", "newpass3");
	}
}

/*
 * Exercises the login screen from end to end. Field checks and a wrong password keep it open,
 * while a correct password with auto-login ticked finishes it, opens the account screen and makes
 * the next login screen log in by itself. QQ and Weibo logins of accounts not yet bound ask how to
 * bind: either to an existing user or by registering a new one. After that, the same third-party
 * login goes through at once. The helpers fill in and confirm the bind dialog and wait for an
 * alert by its title.
 */
package com.elvalia.deng.module.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.EditText;

import com.elvalia.deng.R;
import com.elvalia.deng.module.account.AccountActivity;
import com.elvalia.deng.module.account.AccountSteps;
import com.elvalia.deng.module.register.RegisterActivity;
import com.elvalia.deng.util.SharePre;

import org.junit.Test;

public class LoginTest extends AccountSteps {

	/**
	 * Fills in the bind dialog's phone and password and presses its positive button. It then idles
	 * the main looper so that work posted by the click, such as a message or a fresh dialog, runs
	 * before the caller checks it.
	 */
	private static void bind(String phone, String password) {
		Dialog bind = dialogWith(R.id.bind_phone_edttxt);
		((EditText) bind.findViewById(R.id.bind_phone_edttxt)).setText(phone);
		((EditText) bind.findViewById(R.id.bind_pwd_edttxt)).setText(password);
		((AlertDialog) bind).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static void waitForDialog(final String title) {
		// Polls until an alert exists and its title matches. String.valueOf turns a null title
		// into the text null instead of throwing.
		waitUntil(() -> alert() != null && title.equals(String.valueOf(shadowOf(alert()).getTitle())));
	}

	@Test
	public void loginChecksFieldsAndPasswordThenRemembersItAndLogsInByItselfNextTime() throws Exception {
		newUser("13800000001", "secret1", "小明");
		final LoginActivity login = loginScreen();
		// The empty account is checked first, then the empty password. The wrong password reaches
		// the server and is answered by a toast, and the screen stays open.
		click(login, R.id.account_login_btn);
		assertEquals("请输入帐号", message());
		type(login, R.id.login_account, "13800000001");
		click(login, R.id.account_login_btn);
		assertEquals("请输入密码", message());
		type(login, R.id.login_pwd, "wrong1");
		click(login, R.id.account_login_btn);
		waitForToast("账号或密码错误");
		assertFalse(login.isFinishing());

		type(login, R.id.login_pwd, "secret1");
		((CheckBox) login.findViewById(R.id.login_autologin)).setChecked(true);
		click(login, R.id.account_login_btn);
		waitUntil(() -> login.isFinishing());
		assertTrue(SharePre.getLogined());
		assertEquals(AccountActivity.class.getName(), nextStarted().getComponent().getClassName());

		// The next start: the login screen fills in the remembered account and logs in by itself.
		final LoginActivity again = loginScreen();
		// The account field is filled from storage before the automatic login ends the screen.
		assertEquals("13800000001", text(again, R.id.login_account));
		waitUntil(() -> again.isFinishing());
		assertEquals(AccountActivity.class.getName(), nextStarted().getComponent().getClassName());
	}

	@Test
	public void qqLoginOfAnUnboundAccountBindsItToAnExistingUser() throws Exception {
		String id = newUser("13800000002", "secret2", "小红");
		final LoginActivity login = loginScreen();
		click(login, R.id.qq_login_btn);
		// The bind-or-register question appears because this QQ account has no user yet. The
		// positive button chooses binding to an existing user.
		waitForDialog(login.getString(R.string.str_bind_dengdeng_account_by_how_tip));
		press(AlertDialog.BUTTON_POSITIVE);
		bind("13800000002", "secret2");
		waitUntil(() -> login.isFinishing());
		// Binding logs in as the existing user, so the stored user id is that user's id.
		assertEquals(id, SharePre.getUserId());
		assertEquals(AccountActivity.class.getName(), nextStarted().getComponent().getClassName());

		// The QQ account is bound now: the next QQ login needs nothing more.
		final LoginActivity again = loginScreen();
		click(again, R.id.qq_login_btn);
		waitUntil(() -> again.isFinishing());
		assertEquals(id, SharePre.getUserId());
	}

	@Test
	public void weiboLoginOfAnUnboundAccountRegistersANewUser() throws Exception {
		final LoginActivity login = loginScreen();
		click(login, R.id.weibo_login_btn);
		waitForDialog(login.getString(R.string.str_bind_dengdeng_account_by_how_tip));
		// The negative button chooses registering. The register screen receives the login type and
		// a token that came from the Weibo login.
		press(AlertDialog.BUTTON_NEGATIVE);
		RegisterActivity register = open(RegisterActivity.class);
		assertEquals("weibo_sina", register.getIntent().getStringExtra("login_type"));
		assertTrue(register.getIntent().getStringExtra("token").startsWith("weibo_token_"));
		fillIn(register, "13800000003", "secret3", "微博用户");
		click(register, R.id.account_register_btn);
		waitUntil(() -> register.isFinishing());
		// Hands the finished register screen's result back to the login screen, which then
		// finishes once the new user is logged in.
		returnResult(login, register);
		waitUntil(() -> login.isFinishing());
		assertEquals("13800000003", SharePre.getAccount());

		final LoginActivity again = loginScreen();
		click(again, R.id.weibo_login_btn);
		waitUntil(() -> again.isFinishing());
		assertEquals("13800000003", SharePre.getAccount());
	}

	/** The bind dialog checks the phone and the password; a failed bind (986) asks again. */
	@Test
	public void bindChecksItsFieldsAndAsksAgainAfterAWrongPassword() throws Exception {
		newUser("13800000004", "secret4", "小刚");
		LoginActivity login = loginScreen();
		click(login, R.id.qq_login_btn);
		waitForDialog(login.getString(R.string.str_bind_dengdeng_account_by_how_tip));
		press(AlertDialog.BUTTON_POSITIVE);
		// Each case gives the phone, the password and the expected message: a short phone, an
		// empty password, and a five-character password below the six-character minimum. Pressing
		// the message's positive button closes it before the next case.
		String[][] cases = { { "138", "secret4", "请输入正确的手机号码" }, { "13800000004", "", "请输入密码" },
				{ "13800000004", "12345", "密码长度应为6-16位" } };
		for (String[] c : cases) {
			bind(c[0], c[1]);
			assertEquals(c[2], message());
			press(AlertDialog.BUTTON_POSITIVE);
		}
		// The current bind dialog is kept so the test can tell it apart from the one that the
		// failed bind shows again.
		Dialog failed = dialogWith(R.id.bind_phone_edttxt);
		bind("13800000004", "secret5");
		waitForToast("绑定失败，账号或密码错误");
		// Reference inequality shows that a new bind dialog was shown, not just that the old one
		// stayed up.
		waitUntil(() -> dialogWith(R.id.bind_phone_edttxt) != null && dialogWith(R.id.bind_phone_edttxt) != failed);
		assertFalse(login.isFinishing());
	}
}

package com.elvalia.deng.module.account;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.elvalia.deng.AppTestCase;
import com.elvalia.deng.R;
import com.elvalia.deng.module.login.LoginActivity;
import com.elvalia.deng.module.register.RegisterActivity;

/**
 * Steps of the login, registration and account tests: the login gate, the registration form,
 * dialogs and the results that a screen hands back to the one that started it.
 */
public abstract class AccountSteps extends AppTestCase {

	/** The login screen that the gate of the account button opens from the hall. */
	protected static LoginActivity loginScreen() {
		click(hall(), R.id.psop_nav_btn5);
		return open(LoginActivity.class);
	}

	/** From the hall, through the login gate of the account button, to the account screen. */
	protected static AccountActivity account(String phone, String password) {
		click(hall(), R.id.psop_nav_btn5);
		login(phone, password);
		AccountActivity account = open(AccountActivity.class);
		waitForReply();
		return account;
	}

	/** Asks for the code and fills in the form with it. */
	protected static void fillIn(RegisterActivity register, String phone, String password, String nickName) {
		type(register, R.id.register_mobile_phone, phone);
		click(register, R.id.getIdentifyingCode_btn);
		waitForToast("验证码已发送，请注意查收");
		type(register, R.id.identifyingCode_edttxt, server.smsCode(phone));
		type(register, R.id.register_pwd, password);
		type(register, R.id.register_pwd2, password);
		type(register, R.id.nick_name_edttxt, nickName);
	}

	/** Presses a button (AlertDialog.BUTTON_POSITIVE...) of that dialog. */
	protected static void press(int which) {
		alert().getButton(which).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Hands the result that the finished screen set to the screen that started it for a result. */
	protected static void returnResult(Activity caller, Activity finished) {
		assertTrue(finished.isFinishing());
		shadowOf(caller).receiveResult(finished.getIntent(), shadowOf(finished).getResultCode(),
				shadowOf(finished).getResultIntent());
	}
}

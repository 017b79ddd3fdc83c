package com.elvalia.deng.module.account;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ContextWrapper;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.elvalia.deng.AppTestCase;
import com.elvalia.deng.R;
import com.elvalia.deng.module.hall.HallActivity;
import com.elvalia.deng.module.login.LoginActivity;
import com.elvalia.deng.module.register.RegisterActivity;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Steps of the login, registration and account tests: the hall as the launcher opens it, typing,
 * clicking, dialogs and the results that a screen hands back to the one that started it.
 */
public abstract class AccountSteps extends AppTestCase {

	/** Each test is a new start of the app, where no logout has happened yet. */
	@Before
	@After
	public void newProcess() {
		LoginActivity.isLogout = false;
	}

	/** Starts the app and shows the hall that the launcher opens (under the guide on a first start). */
	protected static HallActivity hall() {
		launch();
		Intent hall = null;
		Intent started;
		while ((started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
			if (HallActivity.class.getName().equals(started.getComponent().getClassName())) {
				hall = started;
			}
		}
		assertNotNull("the hall was not opened", hall);
		return Robolectric.buildActivity(HallActivity.class, hall).setup().get();
	}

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

	/** Waits until no screen that stays shows a wait dialog: the requests sent have their replies. */
	protected static void waitForReply() {
		waitUntil(() -> {
			for (Dialog dialog : ShadowDialog.getShownDialogs()) {
				// a screen that is finishing takes its dialogs with it
				if (dialog.isShowing() && dialog instanceof ProgressDialog
						&& !((Activity) ((ContextWrapper) dialog.getContext()).getBaseContext()).isFinishing()) {
					return false;
				}
			}
			return true;
		});
	}

	/** Asks for the code and fills in the form with it. */
	protected static void fillIn(RegisterActivity register, String phone, String password, String nickName) {
		type(register, R.id.register_mobile_phone, phone);
		click(register, R.id.getIdentifyingCode_btn);
		toast("验证码已发送，请注意查收");
		type(register, R.id.identifyingCode_edttxt, server.smsCode(phone));
		type(register, R.id.register_pwd, password);
		type(register, R.id.register_pwd2, password);
		type(register, R.id.nick_name_edttxt, nickName);
	}

	protected static void type(Activity activity, int id, String text) {
		((EditText) activity.findViewById(id)).setText(text);
	}

	protected static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	protected static void click(Activity activity, int id) {
		activity.findViewById(id).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The latest showing dialog that asks or tells something (not a wait dialog), or null. */
	protected static AlertDialog alert() {
		List<Dialog> shown = ShadowDialog.getShownDialogs();
		for (int i = shown.size() - 1; i >= 0; i--) {
			Dialog dialog = shown.get(i);
			if (dialog.isShowing() && dialog instanceof AlertDialog && !(dialog instanceof ProgressDialog)) {
				return (AlertDialog) dialog;
			}
		}
		return null;
	}

	/** Presses a button (AlertDialog.BUTTON_POSITIVE...) of that dialog. */
	protected static void press(int which) {
		alert().getButton(which).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The showing dialog that holds the view (a message may show above it), or null. */
	protected static Dialog dialogWith(int viewId) {
		List<Dialog> shown = ShadowDialog.getShownDialogs();
		for (int i = shown.size() - 1; i >= 0; i--) {
			if (shown.get(i).isShowing() && shown.get(i).findViewById(viewId) != null) {
				return shown.get(i);
			}
		}
		return null;
	}

	/** The message of that dialog, e.g. a field check's. */
	protected static String message() {
		AlertDialog dialog = alert();
		return dialog == null ? null : String.valueOf(shadowOf(dialog).getMessage());
	}

	/** Waits for a toast with this text. */
	protected static void toast(final String text) {
		waitUntil(() -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	/** Hands the result that the finished screen set to the screen that started it for a result. */
	protected static void returnResult(Activity caller, Activity finished) {
		assertTrue(finished.isFinishing());
		shadowOf(caller).receiveResult(finished.getIntent(), shadowOf(finished).getResultCode(),
				shadowOf(finished).getResultIntent());
	}
}

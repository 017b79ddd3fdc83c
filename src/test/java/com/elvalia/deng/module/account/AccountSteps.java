/*
 * Shared steps for the account tests, built on AppTestCase's hall, click, type, open and server
 * helpers. A typical test registers a user with newUser and goes from the hall through the login
 * gate of the account button to AccountActivity. It then taps into the screen it tests with from,
 * and waits on a toast, a dialog or the screen's own wait dialog before checking anything. Some
 * steps reach past the UI: answered reads a private field of BaseActivity, returnResult feeds a
 * finished screen's result back by hand, and completedTask drives the server directly with
 * commands.
 */
package com.elvalia.deng.module.account;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.elvalia.deng.AppTestCase;
import com.elvalia.deng.BaseActivity;
import com.elvalia.deng.R;
import com.elvalia.deng.module.login.LoginActivity;
import com.elvalia.deng.module.register.RegisterActivity;

import java.lang.reflect.Field;

import org.json.JSONObject;

/**
 * Steps of the login, registration and account tests: the login gate, the registration form,
 * dialogs and the results that a screen hands back to the one that started it, and the steps of
 * the tests of the screens that the account screen opens.
 */
public abstract class AccountSteps extends AppTestCase {
	/**
	 * The password of every user that myAccount makes.
	 */
	protected static final String PWD = "123456";

	/** The login screen that the gate of the account button opens from the hall. */
	protected static LoginActivity loginScreen() {
		// The account button is gated: without a login it opens the login screen instead of the
		// account screen.
		click(hall(), R.id.psop_nav_btn5);
		return open(LoginActivity.class);
	}

	/** From the hall, through the login gate of the account button, to the account screen. */
	protected static AccountActivity account(String phone, String password) {
		click(hall(), R.id.psop_nav_btn5);
		login(phone, password);
		AccountActivity account = open(AccountActivity.class);
		// The account screen loads its values by request, so callers can read them only after this
		// reply.
		waitForReply();
		return account;
	}

	/** Asks for the code and fills in the form with it. */
	protected static void fillIn(RegisterActivity register, String phone, String password, String nickName) {
		type(register, R.id.register_mobile_phone, phone);
		click(register, R.id.getIdentifyingCode_btn);
		// The code is read from the server only after the toast, once one has been issued for this
		// phone.
		waitForToast("验证码已发送，请注意查收");
		type(register, R.id.identifyingCode_edttxt, server.smsCode(phone));
		type(register, R.id.register_pwd, password);
		type(register, R.id.register_pwd2, password);
		type(register, R.id.nick_name_edttxt, nickName);
	}

	/** Presses a button (AlertDialog.BUTTON_POSITIVE...) of that dialog. */
	protected static void press(int which) {
		alert().getButton(which).performClick();
		// Idling the main looper runs whatever the button's handler posted before the test goes
		// on.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Hands the result that the finished screen set to the screen that started it for a result. */
	protected static void returnResult(Activity caller, Activity finished) {
		// Fails first if the screen has not finished, so a result is never handed over for a
		// screen still open.
		assertTrue(finished.isFinishing());
		// The finished screen's own intent is passed as the request, which Robolectric matches
		// against the caller's started-for-result intents to find the request code.
		shadowOf(caller).receiveResult(finished.getIntent(), shadowOf(finished).getResultCode(),
				shadowOf(finished).getResultIntent());
	}

	/** Registers the user and opens the account screen from the launch, through the login gate. */
	protected static AccountActivity myAccount(String phone, String nick) throws Exception {
		newUser(phone, PWD, nick);
		return account(phone, PWD);
	}

	/** Taps the view of the screen, and shows the screen it opens. */
	protected static <T extends Activity> T from(Activity screen, int id, Class<T> cls) {
		click(screen, id);
		return open(cls);
	}

	/** Waits until the screen's own wait dialog has closed, that is its request has been answered. */
	protected static void answered(final BaseActivity screen) throws Exception {
		// progressDialog is private to BaseActivity, so it is read by reflection.
		final Field wait = BaseActivity.class.getDeclaredField("progressDialog");
		wait.setAccessible(true);
		// The wait ends when the field is null, so it relies on the screen setting the field back
		// to null when the dialog closes.
		waitUntil(() -> wait.get(screen) == null);
	}

	/** Taps the row whose item reads the text. */
	protected static void clickRow(ListView list, String text) {
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			// Items are compared through String.valueOf, so this matches items whose toString
			// equals the text.
			if (text.equals(String.valueOf(list.getAdapter().getItem(i)))) {
				// Clicks the first match by position, with no view and the position as id.
				list.performItemClick(null, i, i);
				return;
			}
		}
		// Reached only when no item matched.
		fail("no row " + text);
	}

	/** The text of the view of the list's row. */
	protected static String rowText(ListView list, int position, int id) {
		// Builds a fresh row with no view to reuse, so the text comes from the adapter's binding
		// for that position and not from what is on screen.
		return ((TextView) list.getAdapter().getView(position, null, list).findViewById(id)).getText().toString();
	}

	/**
	 * A task of the owner for ￥10 with a ￥5 deposit, paid from his balance (122), taken by the
	 * doer who pays the deposit (106) and completed by the owner (132); returns its id.
	 */
	protected static String completedTask(String owner, String doer) throws Exception {
		String task = command("105", new JSONObject().put("user_id", owner).put("price", "10").put("bail_percent", "50")
				.put("description", "搬家").put("city", "大连").put("type", 1).put("end_time", "2099-12-31 23:59"))
				.getString("task_id");
		// The credits exactly cover the needs: 10 for the price and 5 for the deposit, 50% of 10.
		credit(owner, "10");
		credit(doer, "5");
		command("122", new JSONObject().put("user_id", owner).put("task_id", task));
		command("106", new JSONObject().put("user_id", doer).put("task_id", task));
		command("132", new JSONObject().put("user_id", owner).put("task_id", task));
		return task;
	}
}

/*
 * Tests the hall's bottom navigation. Each button opens its own screen, and some sit behind a
 * login. The add button offers publishing a task or a service; either choice locates first and
 * opens the publish form with the type and place two seconds later. A choice made before logging
 * in goes on once the user logs in. Back on the hall asks for confirmation and logs out and closes
 * only on yes.
 */
package com.elvalia.deng.module.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.view.KeyEvent;

import com.baidu.location.LocationClient;
import com.elvalia.deng.R;
import com.elvalia.deng.module.account.AccountActivity;
import com.elvalia.deng.module.account.AccountSteps;
import com.elvalia.deng.module.findenforcer.FindEnforcerActivity;
import com.elvalia.deng.module.hall.HallActivity;
import com.elvalia.deng.module.mytask.MyTaskActivity;
import com.elvalia.deng.module.releasetask.ReleaseTaskActivity;
import com.elvalia.deng.util.SharePre;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

public class NavTest extends AccountSteps {

	private static String started() {
		return nextStarted().getComponent().getClassName();
	}

	/** Opens the add dialog and picks one of its two buttons. */
	private static void add(HallActivity hall, int button) {
		click(hall, R.id.psop_nav_btn3);
		Dialog add = dialogWith(button);
		add.findViewById(button).performClick();
		// Picking either button must close the add dialog.
		assertFalse(add.isShowing());
	}

	/** The publish form opens after the 2 s of locating, with the type and the place found; locating ends. */
	private static void publishForm(HallActivity hall, int type) {
		// At 1900 ms nothing has started yet; the remaining 100 ms reach the two-second mark and
		// the form starts. A shorter delay fails the null check, and a longer one fails the check
		// that follows.
		advance(1900);
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity());
		advance(100);
		Intent form = nextStarted();
		assertEquals(ReleaseTaskActivity.class.getName(), form.getComponent().getClassName());
		assertEquals(type, form.getIntExtra("type", 0));
		assertEquals("大连市", form.getStringExtra("city"));
		assertEquals("38.880994", form.getStringExtra("lat"));
		// The client is read from the hall's mLocClient field, and its requestLocation result is
		// compared with 1 under the message not started, after the form has opened.
		LocationClient client = ReflectionHelpers.getField(hall, "mLocClient");
		assertEquals("not started", 1, client.requestLocation());
	}

	@Test
	public void navButtonsOpenTheirScreensAndTheAddDialogLocatesBeforeThePublishForm() throws Exception {
		newUser("13700000001", "secret1", "小王");
		HallActivity hall = hall();
		// This button needs a login. The test logs in and then expects the my-tasks screen.
		click(hall, R.id.psop_nav_btn2);
		login("13700000001", "secret1");
		assertEquals(MyTaskActivity.class.getName(), started());
		click(hall, R.id.psop_nav_btn4);
		assertEquals(FindEnforcerActivity.class.getName(), started());
		click(hall, R.id.psop_nav_btn5);
		Intent account = nextStarted();
		assertEquals(AccountActivity.class.getName(), account.getComponent().getClassName());
		// The account screen gets islogined set to true because the user logged in above.
		assertTrue(account.getBooleanExtra("islogined", false));
		add(hall, R.id.release_task_btn);
		publishForm(hall, 1);
		add(hall, R.id.provide_service_btn);
		publishForm(hall, 2);
	}

	@Test
	public void aPublishBehindTheLoginGateGoesOnAfterLoggingIn() throws Exception {
		newUser("13700000002", "secret2", "小张");
		HallActivity hall = hall();
		// With no login, the service choice leads to the login first; after it, the publish form
		// still follows with type 2.
		add(hall, R.id.provide_service_btn);
		login("13700000002", "secret2");
		publishForm(hall, 2);
	}

	@Test
	public void backOnTheHallAsksThenLogsOutAndClosesTheScreens() throws Exception {
		newUser("13700000003", "secret3", "小赵");
		HallActivity hall = hall();
		click(hall, R.id.psop_nav_btn4);
		login("13700000003", "secret3");
		hall.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals("是否确定退出系统？", message());
		// On the negative answer the user stays logged in and the hall stays open.
		press(AlertDialog.BUTTON_NEGATIVE);
		assertTrue(SharePre.getLogined());
		assertFalse(hall.isFinishing());

		hall.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		press(AlertDialog.BUTTON_POSITIVE);
		// The positive answer clears the login flag and the stored account, and finishes the hall.
		assertFalse(SharePre.getLogined());
		assertEquals("", SharePre.getAccount());
		assertTrue(hall.isFinishing());
	}
}

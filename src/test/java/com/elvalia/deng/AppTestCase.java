package com.elvalia.deng;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ContextWrapper;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.elvalia.deng.module.BeginActivity;
import com.elvalia.deng.module.hall.HallActivity;
import com.elvalia.deng.module.login.LoginActivity;
import com.elvalia.deng.network.MsgSendQueue;

import dengserver.DengServer;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.net.URLEncoder;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Scanner;
import java.util.concurrent.Callable;

import org.json.JSONObject;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/**
 * Runs the app under Robolectric against the replacement backend on loopback (ports from the
 * deng.* system properties that surefire sets).
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {

	protected static DengServer server;

	@Before
	public void startServer() throws Exception {
		if (server == null) {
			server = DengServer.start(System.getProperty("deng.host"),
					Integer.parseInt(System.getProperty("deng.port")),
					Integer.parseInt(System.getProperty("deng.imgport")));
		}
		server.reset();
		// Each test is a new start of the app: the statics of the last one go
		LoginActivity.isLogout = false;
		MsgSendQueue.getInstance().requestingCount = 0;
	}

	/** Destroys the screens the test left open, so their timers and requests end with it. */
	@After
	public void closeScreens() {
		List<Activity> activities = ReflectionHelpers.getStaticField(ActivityManager.class, "activities");
		for (Activity activity : new ArrayList<Activity>(activities)) {
			if (!activity.isDestroyed()) {
				try {
					ReflectionHelpers.callInstanceMethod(activity, "performDestroy");
				} catch (RuntimeException e) {
					// a screen that fails to close takes nothing with it
				}
			}
		}
		activities.clear();
	}

	/** Runs the main looper, and waits for network replies, until the condition holds. */
	protected static void waitUntil(Callable<Boolean> condition) {
		long end = System.currentTimeMillis() + 15000;
		try {
			while (System.currentTimeMillis() < end) {
				shadowOf(Looper.getMainLooper()).idle();
				if (condition.call()) {
					return;
				}
				Thread.sleep(20);
			}
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
		fail("timed out");
	}

	protected static void advance(long millis) {
		ShadowLooper.idleMainLooper(millis, java.util.concurrent.TimeUnit.MILLISECONDS);
	}

	/** Starts the launcher and lets its 3 s timer run. */
	protected static BeginActivity launch() {
		BeginActivity begin = Robolectric.buildActivity(BeginActivity.class).setup().get();
		advance(Duration.ofSeconds(3).toMillis());
		return begin;
	}

	protected static Intent nextStarted() {
		Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertNotNull("no activity started", intent);
		return intent;
	}

	/** Creates and shows the next started activity, which must be of the given class. */
	protected static <T extends Activity> T open(Class<T> cls) {
		Intent intent = nextStarted();
		assertEquals(cls.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(cls, intent).setup().get();
	}

	/** Sends one backend command, as the app does, and returns the reply. */
	protected static JSONObject command(String cmd, JSONObject rd) throws Exception {
		URL url = new URL("http://127.0.0.1:" + System.getProperty("deng.port") + "/Deng/common?cmd=" + cmd
				+ "&rd=" + URLEncoder.encode(rd.toString(), "UTF-8"));
		InputStream in = url.openStream();
		try {
			return new JSONObject(new Scanner(in, "UTF-8").useDelimiter("\\A").next());
		} finally {
			in.close();
		}
	}

	/** Registers a user through the SMS code (999) and the registration (103); returns the user id. */
	protected static String newUser(String phone, String password, String nickName) throws Exception {
		command("999", new JSONObject().put("mobile_phone", phone).put("purpose", "0"));
		JSONObject reply = command("103", new JSONObject().put("mobile_phone", phone).put("account", phone)
				.put("password", password).put("nick_name", nickName).put("identifyingCode", server.smsCode(phone)));
		assertEquals(reply.toString(), 200, reply.getInt("resCode"));
		return command("104", new JSONObject().put("login_type", "account").put("account", phone)
				.put("password", password)).getString("id");
	}

	/** Fills in the login screen that the login gate has just opened, and waits until it closes. */
	protected static LoginActivity login(String account, String password) {
		final LoginActivity login = open(LoginActivity.class);
		((EditText) login.findViewById(R.id.login_account)).setText(account);
		((EditText) login.findViewById(R.id.login_pwd)).setText(password);
		login.findViewById(R.id.account_login_btn).performClick();
		waitUntil(() -> login.isFinishing());
		return login;
	}

	protected static Application app() {
		return RuntimeEnvironment.getApplication();
	}

	/** Starts the app and shows the hall that the launcher opens (under the guide on a first start). */
	protected static HallActivity hall() {
		launch();
		return opened(HallActivity.class);
	}

	/** Waits for the next started activity of the class, skipping those started after it. */
	protected static Intent started(final Class<?> cls) {
		final Intent[] found = new Intent[1];
		waitUntil(() -> {
			Intent intent;
			while (found[0] == null && (intent = shadowOf(app()).getNextStartedActivity()) != null) {
				if (intent.getComponent() != null && intent.getComponent().getClassName().equals(cls.getName())) {
					found[0] = intent;
				}
			}
			return found[0] != null;
		});
		return found[0];
	}

	/** The next started activity of the class (those started after it are skipped), shown. */
	protected static <T extends Activity> T opened(Class<T> cls) {
		return Robolectric.buildActivity(cls, started(cls)).setup().get();
	}

	protected static void click(Activity activity, int id) {
		activity.findViewById(id).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	protected static void type(Activity activity, int id, String text) {
		((TextView) activity.findViewById(id)).setText(text);
	}

	protected static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/** Taps the title bar's menu button and the menu's entry. */
	protected static void pickFromTitleMenu(Activity screen, int entry) {
		screen.findViewById(R.id.ttitlebat_rgiht_btn).performClick();
		ListView menu = (ListView) shadowOf(app()).getLatestPopupWindow().getContentView().findViewById(R.id.popupwindow);
		menu.performItemClick(null, entry, entry);
	}

	/** Scrolls the list to its last row and stops there, as a fling does: the screen asks for the next page. */
	protected static void scrollToEnd(ListView list, AbsListView.OnScrollListener screen) {
		list.setSelection(list.getCount() - 1);
		advance(10);
		screen.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
	}

	/** Pulls the view down from its top, as a finger does to refresh. */
	protected static void pullDown(View view) {
		long t = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 100, 0));
		for (int y = 120; y <= 700; y += 20) {
			view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 100, y, 0));
		}
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 100, 700, 0));
	}

	/** Waits until no screen that stays shows a wait dialog: the requests sent have their replies. */
	protected static void waitForReply() {
		waitUntil(() -> !waiting());
	}

	/** Whether a screen that stays shows a wait dialog. */
	protected static boolean waiting() {
		for (Dialog dialog : ShadowDialog.getShownDialogs()) {
			// a screen that is finishing takes its dialogs with it
			if (dialog.isShowing() && dialog instanceof ProgressDialog
					&& !((Activity) ((ContextWrapper) dialog.getContext()).getBaseContext()).isFinishing()) {
				return true;
			}
		}
		return false;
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

	/** That dialog, once it shows. */
	protected static AlertDialog dialog() {
		waitUntil(() -> alert() != null);
		return alert();
	}

	/** The message of that dialog, e.g. a field check's, or null. */
	protected static String message() {
		AlertDialog dialog = alert();
		return dialog == null ? null : String.valueOf(shadowOf(dialog).getMessage());
	}

	protected static void waitForToast(final String text) {
		waitUntil(() -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	/** Publishes an offline task (type 1) or service (2) through the server (988), open at once; returns its id. */
	protected static String publish(String userId, String city, String price, String description, int type, String tag)
			throws Exception {
		return publish(userId, city, price, description, type, tag, "");
	}

	/** The same for a task of ￥10 in 大连市. */
	protected static String publish(String userId, String description) throws Exception {
		return publish(userId, "大连市", "10", description, 1, "9", "");
	}

	/** An offline task of ￥10 in 大连市 that asks the invitee first (988, status 6); returns its id. */
	protected static String invitation(String userId, String description, String invitee) throws Exception {
		return publish(userId, "大连市", "10", description, 1, "9", invitee);
	}

	private static String publish(String userId, String city, String price, String description, int type, String tag,
			String invitee) throws Exception {
		return command("988", new JSONObject().put("user_id", userId).put("price", price).put("bail_percent", "0")
				.put("description", description).put("city", city).put("type", type).put("tag", tag)
				.put("invitee_id", invitee).put("end_time", "2099-12-31 23:59").put("mobile_phone", "13900000000")
				.put("nick_name", "联系人").put("location", "中山路1号")).getString("task_id");
	}

	/** The task's status as the server holds it (138). */
	protected static int status(String taskId) throws Exception {
		return command("138", new JSONObject().put("task_id", taskId)).getInt("task_status");
	}

	/** Gives the user money as the app recharges: a recharge record (990) paid through Alipay (991). */
	protected static void credit(String userId, String cash) throws Exception {
		String record = command("990", new JSONObject().put("uid", userId).put("cash", cash))
				.getString("rechargingRecordsId");
		command("991", new JSONObject().put("uid", userId).put("cash", cash).put("rechargingRecordsId", record)
				.put("recharging_code", "9000"));
	}

	/** The user's profile as the server answers it (137). */
	protected static JSONObject profile(String phone) throws Exception {
		return command("137", new JSONObject().put("account", phone));
	}

	/** The user's type: 3 merchant, 4 volunteer (no command of the app sets it). */
	protected static void setUserType(String userId, int type) throws Exception {
		setUserField(userId, "user_type", type);
	}

	/** Sets a field of the server's user, for state no command of the app can reach (experience). */
	protected static void setUserField(String userId, String name, Object value) throws Exception {
		Object user = ((Map<?, ?>) storeField("users")).get(userId);
		Field f = user.getClass().getDeclaredField(name);
		f.setAccessible(true);
		f.set(user, value);
	}

	/** A part of the server's state that no command shows (e.g. the recharge records). */
	protected static Object storeField(String name) throws Exception {
		Field store = server.getClass().getDeclaredField("store");
		store.setAccessible(true);
		Object st = store.get(server);
		Field f = st.getClass().getDeclaredField(name);
		f.setAccessible(true);
		return f.get(st);
	}
}

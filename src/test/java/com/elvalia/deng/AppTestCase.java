package com.elvalia.deng;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import android.widget.EditText;

import com.elvalia.deng.module.BeginActivity;
import com.elvalia.deng.module.login.LoginActivity;
import com.elvalia.deng.network.MsgSendQueue;

import dengserver.DengServer;

import java.io.InputStream;
import java.net.URL;
import java.net.URLEncoder;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;
import java.util.concurrent.Callable;

import org.json.JSONObject;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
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
}

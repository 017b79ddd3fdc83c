package com.elvalia.deng.module.account;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.elvalia.deng.SigilActivity;
import com.elvalia.deng.module.login.ILoginSuccess;
import com.elvalia.deng.module.login.LoginActivity;

import java.lang.reflect.Field;
import java.util.Map;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Steps of the tests of the screens that the account screen opens. */
public abstract class Account2Steps extends AccountSteps {
	protected static final String PWD = "123456";

	protected static Application app() {
		return RuntimeEnvironment.getApplication();
	}

	/** Registers the user, launches the app and logs in through the login gate; returns the user id. */
	protected static String loggedIn(String phone, String nick) throws Exception {
		String id = newUser(phone, PWD, nick);
		launch();
		shadowOf(app()).clearNextStartedActivities();
		LoginActivity.needLogined(app(), new ILoginSuccess() {
			@Override
			public void onLoginSuccess(String user_id, String sid, int actionId, boolean isLogined) {
			}
		}, 0);
		login(phone, PWD);
		shadowOf(app()).clearNextStartedActivities();
		return id;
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
	protected static void answered(final SigilActivity screen) throws Exception {
		final Field wait = SigilActivity.class.getDeclaredField("progressDialog");
		wait.setAccessible(true);
		waitUntil(() -> wait.get(screen) == null);
	}

	/** Taps the row whose item reads the text. */
	protected static void clickRow(ListView list, String text) {
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			if (text.equals(String.valueOf(list.getAdapter().getItem(i)))) {
				list.performItemClick(null, i, i);
				return;
			}
		}
		fail("no row " + text);
	}

	/** The text of the view of the list's row. */
	protected static String rowText(ListView list, int position, int id) {
		return ((TextView) list.getAdapter().getView(position, null, list).findViewById(id)).getText().toString();
	}

	/** Gives the user money as the app recharges: a recharge record (990) paid through Alipay (991). */
	public static void credit(String userId, String cash) throws Exception {
		String record = command("990", new JSONObject().put("uid", userId).put("cash", cash))
				.getString("rechargingRecordsId");
		command("991", new JSONObject().put("uid", userId).put("cash", cash).put("rechargingRecordsId", record)
				.put("recharging_code", "9000"));
	}

	/**
	 * A task of the owner for ￥10 with a ￥5 deposit, paid from his balance (122), taken by the
	 * doer who pays the deposit (106) and completed by the owner (132); returns its id.
	 */
	protected static String completedTask(String owner, String doer) throws Exception {
		String task = command("105", new JSONObject().put("user_id", owner).put("price", "10").put("bail_percent", "50")
				.put("description", "搬家").put("city", "大连").put("type", 1).put("end_time", "2099-12-31 23:59"))
				.getString("task_id");
		credit(owner, "10");
		credit(doer, "5");
		command("122", new JSONObject().put("user_id", owner).put("task_id", task));
		command("106", new JSONObject().put("user_id", doer).put("task_id", task));
		command("132", new JSONObject().put("user_id", owner).put("task_id", task));
		return task;
	}

	/** The user's profile as the server answers it (137). */
	protected static JSONObject profile(String phone) throws Exception {
		return command("137", new JSONObject().put("account", phone));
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

	/** The next started activity of the class (the others started before it are skipped), shown. */
	public static <T extends Activity> T opened(final Class<T> cls) {
		final Intent[] found = new Intent[1];
		waitUntil(() -> {
			Intent i;
			while ((i = shadowOf(app()).getNextStartedActivity()) != null) {
				if (i.getComponent() != null && i.getComponent().getClassName().equals(cls.getName())) {
					found[0] = i;
					return true;
				}
			}
			return false;
		});
		return Robolectric.buildActivity(cls, found[0]).setup().get();
	}
}

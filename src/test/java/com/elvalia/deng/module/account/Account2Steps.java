package com.elvalia.deng.module.account;

import static org.junit.Assert.fail;

import android.app.Activity;
import android.widget.ListView;
import android.widget.TextView;

import com.elvalia.deng.BaseActivity;

import java.lang.reflect.Field;

import org.json.JSONObject;

/** Steps of the tests of the screens that the account screen opens. */
public abstract class Account2Steps extends AccountSteps {
	protected static final String PWD = "123456";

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
		final Field wait = BaseActivity.class.getDeclaredField("progressDialog");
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
}

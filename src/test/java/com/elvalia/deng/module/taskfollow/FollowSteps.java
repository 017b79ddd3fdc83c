/*
 * Base for the task follow tests: two fixed accounts, a task put into the running state by server
 * commands, and screens built with Robolectric. The controllers of those screens are kept so each
 * one is paused, stopped and destroyed after the test. Before each test, ChatService's binder is
 * registered for bindService. follow opens the follow screen as a push would, logs in only if no
 * one is logged in, and waits until the list header exists; header, chat, tap and confirm then
 * read and drive that screen.
 */
package com.elvalia.deng.module.taskfollow;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;

import com.elvalia.deng.AppTestCase;
import com.elvalia.deng.R;
import com.elvalia.deng.module.chatservice.ChatService;
import com.elvalia.deng.module.mytask.MyTaskActivity;
import com.elvalia.deng.util.SharePre;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * Steps of the follow area's tests: a publisher (小王, OWNER) and a doer (小李, DOER) with a running
 * offline task, screens opened as the app opens them and destroyed after each test (their
 * pollers stop with them).
 */
public abstract class FollowSteps extends AppTestCase {
	protected static final String OWNER = "13800000001";
	protected static final String DOER = "13800000002";
	protected static final String PASSWORD = "123456";

	/**
	 * Controllers from show, in creation order; destroyScreens walks them after each test.
	 */
	private final List<ActivityController<?>> opened = new ArrayList<ActivityController<?>>();

	/** Binding ChatService, as the system does, gives its binder. */
	@Before
	public void bindableChatService() {
		ChatService service = Robolectric.buildService(ChatService.class).create().get();
		// Any bind to ChatService in the application gets this binder from onBind(null).
		shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
				new ComponentName(RuntimeEnvironment.getApplication(), ChatService.class), service.onBind(null));
	}

	@After
	public void destroyScreens() {
		for (ActivityController<?> c : opened) {
			c.pause().stop().destroy();
		}
	}

	/** A task of owner taken offline by doer (987): running, status 3. */
	protected static String running(String owner, String doer, String description) throws Exception {
		String task = publish(owner, description);
		// publish is the inherited step; command 987 then puts the doer's uid and task_status 3 on
		// the task.
		command("987", new JSONObject().put("uid", doer).put("task_id", task).put("task_status", 3));
		return task;
	}

	/** Creates and shows the started activity, destroyed after the test. */
	protected <T extends Activity> T show(Class<T> cls, Intent intent) {
		ActivityController<T> c = Robolectric.buildActivity(cls, intent).setup();
		opened.add(c);
		return c.get();
	}

	/**
	 * Opens the follow screen of the task as a push or a message does (task_id, jpush), logging in
	 * as the account first if no one is; waits for its header.
	 */
	protected TaskFollowActivity follow(String taskId, String account) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), TaskFollowActivity.class)
				.putExtra("task_id", taskId).putExtra("jpush", true);
		// Drains the activities started by earlier steps, so later started or opened calls see
		// only those from this screen.
		while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
			// what earlier steps started
		}
		final TaskFollowActivity follow = show(TaskFollowActivity.class, intent);
		if (!SharePre.getLogined()) {
			// The login comes after the screen is created, so the screen starts without a
			// logged-in user.
			login(account, PASSWORD);
		}
		// The header appears only once the screen's adapter is wrapped with headers.
		waitUntil(() -> header(follow) != null);
		return follow;
	}

	/** Launches the app and opens My tasks from the hall's bottom bar, logging in as the account. */
	protected MyTaskActivity openMyTasks(String account) {
		hall().findViewById(R.id.psop_nav_btn2).performClick();
		login(account, PASSWORD);
		// started returns the intent the bottom bar started, and show then builds that screen.
		return show(MyTaskActivity.class, started(MyTaskActivity.class));
	}

	/** Logs the user out, as the account screen does. */
	protected static void logout() {
		// Clearing all three values lets the next follow call log in as the other account.
		SharePre.saveUserId("");
		SharePre.saveAccount("");
		SharePre.saveLogined(false);
	}

	/** The follow screen's header (the task card and the executor), or null before it is built. */
	protected static View header(TaskFollowActivity follow) {
		ListView list = (ListView) follow.findViewById(R.id.task_follow_list);
		// Before the screen adds a header, the adapter is not a HeaderViewListAdapter, so null
		// means the screen is not ready. For position 0 the wrapper returns the header view
		// itself, so clicks on it reach the screen.
		if (!(list.getAdapter() instanceof HeaderViewListAdapter)) {
			return null;
		}
		return list.getAdapter().getView(0, null, list);
	}

	/** The chat rows shown under the header. */
	protected static TaskFollowListAdapter chat(TaskFollowActivity follow) {
		ListView list = (ListView) follow.findViewById(R.id.task_follow_list);
		return (TaskFollowListAdapter) ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
	}

	/** Taps a header button of the task card. */
	protected static void tap(TaskFollowActivity follow, int buttonId) {
		View button = header(follow).findViewById(buttonId);
		// performClick would also fire on a hidden view, so a hidden button fails the test
		// instead.
		if (button.getVisibility() != View.VISIBLE) {
			fail("button not shown");
		}
		button.performClick();
	}

	/** Presses OK in the dialog on top. */
	protected static void confirm() {
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// The clock moves 10 ms so that work posted by the click runs.
		advance(10);
	}
}

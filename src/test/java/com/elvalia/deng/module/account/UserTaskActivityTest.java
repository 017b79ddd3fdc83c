/*
 * Tests the account's five task lists, published tasks, published services, joined, invitations
 * and favourites, and the action button on each row. Each list is opened from the account screen
 * and awaited until its first page has the expected row count; rows are found by description,
 * their button is tapped and a dialog button pressed. Results are checked both in the adapter and
 * on the server through status and raw command calls. Pages hold 20 rows, so lists of 21 are
 * scrolled to the end to load the rest.
 */
package com.elvalia.deng.module.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.widget.ListView;

import com.elvalia.deng.R;
import com.elvalia.deng.module.account.recharge.RechargeActivity;
import com.elvalia.deng.module.hall.HallListAdapter;
import com.elvalia.deng.module.hall.taskdesc.TaskDescActivity;

import java.lang.reflect.Field;
import java.util.Map;

import org.json.JSONObject;
import org.junit.Test;

public class UserTaskActivityTest extends AccountSteps {

	/** Opens the list from the account screen and waits for its first page. */
	private static UserTaskActivity list(AccountActivity account, int button, final int rows) {
		// The helper blocks until the adapter holds exactly the expected count, so a wrong count
		// keeps it waiting instead of failing at once.
		UserTaskActivity tasks = from(account, button, UserTaskActivity.class);
		final ListView list = (ListView) tasks.findViewById(R.id.user_task_list);
		waitUntil(() -> list.getAdapter().getCount() == rows);
		return tasks;
	}

	private static HallListAdapter adapter(UserTaskActivity tasks) {
		return (HallListAdapter) ((ListView) tasks.findViewById(R.id.user_task_list)).getAdapter();
	}

	/** Taps the row button of the task with this description, and the dialog button it asks for. */
	private static void rowButton(UserTaskActivity tasks, String description, String label, int which) {
		ListView list = (ListView) tasks.findViewById(R.id.user_task_list);
		// Each row view is built fresh with getView and no convert view, which gives a button
		// wired for that row even if it is off screen; the label check makes sure the expected
		// action is the one tapped.
		for (int i = 0; i < adapter(tasks).getCount(); i++) {
			if (description.equals(adapter(tasks).getItem(i).description)) {
				android.widget.Button b = (android.widget.Button) adapter(tasks).getView(i, null, list)
						.findViewById(R.id.hall_list_item_del);
				assertEquals(label, b.getText().toString());
				b.performClick();
				press(which);
				return;
			}
		}
		fail("no task " + description);
	}

	@Test
	public void fiveListsPageAndTheirRowsCompleteRevokeAcceptAndRefuse() throws Exception {
		String b = newUser("13800000005", PWD, "乙");
		AccountActivity account = myAccount("13800000004", "甲");
		String a = profile("13800000004").getString("id");
		// 21 tasks give a full first page of 20 and one more on the second page.
		for (int i = 1; i <= 21; i++) {
			publish(a, "任务" + i);
		}
		String service = publish(a, "大连市", "10", "我的服务", 2, "9");
		String bought = publish(b, "大连市", "10", "乙的服务", 2, "9");
		// Command 987 sets the other user's service to status 3 for this user, and the joined list
		// later shows it with the complete button.
		command("987", new JSONObject().put("uid", a).put("task_id", bought).put("task_status", 3));
		String accepted = invitation(b, "邀请一", a);
		String refused = invitation(b, "邀请二", a);
		command("116", new JSONObject().put("user_id", a).put("object_id", refused).put("object_type", 1));

		final UserTaskActivity mine = list(account, R.id.publish_task, 20);
		final ListView rows = (ListView) mine.findViewById(R.id.user_task_list);
		scrollToEnd(rows, mine);
		waitUntil(() -> rows.getAdapter().getCount() == 21);
		// Revoking drops the count from 21 to 20, and command 138 on the revoked task afterwards
		// answers with code 400.
		rowButton(mine, "任务21", mine.getString(R.string.revoke), AlertDialog.BUTTON_POSITIVE);
		waitUntil(() -> rows.getAdapter().getCount() == 20);
		assertEquals(400, command("138", new JSONObject().put("task_id", "21")).getInt("resCode"));

		UserTaskActivity services = list(account, R.id.publish_service, 1);
		rowButton(services, "我的服务", services.getString(R.string.revoke), AlertDialog.BUTTON_POSITIVE);
		waitUntil(() -> adapter(services).getCount() == 0);
		assertEquals(400, command("138", new JSONObject().put("task_id", service)).getInt("resCode"));

		UserTaskActivity joined = list(account, R.id.join_task, 1);
		rowButton(joined, "乙的服务", joined.getString(R.string.str_complete), AlertDialog.BUTTON_POSITIVE);
		// Completing changes the row in place: it stays listed with status 4 and the matching
		// status text.
		waitUntil(() -> adapter(joined).getItem(0).task_status == 4);
		assertEquals(joined.getString(R.string.status_4), adapter(joined).getItem(0).task_status_txt);
		assertEquals(4, status(bought));

		UserTaskActivity invited = list(account, R.id.invite_task, 2);
		rowButton(invited, "邀请一", invited.getString(R.string.accept_invitation), AlertDialog.BUTTON_POSITIVE);
		// Accepting keeps both rows, with the accepted one at index 1 reaching status 3; refusing
		// through the negative button leaves its invitation at status 1 and drops the row.
		waitUntil(() -> adapter(invited).getCount() == 2 && adapter(invited).getItem(1).task_status == 3);
		assertEquals(3, status(accepted));
		rowButton(invited, "邀请二", invited.getString(R.string.accept_invitation), AlertDialog.BUTTON_NEGATIVE);
		waitUntil(() -> status(refused) == 1 && adapter(invited).getCount() == 1);
		assertEquals("邀请一", adapter(invited).getItem(0).description);

		UserTaskActivity favourites = list(account, R.id.my_fav, 1);
		assertEquals("邀请二", adapter(favourites).getItem(0).description);
		assertFalse(adapter(favourites).getItem(0).favorite_id.isEmpty());
	}

	@Test
	public void acceptingAnInvitationReloadsTheListWithItsLaterPages() throws Exception {
		String b = newUser("13800000025", PWD, "乙");
		AccountActivity account = myAccount("13800000024", "甲");
		String a = profile("13800000024").getString("id");
		String newest = null;
		for (int i = 1; i <= 21; i++) {
			newest = invitation(b, "邀请" + i, a);
		}
		UserTaskActivity invited = list(account, R.id.invite_task, 20);
		final ListView rows = (ListView) invited.findViewById(R.id.user_task_list);
		// After accepting a row from page two the list reloads to its first 20 rows, and scrolling
		// again must still load the later page.
		scrollToEnd(rows, invited);
		waitUntil(() -> rows.getAdapter().getCount() == 21);
		rowButton(invited, "邀请21", invited.getString(R.string.accept_invitation), AlertDialog.BUTTON_POSITIVE);
		final String accepted = newest;
		waitUntil(() -> status(accepted) == 3 && rows.getAdapter().getCount() == 20);
		scrollToEnd(rows, invited);
		waitUntil(() -> rows.getAdapter().getCount() == 21);
	}

	@Test
	public void anUndatedMultiPersonRowOpensOneDetailAtTheDefaultPlace() throws Exception {
		AccountActivity account = myAccount("13800000026", "甲");
		String task = command("988", new JSONObject().put("user_id", profile("13800000026").getString("id"))
				.put("price", "10").put("bail_percent", "0").put("description", "多人任务").put("city", "大连市").put("type", 1)
				.put("partin_count", 2).put("tag", "9").put("end_time", "2099-12-31 23:59")).getString("task_id");
		// The stored task's create_date is cleared by reflection so the list gets a row with no
		// date.
		Object entry = ((Map<?, ?>) storeField("tasks")).get(task);
		Field date = entry.getClass().getDeclaredField("create_date");
		date.setAccessible(true);
		date.set(entry, null);

		UserTaskActivity mine = list(account, R.id.publish_task, 1);
		((ListView) mine.findViewById(R.id.user_task_list)).performItemClick(null, 0, 0);
		TaskDescActivity desc = open(TaskDescActivity.class);
		// Tapping the row must open one detail screen and start nothing further.
		assertNull(shadowOf(app()).getNextStartedActivity());
		click(desc, R.id.hall_list_item_addbtn);
		assertEquals(38.903401, nextStarted().getDoubleExtra("lat", 0), 1e-6);
	}

	@Test
	public void anOnlineInvitationNeedsTheDepositAndARevokedTaskIsRefunded() throws Exception {
		String b = newUser("13800000022", PWD, "乙");
		AccountActivity account = myAccount("13800000021", "甲");
		String a = profile("13800000021").getString("id");
		String invitation = command("105", new JSONObject().put("user_id", b).put("price", "20").put("bail_percent", "50")
				.put("description", "线上邀请").put("type", 1).put("invitee_id", a).put("end_time", "2099-12-31 23:59"))
				.getString("task_id");
		// Command 122 spends the credited balance, as the zero balance checked after its second
		// use shows.
		credit(b, "20");
		command("122", new JSONObject().put("user_id", b).put("task_id", invitation));

		UserTaskActivity invited = list(account, R.id.invite_task, 1);
		rowButton(invited, "线上邀请", invited.getString(R.string.accept_invitation), AlertDialog.BUTTON_POSITIVE);
		// With no balance the invitee is asked to recharge; confirming starts the recharge screen
		// and the invitation stays at status 6.
		waitUntil(() -> "余额不足，进行充值".equals(message()));
		press(AlertDialog.BUTTON_POSITIVE);
		assertEquals(RechargeActivity.class.getName(), nextStarted().getComponent().getClassName());
		assertEquals(6, status(invitation));
		// Ten is the bail for a price of 20 at 50 percent; once it is credited, accepting succeeds
		// and moves the whole 10 from balance to bail_balance.
		credit(a, "10");
		rowButton(invited, "线上邀请", invited.getString(R.string.accept_invitation), AlertDialog.BUTTON_POSITIVE);
		waitUntil(() -> status(invitation) == 3);
		assertEquals("0", profile("13800000021").getString("balance"));
		assertEquals("10", profile("13800000021").getString("bail_balance"));

		String mine = command("105", new JSONObject().put("user_id", a).put("price", "15").put("bail_percent", "0")
				.put("description", "线上任务").put("type", 1).put("end_time", "2099-12-31 23:59")).getString("task_id");
		credit(a, "15");
		command("122", new JSONObject().put("user_id", a).put("task_id", mine));
		assertEquals("0", profile("13800000021").getString("balance"));
		UserTaskActivity published = list(account, R.id.publish_task, 1);
		rowButton(published, "线上任务", published.getString(R.string.revoke), AlertDialog.BUTTON_POSITIVE);
		waitUntil(() -> adapter(published).getCount() == 0);
		// Revoking the paid task with no bail returns the full price of 15 to the balance.
		assertEquals("15", profile("13800000021").getString("balance"));
	}
}

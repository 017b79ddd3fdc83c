/*
 * Walks a visitor through another user's profile page. Three accounts are made, each of the first
 * two publishes a task, and command 116 links the first user to the second user's task. The test
 * opens the first user's task from the hall and taps through to its owner's page. That page masks
 * the phone number until the third account logs in from the phone row, then shows it in full. From
 * the same page it opens the favourites list, which shows the second user's task, and the history
 * list, which shows the owner's own task.
 */
package com.elvalia.deng.module.userinfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.widget.ListView;

import com.elvalia.deng.R;
import com.elvalia.deng.module.account.AccountSteps;
import com.elvalia.deng.module.hall.HallActivity;
import com.elvalia.deng.module.hall.HallListAdapter;
import com.elvalia.deng.module.hall.taskdesc.TaskDescActivity;
import com.elvalia.deng.module.userinfo.tasklist.UserinfoTaskListActivity;

import org.json.JSONObject;
import org.junit.Test;

public class UserinfoActivityTest extends AccountSteps {

	/**
	 * Looks the list up once and waits until its adapter reports exactly rows items, so callers
	 * read a list that has finished loading rather than an empty one.
	 */
	private static ListView list(UserinfoTaskListActivity tasks, final int rows) {
		final ListView list = (ListView) tasks.findViewById(R.id.userinfo_tasklist);
		waitUntil(() -> list.getAdapter().getCount() == rows);
		return list;
	}

	@Test
	public void anotherUsersPageMasksThePhoneUntilLoginAndListsFavouritesAndHistory() throws Exception {
		String owner = newUser("13800000018", PWD, "老吴");
		String other = newUser("13800000019", PWD, "小郑");
		newUser("13800000020", PWD, "访客");
		publish(owner, "遛狗");
		String favourite = publish(other, "买菜");
		command("116", new JSONObject().put("user_id", owner).put("object_id", favourite).put("object_type", 1));

		HallActivity hall = hall();
		final ListView rows = (ListView) hall.findViewById(R.id.hall_activity_list);
		// Both published tasks must be in the hall before one is picked.
		waitUntil(() -> rows.getAdapter().getCount() == 2);
		// The row is found by its description, not by position, so the test does not depend on the
		// order in which the hall lists the two tasks.
		for (int i = 0; i < rows.getAdapter().getCount(); i++) {
			if ("遛狗".equals(((HallListAdapter) rows.getAdapter()).getItem(i).description)) {
				rows.performItemClick(null, i, i);
			}
		}
		TaskDescActivity desc = opened(TaskDescActivity.class);
		click(desc, R.id.hall_list_item_ownerlay);
		final UserinfoActivity page = opened(UserinfoActivity.class);
		waitUntil(() -> "老吴".equals(text(page, R.id.userinfo_name)));
		// Before the visitor logs in, the last four digits are starred, so 13800000018 shows as
		// 1380000****.
		assertTrue(text(page, R.id.userinfo_phone).endsWith("1380000****"));

		// The phone row raises a dialog whose positive button leads to login; once the visitor has
		// logged in, the same page shows the full number.
		click(page, R.id.cellphone_LnrLyt);
		press(AlertDialog.BUTTON_POSITIVE);
		login("13800000020", PWD);
		assertTrue(text(page, R.id.userinfo_phone).endsWith("13800000018"));

		click(page, R.id.userinfo_favorite);
		ListView favourites = list(opened(UserinfoTaskListActivity.class), 1);
		assertEquals("买菜", ((HallListAdapter) favourites.getAdapter()).getItem(0).description);
		// page is still the profile activity, so its history row can be clicked after the
		// favourites list was opened.
		click(page, R.id.userinfo_historytask);
		ListView history = list(opened(UserinfoTaskListActivity.class), 1);
		assertEquals("遛狗", ((HallListAdapter) history.getAdapter()).getItem(0).description);
	}
}

/*
 * Tests the helper-finding screen opened from the hall: its paged and searchable user list, the
 * filter popup whose choice survives reopening, and the row buttons that invite a user to a task
 * or ask a volunteer for help. Filter choices live in static fields of FindEnforcerActivity, so
 * they are reset before each test. Inviting goes either through a list of the caller's own tasks,
 * where overdue and multi-person tasks are refused, or straight through the publish form.
 */
package com.elvalia.deng.module.findenforcer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.widget.AutoCompleteTextView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.elvalia.deng.R;
import com.elvalia.deng.module.hall.HallActivity;
import com.elvalia.deng.module.hall.HallItem;
import com.elvalia.deng.module.hall.taskdesc.TaskDescItem;
import com.elvalia.deng.module.releasetask.BailPayActivity;
import com.elvalia.deng.module.releasetask.ReleaseSteps;
import com.elvalia.deng.module.releasetask.ReleaseTaskActivity;

import java.util.Calendar;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

public class FindEnforcerActivityTest extends ReleaseSteps {

	@Before
	public void resetFilter() {
		// The static filter state outlives each screen, which is why a reopened screen keeps the
		// filter; without this reset one test's filter would shape the next test's lists.
		FindEnforcerActivity.userTypeCheckBoxTagCheched = "000";
		FindEnforcerActivity.radioButtonIdCheched = 3;
		ReflectionHelpers.setStaticField(FindEnforcerActivity.class, "filter_user_types", "-1");
		ReflectionHelpers.setStaticField(FindEnforcerActivity.class, "task_complete_count", "-1");
		ReflectionHelpers.setStaticField(FindEnforcerActivity.class, "task_positive_count", "-1");
	}

	static FindEnforcerActivity openFind() {
		HallActivity hall = Robolectric.buildActivity(HallActivity.class).setup().get();
		click(hall, R.id.psop_nav_btn4);
		return opened(FindEnforcerActivity.class);
	}

	static ListView rows(FindEnforcerActivity find) {
		return (ListView) find.findViewById(R.id.findenforcer_list);
	}

	static String names(FindEnforcerActivity find) {
		StringBuilder s = new StringBuilder();
		ListView list = rows(find);
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			s.append(((TaskDescItem) list.getAdapter().getItem(i)).nick_name).append(';');
		}
		return s.toString();
	}

	/** Taps a button (invite, help) on the row of the user with the nick name. */
	static void tapRow(FindEnforcerActivity find, String nick, int button) {
		// getView builds a fresh row view so its buttons can be clicked without layout; if no row
		// has the nick name, nothing is tapped and the method returns quietly.
		ListView list = rows(find);
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			if (((TaskDescItem) list.getAdapter().getItem(i)).nick_name.equals(nick)) {
				list.getAdapter().getView(i, null, list).findViewById(button).performClick();
				return;
			}
		}
	}

	@Test
	public void helpersListedPagedSearchedAndFiltered() throws Exception {
		String me = loggedIn("13800000050", "我自己", 4);
		for (int i = 1; i <= 21; i++) {
			// Numbers and nick names are zero-padded to two digits, and only the first two helpers
			// get user type 4, the rest type 1.
			String id = newUser("138000001" + (i < 10 ? "0" : "") + i, "123456", "帮手" + (i < 10 ? "0" : "") + i);
			setUserType(id, i <= 2 ? 4 : 1);
		}
		// 帮手02 has completed a task: the filter's order (completed, most first) puts him first.
		String owner = newUser("13800000199", "123456", "发布人");
		credit(owner, "50");
		String task = paidTask(owner, "10", 1, 1);
		// Command 104 with the account and password gives back the id of the second helper, who
		// then joins the task.
		String helper = command("104", new JSONObject().put("account", "13800000102").put("password", "123456")).getString("id");
		credit(helper, "10");
		command("106", new JSONObject().put("user_id", helper).put("task_id", task));
		command("132", new JSONObject().put("user_id", owner).put("task_id", task));

		final FindEnforcerActivity find = openFind();
		// The first page holds 20 rows; after scrolling there are 23 in all: 21 helpers, the
		// publisher and the caller.
		waitUntil(() -> rows(find).getAdapter().getCount() == 20);
		scrollToEnd(rows(find), find);
		waitUntil(() -> rows(find).getAdapter().getCount() == 23);

		type(find, R.id.findenforcer_search, "帮手1");
		click(find, R.id.findenforcer_search_btn);
		// Ten nick names contain the search text, those numbered 10 to 19.
		waitUntil(() -> rows(find).getAdapter().getCount() == 10);
		// The search is kept in the search box's history drop-down.
		assertEquals("帮手1", ((AutoCompleteTextView) find.findViewById(R.id.findenforcer_search)).getAdapter().getItem(0));

		type(find, R.id.findenforcer_search, "");
		click(find, R.id.ttitlebat_left_btn);
		PopupWindow filter = shadowOf(app()).getLatestPopupWindow();
		filter.getContentView().findViewById(R.id.filter_user_type_4_ChkBx).performClick();
		filter.getContentView().findViewById(R.id.filter_confirm_Btn).performClick();
		// Filtering on type 4 leaves the two type 4 helpers and the caller, who was passed 4 at
		// login.
		waitUntil(() -> rows(find).getAdapter().getCount() == 3);
		assertEquals("帮手02;我自己;帮手01;", names(find));

		tapRow(find, "我自己", R.id.taskdesc_list_item_selection);
		assertEquals("不可以邀请自己做任务", message());
		tapRow(find, "我自己", R.id.taskdesc_list_item_need_help_btn);
		assertEquals("不可以向自己进行求助", message());

		// Opened anew, the screen lists by the filter its popup shows again.
		FindEnforcerActivity again = openFind();
		waitForReply();
		assertEquals("帮手02;我自己;帮手01;", names(again));
	}

	/** Taps the row of the task on the invite list. */
	static void tapTask(ListView list, String taskId) {
		// Rows are matched by task id and clicked by position through the list, which runs its
		// item click listener.
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			if (((HallItem) list.getAdapter().getItem(i)).task_id.equals(taskId)) {
				list.performItemClick(null, i, i);
			}
		}
	}

	@Test
	public void helperInvitedToOpenTaskOrDirectly() throws Exception {
		String me = loggedIn("13800000060", "发布人");
		credit(me, "100");
		String helper = newUser("13800000061", "123456", "帮手");
		String open = paidTask(me, "10", 1, 1);
		String multi = paidTask(me, "8", 1, 2);
		// Command 988 with an end time in the past creates the overdue task.
		String overdue = command("988", new JSONObject().put("user_id", me).put("price", "5").put("description", "过期了")
				.put("type", 1).put("end_time", "2000-01-01 00:00").put("tag", 9)).getString("task_id");
		final FindEnforcerActivity find = openFind();
		waitUntil(() -> rows(find).getAdapter().getCount() == 2);
		tapRow(find, "帮手", R.id.taskdesc_list_item_selection);
		InviteTaskListActivity invite = opened(InviteTaskListActivity.class);
		final ListView tasks = (ListView) invite.findViewById(R.id.invite_mytask_list);
		// The invite list holds all three of the caller's tasks, including the overdue and
		// multi-person ones that are refused with a toast when tapped.
		waitUntil(() -> tasks.getAdapter().getCount() == 3);
		tapTask(tasks, overdue);
		assertEquals("过期的任务或服务不能邀请", ShadowToast.getTextOfLatestToast());
		tapTask(tasks, multi);
		assertEquals("多人任务或服务不能邀请", ShadowToast.getTextOfLatestToast());
		tapTask(tasks, open);
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Confirming the invitation drops the invited task from the list, leaving two.
		waitUntil(() -> tasks.getAdapter().getCount() == 2);
		// The helper finds the invitation among his own (125).
		JSONObject invited = command("125", new JSONObject().put("user_id", helper)).getJSONArray("list").getJSONObject(0);
		assertEquals(open, invited.getString("task_id"));
		// Command 125 lists the helper's invitations, where the invited task sits at status 6.
		assertEquals(6, invited.getInt("task_status"));

		// Invite directly: the publish form for the helper, who is asked once it is paid.
		click(invite, R.id.ttitlebat_rgiht_btn);
		dialogWith(R.id.release_task_btn).findViewById(R.id.release_task_btn).performClick();
		advance(2000);
		ReleaseTaskActivity form = opened(ReleaseTaskActivity.class);
		Calendar end = Calendar.getInstance();
		// The end time is set three hours ahead so the directly published task is not overdue.
		end.add(Calendar.HOUR_OF_DAY, 3);
		pickTime(form, R.id.releasetask_enddate_btn, end);
		type(form, R.id.releasetask_reward, "6");
		type(form, R.id.releasetask_desc, "指定帮手");
		click(form, R.id.ttitlebat_rgiht_btn);
		BailPayActivity pay = opened(BailPayActivity.class);
		click(pay, R.id.bailpai_next);
		waitUntil(() -> pay.isFinishing());
		JSONArray all = command("125", new JSONObject().put("user_id", helper)).getJSONArray("list");
		String statuses = "";
		for (int i = 0; i < all.length(); i++) {
			statuses += all.getJSONObject(i).getString("description") + all.getJSONObject(i).getInt("task_status") + ";";
		}
		// Each invitation is joined as description plus status, so the direct task must show
		// status 6 once its bail is paid.
		assertTrue(statuses, statuses.contains("指定帮手6;"));
	}

	@Test
	public void volunteerAskedForHelpSeesTheMessage() throws Exception {
		String me = loggedIn("13800000070", "求助人");
		String volunteer = newUser("13800000071", "123456", "志愿者");
		setUserType(volunteer, 4);
		final FindEnforcerActivity find = openFind();
		waitUntil(() -> rows(find).getAdapter().getCount() == 2);
		tapRow(find, "志愿者", R.id.taskdesc_list_item_need_help_btn);
		waitForToast("求助已发送");
		// Command 970 lists the volunteer's pushes; the first carries push type 7 and the caller's
		// id as its sender.
		JSONObject message = command("970", new JSONObject().put("user_id", volunteer)).getJSONArray("list").getJSONObject(0);
		assertEquals(7, message.getInt("push_type"));
		assertEquals(me, message.getString("push_user_id"));
	}
}

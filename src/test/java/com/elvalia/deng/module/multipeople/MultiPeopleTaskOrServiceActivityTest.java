/*
 * Tests the screen of a multi-person task or service: a header row followed by one row per
 * participant. The helpers seed the server with commands, open the screen the way a user would
 * from a My tasks row, and tap a row button and confirm its dialogs. The tests cover the
 * publisher's complete, fail, terminate and settle actions, and a participant's terminate, appeal
 * and accepted failure. They also cover favouriting, sharing and revoking, offline places taken
 * from the task detail, places still being paid, and a revoke refused once a place is taken.
 */
package com.elvalia.deng.module.multipeople;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.elvalia.deng.R;
import com.elvalia.deng.module.hall.HallActivity;
import com.elvalia.deng.module.hall.HallItem;
import com.elvalia.deng.module.hall.taskdesc.TaskDescActivity;
import com.elvalia.deng.module.hall.taskdesc.credit.CreditActivity;
import com.elvalia.deng.module.mytask.MyTaskActivity;
import com.elvalia.deng.module.releasetask.ReleaseSteps;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class MultiPeopleTaskOrServiceActivityTest extends ReleaseSteps {

	/** A participant who has paid his place in the multi-person task (967); his subtask's id. */
	static String join(String phone, String task) throws Exception {
		// Index 9 takes the last two digits of an eleven-digit phone, so a phone ending in 07
		// gives a nickname ending in 07, keeping the names distinct.
		String id = newUser(phone, "123456", "参与" + phone.substring(9));
		credit(id, "5");
		// The credit call comes before the join. The join command's response carries the new
		// subtask's id, which later status checks use.
		return command("967", new JSONObject().put("user_id", id).put("task_id", task)).getString("subtask_id");
	}

	/** Opens the task from My tasks (the tab given, or the first), as its row does. */
	static MultiPeopleTaskOrServiceActivity openFromMyTasks(final String taskId, int tab) {
		// A fresh hall is built on every call, so the helper can be used several times within one
		// test.
		HallActivity hall = Robolectric.buildActivity(HallActivity.class).setup().get();
		click(hall, R.id.psop_nav_btn2);
		final MyTaskActivity my = opened(MyTaskActivity.class);
		// Tab 0 stays on the first tab; any other value is a view id that is clicked, such as the
		// completed tab.
		if (tab != 0) {
			click(my, tab);
		}
		final ListView list = (ListView) my.findViewById(R.id.mytask_list);
		// A one-element array lets the lambda record the row it found.
		final int[] row = { -1 };
		waitUntil(() -> {
			// Every loaded row is scanned on each poll. The last match wins, so a task listed
			// twice resolves to its later row.
			for (int i = 0; i < list.getAdapter().getCount(); i++) {
				if (((HallItem) list.getAdapter().getItem(i)).task_id.equals(taskId)) {
					row[0] = i;
				}
			}
			// A count of 20 or more is taken as a full page. Selecting the last row and reporting
			// an idle scroll asks the activity for the next page, which the next poll scans. A
			// shorter list without the task just keeps waiting.
			if (row[0] < 0 && list.getCount() >= 20) {
				// Not on the first page: scroll down for the next.
				list.setSelection(list.getCount() - 1);
				my.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
			}
			return row[0] >= 0;
		});
		// The row index also serves as the item id passed to the click.
		list.performItemClick(null, row[0], row[0]);
		final MultiPeopleTaskOrServiceActivity multi = opened(MultiPeopleTaskOrServiceActivity.class);
		// The screen fills its list later, so the helper waits for the adapter before returning.
		waitUntil(() -> list(multi).getAdapter() != null);
		return multi;
	}

	static ListView list(MultiPeopleTaskOrServiceActivity multi) {
		return (ListView) multi.findViewById(R.id.multi_LstV);
	}

	/** Taps the button of participant row i and confirms what it asks. */
	static void act(MultiPeopleTaskOrServiceActivity multi, int i, int button, String reason) {
		ListView list = list(multi);
		// Adapter position i + 1 is used because position 0 is the header. getView builds a fresh
		// row view, and its button is clicked.
		list.getAdapter().getView(i + 1, null, list).findViewById(button).performClick();
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		// With a reason, the first dialog takes text: the reason is typed into its view and
		// confirmed, and the newest dialog after that is the one confirmed last.
		if (reason != null) {
			((EditText) shadowOf(ask).getView()).setText(reason);
			ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
			advance(10);
			ask = ShadowAlertDialog.getLatestAlertDialog();
		}
		ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		advance(10);
	}

	@Test
	public void publisherActsOnParticipantsAndSettles() throws Exception {
		String owner = loggedIn("13800000080", "发布人", 3);
		credit(owner, "30");
		String main = paidTask(owner, "21", 1, 21);
		String[] sub = new String[21];
		for (int i = 0; i < 21; i++) {
			// A zero pads i below 10, so every phone has the same length and ends in two digits
			// from 00 to 20.
			sub[i] = join("138000002" + (i < 10 ? "0" : "") + i, main);
		}
		final MultiPeopleTaskOrServiceActivity multi = openFromMyTasks(main, 0);
		View header = list(multi).getAdapter().getView(0, null, list(multi));
		// The header counts taken places against all places: 21 of 21.
		assertEquals("申请进度 21/21", ((TextView) header.findViewById(R.id.task_apply_progress_TxtV)).getText().toString());
		// The header plus the first 20 participants gives 21 rows. Scrolling to the end loads the
		// 21st participant, giving 22.
		assertEquals(21, list(multi).getCount());
		scrollToEnd(list(multi), multi);
		waitUntil(() -> list(multi).getCount() == 22);

		// Row 0 is completed without a reason; its evaluate button then opens the credit screen
		// for that participant's subtask.
		act(multi, 0, R.id.spender_complete_btn, null);
		waitForToast("操作成功, 任务已完成");
		list(multi).getAdapter().getView(1, null, list(multi)).findViewById(R.id.spender_evaluate_btn).performClick();
		Intent rate = shadowOf(multi).getNextStartedActivity();
		assertEquals(CreditActivity.class.getName(), rate.getComponent().getClassName());
		assertEquals(sub[0], rate.getStringExtra("task_id"));

		// An empty reason is refused with a toast. The second try, with a reason, is polled until
		// that subtask reaches status 10.
		act(multi, 1, R.id.spender_fail_btn, "");
		assertEquals("请输入失败原因", ShadowToast.getTextOfLatestToast());
		act(multi, 1, R.id.spender_fail_btn, "没有按时到");
		waitUntil(() -> status(sub[1]) == 10);
		// Terminate on row 2 answers with a toast, and the subtask shows status 7 straight away.
		act(multi, 2, R.id.spender_terminate_btn, null);
		waitForToast("申请成功");
		assertEquals(7, status(sub[2]));

		header = list(multi).getAdapter().getView(0, null, list(multi));
		// Settling finishes the screen. Afterwards the main task and the completed subtask show 4,
		// and the failed and terminated subtasks show 8.
		header.findViewById(R.id.hall_list_item_multi_revoke_or_settlement).performClick();
		waitUntil(() -> multi.isFinishing());
		assertEquals(4, status(main));
		assertEquals(4, status(sub[0]));
		assertEquals(8, status(sub[1]));
		assertEquals(8, status(sub[2]));
	}

	@Test
	public void participantTerminatesAppealsOrAcceptsFailure() throws Exception {
		String owner = newUser("13800000090", "123456", "发布人");
		credit(owner, "30");
		// There are three two-place tasks at different prices. The logged-in participant takes one
		// place in each, and a second user, with a phone ending in 92, 93 or 94, takes the other.
		String[] main = { paidTask(owner, "4", 1, 2), paidTask(owner, "6", 1, 2), paidTask(owner, "8", 1, 2) };
		String me = loggedIn("13800000091", "参与人");
		credit(me, "10");
		String[] mine = new String[3];
		for (int i = 0; i < 3; i++) {
			mine[i] = command("967", new JSONObject().put("user_id", me).put("task_id", main[i])).getString("subtask_id");
			join("1380000009" + (i + 2), main[i]);
		}
		// The publisher asks to terminate the first, and declares the other two failed.
		command("962", new JSONObject().put("cancel_user_id", owner).put("task_id", mine[0]));
		command("1000", new JSONObject().put("user_id", owner).put("task_id", mine[1]).put("fail_reason", "没来"));
		command("1000", new JSONObject().put("user_id", owner).put("task_id", mine[2]).put("fail_reason", "没来"));

		// Each subtask is opened from My tasks; the two declared failed are found on the completed
		// tab.
		MultiPeopleTaskOrServiceActivity multi = openFromMyTasks(mine[0], 0);
		act(multi, 0, R.id.earner_terminate_btn, null);
		waitForToast("任务已取消");
		multi = openFromMyTasks(mine[1], R.id.mytask_completed);
		act(multi, 0, R.id.earner_appeal_btn, "我按时到了");
		waitForToast("申诉成功");
		multi = openFromMyTasks(mine[2], R.id.mytask_completed);
		act(multi, 0, R.id.earner_affirm_fail_btn, null);
		// Accepting the failure is polled until status 9. The terminated subtask ends at 8 and the
		// appealed one at 11.
		waitUntil(() -> status(mine[2]) == 9);
		assertEquals(8, status(mine[0]));
		assertEquals(11, status(mine[1]));
	}

	@Test
	public void openTaskFavouritedSharedAndRevoked() throws Exception {
		String owner = loggedIn("13800000095", "发布人", 3);
		credit(owner, "30");
		String main = paidTask(owner, "10", 2, 2);
		MultiPeopleTaskOrServiceActivity multi = openFromMyTasks(main, 0);
		// Title menu entry 0 favourites the task and entry 1 shows a share dialog.
		pickFromTitleMenu(multi, 0);
		waitForToast("收藏成功");
		pickFromTitleMenu(multi, 1);
		assertTrue(ShadowDialog.getLatestDialog().isShowing());

		View header = list(multi).getAdapter().getView(0, null, list(multi));
		header.findViewById(R.id.hall_list_item_multi_revoke_or_settlement).performClick();
		waitUntil(() -> multi.isFinishing());
		// After the revoke, command 138 on the task answers with resCode 400.
		assertEquals(400, command("138", new JSONObject().put("task_id", main)).getInt("resCode"));
	}

	@Test
	public void offlinePlacesAreTakenOneEachFromTheTaskDetail() throws Exception {
		String owner = newUser("13800000096", "123456", "发布人");
		// Published with command 988 and bail_percent 0 instead of through paidTask. Its two
		// places are then taken by applying from the task detail screen.
		final String main = command("988", new JSONObject().put("user_id", owner).put("price", "10").put("bail_percent", "0")
				.put("description", "线下多人").put("city", "大连市").put("type", 1).put("partin_count", 2).put("tag", "9")
				.put("end_time", "2099-12-31 23:59").put("mobile_phone", "13900000000")).getString("task_id");
		for (int i = 0; i < 2; i++) {
			String taker = loggedIn("1380000009" + (7 + i), "参与" + i);
			final TaskDescActivity desc = openFromHall(main, TaskDescActivity.class);
			desc.findViewById(R.id.task_desc_applybtn).performClick();
			waitUntil(() -> desc.isFinishing());
			// Repeating the take through command 987 gives the refusal text. The first taker is
			// told they have already joined, and the second that the task can no longer be taken,
			// since both places are gone.
			JSONObject again = command("987", new JSONObject().put("uid", taker).put("task_id", main).put("task_status", 3));
			assertEquals(i == 0 ? "您已参加该任务" : "该任务已不能接取", again.getString("resDesc"));
		}
		assertEquals(3, status(main));
		// The subtask at index 1 of command 966's list is opened. Its header shows both places
		// taken, and the list holds the header plus two rows.
		String mine = command("966", new JSONObject().put("task_id", main)).getJSONArray("list_task").getJSONObject(1)
				.getString("task_id");
		MultiPeopleTaskOrServiceActivity multi = openFromMyTasks(mine, 0);
		View header = list(multi).getAdapter().getView(0, null, list(multi));
		assertEquals("申请进度 2/2", ((TextView) header.findViewById(R.id.task_apply_progress_TxtV)).getText().toString());
		assertEquals(3, list(multi).getCount());
	}

	@Test
	public void aPlaceStillBeingPaidShowsNoActions() throws Exception {
		String owner = loggedIn("13800000087", "发布人", 3);
		credit(owner, "30");
		// A task (the publisher pays) and a service (the publisher earns), each with a place
		// whose taker is still paying by Alipay.
		String[] main = { paidTask(owner, "10", 1, 2), paidTask(owner, "10", 2, 2) };
		String taker = newUser("13800000088", "123456", "参与人");
		// The layout ids match main by index: the spender layout for the task and the earner
		// layout for the service.
		int[] layout = { R.id.hall_list_item_spender_operate_btnlay, R.id.hall_list_item_earner_operate_btnlay };
		for (int i = 0; i < 2; i++) {
			// The join passes isAlipay true, and row 1, the first participant, is expected to hide
			// its whole button layout.
			command("967", new JSONObject().put("user_id", taker).put("task_id", main[i]).put("isAlipay", true));
			MultiPeopleTaskOrServiceActivity multi = openFromMyTasks(main[i], 0);
			View row = list(multi).getAdapter().getView(1, null, list(multi));
			assertEquals(View.GONE, row.findViewById(layout[i]).getVisibility());
		}
	}

	@Test
	public void aTaskWithATakenPlaceCannotBeRevoked() throws Exception {
		String owner = loggedIn("13800000085", "发布人", 3);
		credit(owner, "30");
		String main = paidTask(owner, "10", 1, 2);
		String sub = join("13800000086", main);
		MultiPeopleTaskOrServiceActivity multi = openFromMyTasks(main, 0);
		View header = list(multi).getAdapter().getView(0, null, list(multi));
		header.findViewById(R.id.hall_list_item_multi_revoke_or_settlement).performClick();
		// The refused revoke leaves the task at 1 and the subtask at 3, and after credit 30 the
		// publisher's balance reads 20.
		waitForToast("该任务已有人参与，不能撤销");
		assertEquals(1, status(main));
		assertEquals(3, status(sub));
		assertEquals("20", profile("13800000085").getString("balance"));
	}
}

/*
 * Exercises the task detail screen from both sides: applying to offline and paid tasks, the
 * owner's own task, favourites, invitations, sharing and republishing, and the owner's card
 * buttons. Detail screens are opened either from a hall row or built from a task read back from
 * the server. Outcomes are checked against the server's copy through task(), status() or a
 * command's resCode. Actions taken while logged out go through the login gate and carry on once
 * the user is logged in.
 */
package com.elvalia.deng.module.hall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.Button;

import com.elvalia.deng.R;
import com.elvalia.deng.module.hall.taskdesc.TaskDescActivity;
import com.elvalia.deng.module.releasetask.BailPayActivity;
import com.elvalia.deng.module.releasetask.ReleaseTaskActivity;
import com.elvalia.deng.sns.ShowShareDialog;
import com.elvalia.deng.module.taskfollow.TaskFollowActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

public class TaskDescActivityTest extends HallSteps {

	private static Button applyBtn(TaskDescActivity desc) {
		return (Button) desc.findViewById(R.id.task_desc_applybtn);
	}

	@Test
	public void otherUserAppliesToOfflineTaskAndToPaidOne() throws Exception {
		String owner = newUser("13800000001", "123456", "小王");
		String taker = newUser("13800000002", "123456", "小李");
		String offline = publish(owner, "大连市", "10", "线下的任务", 1, "9");
		// The second task is created directly with 105 and a bail percentage, then passed through
		// 122; it is the one that leads to the bail payment.
		String paid = command("105", new JSONObject().put("user_id", owner).put("price", "0").put("bail_percent", "50")
				.put("description", "线上的任务").put("city", "大连市").put("type", 1).put("end_time", "2099-12-31 23:59")
				.put("mobile_phone", "13900000000")).getString("task_id");
		command("122", new JSONObject().put("user_id", owner).put("task_id", paid).put("isAlipay", false));
		HallActivity hall = openHall(2);

		// Rows come newest first, so row 1 is the offline task and row 0 the paid one.
		TaskDescActivity desc = openDesc(hall, 1);
		assertEquals("接单", applyBtn(desc).getText().toString());
		applyBtn(desc).performClick();
		// Applying while logged out asks for a login; once logged in, the apply goes through and
		// the screen closes.
		login("13800000002", "123456");
		waitUntil(() -> desc.isFinishing());
		assertEquals(3, task(offline).task_status);
		assertEquals(taker, task(offline).executor_id);
		// A fresh detail screen for the task shows one participant.
		assertEquals("参与:1", text(openDesc(offline), R.id.hall_list_item_peoplenum));

		TaskDescActivity second = openDesc(hall, 0);
		// Already logged in now, applying to the paid task goes straight to BailPayActivity with
		// type applytask.
		applyBtn(second).performClick();
		Intent pay = started(BailPayActivity.class);
		assertEquals(paid, pay.getStringExtra("task_id"));
		assertEquals("applytask", pay.getStringExtra("type"));
	}

	@Test
	public void ownTaskCannotBeAppliedForButRevoked() throws Exception {
		String owner = newUser("13800000001", "123456", "小王");
		String id = publish(owner, "大连市", "10", "我的任务", 1, "9");
		TaskDescActivity desc = openDesc(openHall(1), 0);
		applyBtn(desc).performClick();
		login("13800000001", "123456");
		// The owner's apply is refused with a toast once the login is done.
		waitForToast("不能接自己发布的任务");

		View revoke = desc.findViewById(R.id.task_desc_modifybtn);
		assertEquals(View.VISIBLE, revoke.getVisibility());
		revoke.performClick();
		dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitUntil(() -> desc.isFinishing());
		// Once revoked, the task is gone: reading it back gets 400.
		assertEquals(400, command("138", new JSONObject().put("task_id", id)).getInt("resCode"));
	}

	@Test
	public void favouriteThenUnfavourite() throws Exception {
		newUser("13800000001", "123456", "小王");
		String fan = newUser("13800000002", "123456", "小李");
		// The owner is given as "1", the id the first user created is expected to get.
		publish("1", "大连市", "10", "收藏的任务", 1, "9");
		TaskDescActivity desc = openDesc(openHall(1), 0);
		pickFromTitleMenu(desc, 0);
		login("13800000002", "123456");
		waitForToast("收藏成功");

		// The favourites list opens the detail with its favourite id, the menu then offers to unfavourite.
		JSONObject favorites = command("117", new JSONObject().put("user_id", fan).put("rows", 10).put("offset", 0));
		HallItem item = task("1");
		// The favourite id is copied from the favourites list reply, as that list passes it to the
		// detail.
		item.favorite_id = favorites.getJSONArray("list").getJSONObject(0).getString("favorite_id");
		TaskDescActivity again = Robolectric.buildActivity(TaskDescActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), TaskDescActivity.class).putExtra("hallItem", item)
						.putExtra("isfavorite", true)).setup().get();
		pickFromTitleMenu(again, 0);
		dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitUntil(() -> again.isFinishing());
		// Removing the same favourite again gets 400, which shows the screen already removed it.
		assertEquals(400, command("118", new JSONObject().put("user_id", fan).put("favorite_id", item.favorite_id))
				.getInt("resCode"));
	}

	@Test
	public void invitedUserAcceptsOneInvitationAndRefusesAnother() throws Exception {
		String owner = newUser("13800000001", "123456", "小王");
		String invitee = newUser("13800000002", "123456", "小李");
		String[] ids = new String[2];
		for (int i = 0; i < 2; i++) {
			ids[i] = invitation(owner, "邀请" + i, invitee);
		}
		loginFromNav(openHall(0), "13800000002");

		TaskDescActivity desc = openDesc(ids[0]);
		applyBtn(desc).performClick();
		// The positive button accepts the invitation.
		dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Accepted, the task is in progress and the invitee follows it.
		started(TaskFollowActivity.class);
		assertEquals(3, task(ids[0]).task_status);
		assertEquals("参与:1", text(openDesc(ids[0]), R.id.hall_list_item_peoplenum));

		TaskDescActivity other = openDesc(ids[1]);
		applyBtn(other).performClick();
		// The negative button refuses: the button returns to 接单, and the task stays at 1 with no
		// executor.
		dialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		waitUntil(() -> "接单".equals(applyBtn(other).getText().toString()));
		assertEquals(1, task(ids[1]).task_status);
		assertTrue(task(ids[1]).executor_id.isEmpty());
	}

	@Test
	public void publisherSharesAndRepublishesCompletedTask() throws Exception {
		String id = completedTask();
		loginFromNav(openHall(0), "13800000001");
		TaskDescActivity desc = openDesc(id);
		// Menu entry 1 opens the share dialog; entry 2 below republishes.
		pickFromTitleMenu(desc, 1);
		assertTrue(ShadowDialog.getLatestDialog() instanceof ShowShareDialog);
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		ShadowDialog.getLatestDialog().dismiss();

		pickFromTitleMenu(desc, 2);
		// The release screen receives the task as its hallItem extra.
		HallItem item = (HallItem) started(ReleaseTaskActivity.class).getSerializableExtra("hallItem");
		assertEquals("取快递", item.description);

		// Opened from a push with the task id alone, the screen fetches the task before it shows it.
		TaskDescActivity pushed = Robolectric.buildActivity(TaskDescActivity.class, new Intent(app(),
				TaskDescActivity.class).putExtra("jpush", true).putExtra("task_id", id)).setup().get();
		// Waiting for the reply lets the fetched task arrive before the menu acts on it.
		waitForReply();
		pickFromTitleMenu(pushed, 2);
		item = (HallItem) started(ReleaseTaskActivity.class).getSerializableExtra("hallItem");
		assertEquals("取快递", item.description);
	}

	@Test
	public void publisherTapsTheCardButtonsOfRunningTask() throws Exception {
		String owner = newUser("13800000001", "123456", "小王");
		String doer = newUser("13800000002", "123456", "小李");
		// The short publish form, with only a description.
		String id = publish(owner, "取快递");
		command("987", new JSONObject().put("uid", doer).put("task_id", id).put("task_status", 3));
		loginFromNav(openHall(0), "13800000001");
		TaskDescActivity desc = openDesc(id);
		// The card's actions are the follow screen's: here a tap changes nothing.
		for (int button : new int[] { R.id.releaser_complete_btn, R.id.releaser_terminate_btn, R.id.releaser_fail_btn }) {
			assertEquals(View.VISIBLE, desc.findViewById(button).getVisibility());
			desc.findViewById(button).performClick();
		}
		// The task stays at status 3, and the apply button is still shown.
		assertEquals(3, status(id));
		assertEquals(View.VISIBLE, applyBtn(desc).getVisibility());
	}
}

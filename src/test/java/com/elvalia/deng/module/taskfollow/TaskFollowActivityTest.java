/*
 * Drives the follow screen of a running offline task for both sides: chat, completion, termination
 * asked and agreed, failure accepted or appealed, and favourites. Each action ends by checking the
 * action string the screen puts in its result intent, and the task status or records on the
 * server, read with command 138 or the status helper. Between the two sides, the test logs out and
 * reopens the screen as the other account, since follow only logs in when no one is logged in.
 */
package com.elvalia.deng.module.taskfollow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;
import android.widget.ListView;

import com.elvalia.deng.R;
import com.elvalia.deng.module.hall.taskdesc.TaskDescActivity;
import com.elvalia.deng.module.mytask.MyTaskActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class TaskFollowActivityTest extends FollowSteps {

	private static String action(TaskFollowActivity follow) {
		// Throws a NullPointerException if the screen has set no result yet, so callers wait for
		// the result first.
		return shadowOf(follow).getResultIntent().getStringExtra("action");
	}

	@Test
	public void publisherChatsWithDoerThenCompletesTask() throws Exception {
		final String owner = newUser(OWNER, PASSWORD, "小王");
		final String doer = newUser(DOER, PASSWORD, "小李");
		final String task = running(owner, doer, "取快递");
		final TaskFollowActivity follow = follow(task, OWNER);

		((EditText) follow.findViewById(R.id.task_follow_chat_edittext)).setText("到哪了?");
		follow.findViewById(R.id.task_follow_response).performClick();
		final JSONObject all = new JSONObject().put("to_user_id", doer).put("task_id", task).put("load_all", 1);
		// The sent text is counted on the server with load_all before the reply is posted, so the
		// two messages are stored in order.
		waitUntil(() -> command("110", all).getJSONArray("list").length() == 1);
		// Command 109 posts the doer's reply to the owner directly.
		command("109", new JSONObject().put("from_user_id", doer).put("to_user_id", owner).put("task_id", task)
				.put("message", "马上到"));
		// The poller shows both, oldest first.
		waitUntil(() -> chat(follow).getCount() == 2);
		assertEquals("到哪了?", ((MessageItem) chat(follow).getItem(0)).message);
		assertEquals("马上到", ((MessageItem) chat(follow).getItem(1)).message);

		tap(follow, R.id.releaser_complete_btn);
		confirm();
		waitUntil(() -> shadowOf(follow).getResultIntent() != null);
		assertEquals("Complete", action(follow));
		// Completing moves the task to status 4 and opens its detail screen.
		assertEquals(4, status(task));
		started(TaskDescActivity.class);
	}

	@Test
	public void terminationAskedByDoerWithReasonIsAgreedByPublisher() throws Exception {
		String owner = newUser(OWNER, PASSWORD, "小王");
		String doer = newUser(DOER, PASSWORD, "小李");
		String task = running(owner, doer, "取快递");
		final TaskFollowActivity asked = follow(task, DOER);
		tap(asked, R.id.doer_terminate_btn);
		((EditText) shadowOf(dialog()).getView()).setText("临时有事");
		// The reason goes into the view of the dialog the button raised, before OK is pressed.
		confirm();
		waitUntil(() -> asked.isFinishing());
		assertEquals("Cancelling", action(asked));
		assertEquals(doer, command("138", new JSONObject().put("task_id", task)).getString("cancel_user_id"));
		// The owner's push list carries the doer's nick, the reason and the description.
		JSONObject told = command("970", new JSONObject().put("user_id", owner).put("push_state", 1));
		assertEquals("小李申请中断任务(临时有事): 取快递", told.getJSONArray("list").getJSONObject(0).getString("push_message"));

		// Once logged out, the next follow call logs in as the owner.
		logout();
		final TaskFollowActivity agreed = follow(task, OWNER);
		tap(agreed, R.id.releaser_terminate_btn);
		confirm();
		waitUntil(() -> agreed.isFinishing());
		assertEquals("Cancelled", action(agreed));
		assertEquals(8, status(task));
	}

	@Test
	public void failureNeedsReasonThenDoerAcceptsItOrAppeals() throws Exception {
		String owner = newUser(OWNER, PASSWORD, "小王");
		String doer = newUser(DOER, PASSWORD, "小李");
		String accepted = running(owner, doer, "取快递");
		String appealed = running(owner, doer, "买菜");
		// The second task is failed directly on the server with a reason, so the doer can appeal
		// it.
		command("1000", new JSONObject().put("user_id", owner).put("task_id", appealed).put("fail_reason", "没买到"));
		final TaskFollowActivity failed = follow(accepted, OWNER);
		tap(failed, R.id.releaser_fail_btn);
		// OK without a reason only shows the hint as a toast and leaves the screen open.
		confirm();
		assertEquals(failed.getString(R.string.str_fail_reason_tip), ShadowToast.getTextOfLatestToast());
		tap(failed, R.id.releaser_fail_btn);
		((EditText) shadowOf(dialog()).getView()).setText("没有按时送到");
		confirm();
		// With a reason given, two dialogs follow, and each needs OK.
		confirm();
		waitUntil(() -> failed.isFinishing());
		assertEquals("Failing", action(failed));
		assertEquals(10, status(accepted));

		logout();
		final TaskFollowActivity accepting = follow(accepted, DOER);
		tap(accepting, R.id.doer_affirm_fail_btn);
		confirm();
		waitUntil(() -> accepting.isFinishing());
		assertEquals("Fail", action(accepting));
		assertEquals(9, status(accepted));

		// There is no logout here: the doer is still logged in, so follow opens the screen without
		// a login.
		final TaskFollowActivity appealing = follow(appealed, DOER);
		tap(appealing, R.id.doer_appeal_btn);
		((EditText) shadowOf(dialog()).getView()).setText("已经买到了");
		confirm();
		confirm();
		waitUntil(() -> appealing.isFinishing());
		assertEquals("申诉成功", ShadowToast.getTextOfLatestToast());
		assertEquals(11, status(appealed));
	}

	@Test
	public void favouriteThenUnfavouriteOnTheSameScreen() throws Exception {
		String owner = newUser(OWNER, PASSWORD, "小王");
		String doer = newUser(DOER, PASSWORD, "小李");
		final TaskFollowActivity follow = follow(running(owner, doer, "取快递"), OWNER);
		// Item 0 of the title menu adds the favourite the first time and, after a confirmation,
		// removes it the second time.
		pickFromTitleMenu(follow, 0);
		waitForToast("收藏成功");
		pickFromTitleMenu(follow, 0);
		confirm();
		waitUntil(() -> follow.isFinishing());
		assertEquals("DelFavorite", action(follow));
		// With the favourite removed, command 117 for the owner answers resCode 400.
		assertEquals(400, command("117", new JSONObject().put("user_id", owner)).getInt("resCode"));
	}

	@Test
	public void favouriteThenUnfavouriteFromMyTasks() throws Exception {
		String owner = newUser(OWNER, PASSWORD, "小王");
		String doer = newUser(DOER, PASSWORD, "小李");
		String task = running(owner, doer, "取快递");
		pickFromTitleMenu(follow(task, OWNER), 0);
		waitForToast("收藏成功");

		// My tasks is built with no intent and must list the one favourite before its row is
		// tapped.
		MyTaskActivity my = show(MyTaskActivity.class, null);
		final ListView list = (ListView) my.findViewById(R.id.mytask_list);
		waitUntil(() -> list.getAdapter().getCount() == 1);
		list.performItemClick(null, 0, 0);
		// The follow screen is built from the intent that the row started.
		final TaskFollowActivity follow = show(TaskFollowActivity.class, started(TaskFollowActivity.class));
		waitUntil(() -> header(follow) != null);
		pickFromTitleMenu(follow, 0);
		confirm();
		waitUntil(() -> follow.isFinishing());
		assertEquals("DelFavorite", action(follow));
		assertTrue(command("117", new JSONObject().put("user_id", owner)).getInt("resCode") == 400);
	}
}

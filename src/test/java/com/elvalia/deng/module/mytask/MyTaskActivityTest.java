/*
 * Checks the My tasks screen: the counts on its tabs, paging of current tasks, and the completed
 * tab. On the message tab, opening an unread message marks it read, lowers the count and starts
 * the screen the message points to. A help-call message sent to a volunteer opens the caller's
 * user page instead.
 */
package com.elvalia.deng.module.mytask;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.ListView;

import com.elvalia.deng.R;
import com.elvalia.deng.module.hall.HallItem;
import com.elvalia.deng.module.mytask.pushmsg.PushMsgDomain;
import com.elvalia.deng.module.taskfollow.FollowSteps;
import com.elvalia.deng.module.taskfollow.TaskFollowActivity;
import com.elvalia.deng.module.userinfo.UserinfoActivity;

import org.json.JSONObject;
import org.junit.Test;

public class MyTaskActivityTest extends FollowSteps {

	@Test
	public void myTasksCountAndPageTabsAndReadMessageOpensItsTask() throws Exception {
		String owner = newUser(OWNER, PASSWORD, "小王");
		String doer = newUser(DOER, PASSWORD, "小李");
		// Twenty published tasks plus two taken ones make 22 of the owner's tasks. One is moved to
		// status 4 below, leaving 21 current and 1 completed. The other user's task is not
		// counted.
		for (int i = 0; i < 20; i++) {
			publish(owner, "任务" + i);
		}
		publish(doer, "别人的任务");
		String taken = running(owner, doer, "取快递");
		String done = running(owner, doer, "买菜");
		command("987", new JSONObject().put("uid", owner).put("task_id", done).put("task_status", 4));

		MyTaskActivity my = openMyTasks(OWNER);
		final ListView list = (ListView) my.findViewById(R.id.mytask_list);
		// The first page holds 20 rows, and scrolling to the end loads the 21st.
		waitUntil(() -> list.getAdapter().getCount() == 20);
		assertEquals("21", text(my, R.id.mytask_currtask_count));
		assertEquals("1", text(my, R.id.mytask_completed_count));
		assertEquals("2", text(my, R.id.mytask_msg_count));
		scrollToEnd(list, my);
		waitUntil(() -> list.getAdapter().getCount() == 20 + 1);

		my.findViewById(R.id.mytask_completed).performClick();
		waitUntil(() -> list.getAdapter().getCount() == 1);
		assertEquals("买菜", ((HallItem) list.getAdapter().getItem(0)).description);

		my.findViewById(R.id.mytask_msg).performClick();
		waitUntil(() -> list.getAdapter().getCount() == 2);
		final PushMsgDomain message = (PushMsgDomain) list.getAdapter().getItem(1);
		assertEquals("小李接取了您的任务: 取快递", message.getPush_message());
		list.performItemClick(null, 1, 1);
		// The read state changes after the click, so it is polled for value 2 before the count
		// drops from 2 to 1.
		waitUntil(() -> message.getPush_state() == 2);
		assertEquals("1", text(my, R.id.mytask_msg_count));
		Intent follow = started(TaskFollowActivity.class);
		assertEquals(taken, follow.getStringExtra("task_id"));
	}

	@Test
	public void readHelpCallOpensCallersPage() throws Exception {
		String caller = newUser(OWNER, PASSWORD, "小王");
		String volunteer = newUser(DOER, PASSWORD, "小李");
		setUserType(volunteer, 4);
		// Command 959 with the caller and the volunteer leaves the volunteer one message, opened
		// here from the message tab.
		command("959", new JSONObject().put("push_user_id", caller).put("push_executor_id", volunteer));
		MyTaskActivity my = openMyTasks(DOER);
		final ListView list = (ListView) my.findViewById(R.id.mytask_list);
		my.findViewById(R.id.mytask_msg).performClick();
		waitUntil(() -> list.getAdapter().getCount() == 1);
		final PushMsgDomain message = (PushMsgDomain) list.getAdapter().getItem(0);
		list.performItemClick(null, 0, 0);
		waitUntil(() -> message.getPush_state() == 2);
		assertEquals(caller, started(UserinfoActivity.class).getStringExtra("userid"));
	}
}

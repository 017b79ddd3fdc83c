/*
 * Drives the push receiver by broadcasting a notification-opened intent whose extra JSON picks the
 * target. A help call (cmd 959 with caller and volunteer) is followed by the volunteer logging in,
 * after which the caller's user page and the hall are expected to start. A payload with only a
 * task id opens that task's follow screen.
 */
package com.elvalia.deng.module.jpush;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.elvalia.deng.module.hall.HallActivity;
import com.elvalia.deng.module.taskfollow.FollowSteps;
import com.elvalia.deng.module.taskfollow.TaskFollowActivity;
import com.elvalia.deng.module.userinfo.UserinfoActivity;

import cn.jpush.android.api.JPushInterface;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class JpushReceiverTest extends FollowSteps {

	private static void open(JSONObject extra) {
		// The JSON goes in as the notification's extra string, and time is advanced so that the
		// receiver's work runs before the test looks at started activities.
		RuntimeEnvironment.getApplication().sendBroadcast(new Intent(JPushInterface.ACTION_NOTIFICATION_OPENED)
				.putExtra(JPushInterface.EXTRA_EXTRA, extra.toString()));
		advance(10);
	}

	@Test
	public void helpCallOpensCallerForVolunteerAfterLoginThenTaskPushOpensItsFollowScreen() throws Exception {
		String owner = newUser(OWNER, PASSWORD, "小王");
		String doer = newUser(DOER, PASSWORD, "小李");
		String task = running(owner, doer, "取快递");
		open(new JSONObject().put("cmd", "959").put("caller", owner).put("volunteer", doer));
		// The volunteer logs in only after the push is opened; then the caller's page and the hall
		// are checked among the started activities, in that order.
		login(DOER, PASSWORD);
		assertEquals(owner, started(UserinfoActivity.class).getStringExtra("userid"));
		started(HallActivity.class);

		open(new JSONObject().put("task_id", task));
		final TaskFollowActivity follow = show(TaskFollowActivity.class, started(TaskFollowActivity.class));
		waitUntil(() -> header(follow) != null);
	}
}

/*
 * Checks the chat path after boot: the boot broadcast schedules an alarm for Alarmreceiver and
 * starts ChatService, which then shows a single notification for messages from the other side,
 * updates its title count on a second message instead of adding another, and opens the task follow
 * screen for that task when tapped.
 */
package com.elvalia.deng.module.chatservice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.elvalia.deng.module.taskfollow.FollowSteps;
import com.elvalia.deng.module.taskfollow.TaskFollowActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowNotificationManager;

public class ChatServiceTest extends FollowSteps {

	@Test
	public void afterBootMessageFromOtherSideIsNotifiedOnceAndOpensItsTask() throws Exception {
		String owner = newUser(OWNER, PASSWORD, "小王");
		String doer = newUser(DOER, PASSWORD, "小李");
		String task = running(owner, doer, "取快递");
		openMyTasks(OWNER);
		Context app = RuntimeEnvironment.getApplication();
		app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
		advance(10);
		AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
		Intent alarm = shadowOf(shadowOf(alarms).getNextScheduledAlarm().operation).getSavedIntent();
		assertEquals(Alarmreceiver.class.getName(), alarm.getComponent().getClassName());
		// The service is built by hand from the start intent the boot recorded, and it is
		// destroyed in finally so it stops even when an assertion fails.
		Intent start = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		ServiceController<ChatService> service = Robolectric.buildService(ChatService.class, start).create()
				.startCommand(0, 1);
		try {
			command("109", new JSONObject().put("from_user_id", doer).put("to_user_id", owner).put("task_id", task)
					.put("message", "马上到"));
			final ShadowNotificationManager bar = shadowOf(
					(NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));
			waitUntil(() -> bar.size() == 1);
			Notification shown = bar.getAllNotifications().get(0);
			assertEquals("从\"小李\"发来1条信息", shown.extras.getString(Notification.EXTRA_TITLE));
			// The half-second sleep gives a repeated notification time to appear, so the size and
			// assertSame checks catch duplicates or replacements.
			Thread.sleep(500);
			assertEquals(1, bar.size());
			assertSame(shown, bar.getAllNotifications().get(0));

			// A second message updates it once.
			command("109", new JSONObject().put("from_user_id", doer).put("to_user_id", owner).put("task_id", task)
					.put("message", "到楼下了"));
			waitUntil(() -> bar.getAllNotifications().stream()
					.anyMatch(n -> "从\"小李\"发来2条信息".equals(n.extras.getString(Notification.EXTRA_TITLE))));
			shown = bar.getAllNotifications().get(0);
			Thread.sleep(500);
			assertSame(shown, bar.getAllNotifications().get(0));

			shown.contentIntent.send();
			Intent follow = started(TaskFollowActivity.class);
			assertEquals(task, follow.getStringExtra("task_id"));
		} finally {
			service.destroy();
		}
	}
}

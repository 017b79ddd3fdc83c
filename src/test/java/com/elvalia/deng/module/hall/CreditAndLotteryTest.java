/*
 * Drives the two screens a completed task leads to, each test starting from completedTask and
 * logging one of its two users in through the hall. The publisher opens the rating screen from the
 * detail's modify button, and the comment it commits is then read back from the server. The doer
 * spins the lottery once and is turned away on a second lottery screen built from the same intent.
 */
package com.elvalia.deng.module.hall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.elvalia.deng.R;
import com.elvalia.deng.module.hall.lottery.LotteryActivity;
import com.elvalia.deng.module.hall.taskdesc.TaskDescActivity;
import com.elvalia.deng.module.hall.taskdesc.credit.CreditActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLog;

public class CreditAndLotteryTest extends HallSteps {

	@Test
	public void publisherRatesTheDoerWhoSeesIt() throws Exception {
		String id = completedTask();
		loginFromNav(openHall(0), "13800000001");
		TaskDescActivity desc = openDesc(id);
		desc.findViewById(R.id.task_desc_modifybtn).performClick();
		final CreditActivity credit = opened(CreditActivity.class);
		final ViewGroup card = (ViewGroup) credit.findViewById(R.id.credit_task);
		// The card holding its one child shows the task has been filled in before the comment is
		// typed and committed.
		waitUntil(() -> card.getChildCount() == 1);
		((EditText) credit.findViewById(R.id.credit_activity_description)).setText("又快又好");
		credit.findViewById(R.id.credit_activity_commit).performClick();
		waitUntil(() -> credit.isFinishing());

		// The query is made as user "2", taken here to be the doer, the second user made; its
		// first row is the assessment just committed, and since no score was picked the test
		// expects 5.
		JSONObject seen = command("115", new JSONObject().put("user_id", "2").put("rows", 10).put("offset", 0))
				.getJSONArray("list").getJSONObject(0);
		assertEquals("又快又好", seen.getString("assess_description"));
		assertEquals("5", seen.getString("assess"));
	}

	@Test
	public void doerDrawsOnceAfterCompletedTask() throws Exception {
		String id = completedTask();
		loginFromNav(openHall(0), "13800000002");
		TaskDescActivity desc = openDesc(id);
		View lotteryBtn = desc.findViewById(R.id.after_complete_success_lottery_btn);
		assertEquals(View.VISIBLE, lotteryBtn.getVisibility());
		lotteryBtn.performClick();
		Intent intent = started(LotteryActivity.class);
		LotteryActivity lottery = Robolectric.buildActivity(LotteryActivity.class, intent).setup().get();
		final Button begin = (Button) lottery.findViewById(R.id.begin_btn);
		begin.performClick();
		// The first tap starts the spin, which the button shows by switching to 结束抽奖; the second
		// tap stops it and leaves the button disabled.
		waitUntil(() -> "结束抽奖".equals(begin.getText().toString()));
		begin.performClick();
		waitUntil(() -> !begin.isEnabled());
		// The drawn place is read from the first log entry under that tag and must be one of eight
		// places, 0 to 7.
		int place = Integer.parseInt(ShadowLog.getLogsForTag("当前的位置").get(0).msg);
		assertTrue(place >= 0 && place < 8);

		// A second screen built from the same intent stands for a later draw: its tap only toasts,
		// and the button never switches to 结束抽奖.
		LotteryActivity again = Robolectric.buildActivity(LotteryActivity.class, intent).setup().get();
		again.findViewById(R.id.begin_btn).performClick();
		waitForToast("您已经抽过奖了");
		assertFalse("结束抽奖".equals(((Button) again.findViewById(R.id.begin_btn)).getText().toString()));
	}
}

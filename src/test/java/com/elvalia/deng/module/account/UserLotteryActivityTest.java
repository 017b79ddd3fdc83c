/*
 * Checks that a prize drawn for a completed task appears on the winner's lottery list as not yet
 * claimed, with the same prize text the draw reply named.
 */
package com.elvalia.deng.module.account;

import static org.junit.Assert.assertEquals;

import android.widget.ListView;

import com.elvalia.deng.R;

import org.json.JSONObject;
import org.junit.Test;

public class UserLotteryActivityTest extends AccountSteps {

	@Test
	public void lotteryWinsAfterADraw() throws Exception {
		String owner = newUser("13800000010", PWD, "甲");
		String doer = newUser("13800000011", PWD, "乙");
		String task = completedTask(owner, doer);
		String won = command("982", new JSONObject().put("user_id", doer).put("task_id", task)).getString("resDesc");

		UserLotteryActivity lottery = from(account("13800000011", PWD), R.id.my_lottery, UserLotteryActivity.class);
		final ListView rows = (ListView) lottery.findViewById(R.id.user_lottery_list);
		waitUntil(() -> rows.getAdapter().getCount() == 1);
		// The draw reply's resDesc is the congratulation prefix plus the row's prize text, so the
		// row text is prefixed before comparing.
		assertEquals(won, "恭喜您抽中" + rowText(rows, 0, R.id.lottery_desc));
		assertEquals("未领取", rowText(rows, 0, R.id.task_amount));
	}
}

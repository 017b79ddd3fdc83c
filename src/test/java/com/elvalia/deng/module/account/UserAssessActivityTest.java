/*
 * Checks that a rating one user gives another after a completed task shows on the rated user's
 * assessment list, with the rater's nick name before the description and the task's description on
 * the same row.
 */
package com.elvalia.deng.module.account;

import static org.junit.Assert.assertEquals;

import android.widget.ListView;

import com.elvalia.deng.R;

import org.json.JSONObject;
import org.junit.Test;

public class UserAssessActivityTest extends AccountSteps {

	@Test
	public void assessmentsAfterARating() throws Exception {
		String owner = newUser("13800000008", PWD, "甲");
		String doer = newUser("13800000009", PWD, "乙");
		String task = completedTask(owner, doer);
		command("127", new JSONObject().put("object_id", task).put("user_id", doer).put("assess_user_id", owner)
				.put("assess", "4").put("assess_description", "干得不错"));

		UserAssessActivity assess = from(account("13800000009", PWD), R.id.my_assess, UserAssessActivity.class);
		final ListView rows = (ListView) assess.findViewById(R.id.user_assess_list);
		// The list fills asynchronously, so the test waits for exactly one row before reading it.
		waitUntil(() -> rows.getAdapter().getCount() == 1);
		assertEquals("甲:干得不错", rowText(rows, 0, R.id.assess_description));
		assertEquals("搬家", rowText(rows, 0, R.id.task_desc));
	}
}

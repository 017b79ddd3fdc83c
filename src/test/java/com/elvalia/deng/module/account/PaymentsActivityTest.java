/*
 * Checks the income and outlay logs a user opens from the account screen after a task between two
 * new users has been paid. Each log is a PaymentsActivity whose rows are read back as description
 * and amount strings, and whose total is compared either with the profile's total_income or with a
 * fixed amount.
 */
package com.elvalia.deng.module.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;

import com.elvalia.deng.R;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

public class PaymentsActivityTest extends AccountSteps {

	/** Each row as "remark 账户: ￥amount". */
	private static List<String> rows(ListView list) {
		// Builds one string per adapter row by joining the description text and the amount text
		// with a space, so a row reads like 任务报酬 账户: ￥10 and can be matched with contains.
		List<String> rows = new ArrayList<String>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			rows.add(rowText(list, i, R.id.payments_desc) + " " + rowText(list, i, R.id.payments_amount));
		}
		return rows;
	}

	@Test
	public void incomeAndOutlayAfterAPaidTask() throws Exception {
		String owner = newUser("13800000006", PWD, "甲");
		String doer = newUser("13800000007", PWD, "乙");
		completedTask(owner, doer);
		AccountActivity account = account("13800000007", PWD);

		PaymentsActivity income = from(account, R.id.income_log, PaymentsActivity.class);
		final ListView in = (ListView) income.findViewById(R.id.hall_activity_list);
		answered(income);
		assertTrue(rows(in).toString(), rows(in).contains("任务报酬 账户: ￥10"));
		assertTrue(rows(in).toString(), rows(in).contains("支付宝充值 账户: ￥5"));
		// substring(1) drops the leading currency sign of the shown total, as in ￥5, so it can
		// equal the profile's bare total_income string.
		assertEquals(profile("13800000007").getString("total_income"), text(income, R.id.total_amount_value).substring(1));

		PaymentsActivity outlay = from(account, R.id.outlay_log, PaymentsActivity.class);
		final ListView out = (ListView) outlay.findViewById(R.id.hall_activity_list);
		answered(outlay);
		assertEquals(1, out.getAdapter().getCount());
		assertEquals("￥5", text(outlay, R.id.total_amount_value));
		assertEquals("账户: ￥5", rowText(out, 0, R.id.payments_amount));
	}
}

/*
 * Drives the Alipay recharge screen. An unpaid answer must leave no recharge record and no balance
 * change, a paid answer adds the amount to the balance, and amounts outside the accepted range are
 * refused before any record is made. The Alipay test result is a static setting, so it is reset
 * after every test.
 */
package com.elvalia.deng.module.account;

import static org.junit.Assert.assertEquals;

import com.alipay.android.app.sdk.AliPay;
import com.elvalia.deng.R;
import com.elvalia.deng.module.account.recharge.RechargeActivity;

import java.util.Map;

import org.junit.After;
import org.junit.Test;

public class RechargeActivityTest extends AccountSteps {

	@After
	public void unpaid() {
		// Resetting to null after each test keeps a result set in one test from reaching the next,
		// since setTestResult is a static call.
		AliPay.setTestResult(null);
	}

	@Test
	public void rechargeUnpaidLeavesTheBalancePaidAddsToIt() throws Exception {
		RechargeActivity recharge = from(myAccount("13800000016", "小孙"), R.id.alipay_recharge, RechargeActivity.class);
		type(recharge, R.id.recharge_amount, "50");
		click(recharge, R.id.recharge_btn);
		// The record (990) is made, then deleted (984) when Alipay answers unpaid.
		// (the record is counted before it is stored: its wait dialog tells the two apart)
		waitUntil(() -> (Integer) storeField("lastId") == 1 && ((Map<?, ?>) storeField("recharges")).isEmpty()
				&& !waiting());
		assertEquals("0", profile("13800000016").getString("balance"));

		// With this test result set before the second click, the same 50 is paid this time, a
		// success toast is shown and the balance becomes 50.
		AliPay.setTestResult("9000");
		click(recharge, R.id.recharge_btn);
		waitForToast("充值成功");
		assertEquals("50", profile("13800000016").getString("balance"));
	}

	@Test
	public void anAmountOutOfRangeMakesNoRecord() throws Exception {
		RechargeActivity recharge = from(myAccount("13800000023", "小吴"), R.id.alipay_recharge, RechargeActivity.class);
		// Each amount is paired by index with the refusal it must produce: the empty text and a
		// lone dot get the plain hint, 0.001 the too-small message and 100000.5 the too-large one.
		String[] amounts = { "", ".", "0.001", "100000.5" };
		int[] refusals = { R.string.str_recharge_amount_hint, R.string.str_recharge_amount_hint,
				R.string.str_recharge_amount_error_less_hint, R.string.str_recharge_amount_error_much_hint };
		for (int i = 0; i < amounts.length; i++) {
			type(recharge, R.id.recharge_amount, amounts[i]);
			click(recharge, R.id.recharge_btn);
			assertEquals(recharge.getString(refusals[i]), message());
		}
		// lastId still at 0 shows that none of the four refused clicks got as far as counting a
		// record.
		assertEquals(0, storeField("lastId"));
	}
}

/*
 * Tests cash withdrawal. With no payout account, the account screen first opens
 * CreatePayMethodActivity, which leads on to EncashmentActivity filled in from the new account.
 * Once an account exists, the same row opens the application directly.
 */
package com.elvalia.deng.module.account;

import static org.junit.Assert.assertEquals;

import com.elvalia.deng.R;
import com.elvalia.deng.module.account.encashment.CreatePayMethodActivity;
import com.elvalia.deng.module.account.encashment.EncashmentActivity;

import org.junit.Test;

public class EncashmentActivityTest extends AccountSteps {

	@Test
	public void addsAnAccountThenAppliesWithinTheBalanceOnly() throws Exception {
		credit(newUser("13800000013", PWD, "小王"), "100");
		AccountActivity account = account("13800000013", PWD);
		click(account, R.id.encashment_TxtV);
		CreatePayMethodActivity create = opened(CreatePayMethodActivity.class);
		type(create, R.id.encashment_uname_EdtTxt, "王五");
		type(create, R.id.encashment_uphone_EdtTxt, "13800000013");
		type(create, R.id.encashment_card_EdtTxt, "wangwu@example.com");
		click(create, R.id.create_encashment_account_Btn);
		EncashmentActivity apply = opened(EncashmentActivity.class);
		assertEquals("wangwu@example.com", text(apply, R.id.encashment_card_EdtTxt));
		assertEquals("支付宝", text(apply, R.id.encashment_pay_method_EdtTxt));

		// 10001 is refused on the spot by the 10000 cap, so the message is read at once without
		// waiting.
		type(apply, R.id.encashment_cash_EdtTxt, "10001");
		click(apply, R.id.create_encashment_apply_Btn);
		assertEquals(apply.getString(R.string.encashment_cash_over_10000), message());
		type(apply, R.id.encashment_cash_EdtTxt, "150");
		click(apply, R.id.create_encashment_apply_Btn);
		// 150 is under the cap but over the balance of 100, which only the server knows, so this
		// waits for its reply.
		waitUntil(() -> apply.getString(R.string.encashment_cash_over_balance).equals(message()));
		type(apply, R.id.encashment_cash_EdtTxt, "60");
		click(apply, R.id.create_encashment_apply_Btn);
		waitUntil(() -> apply.isFinishing());
		// 60 goes through, and 100 minus 60 leaves 40 on the server.
		assertEquals("40", profile("13800000013").getString("balance"));

		// With an account, the account screen goes straight to the application.
		click(account, R.id.encashment_TxtV);
		assertEquals("wangwu@example.com", text(opened(EncashmentActivity.class), R.id.encashment_card_EdtTxt));
	}
}

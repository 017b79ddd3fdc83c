/*
 * Tests turning experience into a red packet: one user with 3000 experience tries amounts that
 * break each limit, then converts a valid amount and checks both the screen and the server.
 */
package com.elvalia.deng.module.account;

import static org.junit.Assert.assertEquals;

import com.elvalia.deng.R;
import com.elvalia.deng.module.account.exp2hongbao.Exp2HongbaoActivity;

import org.junit.Test;

public class Exp2HongbaoActivityTest extends AccountSteps {

	private static void convert(final Exp2HongbaoActivity exp, String amount, final int refusal) {
		type(exp, R.id.exp_input, amount);
		click(exp, R.id.conversion_hongbao);
		// Waits for the refusal's message, resolved from its string resource.
		waitUntil(() -> exp.getString(refusal).equals(message()));
	}

	@Test
	public void experienceToRedPacketWithinEachLimit() throws Exception {
		setUserField(newUser("13800000014", PWD, "小赵"), "experience", 3000.0);
		final Exp2HongbaoActivity exp = from(account("13800000014", PWD), R.id.exp2hongbao_TxtV, Exp2HongbaoActivity.class);
		waitUntil(() -> "3000".equals(text(exp, R.id.current_exp)));
		// With 3000 experience, 1900 is under the 2000 minimum, 20100 over the 20000 maximum, 2050
		// not a multiple of 100, and 3100 more than the user has.
		convert(exp, "1900", R.string.at_least_input_2000_exp);
		convert(exp, "20100", R.string.cannot_exceed_20000_exp);
		convert(exp, "2050", R.string.exp_not_divide_by_100);
		convert(exp, "3100", R.string.exp_not_enough);

		type(exp, R.id.exp_input, "2500");
		click(exp, R.id.conversion_hongbao);
		waitForToast("兑换成功，获得红包25元");
		// 2500 experience gives 25 at 100 experience a unit, and 3000 minus 2500 leaves 500 on
		// both the screen and the server.
		assertEquals("500", text(exp, R.id.current_exp));
		assertEquals("500", profile("13800000014").getString("experiences"));
		assertEquals("25", profile("13800000014").getString("hongbao"));
	}
}

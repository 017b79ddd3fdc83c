/*
 * Drives the deposit screen reached by publishing or applying for a task, paying through balance,
 * red packet, recharge and the payment SDK's test hook, then checks the task status and account
 * figures on the server. publish and the other steps come from ReleaseSteps, and
 * status(BailPayActivity) looks a task up by the id the screen was started with. The @After hook
 * resets the SDK test result, so a result set in one test never carries into the next.
 */
package com.elvalia.deng.module.releasetask;

import static org.junit.Assert.assertEquals;

import android.app.AlertDialog;
import android.content.DialogInterface;

import com.alipay.android.app.sdk.AliPay;
import com.elvalia.deng.R;
import com.elvalia.deng.module.account.recharge.RechargeActivity;
import com.elvalia.deng.module.hall.taskdesc.TaskDescActivity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

public class BailPayActivityTest extends ReleaseSteps {

	@After
	public void unpaid() {
		AliPay.setTestResult(null);
	}

	/**
	 * Looks up the server status of the task whose id the screen received in its task_id extra.
	 */
	static int status(BailPayActivity pay) throws Exception {
		return status(pay.getIntent().getStringExtra("task_id"));
	}

	@Test
	public void depositByBalanceAndRedPacket() throws Exception {
		String id = loggedIn("13800000031", "发布人");
		credit(id, "10");
		setUserField(id, "hongbao", 5.0);
		BailPayActivity pay = publish(R.id.release_task_btn, "12", "送文件");
		click(pay, R.id.bailpay_hongbao_chkbx);
		// A lone dot is not a valid amount, so the next tap only shows a toast and pays nothing.
		type(pay, R.id.bailpay_hongbao_edttxt, ".");
		click(pay, R.id.bailpai_next);
		waitForToast("请检查红包");
		type(pay, R.id.bailpay_hongbao_edttxt, "4");
		click(pay, R.id.bailpai_next);
		waitUntil(() -> pay.isFinishing());
		assertEquals(1, status(pay));
		JSONObject user = profile("13800000031");
		// The 12 is paid with 4 from the red packet and 8 from the balance: balance 10 − 8 = 2,
		// red packet 5 − 4 = 1.
		assertEquals("2", user.getString("balance"));
		assertEquals("1", user.getString("hongbao"));
	}

	@Test
	public void tooLittleBalanceAsksForRecharge() throws Exception {
		loggedIn("13800000032", "发布人");
		BailPayActivity pay = publish(R.id.release_task_btn, "12", "送文件");
		// No credit was given, so the balance cannot cover the deposit and a dialog offers a
		// recharge instead.
		click(pay, R.id.bailpai_next);
		AlertDialog ask = dialog();
		assertEquals("余额不足，进行充值", message());
		ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		opened(RechargeActivity.class);
		assertEquals(0, status(pay));
	}

	@Test
	public void alipayUnpaidLeavesTaskUnpaidAndPaidOpensIt() throws Exception {
		loggedIn("13800000033", "发布人");
		BailPayActivity pay = publish(R.id.provide_service_btn, "20", "修电脑");
		click(pay, R.id.bailpay_alipay);
		assertEquals(false, pay.findViewById(R.id.bailpay_hongbao_chkbx).isEnabled());
		click(pay, R.id.bailpai_next);
		// With no test result set, the SDK call leaves the task unpaid; the wait ends once the SDK
		// dialog has been shown and dismissed, and the status is still 0.
		waitUntil(() -> ShadowAlertDialog.getLatestDialog() != null && !ShadowAlertDialog.getLatestDialog().isShowing());
		advance(100);
		assertEquals(0, status(pay));

		// With this result set, the second tap pays, and the publish form behind the payment
		// screen finishes.
		AliPay.setTestResult("9000");
		click(pay, R.id.bailpai_next);
		waitUntil(() -> ReleaseTaskActivity.instance.isFinishing());
		assertEquals(1, status(pay));
	}

	/** Opens the task from the hall, applies on its detail screen and pays by balance. */
	static void applyFor(String taskId) {
		TaskDescActivity desc = openFromHall(taskId, TaskDescActivity.class);
		click(desc, R.id.task_desc_applybtn);
		BailPayActivity pay = opened(BailPayActivity.class);
		click(pay, R.id.bailpai_next);
		waitUntil(() -> pay.isFinishing());
	}

	@Test
	public void applyPaysDepositSingleOrAsOneOfMany() throws Exception {
		String owner = newUser("13800000034", "123456", "发布人");
		credit(owner, "100");
		String single = paidTask(owner, "10", 1, 1);
		String multi = paidTask(owner, "8", 1, 2);
		String me = loggedIn("13800000035", "申请人");
		credit(me, "20");
		applyFor(single);
		JSONObject task = command("138", new JSONObject().put("task_id", single));
		assertEquals(3, task.getInt("task_status"));
		assertEquals(me, task.getString("executor_id"));
		// The applicant's 20 less half of the price 10 as deposit: 20 − 5 = 15.
		assertEquals("15", profile("13800000035").getString("balance"));

		applyFor(multi);
		// One of two places taken: the task stays open, the deposit is the place's share (4 x 50%).
		assertEquals(1, command("138", new JSONObject().put("task_id", multi)).getInt("task_status"));
		assertEquals("13", profile("13800000035").getString("balance"));
	}
}

package com.elvalia.deng.module.releasetask;

import static org.junit.Assert.assertEquals;

import org.json.JSONObject;
import org.junit.Test;

/** The rules of paying, applying and inviting that the publish, find and multi-person jobs rest on. */
public class PaymentRulesTest extends ReleaseSteps {

	static String refusal(String cmd, JSONObject rd) throws Exception {
		JSONObject r = command(cmd, rd);
		assertEquals(r.toString(), 400, r.getInt("resCode"));
		return r.getString("resDesc");
	}

	@Test
	public void paymentsAndApplicationsRefusedOutsideTheirRules() throws Exception {
		String owner = newUser("13800000101", "123456", "发布人");
		String other = newUser("13800000102", "123456", "申请人");
		String task = command("105", new JSONObject().put("user_id", owner).put("price", "10").put("description", "取件")
				.put("type", 1).put("end_time", "2099-12-31 23:59")).getString("task_id");
		JSONObject pay = new JSONObject().put("user_id", owner).put("task_id", task);
		assertEquals("余额不足，请先充值", refusal("122", pay));
		credit(owner, "10");
		assertEquals("红包余额不足", refusal("122", new JSONObject(pay.toString()).put("use_hongbao", 1)));
		command("122", pay);
		assertEquals("该任务已支付", refusal("122", pay));
		assertEquals("0", profile("13800000101").getString("balance"));

		JSONObject apply = new JSONObject().put("user_id", other).put("task_id", task);
		assertEquals("不能申请自己发布的任务", refusal("106", new JSONObject(apply.toString()).put("user_id", owner)));
		assertEquals("余额不足，请先充值", refusal("106", apply));
		assertEquals("参与人数不正确", refusal("967", apply));
		credit(other, "6");
		command("106", apply);
		assertEquals("该任务已不能申请", refusal("106", apply));

		// An Alipay order is settled once, by its own result command.
		credit(owner, "20");
		String multi = paidTask(owner, "4", 1, 2);
		JSONObject pending = command("967", new JSONObject(apply.toString()).put("task_id", multi).put("isAlipay", true));
		String order = pending.getString("order_number");
		assertEquals("订单不存在", refusal("996", new JSONObject().put("task_id", multi).put("order_number", order)));
		command("967", new JSONObject(apply.toString()).put("task_id", multi));
		assertEquals("您已参加该任务", refusal("967", new JSONObject(apply.toString()).put("task_id", multi)));
		assertEquals("多人任务或服务不能邀请", refusal("124", new JSONObject().put("user_id", owner).put("task_id", multi)
				.put("invite_user_id", other)));
		assertEquals("该任务当前不能结算", refusal("963", new JSONObject().put("user_id", owner).put("task_id", multi)));
		// Not paid: the waiting place is dropped.
		String place = pending.getString("subtask_id");
		command("974", new JSONObject().put("task_id", place).put("order_number", order).put("parent_id", multi));
		assertEquals("该任务不存在", refusal("138", new JSONObject().put("task_id", place)));
	}
}

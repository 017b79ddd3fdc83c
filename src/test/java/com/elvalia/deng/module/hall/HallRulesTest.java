package com.elvalia.deng.module.hall;

import static org.junit.Assert.assertEquals;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;

/** The server's rules that the hall's jobs rest on: list order, rating and lottery. */
public class HallRulesTest extends HallSteps {

	private static String order(String time, String price) throws Exception {
		JSONArray list = command("101", new JSONObject().put("city", "大连").put("rows", 20).put("offset", 0)
				.put("task_time", time).put("task_price", price).put("task_type", "-1")).getJSONArray("list");
		StringBuilder s = new StringBuilder();
		for (int i = 0; i < list.length(); i++) {
			s.append(list.getJSONObject(i).getString("price")).append(' ');
		}
		return s.toString();
	}

	private static int code(String cmd, JSONObject rd) throws Exception {
		return command(cmd, rd).getInt("resCode");
	}

	@Test
	public void timeAndPriceOrderCodes() throws Exception {
		String owner = newUser("13800000001", "123456", "小王");
		publish(owner, "大连市", "20", "a", 1, "9");
		publish(owner, "大连市", "30", "b", 1, "9");
		publish(owner, "大连市", "10", "c", 1, "9");
		assertEquals("20 30 10 ", order("0", "-1"));
		assertEquals("10 30 20 ", order("1", "-1"));
		assertEquals("30 20 10 ", order("-1", "0"));
	}

	@Test
	public void ratingOnlyOfTheOtherPartyOnceTheTaskIsCompleted() throws Exception {
		String owner = newUser("13800000001", "123456", "小王");
		String doer = newUser("13800000002", "123456", "小李");
		String other = newUser("13800000003", "123456", "小张");
		String id = publish(owner, "大连市", "10", "取快递", 1, "9");
		command("987", new JSONObject().put("uid", doer).put("task_id", id).put("task_status", 3));
		JSONObject rate = new JSONObject().put("user_id", doer).put("assess_user_id", owner).put("object_id", id)
				.put("assess", "4").put("assess_description", "不错").put("type", "1");
		assertEquals(400, code("127", rate));
		command("987", new JSONObject().put("uid", owner).put("task_id", id).put("task_status", 4));
		assertEquals(400, code("127", new JSONObject(rate.toString()).put("assess_user_id", other)));
		assertEquals(200, code("127", rate));
		assertEquals(400, code("127", rate));
	}

	@Test
	public void lotteryOnlyForTheDoerOfACompletedTask() throws Exception {
		String owner = newUser("13800000001", "123456", "小王");
		String doer = newUser("13800000002", "123456", "小李");
		String id = publish(owner, "大连市", "10", "取快递", 1, "9");
		command("987", new JSONObject().put("uid", doer).put("task_id", id).put("task_status", 3));
		assertEquals(981, code("981", new JSONObject().put("task_id", id).put("user_id", doer)));
		command("987", new JSONObject().put("uid", owner).put("task_id", id).put("task_status", 4));
		assertEquals(981, code("982", new JSONObject().put("task_id", id).put("user_id", owner)));
		assertEquals(200, code("981", new JSONObject().put("task_id", id).put("user_id", doer)));
	}
}

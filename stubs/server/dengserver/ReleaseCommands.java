package dengserver;

import org.json.JSONObject;

/**
 * Commands of publishing: 105 (a task or service that waits for its payment) and 988 (offline,
 * open at once).
 */
public class ReleaseCommands {

	static void register(DengServer s) {
		s.register("105", new DengServer.Handler() {
			@Override
			public JSONObject handle(JSONObject rd, Store st) throws Exception {
				return publish(rd, st, false);
			}
		});
		s.register("988", new DengServer.Handler() {
			@Override
			public JSONObject handle(JSONObject rd, Store st) throws Exception {
				return publish(rd, st, true);
			}
		});
	}

	/**
	 * A task of user_id, who must exist, with a price of 0 or more, a description, a bail percent
	 * of 0 to 100, type 1 (task) or 2 (service) and at least one place. Online (105) it waits for
	 * its payment (status 0) with the deposit bail = price x bail_percent / 100, and its invitee
	 * is asked once it is paid. Offline (988, deal_type "1") it has no deposit and opens at once
	 * (status 1), or invites its invitee (status 6). The reply carries task_id.
	 */
	static JSONObject publish(JSONObject rd, Store st, boolean offline) throws Exception {
		Store.User u = st.users.get(rd.optString("user_id"));
		double price;
		int percent;
		try {
			price = Double.parseDouble(rd.optString("price"));
			percent = Integer.parseInt(rd.optString("bail_percent", "50").trim());
			if (Double.isNaN(price) || Double.isInfinite(price)) {
				price = -1;
			}
		} catch (NumberFormatException e) {
			price = -1;
			percent = -1;
		}
		int type = rd.optInt("type", 1);
		int partin = rd.optInt("partin_count", 1);
		String invitee = rd.optString("invitee_id");
		if (u == null) {
			return DengServer.answer(400, "请先登录");
		} else if (price < 0) {
			return DengServer.answer(400, "报酬金额不正确");
		} else if (percent < 0 || percent > 100) {
			return DengServer.answer(400, "押金比例不正确");
		} else if (rd.optString("description").trim().length() == 0) {
			return DengServer.answer(400, "请填写任务描述");
		} else if (type != 1 && type != 2) {
			return DengServer.answer(400, "发布类型不正确");
		} else if (partin < 1) {
			return DengServer.answer(400, "参与人数不正确");
		} else if (invitee.length() > 0 && !st.users.containsKey(invitee)) {
			return DengServer.answer(400, "被邀请的用户不存在");
		} else if (invitee.equals(u.id)) {
			return DengServer.answer(400, "不能邀请自己");
		}
		Store.Task t = st.newTask(u);
		t.task_type = type;
		t.partin_count = partin;
		t.price = Store.money(price);
		t.bail_percent = percent;
		t.description = rd.optString("description").trim();
		t.contacter = rd.optString("nick_name");
		t.mobile_phone = rd.optString("mobile_phone");
		t.location = rd.optString("location");
		t.city = rd.optString("city");
		t.task_time = rd.optString("task_time");
		t.end_time = rd.optString("end_time");
		t.tag = rd.optString("tag");
		t.quick_task = rd.optString("quick_task", "0");
		t.location_la = number(rd.optString("location_la"));
		t.location_lo = number(rd.optString("location_lo"));
		if (offline) {
			t.deal_type = "1";
			t.task_status = invitee.length() > 0 ? 6 : 1;
			t.executor_id = invitee;
		} else {
			t.bail = Double.parseDouble(Store.money(price * percent / 100));
			t.task_status = 0;
			t.invitee_id = invitee;
		}
		JSONObject r = DengServer.answer(200, offline ? "发布成功" : "发布成功，请支付");
		r.put("task_id", t.id);
		return r;
	}

	private static Double number(String s) {
		try {
			Double d = Double.valueOf(s);
			return d.isNaN() || d.isInfinite() ? null : d;
		} catch (NumberFormatException e) {
			return null;
		}
	}
}

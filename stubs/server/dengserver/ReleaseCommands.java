package dengserver;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * Part of the replacement backend (DengServer).
 *
 * Commands of publishing and paying: 105 (a task or service that waits for its payment), 988
 * (offline, open at once), 122 (the publisher pays), 106/967 (an application with its deposit,
 * single or multi-person), and the Alipay results 996/997 (publish) and 973/974 (apply).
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
		s.register("122", new DengServer.Handler() {
			@Override
			public JSONObject handle(JSONObject rd, Store st) throws Exception {
				return pay(rd, st);
			}
		});
		s.register("106", new DengServer.Handler() {
			@Override
			public JSONObject handle(JSONObject rd, Store st) throws Exception {
				return apply(rd, st, false);
			}
		});
		s.register("967", new DengServer.Handler() {
			@Override
			public JSONObject handle(JSONObject rd, Store st) throws Exception {
				return apply(rd, st, true);
			}
		});
		// The Alipay result of an order: 996/973 paid (the task opens, the application counts),
		// 997/974 not paid (the task stays unpaid, the application is dropped).
		String[] results = { "996", "997", "973", "974" };
		for (int i = 0; i < results.length; i++) {
			final boolean apply = i >= 2;
			final boolean paid = i % 2 == 0;
			s.register(results[i], new DengServer.Handler() {
				@Override
				public JSONObject handle(JSONObject rd, Store st) throws Exception {
					return alipayResult(rd, st, apply, paid);
				}
			});
		}
	}

	/**
	 * The publisher pays a task waiting for its payment (status 0): a task its price, a service
	 * its deposit. By balance (and red packet, use_hongbao) from the server's own balances, then
	 * the task opens (or invites invitee_id); by Alipay (isAlipay) an order to pay first.
	 */
	static JSONObject pay(JSONObject rd, Store st) throws Exception {
		Store.User u = st.users.get(rd.optString("user_id"));
		Store.Task t = st.tasks.get(rd.optString("task_id"));
		if (u == null || t == null || t.owner != u) {
			return DengServer.answer(400, "该任务不存在");
		} else if (t.task_status != 0) {
			return DengServer.answer(400, "该任务已支付");
		}
		double cost = t.task_type == 1 ? t.priceValue() : t.bail;
		if (rd.optString("invitee_id").length() > 0) {
			t.invitee_id = rd.optString("invitee_id");
		}
		if (rd.optBoolean("isAlipay")) {
			return DengServer.answer(200, "订单已创建").put("order_number", order(st, u, t, cost, false).id);
		}
		double hongbao = Math.min(Math.max(rd.optDouble("use_hongbao", 0), 0), cost);
		if (hongbao > u.hongbao + 0.001) {
			return DengServer.answer(400, "红包余额不足");
		} else if (cost - hongbao > u.balance + 0.001) {
			return DengServer.answer(400, "余额不足，请先充值");
		}
		st.book(u, t.id, -Double.parseDouble(Store.money(cost - hongbao)), -hongbao, label(t, false));
		open(st, t);
		return DengServer.answer(200, "支付成功，已发布").put("order_number", "");
	}

	/**
	 * user_id applies for an open task of someone else and pays what it asks: for a task its
	 * deposit, for a service its price. Multi-person (967) the user gets a subtask of his own
	 * (parent_id, his share of price and deposit) while places are left. By Alipay the
	 * application waits for its payment (973).
	 */
	static JSONObject apply(JSONObject rd, Store st, boolean multi) throws Exception {
		Store.User u = st.users.get(rd.optString("user_id"));
		Store.Task t = st.tasks.get(rd.optString("task_id"));
		if (u == null) {
			return DengServer.answer(400, "请先登录");
		} else if (t == null || !t.isOpen()) {
			return DengServer.answer(400, "该任务已不能申请");
		} else if (t.owner == u) {
			return DengServer.answer(400, "不能申请自己发布的任务");
		} else if (multi != t.partin_count > 1) {
			return DengServer.answer(400, "参与人数不正确");
		} else if (multi && noPlace(st, t, u.id) != null) {
			return DengServer.answer(400, noPlace(st, t, u.id));
		}
		Store.Task target = multi ? share(st, t, u) : t;
		double cost = target.task_type == 1 ? target.bail : target.priceValue();
		JSONObject r;
		if (rd.optBoolean("isAlipay")) {
			r = DengServer.answer(200, "订单已创建").put("order_number", order(st, u, target, cost, true).id);
		} else if (cost > u.balance + 0.001) {
			if (multi) {
				st.tasks.remove(target.id);
			}
			return DengServer.answer(400, "余额不足，请先充值");
		} else {
			take(st, u, target, cost);
			r = DengServer.answer(200, "申请成功");
		}
		return multi ? r.put("subtask_id", target.id) : r;
	}

	static JSONObject alipayResult(JSONObject rd, Store st, boolean apply, boolean paid) throws Exception {
		Store.Order o = st.orders.get(rd.optString("order_number"));
		if (o == null || o.state != 0 || o.apply != apply || !o.task.id.equals(rd.optString("task_id"))) {
			return DengServer.answer(400, "订单不存在");
		}
		Store.Task t = o.task;
		boolean open = apply ? t.task_status == 0 || t.isOpen() && t.partin_count == 1 : t.task_status == 0;
		o.state = paid && open ? 1 : 2;
		if (o.state == 2) {
			if (apply && t.parent_id.length() > 0 && t.task_status == 0) {
				st.tasks.remove(t.id);
			}
			return DengServer.answer(200, paid ? "该任务已不能申请，请联系客服退款" : "支付未完成");
		}
		// The money comes in from Alipay and goes out to the task, as a payment by balance does.
		st.book(o.user, "", o.amount, 0, "支付宝付款");
		if (apply) {
			take(st, o.user, t, o.amount);
			return DengServer.answer(200, "申请成功");
		}
		if (rd.optString("invitee_id").length() > 0) {
			t.invitee_id = rd.optString("invitee_id");
		}
		st.book(o.user, t.id, -o.amount, 0, label(t, false));
		open(st, t);
		return DengServer.answer(200, "支付成功，已发布");
	}

	static Store.Order order(Store st, Store.User u, Store.Task t, double amount, boolean apply) {
		Store.Order o = new Store.Order();
		o.id = String.valueOf(++st.lastId);
		o.user = u;
		o.task = t;
		o.amount = amount;
		o.apply = apply;
		st.orders.put(o.id, o);
		return o;
	}

	/** A paid task opens to everybody (1), or asks its invitee (6, the invitee as executor). */
	static void open(Store st, Store.Task t) {
		if (t.invitee_id.length() > 0 && st.users.containsKey(t.invitee_id)) {
			t.task_status = 6;
			t.executor_id = t.invitee_id;
		} else {
			t.task_status = 1;
		}
	}

	/** u has paid cost for task t: he is its executor and it is in progress. */
	static void take(Store st, Store.User u, Store.Task t, double cost) {
		deposit(st, u, t, cost);
		place(st, u, t);
	}

	/** u takes task t (a single task, or his subtask of a multi-person one): it is in progress. */
	static void place(Store st, Store.User u, Store.Task t) {
		t.executor_id = u.id;
		t.task_status = 3;
		Store.Task main = st.tasks.get(t.parent_id);
		if (main == null) {
			t.join_count++;
		} else {
			main.join_count++;
			if (receive(st, main) >= main.partin_count) {
				main.task_status = 3;
			}
		}
	}

	/** u pays cost to take task t: a task's deposit, which his bail balance holds, or a service's price. */
	static void deposit(Store st, Store.User u, Store.Task t, double cost) {
		st.book(u, t.id, -cost, 0, label(t, true));
		if (t.task_type == 1) {
			u.bail_balance += cost;
		}
	}

	static String label(Store.Task t, boolean apply) {
		if (apply) {
			return t.task_type == 1 ? "任务押金" : "购买服务";
		}
		return t.task_type == 1 ? "发布任务" : "服务押金";
	}

	/** The subtask of multi-person task t for u: his share of price and deposit, unpaid (0). */
	static Store.Task share(Store st, Store.Task t, Store.User u) {
		Store.Task s = st.newTask(t.owner);
		s.parent_id = t.id;
		s.executor_id = u.id;
		s.task_type = t.task_type;
		s.deal_type = t.deal_type;
		s.price = Store.money(t.priceValue() / t.partin_count);
		s.bail = Double.parseDouble(Store.money(t.bail / t.partin_count));
		s.bail_percent = t.bail_percent;
		s.contacter = t.contacter;
		s.mobile_phone = t.mobile_phone;
		s.description = t.description;
		s.task_time = t.task_time;
		s.end_time = t.end_time;
		s.city = t.city;
		s.location = t.location;
		s.location_la = t.location_la;
		s.location_lo = t.location_lo;
		s.tag = t.tag;
		return s;
	}

	/** The subtasks of multi-person task t, in the order they were made. */
	static List<Store.Task> subtasks(Store st, Store.Task t) {
		List<Store.Task> found = new ArrayList<Store.Task>();
		for (Store.Task s : st.tasks.values()) {
			if (s.parent_id.equals(t.id)) {
				found.add(s);
			}
		}
		return found;
	}

	/** How many have taken part in t: its paid subtasks that were not cancelled. */
	static int receive(Store st, Store.Task t) {
		int n = 0;
		for (Store.Task s : subtasks(st, t)) {
			if (s.task_status != 0 && s.task_status != 8) {
				n++;
			}
		}
		return n;
	}

	/** Why userId gets no place of multi-person task t (he has one, or none is left), or null. */
	static String noPlace(Store st, Store.Task t, String userId) {
		return joined(st, t, userId) ? "您已参加该任务" : receive(st, t) >= t.partin_count ? "参与人数已满" : null;
	}

	static boolean joined(Store st, Store.Task t, String userId) {
		for (Store.Task s : subtasks(st, t)) {
			if (s.executor_id.equals(userId) && s.task_status != 0 && s.task_status != 8) {
				return true;
			}
		}
		return false;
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

package dengserver;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Part of the replacement backend (DengServer).
 *
 * Commands of finding helpers and of multi-person tasks: 113 (users), 124 (invite to a task),
 * 959 (ask a volunteer for help), 966 (a multi-person task with its participants), 963 (its
 * settlement), and 962 / 961 (terminate and accept failure on a participant's subtask, by the
 * rules of the follow screen's 989 / 975).
 */
public class FindCommands {

	static void register(DengServer s) {
		s.register("113", new DengServer.Handler() {
			@Override
			public JSONObject handle(JSONObject rd, Store st) throws Exception {
				return users(rd, st);
			}
		});
		s.register("124", new DengServer.Handler() {
			@Override
			public JSONObject handle(JSONObject rd, Store st) throws Exception {
				return invite(rd, st);
			}
		});
		// The request for help reaches the volunteer as a message (push_type 7, the caller as
		// push_user_id), which he reads in 970.
		s.register("959", new DengServer.Handler() {
			@Override
			public JSONObject handle(JSONObject rd, Store st) throws Exception {
				Store.User from = st.users.get(rd.optString("push_user_id"));
				Store.User to = st.users.get(rd.optString("push_executor_id"));
				if (from == null || to == null) {
					return DengServer.answer(400, "用户不存在");
				} else if (from == to) {
					return DengServer.answer(400, "不可以向自己进行求助");
				} else if (to.user_type != 4) {
					return DengServer.answer(400, "对方不是志愿者");
				}
				st.push(to, null, 7, from, from.nick_name + "向您求助, 电话: " + from.mobile_phone);
				return DengServer.answer(200, "求助已发送");
			}
		});
		s.register("966", new DengServer.Handler() {
			@Override
			public JSONObject handle(JSONObject rd, Store st) throws Exception {
				return multi(rd, st);
			}
		});
		s.register("963", new DengServer.Handler() {
			@Override
			public JSONObject handle(JSONObject rd, Store st) throws Exception {
				return settle(rd, st);
			}
		});
		s.register("962", new DengServer.Handler() {
			@Override
			public JSONObject handle(JSONObject rd, Store st) throws Exception {
				return FollowCommands.terminate(st.tasks.get(rd.optString("task_id")), rd.optString("cancel_user_id"),
						rd.optString("cancel_reason"), st);
			}
		});
		s.register("961", new DengServer.Handler() {
			@Override
			public JSONObject handle(JSONObject rd, Store st) throws Exception {
				return FollowCommands.affirmFail(st.tasks.get(rd.optString("task_id")), rd.optString("user_id"), st);
			}
		});
	}

	/**
	 * The users whose nick name contains nick_name, of the user types listed ("4,3,1"; "-1" all),
	 * ordered by completed (task_complete_count) or well rated (task_positive_count) tasks, "1"
	 * ascending and "0" descending; paged by offset and rows, an empty page answers 400.
	 */
	static JSONObject users(JSONObject rd, Store st) throws Exception {
		String name = rd.optString("nick_name").trim();
		String types = rd.optString("user_type", "-1");
		final String complete = rd.optString("task_complete_count", "-1");
		final String positive = rd.optString("task_positive_count", "-1");
		List<JSONObject> found = new ArrayList<JSONObject>();
		for (Store.User u : st.users.values()) {
			if (u.nick_name.contains(name)
					&& ("-1".equals(types) || Arrays.asList(types.split(",")).contains(String.valueOf(u.user_type)))) {
				found.add(record(u, st));
			}
		}
		Collections.sort(found, new Comparator<JSONObject>() {
			@Override
			public int compare(JSONObject a, JSONObject b) {
				String key = "-1".equals(complete) ? "good_count" : "finished_count";
				String order = "-1".equals(complete) ? positive : complete;
				int d = a.optInt(key) - b.optInt(key);
				return "1".equals(order) ? d : "0".equals(order) ? -d : 0;
			}
		});
		return DengServer.page(found, rd, "没有更多了", "获取用户成功");
	}

	/** A user as the list shows him: tasks taken and completed, ratings good (3 to 5) and bad. */
	static JSONObject record(Store.User u, Store st) throws Exception {
		int history = 0;
		int finished = 0;
		for (Store.Task t : st.tasks.values()) {
			if (u.id.equals(t.executor_id) && t.task_status != 6) {
				history++;
				finished += t.task_status == 4 ? 1 : 0;
			}
		}
		return record(u, st, history, finished).put("remark", u.city);
	}

	/** The user's keys, the counts of his tasks given, and those of his good (3 to 5) and bad ratings. */
	static JSONObject record(Store.User u, Store st, int history, int finished) throws Exception {
		int good = 0;
		int bad = 0;
		for (Store.Assess a : st.assessments) {
			if (a.user == u) {
				good += a.assess >= 3 ? 1 : 0;
				bad += a.assess < 3 ? 1 : 0;
			}
		}
		return new JSONObject().put("user_id", u.id).put("nick_name", u.nick_name).put("head_img", u.head_img)
				.put("mobile_phone", u.mobile_phone).put("history_count", history).put("finished_count", finished)
				.put("good_count", good).put("bad_count", bad).put("user_type", String.valueOf(u.user_type));
	}

	/**
	 * user_id invites invite_user_id to one of his open single-person tasks: the task waits for
	 * the invitee (6, him as executor), who is told and sees it in 125.
	 */
	static JSONObject invite(JSONObject rd, Store st) throws Exception {
		Store.Task t = st.tasks.get(rd.optString("task_id"));
		Store.User to = st.users.get(rd.optString("invite_user_id"));
		if (t == null || !t.owner.id.equals(rd.optString("user_id"))) {
			return DengServer.answer(400, "该任务不存在");
		} else if (to == null || to == t.owner) {
			return DengServer.answer(400, "不可以邀请自己做任务");
		} else if (!t.isOpen()) {
			return DengServer.answer(400, "该任务已不能邀请");
		} else if (t.partin_count > 1) {
			return DengServer.answer(400, "多人任务或服务不能邀请");
		}
		t.task_status = 6;
		t.executor_id = to.id;
		st.push(to, t, 1, t.owner, t.owner.nick_name + "邀请您做任务: " + t.description);
		return DengServer.answer(200, "邀请已发送");
	}

	/**
	 * A multi-person task (task_id) with its participants' subtasks, paged by offset and rows, and
	 * the counts SelectCount: receive (places taken) and complete (subtasks completed).
	 */
	static JSONObject multi(JSONObject rd, Store st) throws Exception {
		Store.Task t = st.tasks.get(rd.optString("task_id"));
		if (t == null || t.partin_count < 2) {
			return DengServer.answer(400, "该任务不存在");
		}
		List<Store.Task> subtasks = ReleaseCommands.subtasks(st, t);
		JSONArray page = new JSONArray();
		int complete = 0;
		int offset = Math.max(0, rd.optInt("offset", 0));
		for (int i = 0; i < subtasks.size(); i++) {
			Store.Task s = subtasks.get(i);
			complete += s.task_status == 4 ? 1 : 0;
			if (i >= offset && i < offset + Math.max(0, rd.optInt("rows", 20))) {
				Store.User executor = st.users.get(s.executor_id);
				page.put(s.toJson().put("nick_name", executor.nick_name).put("head_img", executor.head_img));
			}
		}
		JSONObject r = DengServer.answer(t.toJson(), 200, "获取任务成功").put("list_task", page);
		r.put("SelectCount", new JSONArray().put(new JSONObject().put("status", "receive").put("count",
				ReleaseCommands.receive(st, t))).put(new JSONObject().put("status", "complete").put("count", complete)));
		return r;
	}

	/**
	 * The publisher settles a multi-person task in progress: the completed subtasks are paid
	 * already; each other subtask still running is cancelled, its participant gets his payment
	 * back and the publisher the subtask's price (online), or his deposit for a service; the task
	 * is then completed.
	 */
	static JSONObject settle(JSONObject rd, Store st) throws Exception {
		Store.Task t = st.tasks.get(rd.optString("task_id"));
		if (t == null || t.partin_count < 2 || !t.owner.id.equals(rd.optString("user_id"))) {
			return DengServer.answer(400, "该任务不存在");
		} else if (t.task_status != 3) {
			return DengServer.answer(400, "该任务当前不能结算");
		}
		for (Store.Task s : ReleaseCommands.subtasks(st, t)) {
			if (Arrays.asList(3, 7, 10, 11).contains(s.task_status)) {
				s.task_status = 8;
				AccountCommands.refund(st, s, st.users.get(s.executor_id), "结算退款");
				if ("0".equals(s.deal_type) && s.task_type == 1) {
					st.book(t.owner, s.id, s.priceValue(), 0, "结算退款");
				}
			}
		}
		if (t.task_type == 2) {
			AccountCommands.refund(st, t, t.owner, "退还押金");
		}
		t.task_status = 4;
		return DengServer.answer(200, "结算成功");
	}
}

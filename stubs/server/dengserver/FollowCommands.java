package dengserver;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Part of the replacement backend (DengServer).
 *
 * Commands of my tasks and of following a running task: 111 (my tasks by status), 970/972 (push
 * messages), 102 (the executor and applicants), 132/987 (complete; 987 also takes an offline
 * task, or a place of an offline multi-person one), 989 (terminate), 1000 (fail), 975 (accept
 * the failure), 986 (appeal), 109/110 (chat), 116/118 (favourite) and 960 (a share).
 *
 * The payer is the publisher of a task (task_type 1) or the executor of a service (2); the doer is
 * the other party. Each action is allowed to one role from given statuses, and its reply carries
 * the task's resulting (or current) status.
 */
public class FollowCommands {

	static void register(DengServer s) {
		s.register("111", new DengServer.Handler() {
			@Override
			public JSONObject handle(JSONObject rd, Store st) throws Exception {
				String uid = rd.optString("user_id");
				List<String> statuses = Arrays.asList(rd.optString("task_status").split(","));
				List<JSONObject> found = new ArrayList<JSONObject>();
				for (Store.Task t : st.tasks.values()) {
					if ((t.owner.id.equals(uid) || uid.equals(t.executor_id))
							&& statuses.contains(String.valueOf(t.task_status))) {
						found.add(t.toJson().put("favorite_id", st.favoriteId(uid, t)));
					}
				}
				return summary(AccountCommands.page(found, rd, "任务"), rd, st);
			}
		});
		s.register("970", new DengServer.Handler() {
			@Override
			public JSONObject handle(JSONObject rd, Store st) throws Exception {
				int state = rd.optInt("push_state", 0);
				List<JSONObject> found = new ArrayList<JSONObject>();
				for (Store.Push p : st.pushes) {
					if (p.user.id.equals(rd.optString("user_id")) && (state == 0 || state == p.state)) {
						JSONObject o = new JSONObject().put("id", p.id).put("push_message", p.message)
								.put("push_state", p.state).put("push_type", p.type);
						o.put("push_task_id", p.task == null ? null : p.task.id);
						o.put("push_user_id", p.from == null ? null : p.from.id);
						o.put("push_executor_id", p.task == null ? null : p.task.executor_id);
						found.add(o);
					}
				}
				return summary(AccountCommands.page(found, rd, "消息"), rd, st);
			}
		});
		s.register("972", new DengServer.Handler() {
			@Override
			public JSONObject handle(JSONObject rd, Store st) throws Exception {
				for (Store.Push p : st.pushes) {
					if (p.id.equals(rd.optString("push_id"))) {
						p.state = 2;
						return DengServer.answer(200, "已读");
					}
				}
				return DengServer.answer(400, "消息不存在");
			}
		});
		s.register("102", new DengServer.Handler() {
			@Override
			public JSONObject handle(JSONObject rd, Store st) throws Exception {
				Store.Task t = st.tasks.get(rd.optString("task_id"));
				Store.User executor = t == null ? null : st.users.get(t.executor_id);
				if (executor == null) {
					return DengServer.answer(400, "暂无执行人");
				}
				return DengServer.answer(200, "获取成功").put("list", new JSONArray().put(person(executor, t, st)));
			}
		});
		s.register("132", new DengServer.Handler() {
			@Override
			public JSONObject handle(JSONObject rd, Store st) throws Exception {
				return complete(st.tasks.get(rd.optString("task_id")), rd.optString("user_id"), st);
			}
		});
		s.register("987", new DengServer.Handler() {
			@Override
			public JSONObject handle(JSONObject rd, Store st) throws Exception {
				Store.Task t = st.tasks.get(rd.optString("task_id"));
				String uid = rd.optString("uid");
				if (rd.optInt("task_status") == 4) {
					return complete(t, uid, st);
				}
				Store.User u = st.users.get(uid);
				if (t == null || u == null || !"1".equals(t.deal_type) || rd.optInt("task_status") != 3) {
					return DengServer.answer(400, "操作无效");
				} else if (t.owner == u) {
					return status(400, "不能接取自己发布的任务", t);
				} else if (!t.isOpen()) {
					return status(400, "该任务已不能接取", t);
				} else if (t.partin_count > 1 && ReleaseCommands.noPlace(st, t, u.id) != null) {
					return status(400, ReleaseCommands.noPlace(st, t, u.id), t);
				}
				// A multi-person task gives the taker a place of his own (his subtask), as 967 does; it
				// is full, and no longer open, once every place is taken.
				ReleaseCommands.place(st, u, t.partin_count > 1 ? ReleaseCommands.share(st, t, u) : t);
				st.push(t.owner, t, 1, u, u.nick_name + "接取了您的任务: " + t.description);
				return status(200, "接取成功, 请线下联系对方", t);
			}
		});
		s.register("989", new DengServer.Handler() {
			@Override
			public JSONObject handle(JSONObject rd, Store st) throws Exception {
				return terminate(st.tasks.get(rd.optString("task_id")), rd.optString("cancel_user_id"),
						rd.optString("cancel_reason"), st);
			}
		});
		s.register("1000", new DengServer.Handler() {
			@Override
			public JSONObject handle(JSONObject rd, Store st) throws Exception {
				Store.Task t = st.tasks.get(rd.optString("task_id"));
				String uid = rd.optString("user_id");
				String reason = rd.optString("fail_reason").trim();
				if (t == null || !uid.equals(payer(t))) {
					return DengServer.answer(400, "无权操作该任务");
				} else if (t.task_status == 8) {
					return status(200, "任务已取消", t);
				} else if (t.task_status != 3 && t.task_status != 7) {
					return status(400, "任务当前不能申请失败", t);
				} else if (reason.length() == 0) {
					return status(400, "请填写失败原因", t);
				}
				t.task_status = 10;
				t.reason = reason;
				st.push(st.users.get(doer(t)), t, 1, st.users.get(uid), "对方申请任务失败(" + reason + "), 请确认或申诉: "
						+ t.description);
				return status(200, "已申请任务失败, 等待对方确认", t);
			}
		});
		s.register("975", new DengServer.Handler() {
			@Override
			public JSONObject handle(JSONObject rd, Store st) throws Exception {
				return affirmFail(st.tasks.get(rd.optString("task_id")), rd.optString("user_id"), st);
			}
		});
		s.register("986", new DengServer.Handler() {
			@Override
			public JSONObject handle(JSONObject rd, Store st) throws Exception {
				Store.Task t = st.tasks.get(rd.optString("task_id"));
				String uid = rd.optString("user_id");
				if (t == null || !uid.equals(doer(t))) {
					return DengServer.answer(400, "无权操作该任务");
				} else if (t.task_status != 10) {
					return status(400, "任务当前不能申诉", t);
				}
				t.task_status = 11;
				t.reason = rd.optString("complaint_reason").trim();
				st.push(st.users.get(payer(t)), t, 1, st.users.get(uid), "对方对任务提出申诉: " + t.description);
				return status(200, "申诉已提交", t);
			}
		});
		s.register("109", new DengServer.Handler() {
			@Override
			public JSONObject handle(JSONObject rd, Store st) throws Exception {
				Store.Task t = st.tasks.get(rd.optString("task_id"));
				String from = rd.optString("from_user_id");
				String to = rd.optString("to_user_id");
				if (t == null || from.equals(to) || !party(t, from) || !party(t, to)) {
					return DengServer.answer(400, "只能与任务的对方交流");
				} else if (rd.optString("message").trim().length() == 0) {
					return DengServer.answer(400, "请输入内容");
				}
				Store.Chat c = new Store.Chat();
				c.id = String.valueOf(++st.lastId);
				c.from = st.users.get(from);
				c.to = st.users.get(to);
				c.task = t;
				c.message = rd.optString("message");
				c.create_date = Store.now();
				st.chats.add(c);
				return DengServer.answer(200, "发送成功");
			}
		});
		// With task_id (the follow screen): the task's messages both ways, all or those it has not
		// shown yet, which are then shown. Without (ChatService): the messages to the user that
		// no follow screen has shown yet, which stay so.
		s.register("110", new DengServer.Handler() {
			@Override
			public JSONObject handle(JSONObject rd, Store st) throws Exception {
				String me = rd.optString("to_user_id");
				String taskId = rd.optString("task_id");
				boolean all = rd.optInt("load_all") == 1;
				JSONArray list = new JSONArray();
				for (int i = st.chats.size() - 1; i >= 0; i--) {
					Store.Chat c = st.chats.get(i);
					boolean mine = taskId.length() == 0 ? c.to.id.equals(me)
							: c.task.id.equals(taskId) && (c.to.id.equals(me) || c.from.id.equals(me));
					if (mine && (all || !c.seenBy.contains(me))) {
						list.put(new JSONObject().put("id", c.id).put("message", c.message).put("task_id", c.task.id)
								.put("from_user_id", c.from.id).put("to_user_id", c.to.id)
								.put("create_date", c.create_date).put("from_nick_name", c.from.nick_name)
								.put("from_head_img", c.from.head_img));
						if (taskId.length() > 0 && !c.seenBy.contains(me)) {
							c.seenBy.add(me);
						}
					}
				}
				return DengServer.answer(200, "获取成功").put("list", list);
			}
		});
		s.register("116", new DengServer.Handler() {
			@Override
			public JSONObject handle(JSONObject rd, Store st) throws Exception {
				Store.User u = st.users.get(rd.optString("user_id"));
				Store.Task t = st.tasks.get(rd.optString("object_id"));
				if (u == null || t == null) {
					return DengServer.answer(400, "收藏失败");
				} else if (st.favoriteId(u.id, t).length() > 0) {
					return DengServer.answer(400, "已经收藏过了");
				}
				Store.Favorite f = new Store.Favorite();
				f.id = String.valueOf(++st.lastId);
				f.user = u;
				f.task = t;
				st.favorites.put(f.id, f);
				return DengServer.answer(200, "收藏成功").put("favorite_id", f.id);
			}
		});
		s.register("118", new DengServer.Handler() {
			@Override
			public JSONObject handle(JSONObject rd, Store st) throws Exception {
				Store.Favorite f = st.favorites.get(rd.optString("favorite_id"));
				if (f == null || !f.user.id.equals(rd.optString("user_id"))) {
					return DengServer.answer(400, "该收藏不存在");
				}
				st.favorites.remove(f.id);
				return DengServer.answer(200, "已取消收藏");
			}
		});
		s.register("960", new DengServer.Handler() {
			@Override
			public JSONObject handle(JSONObject rd, Store st) throws Exception {
				if (!st.tasks.containsKey(rd.optString("task_id")) || !st.users.containsKey(rd.optString("user_id"))) {
					return DengServer.answer(400, "分享记录失败");
				}
				st.shares.add(new String[] { rd.optString("task_id"), rd.optString("user_id"),
						rd.optString("sharing_platform") });
				return DengServer.answer(200, "分享成功");
			}
		});
	}

	/** With load_summary 1: the counts of the user's tasks in progress and completed, and unread messages. */
	private static JSONObject summary(JSONObject r, JSONObject rd, Store st) throws Exception {
		if (rd.optInt("load_summary") == 1) {
			String uid = rd.optString("user_id");
			int current = 0;
			int completed = 0;
			int unread = 0;
			for (Store.Task t : st.tasks.values()) {
				if (t.owner.id.equals(uid) || uid.equals(t.executor_id)) {
					current += Arrays.asList(1, 3, 6, 7).contains(t.task_status) ? 1 : 0;
					completed += Arrays.asList(4, 8, 9, 10, 11).contains(t.task_status) ? 1 : 0;
				}
			}
			for (Store.Push p : st.pushes) {
				unread += p.user.id.equals(uid) && p.state == 1 ? 1 : 0;
			}
			r.put("current_task_count", current).put("completed_task_count", completed).put("message_count", unread);
		}
		return r;
	}

	/** A user as 102 lists them: the profile keys and their record of the tasks he took part in. */
	private static JSONObject person(Store.User u, Store.Task t, Store st) throws Exception {
		int history = 0;
		int finished = 0;
		for (Store.Task o : st.tasks.values()) {
			if (party(o, u.id)) {
				history++;
				finished += o.task_status == 4 ? 1 : 0;
			}
		}
		return FindCommands.record(u, st, history, finished).put("remark", "").put("task_user_id", t.owner.id)
				.put("tag", t.tag);
	}

	/** The shares recorded (cmd 960): task_id, user_id, sharing_platform of each. */
	public static List<String[]> shares(DengServer s) {
		synchronized (s.store) {
			return new ArrayList<String[]>(s.store.shares);
		}
	}

	static String payer(Store.Task t) {
		return t.task_type == 1 ? t.owner.id : t.executor_id;
	}

	static String doer(Store.Task t) {
		return t.task_type == 1 ? t.executor_id : t.owner.id;
	}

	static boolean party(Store.Task t, String uid) {
		return uid.length() > 0 && (t.owner.id.equals(uid) || uid.equals(t.executor_id));
	}

	static JSONObject status(int code, String desc, Store.Task t) throws Exception {
		return DengServer.answer(code, desc).put("status", t.task_status);
	}

	/** The payer confirms: 3 or 7 → 4, the doer is paid (online). */
	static JSONObject complete(Store.Task t, String uid, Store st) throws Exception {
		if (t == null || !uid.equals(payer(t))) {
			return DengServer.answer(400, "无权操作该任务");
		} else if (t.task_status == 8) {
			return status(200, "任务已取消", t);
		} else if (t.task_status != 3 && t.task_status != 7) {
			return status(400, "任务当前不能完成", t);
		}
		t.task_status = 4;
		settle(t, 4, st);
		st.push(st.users.get(doer(t)), t, 1, st.users.get(uid), "任务已完成: " + t.description);
		return status(200, "任务已完成", t);
	}

	/**
	 * Either party asks at 3 (→ 7); the other agrees at 7 (→ 8, the payer is refunded). Any other
	 * case answers 400 with the current status.
	 */
	static JSONObject terminate(Store.Task t, String uid, String reason, Store st) throws Exception {
		if (t == null || !party(t, uid)) {
			return DengServer.answer(400, "无权操作该任务").put("status", t == null ? -1 : t.task_status);
		}
		Store.User me = st.users.get(uid);
		if (t.task_status == 3) {
			t.task_status = 7;
			t.cancel_user_id = uid;
			t.reason = reason;
			st.push(st.users.get(t.owner.id.equals(uid) ? t.executor_id : t.owner.id), t, 1, me,
					me.nick_name + "申请中断任务(" + reason + "): " + t.description);
			return status(200, "已申请中断, 等待对方确认", t);
		} else if (t.task_status == 7 && !uid.equals(t.cancel_user_id)) {
			t.task_status = 8;
			settle(t, 8, st);
			st.push(st.users.get(t.cancel_user_id), t, 1, me, "对方同意中断, 任务已取消: " + t.description);
			return status(200, "任务已取消", t);
		} else if (t.task_status == 7) {
			return status(400, "已申请中断, 请等待对方确认", t);
		}
		return status(400, "任务当前不能中断", t);
	}

	/** The doer accepts a declared failure: 10 → 9, the payer is refunded. */
	static JSONObject affirmFail(Store.Task t, String uid, Store st) throws Exception {
		if (t == null || !uid.equals(doer(t))) {
			return DengServer.answer(400, "无权操作该任务");
		} else if (t.task_status != 10) {
			return status(400, "任务当前不能确认失败", t);
		}
		t.task_status = 9;
		settle(t, 9, st);
		st.push(st.users.get(payer(t)), t, 1, st.users.get(uid), "对方已确认, 任务已失败: " + t.description);
		return status(200, "任务已失败", t);
	}

	/**
	 * Online: the price goes to the doer (completed, 4) or back to the payer; the doer's deposit
	 * goes back to him, or to the payer when the task failed (9).
	 */
	private static void settle(Store.Task t, int status, Store st) {
		Store.User payer = st.users.get(payer(t));
		Store.User doer = st.users.get(doer(t));
		if (!"0".equals(t.deal_type) || payer == null || doer == null) {
			return;
		}
		if (t.priceValue() > 0) {
			st.book(status == 4 ? doer : payer, t.id, t.priceValue(), 0, status == 4 ? "任务报酬" : "任务退款");
		}
		if (t.bail > 0) {
			doer.bail_balance = Math.max(0, doer.bail_balance - t.bail);
			st.book(status == 9 ? payer : doer, t.id, t.bail, 0, status == 9 ? "押金赔付" : "押金退还");
		}
	}

}

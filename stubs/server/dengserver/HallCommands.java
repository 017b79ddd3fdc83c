package dengserver;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Random;

import org.json.JSONObject;

/**
 * Part of the replacement backend (DengServer).
 *
 * Commands of the hall and the task detail: 101 (hall list), 133 (search), 138 (one task), 127
 * (rating) and 981/982 (lottery).
 */
public class HallCommands {

	private static final Random random = new Random();
	/** The places of the lottery wheel (Circleview). */
	private static final int PLACES = 8;

	static void register(DengServer s) {
		// 101 and 133 list the open tasks; 133 adds search_content, 101 may add tag and last_time.
		DengServer.Handler list = new DengServer.Handler() {
			@Override
			public JSONObject handle(JSONObject rd, Store st) throws Exception {
				return hall(rd, st);
			}
		};
		s.register("101", list);
		s.register("133", list);
		s.register("138", new DengServer.Handler() {
			@Override
			public JSONObject handle(JSONObject rd, Store st) throws Exception {
				Store.Task t = st.tasks.get(rd.optString("task_id"));
				if (t == null) {
					return DengServer.answer(400, "该任务不存在");
				}
				return DengServer.answer(t.toJson(), 200, "获取任务成功");
			}
		});
		s.register("127", new DengServer.Handler() {
			@Override
			public JSONObject handle(JSONObject rd, Store st) throws Exception {
				return rate(rd, st);
			}
		});
		s.register("981", new DengServer.Handler() {
			@Override
			public JSONObject handle(JSONObject rd, Store st) throws Exception {
				String refused = lotteryRefused(rd, st);
				return refused == null ? DengServer.answer(200, "可以抽奖") : DengServer.answer(981, refused);
			}
		});
		// The draw: a place of the wheel at random, recorded as the user's win (980).
		s.register("982", new DengServer.Handler() {
			@Override
			public JSONObject handle(JSONObject rd, Store st) throws Exception {
				String refused = lotteryRefused(rd, st);
				if (refused != null) {
					return DengServer.answer(981, refused);
				}
				Store.Win w = new Store.Win();
				w.user = st.users.get(rd.optString("user_id"));
				w.task = st.tasks.get(rd.optString("task_id"));
				w.place = random.nextInt(PLACES);
				w.description = "幸运转盘" + (w.place + 1) + "号奖";
				w.create_date = Store.now();
				st.wins.add(w);
				return DengServer.answer(200, "恭喜您抽中" + w.description).put("result", w.place);
			}
		});
	}

	/** One rating (0 to 5, with a text) per rater and completed task, of the other party. */
	static JSONObject rate(JSONObject rd, Store st) throws Exception {
		Store.Task t = st.tasks.get(rd.optString("object_id"));
		Store.User rated = st.users.get(rd.optString("user_id"));
		Store.User from = st.users.get(rd.optString("assess_user_id"));
		double assess;
		try {
			assess = Double.parseDouble(rd.optString("assess"));
		} catch (NumberFormatException e) {
			assess = -1;
		}
		if (t == null || t.task_status != 4) {
			return DengServer.answer(400, "任务完成后才能评价");
		} else if (rated == null || from == null || rated == from || !FollowCommands.party(t, rated.id)
				|| !FollowCommands.party(t, from.id)) {
			return DengServer.answer(400, "只能评价任务的另一方");
		} else if (assess < 0 || assess > 5) {
			return DengServer.answer(400, "评分不正确");
		} else if (rd.optString("assess_description").trim().length() == 0) {
			return DengServer.answer(400, "请填写评价内容");
		}
		for (Store.Assess a : st.assessments) {
			if (a.task == t && a.from == from) {
				return DengServer.answer(400, "您已经评价过了");
			}
		}
		Store.Assess a = new Store.Assess();
		a.user = rated;
		a.from = from;
		a.task = t;
		a.assess = (int) Math.round(assess);
		a.description = rd.optString("assess_description").trim();
		st.assessments.add(a);
		return DengServer.answer(200, "评价成功");
	}

	/** Why the user may not draw for the task, or null: only its doer, once, when it is completed. */
	private static String lotteryRefused(JSONObject rd, Store st) {
		Store.Task t = st.tasks.get(rd.optString("task_id"));
		String user = rd.optString("user_id");
		if (t == null || t.task_status != 4 || !user.equals(FollowCommands.doer(t))) {
			return "只有完成任务的接单人才能抽奖";
		}
		for (Store.Win w : st.wins) {
			if (w.task == t && w.user.id.equals(user)) {
				return "您已经抽过奖了";
			}
		}
		return null;
	}

	/**
	 * The open tasks of the city (with or without 市), filtered by tag ("8": the tags the user
	 * follows), task_type ("1" task, "2" service, "-1" both), last_time (created after it) and
	 * search_content (in the description, address or publisher's name); ordered by task_time
	 * ("0" oldest first, "1" newest first) or task_price ("1" cheapest first, "0" dearest first),
	 * else by distance from location_la/location_lo, else newest first; paged by offset and rows.
	 * An empty page answers 400 (no more rows).
	 */
	static JSONObject hall(JSONObject rd, Store st) throws Exception {
		String city = Store.city(rd.optString("city"));
		String tag = rd.optString("tag");
		String type = rd.optString("task_type", "-1");
		String lastTime = rd.optString("last_time");
		String search = rd.optString("search_content").trim();
		List<String> tags = null;
		if ("8".equals(tag)) {
			Store.User u = st.users.get(rd.optString("user_id"));
			tags = u == null ? new ArrayList<String>() : u.interests;
		} else if (tag.length() > 0) {
			tags = Collections.singletonList(tag);
		}
		List<Store.Task> found = new ArrayList<Store.Task>();
		for (Store.Task t : st.tasks.values()) {
			if (t.isOpen() && (city.length() == 0 || city.equals(Store.city(t.city)))
					&& (tags == null || tags.contains(t.tag))
					&& ("-1".equals(type) || type.equals(String.valueOf(t.task_type)))
					&& (lastTime.length() == 0 || t.create_date.compareTo(lastTime) > 0)
					&& (search.length() == 0 || t.description.contains(search) || t.location.contains(search)
							|| t.owner.nick_name.contains(search))) {
				found.add(t);
			}
		}
		Collections.sort(found, order(rd));
		List<JSONObject> list = new ArrayList<JSONObject>();
		for (Store.Task t : found) {
			list.add(t.toJson());
		}
		return DengServer.page(list, rd, "没有更多任务了", "获取任务成功");
	}

	private static Comparator<Store.Task> order(JSONObject rd) {
		final String time = rd.optString("task_time", "-1");
		final String price = rd.optString("task_price", "-1");
		final double la = Store.number(rd.optString("location_la"));
		final double lo = Store.number(rd.optString("location_lo"));
		return new Comparator<Store.Task>() {
			@Override
			public int compare(Store.Task a, Store.Task b) {
				if ("0".equals(time)) {
					return a.seq - b.seq;
				} else if ("1".equals(price)) {
					return Double.compare(a.priceValue(), b.priceValue());
				} else if ("0".equals(price)) {
					return Double.compare(b.priceValue(), a.priceValue());
				} else if (!"1".equals(time) && !Double.isNaN(la) && !Double.isNaN(lo)) {
					return Double.compare(distance(a, la, lo), distance(b, la, lo));
				}
				return b.seq - a.seq;
			}
		};
	}

	private static double distance(Store.Task t, double la, double lo) {
		if (t.location_la == null || t.location_lo == null) {
			return Double.MAX_VALUE;
		}
		double dla = t.location_la - la;
		double dlo = t.location_lo - lo;
		return dla * dla + dlo * dlo;
	}
}

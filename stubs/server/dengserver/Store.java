package dengserver;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * All the replacement server's state, in memory: users, tasks, SMS codes, third-party bindings,
 * uploaded images, the release (cmd 139) and the announcement (cmd 958). The server calls the
 * handlers one at a time, holding this object's lock.
 */
public class Store {
	final Map<String, User> users = new LinkedHashMap<String, User>();
	final Map<String, Task> tasks = new LinkedHashMap<String, Task>();
	/** phone + "/" + purpose → the code sent for it. */
	final Map<String, String> smsCodes = new HashMap<String, String>();
	/** phone → the last code sent to it, whatever its purpose. */
	final Map<String, String> lastSms = new HashMap<String, String>();
	/** login_type + "/" + token → user id. */
	final Map<String, String> bindings = new HashMap<String, String>();
	/** "head_img/<name>" or "task_img/<task_id>/<file>" → the file. */
	final Map<String, byte[]> images = new HashMap<String, byte[]>();
	/** Every change of a balance or red packet (cmd 119), oldest first. */
	final List<Entry> ledger = new ArrayList<Entry>();
	/** Favourites (cmd 116, 118), read by 117: id → the favourite. */
	final Map<String, Favorite> favorites = new LinkedHashMap<String, Favorite>();
	/** Ratings given (cmd 127), read by 115 and 107. */
	final List<Assess> assessments = new ArrayList<Assess>();
	/** Lottery wins (cmd 982), read by 980. */
	final List<Win> wins = new ArrayList<Win>();
	/** user_id, contact, content of each suggestion (cmd 123). */
	final List<String[]> suggestions = new ArrayList<String[]>();
	/** Withdrawal accounts (cmd 993) and requests (992), recharge records (990). */
	final List<PayMethod> payMethods = new ArrayList<PayMethod>();
	final List<PayMethod> withdrawals = new ArrayList<PayMethod>();
	final Map<String, Entry> recharges = new LinkedHashMap<String, Entry>();
	/** Orders paid through Alipay (cmd 122, 106, 967), settled by 996/997 and 973/974. */
	final Map<String, Order> orders = new LinkedHashMap<String, Order>();
	/** Messages of task events to a user (cmd 970, 972), oldest first. */
	final List<Push> pushes = new ArrayList<Push>();
	/** Chat messages between the two parties of a task (cmd 109, 110), oldest first. */
	final List<Chat> chats = new ArrayList<Chat>();
	/** task_id, user_id, sharing_platform of each share (cmd 960). */
	final List<String[]> shares = new ArrayList<String[]>();
	int lastUserId;
	int lastTaskId;
	int lastId;
	String version;
	String minVersion;
	String downUrl;
	String updateContent;
	String announcement;

	Store() {
		clear();
	}

	void clear() {
		users.clear();
		tasks.clear();
		smsCodes.clear();
		lastSms.clear();
		bindings.clear();
		images.clear();
		favorites.clear();
		pushes.clear();
		chats.clear();
		shares.clear();
		ledger.clear();
		assessments.clear();
		wins.clear();
		suggestions.clear();
		payMethods.clear();
		withdrawals.clear();
		recharges.clear();
		orders.clear();
		lastUserId = 0;
		lastTaskId = 0;
		lastId = 0;
		version = "1.0";
		minVersion = "1.0";
		downUrl = "";
		updateContent = "";
		announcement = null;
	}

	User userByAccount(String account) {
		for (User u : users.values()) {
			if (u.account.equals(account)) {
				return u;
			}
		}
		return null;
	}

	User newUser(String account, String password, String nickName) {
		User u = new User();
		u.id = String.valueOf(++lastUserId);
		u.account = account;
		u.mobile_phone = account;
		u.password = password;
		u.nick_name = nickName;
		users.put(u.id, u);
		return u;
	}

	Task newTask(User owner) {
		Task t = new Task();
		t.seq = ++lastTaskId;
		t.id = String.valueOf(t.seq);
		t.owner = owner;
		t.create_date = now();
		tasks.put(t.id, t);
		return t;
	}

	/**
	 * Changes the user's balance and red packet by the amounts (negative: outlay), adds them to
	 * total_income / total_outlay and writes the entry in the ledger (cmd 119).
	 */
	Entry book(User u, String taskId, double amount, double hongbao, String remark) {
		Entry e = new Entry();
		e.id = String.valueOf(++lastId);
		e.user = u;
		e.task_id = taskId == null ? "" : taskId;
		e.amount = amount;
		e.hongbao = hongbao;
		e.remark = remark;
		e.create_date = now();
		u.balance += amount;
		u.hongbao += hongbao;
		u.total_income += Math.max(amount, 0) + Math.max(hongbao, 0);
		u.total_outlay -= Math.min(amount, 0) + Math.min(hongbao, 0);
		ledger.add(e);
		return e;
	}

	/** Tells user u of something on task t (push_type 7: from asks u for help). */
	Push push(User u, Task t, int type, User from, String message) {
		Push p = new Push();
		p.id = String.valueOf(++lastId);
		p.user = u;
		p.task = t;
		p.type = type;
		p.from = from;
		p.message = message;
		pushes.add(p);
		return p;
	}

	/** The id of user_id's favourite of the task, or "". */
	String favoriteId(String userId, Task t) {
		for (Favorite f : favorites.values()) {
			if (f.task == t && f.user.id.equals(userId)) {
				return f.id;
			}
		}
		return "";
	}

	static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
	}

	/** An amount as the app shows it: at most two decimals, no trailing zeros. */
	static String money(double amount) {
		return BigDecimal.valueOf(amount).setScale(2, RoundingMode.HALF_UP).stripTrailingZeros().toPlainString();
	}

	/** The number the text gives, or NaN. */
	static double number(String s) {
		try {
			return Double.parseDouble(s);
		} catch (NumberFormatException e) {
			return Double.NaN;
		}
	}

	/** A city name without its trailing 市, so that "大连市" and "大连" match. */
	static String city(String name) {
		String c = name == null ? "" : name.trim();
		return c.endsWith("市") ? c.substring(0, c.length() - 1) : c;
	}

	public static class User {
		String id;
		String account;
		String password;
		String nick_name;
		String mobile_phone;
		String mail = "";
		int sex = 1;
		String birthday = "";
		String province = "";
		String city = "";
		String region = "";
		String head_img = "";
		int user_type = 1;
		double balance;
		double hongbao;
		double bail_balance;
		double experience;
		double total_income;
		double total_outlay;
		/** The day of the last daily sign-in, yyyy-MM-dd. */
		String signDate = "";
		String inviter = "";
		String invitation_code = "";
		/** The tags ("7".."12") the user follows: the hall's tag 8. */
		List<String> interests = new ArrayList<String>();
		/** My interests (977/979): the tag and keywords, each with its switch (1 on). */
		int tag;
		int tag_switch;
		String keywords = "";
		int keyword_switch;
		/** 0 receives push messages, 1 not (969/971). */
		int push;

		/** The profile keys of the 104 and 137 replies. */
		JSONObject profile() throws JSONException {
			JSONObject o = new JSONObject();
			o.put("id", id);
			o.put("account", account);
			o.put("nick_name", nick_name);
			o.put("mobile_phone", mobile_phone);
			o.put("mail", mail);
			o.put("sex", String.valueOf(sex));
			o.put("birthday", birthday);
			o.put("province", province);
			o.put("city", city);
			o.put("region", region);
			o.put("head_img", head_img);
			o.put("user_type", user_type);
			o.put("balance", money(balance));
			o.put("hongbao", money(hongbao));
			o.put("bail_balance", money(bail_balance));
			o.put("experiences", money(experience));
			o.put("total_income", money(total_income));
			o.put("total_outlay", money(total_outlay));
			o.put("sign", signDate.equals(now().substring(0, 10)) ? "1" : "0");
			o.put("level", "");
			o.put("card_no", "");
			o.put("type", "");
			o.put("qq_nick_name", "");
			o.put("sina_nick_name", "");
			return o;
		}
	}

	/**
	 * A task (task_type 1) or service (2). Status as in the app: 0 waiting for its payment, 1 new,
	 * 2 screening, 3 in progress, 4 completed, 6 invited, 7 termination asked, 8 cancelled,
	 * 9 failed, 10 failure declared, 11 appeal.
	 */
	public static class Task {
		int seq;
		String id;
		User owner;
		String contacter = "";
		String mobile_phone = "";
		String description = "";
		String price = "0";
		String task_time = "";
		String end_time = "";
		String create_date;
		String city = "";
		String location = "";
		Double location_la;
		Double location_lo;
		String tag = "";
		String quick_task = "0";
		String deal_type = "0";
		String executor_id = "";
		String cancel_user_id = "";
		String parent_id = "";
		/** The user to invite once the task is paid. */
		String invitee_id = "";
		int task_type = 1;
		int task_status;
		int partin_count = 1;
		int bail_percent;
		/** The reason given with the last termination, failure or appeal. */
		String reason = "";
		int join_count;
		double bail;
		List<String> pictures = new ArrayList<String>();

		/** 1 when the end time has passed before anyone took the task. */
		int isOverdue() {
			if (task_status != 0 && task_status != 1 && task_status != 2 && task_status != 6) {
				return 0;
			}
			try {
				return new SimpleDateFormat("yyyy-MM-dd HH:mm").parse(end_time).before(new Date()) ? 1 : 0;
			} catch (ParseException e) {
				return 0;
			}
		}

		/** Open for applications: new or screening, and not overdue. */
		boolean isOpen() {
			return (task_status == 1 || task_status == 2) && isOverdue() == 0;
		}

		double priceValue() {
			return Double.parseDouble(price);
		}

		/** Every key of the task object the app parses (HallMsg). */
		JSONObject toJson() throws JSONException {
			JSONObject o = new JSONObject();
			o.put("task_id", id);
			o.put("user_id", owner.id);
			o.put("nick_name", owner.nick_name);
			o.put("head_img", owner.head_img);
			o.put("mobile_phone", mobile_phone);
			o.put("contacter", contacter);
			o.put("description", description);
			o.put("price", price);
			o.put("bail", bail);
			o.put("bail_percent", bail_percent);
			o.put("task_time", task_time);
			o.put("end_time", end_time);
			o.put("create_date", create_date);
			o.put("task_status", task_status);
			o.put("task_status_description", statusText(task_status));
			o.put("task_type", task_type);
			o.put("favorite_id", "");
			o.put("join_count", String.valueOf(join_count));
			o.put("city", city);
			o.put("location", location);
			o.put("location_la", location_la);
			o.put("location_lo", location_lo);
			o.put("executor_id", executor_id);
			o.put("deal_type", deal_type);
			o.put("cancel_user_id", cancel_user_id);
			o.put("tag", tag);
			o.put("isOverdue", isOverdue());
			o.put("quick_task", quick_task);
			o.put("partin_count", partin_count);
			o.put("parent_id", parent_id);
			o.put("pictureCount", pictures.size());
			return o;
		}

		static String statusText(int status) {
			switch (status) {
			case 0:
				return "待支付";
			case 1:
				return "新发布";
			case 2:
				return "筛选中";
			case 3:
				return "进行中";
			case 4:
				return "已完成";
			case 6:
				return "邀请中";
			case 7:
				return "中断申请中";
			case 8:
				return "已取消";
			case 9:
				return "已失败";
			case 10:
				return "失败待确认";
			case 11:
				return "申诉中";
			default:
				return "已过期";
			}
		}
	}

	/** A ledger entry (amount, hongbao: + income, - outlay), or a recharge record (state). */
	public static class Entry {
		String id;
		User user;
		String task_id;
		double amount;
		double hongbao;
		String remark;
		String create_date;
		/** Recharge: 0 waiting for its payment, 1 paid, 2 failed. */
		int state;
	}

	/** A task that user keeps in his favourites. */
	public static class Favorite {
		String id;
		User user;
		Task task;
	}

	/** A rating of user by from on a task: assess 0 to 5. */
	public static class Assess {
		User user;
		User from;
		Task task;
		int assess;
		String description;
	}

	/** A lottery win: state 0 not collected, 1 collected. */
	public static class Win {
		User user;
		/** The completed task the draw was for, and the place of the wheel it stopped at (982). */
		Task task;
		int place;
		String description;
		String create_date;
		int state;
	}

	/** A withdrawal account (create_type 0 Alipay), or a withdrawal request of cash from one. */
	public static class PayMethod {
		String id;
		User user;
		int create_type;
		String create_uname;
		String create_uphone;
		String create_card;
		double cash;
	}

	/** A message to user about task (or from, for a call for help): state 1 unread, 2 read. */
	public static class Push {
		String id;
		User user;
		Task task;
		User from;
		int type;
		String message;
		int state = 1;
	}

	/** A chat message on a task; seenBy holds the users whose follow screen has shown it. */
	/** An Alipay order of user for task, amount paid when state is 1 (0 waiting, 2 failed). */
	public static class Order {
		String id;
		User user;
		Task task;
		double amount;
		boolean apply;
		int state;
	}

	public static class Chat {
		String id;
		User from;
		User to;
		Task task;
		String message;
		String create_date;
		List<String> seenBy = new ArrayList<String>();
	}
}

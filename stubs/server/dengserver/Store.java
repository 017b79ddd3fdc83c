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
	int lastUserId;
	int lastTaskId;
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
		lastUserId = 0;
		lastTaskId = 0;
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

	static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
	}

	/** An amount as the app shows it: at most two decimals, no trailing zeros. */
	static String money(double amount) {
		return BigDecimal.valueOf(amount).setScale(2, RoundingMode.HALF_UP).stripTrailingZeros().toPlainString();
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
}

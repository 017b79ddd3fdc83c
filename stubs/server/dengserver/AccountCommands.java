package dengserver;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Part of the replacement backend (DengServer).
 *
 * Commands of the account: 999 (SMS code), 103 (register), 983 (register with a QQ or Weibo
 * token), 104 (login), 137 (profile), 998 (new password with the SMS code), 134 (retrieve the
 * password), 130 (change the password) and 995 (daily sign-in); registerScreens adds the
 * commands of the account's screens: 129 (my details), 120/125/117 (my task lists), 135
 * (revoke), 126 (accept or refuse an invitation), 119 (income and outlay), 115 (assessments), 980
 * (lottery wins), 123 (suggestion), 994/993/992 (withdrawal), 968 (experience to red packet),
 * 977/979 (interests), 990/991/984 (recharge), 969/971 (push setting) and 107 (another user's
 * page).
 */
public class AccountCommands {
	private static final Random random = new Random();
	static final int SIGN_IN_EXPERIENCE = 10;

	static void register(DengServer s) {
		// A code per phone and purpose ("0" register: the phone must be new; "1" forgotten
		// password: it must be registered). No SMS can be sent, so the code is printed.
		s.register("999", new DengServer.Handler() {
			@Override
			public JSONObject handle(JSONObject rd, Store st) throws Exception {
				String phone = rd.optString("mobile_phone").trim();
				String purpose = rd.optString("purpose", "0");
				if (phone.length() == 0) {
					return DengServer.answer(400, "请输入手机号码");
				} else if ("0".equals(purpose) && st.userByAccount(phone) != null) {
					return DengServer.answer(400, "该手机号码已注册");
				} else if ("1".equals(purpose) && st.userByAccount(phone) == null) {
					return DengServer.answer(400, "该手机号码尚未注册");
				}
				String code = String.format("%06d", random.nextInt(1000000));
				st.smsCodes.put(phone + "/" + purpose, code);
				st.lastSms.put(phone, code);
				System.out.println("[DengServer] 短信验证码 " + phone + " (用途 " + purpose + "): " + code);
				return DengServer.answer(15898, "验证码已发送，请注意查收");
			}
		});
		s.register("103", new DengServer.Handler() {
			@Override
			public JSONObject handle(JSONObject rd, Store st) throws Exception {
				return register(rd, st);
			}
		});
		// As 103, and the new user is bound to the QQ openid or the Weibo access_token.
		s.register("983", new DengServer.Handler() {
			@Override
			public JSONObject handle(JSONObject rd, Store st) throws Exception {
				String type = rd.has("openid") ? "qq" : "weibo_sina";
				String token = rd.optString("qq".equals(type) ? "openid" : "access_token");
				if (token.length() == 0) {
					return DengServer.answer(400, "缺少第三方帐号信息");
				}
				JSONObject r = register(rd, st);
				if (r.getInt("resCode") == 200) {
					st.bindings.put(type + "/" + token, String.valueOf(st.lastUserId));
				}
				return r;
			}
		});
		s.register("104", new DengServer.Handler() {
			@Override
			public JSONObject handle(JSONObject rd, Store st) throws Exception {
				return login(rd, st);
			}
		});
		s.register("137", new DengServer.Handler() {
			@Override
			public JSONObject handle(JSONObject rd, Store st) throws Exception {
				Store.User u = st.userByAccount(rd.optString("account"));
				if (u == null) {
					return DengServer.answer(400, "用户不存在");
				}
				return profile(u, "获取用户信息成功");
			}
		});
		// The code last sent to the phone for a forgotten password (purpose "1") sets a new one.
		s.register("998", new DengServer.Handler() {
			@Override
			public JSONObject handle(JSONObject rd, Store st) throws Exception {
				String phone = rd.optString("mobile_phone").trim();
				Store.User u = st.userByAccount(phone);
				String password = rd.optString("password");
				if (u == null) {
					return DengServer.answer(400, "该手机号码尚未注册");
				} else if (!rd.optString("identifyingCode").equals(st.smsCodes.get(phone + "/1"))) {
					return DengServer.answer(400, "验证码错误");
				} else if (password.length() < 6 || password.length() > 16) {
					return DengServer.answer(400, "密码长度应为6-16位");
				}
				u.password = password;
				st.smsCodes.remove(phone + "/1");
				return DengServer.answer(200, "密码已重设，请用新密码登录");
			}
		});
		// A new random password, sent by SMS to the account's phone (printed, as no SMS can be sent).
		s.register("134", new DengServer.Handler() {
			@Override
			public JSONObject handle(JSONObject rd, Store st) throws Exception {
				Store.User u = st.userByAccount(rd.optString("account").trim());
				if (u == null) {
					return DengServer.answer(400, "该帐号不存在");
				}
				u.password = String.format("%06d", random.nextInt(1000000));
				st.lastSms.put(u.mobile_phone, u.password);
				System.out.println("[DengServer] 短信新密码 " + u.mobile_phone + ": " + u.password);
				return DengServer.answer(200, "新密码已通过短信发送到您的手机");
			}
		});
		s.register("130", new DengServer.Handler() {
			@Override
			public JSONObject handle(JSONObject rd, Store st) throws Exception {
				Store.User u = st.userByAccount(rd.optString("account"));
				String password = rd.optString("password");
				if (u == null) {
					return DengServer.answer(400, "用户不存在");
				} else if (password.length() < 6 || password.length() > 16) {
					return DengServer.answer(400, "密码长度应为6-16位");
				}
				u.password = password;
				return DengServer.answer(200, "密码修改成功");
			}
		});
		// Once a day; each sign-in earns SIGN_IN_EXPERIENCE points of experience.
		s.register("995", new DengServer.Handler() {
			@Override
			public JSONObject handle(JSONObject rd, Store st) throws Exception {
				Store.User u = st.userByAccount(rd.optString("account"));
				String today = Store.now().substring(0, 10);
				if (u == null) {
					return DengServer.answer(400, "用户不存在");
				} else if (today.equals(u.signDate)) {
					return DengServer.answer(400, "今天已经签到过了");
				}
				u.signDate = today;
				u.experience += SIGN_IN_EXPERIENCE;
				return DengServer.answer(200, "签到成功，获得" + SIGN_IN_EXPERIENCE + "点经验");
			}
		});
	}

	/**
	 * A new user with the phone as account, when the phone is not registered, the code matches
	 * the last one sent to it for registering, the password has 6 to 16 characters and the nick
	 * name is given. Balances, red packet and experience start at 0. The code is used up.
	 */
	static JSONObject register(JSONObject rd, Store st) throws Exception {
		String phone = rd.optString("mobile_phone").trim();
		String account = rd.optString("account").trim();
		String password = rd.optString("password");
		String nickName = rd.optString("nick_name").trim();
		if (account.length() == 0) {
			account = phone;
		}
		if (phone.length() == 0) {
			return DengServer.answer(400, "请输入手机号码");
		} else if (st.userByAccount(account) != null) {
			return DengServer.answer(400, "该手机号码已注册");
		} else if (!rd.optString("identifyingCode").equals(st.smsCodes.get(phone + "/0"))) {
			return DengServer.answer(400, "验证码错误");
		} else if (password.length() < 6 || password.length() > 16) {
			return DengServer.answer(400, "密码长度应为6-16位");
		} else if (nickName.length() == 0) {
			return DengServer.answer(400, "请填写昵称");
		}
		Store.User u = st.newUser(account, password, nickName);
		u.mobile_phone = phone;
		u.mail = rd.optString("mail");
		u.inviter = rd.optString("inviter_mobile_phone");
		u.invitation_code = rd.optString("invitation_code");
		st.smsCodes.remove(phone + "/0");
		return DengServer.answer(200, "注册成功");
	}

	/**
	 * login_type "account": account and password. "qq" (openid) / "weibo_sina" (access_token):
	 * the user bound to the token, else 988; with account and password too, binds the token to
	 * that user (986 when they are wrong).
	 */
	static JSONObject login(JSONObject rd, Store st) throws Exception {
		String type = rd.optString("login_type", "account");
		Store.User u = st.userByAccount(rd.optString("account").trim());
		boolean passwordOk = u != null && rd.has("password") && u.password.equals(rd.optString("password"));
		if ("account".equals(type)) {
			return passwordOk ? profile(u, "登录成功") : DengServer.answer(400, "账号或密码错误");
		}
		String token = rd.optString("qq".equals(type) ? "openid" : "weibo_sina".equals(type) ? "access_token" : "");
		if (token.length() == 0) {
			return DengServer.answer(400, "登录信息不完整");
		}
		String key = type + "/" + token;
		if (rd.has("password")) {
			if (!passwordOk) {
				return DengServer.answer(986, "绑定失败，账号或密码错误");
			}
			st.bindings.put(key, u.id);
			return profile(u, "绑定成功");
		}
		Store.User bound = st.users.get(st.bindings.get(key));
		return bound == null ? DengServer.answer(988, "该账号尚未绑定") : profile(bound, "登录成功");
	}

	static JSONObject profile(Store.User u, String desc) throws Exception {
		return DengServer.answer(u.profile(), 200, desc);
	}

	static void registerScreens(DengServer s) {
		s.register("129", new DengServer.Handler() {
			@Override
			public JSONObject handle(JSONObject rd, Store st) throws Exception {
				return modify(rd, st);
			}
		});
		// 120: req_type 1 my tasks, 2 my services, 3 the tasks I joined; 125 invited; 117 favourites.
		s.register("120", new DengServer.Handler() {
			@Override
			public JSONObject handle(JSONObject rd, Store st) throws Exception {
				String uid = rd.optString("user_id");
				int type = rd.optInt("req_type", 1);
				List<JSONObject> found = new ArrayList<JSONObject>();
				for (Store.Task t : st.tasks.values()) {
					if (type == 3 ? uid.equals(t.executor_id) && t.task_status != 6
							: t.owner.id.equals(uid) && t.task_type == type) {
						found.add(t.toJson());
					}
				}
				return page(found, rd, "任务");
			}
		});
		s.register("125", new DengServer.Handler() {
			@Override
			public JSONObject handle(JSONObject rd, Store st) throws Exception {
				String uid = rd.optString("user_id");
				List<JSONObject> found = new ArrayList<JSONObject>();
				for (Store.Task t : st.tasks.values()) {
					if (uid.equals(t.invitee_id) || t.task_status == 6 && uid.equals(t.executor_id)) {
						found.add(t.toJson());
					}
				}
				return page(found, rd, "邀请");
			}
		});
		s.register("117", new DengServer.Handler() {
			@Override
			public JSONObject handle(JSONObject rd, Store st) throws Exception {
				List<JSONObject> found = new ArrayList<JSONObject>();
				for (Store.Favorite f : st.favorites.values()) {
					if (f.user.id.equals(rd.optString("user_id"))) {
						found.add(f.task.toJson().put("favorite_id", f.id));
					}
				}
				return page(found, rd, "收藏");
			}
		});
		// The publisher revokes a task nobody has taken yet: what he paid for it comes back.
		s.register("135", new DengServer.Handler() {
			@Override
			public JSONObject handle(JSONObject rd, Store st) throws Exception {
				Store.Task t = st.tasks.get(rd.optString("task_id"));
				if (t == null || !t.owner.id.equals(rd.optString("user_id"))) {
					return DengServer.answer(400, "该任务不存在");
				} else if (t.task_status >= 3 && t.task_status != 6 || ReleaseCommands.receive(st, t) > 0) {
					return DengServer.answer(400, "该任务已有人参与，不能撤销");
				}
				refund(st, t, t.owner, "撤销退款");
				st.tasks.remove(t.id);
				for (Store.Favorite f : new ArrayList<Store.Favorite>(st.favorites.values())) {
					if (f.task == t) {
						st.favorites.remove(f.id);
					}
				}
				return DengServer.answer(200, "任务已撤销");
			}
		});
		s.register("126", new DengServer.Handler() {
			@Override
			public JSONObject handle(JSONObject rd, Store st) throws Exception {
				return invitation(rd, st);
			}
		});
		s.register("119", new DengServer.Handler() {
			@Override
			public JSONObject handle(JSONObject rd, Store st) throws Exception {
				return payments(rd, st);
			}
		});
		// Ratings the user received, with the task, the rater and the score.
		s.register("115", new DengServer.Handler() {
			@Override
			public JSONObject handle(JSONObject rd, Store st) throws Exception {
				List<JSONObject> found = new ArrayList<JSONObject>();
				for (Store.Assess a : st.assessments) {
					if (a.user.id.equals(rd.optString("user_id"))) {
						JSONObject o = a.task.toJson();
						o.put("assess", String.valueOf(a.assess));
						o.put("assess_description", a.description);
						o.put("user_id", a.from.id);
						o.put("nick_name", a.from.nick_name);
						o.put("assess_nick_name", a.from.nick_name);
						o.put("head_img", a.from.head_img.length() == 0 ? "" : "/head_img/" + a.from.head_img);
						found.add(o);
					}
				}
				return page(found, rd, "评价");
			}
		});
		s.register("980", new DengServer.Handler() {
			@Override
			public JSONObject handle(JSONObject rd, Store st) throws Exception {
				List<JSONObject> found = new ArrayList<JSONObject>();
				for (Store.Win w : st.wins) {
					if (w.user.id.equals(rd.optString("user_id"))) {
						found.add(new JSONObject().put("state", String.valueOf(w.state))
								.put("create_date", w.create_date).put("description", w.description));
					}
				}
				return page(found, rd, "中奖记录");
			}
		});
		s.register("123", new DengServer.Handler() {
			@Override
			public JSONObject handle(JSONObject rd, Store st) throws Exception {
				String contact = rd.optString("contact").trim();
				String content = rd.optString("content").trim();
				if (!st.users.containsKey(rd.optString("user_id"))) {
					return DengServer.answer(400, "请先登录");
				} else if (contact.length() == 0 || content.length() == 0) {
					return DengServer.answer(400, "请填写联系方式和意见内容");
				}
				st.suggestions.add(new String[] { rd.optString("user_id"), contact, content });
				return DengServer.answer(200, "感谢您的宝贵意见");
			}
		});
		s.register("994", new DengServer.Handler() {
			@Override
			public JSONObject handle(JSONObject rd, Store st) throws Exception {
				JSONArray list = new JSONArray();
				for (Store.PayMethod m : st.payMethods) {
					if (m.user.id.equals(rd.optString("uid"))) {
						list.put(new JSONObject().put("pay_method_id", m.id).put("create_type", m.create_type)
								.put("create_uname", m.create_uname).put("create_uphone", m.create_uphone)
								.put("create_card", m.create_card));
					}
				}
				if (list.length() == 0) {
					return DengServer.answer(400, "您还没有提现账户，请先添加");
				}
				return DengServer.answer(200, "获取提现账户成功").put("list", list);
			}
		});
		s.register("993", new DengServer.Handler() {
			@Override
			public JSONObject handle(JSONObject rd, Store st) throws Exception {
				Store.User u = st.users.get(rd.optString("uid"));
				Store.PayMethod m = new Store.PayMethod();
				m.create_uname = rd.optString("create_uname").trim();
				m.create_uphone = rd.optString("create_uphone").trim();
				m.create_card = rd.optString("create_card").trim();
				m.create_type = rd.optInt("create_type", 0);
				if (u == null) {
					return DengServer.answer(400, "请先登录");
				} else if (m.create_uname.length() == 0 || m.create_uphone.length() == 0 || m.create_card.length() == 0) {
					return DengServer.answer(400, "请填写完整的账户信息");
				}
				m.id = String.valueOf(++st.lastId);
				m.user = u;
				st.payMethods.add(m);
				return DengServer.answer(200, "提现账户添加成功");
			}
		});
		s.register("992", new DengServer.Handler() {
			@Override
			public JSONObject handle(JSONObject rd, Store st) throws Exception {
				return withdraw(rd, st);
			}
		});
		s.register("968", new DengServer.Handler() {
			@Override
			public JSONObject handle(JSONObject rd, Store st) throws Exception {
				return exp2hongbao(rd, st);
			}
		});
		// One row of type 1 (the tag, under "interests") and one of type 2 (the keywords).
		s.register("977", new DengServer.Handler() {
			@Override
			public JSONObject handle(JSONObject rd, Store st) throws Exception {
				Store.User u = st.users.get(rd.optString("user_id"));
				if (u == null) {
					return DengServer.answer(400, "请先登录");
				}
				JSONArray list = new JSONArray();
				if (u.tag != 0) {
					list.put(new JSONObject().put("type", 1).put("interests", u.tag).put("switch", u.tag_switch));
				}
				list.put(new JSONObject().put("type", 2).put("interests", u.keywords).put("switch", u.keyword_switch));
				return DengServer.answer(200, "获取关注成功").put("list", list);
			}
		});
		// tag, tag_switch and keyword_switch of -1 leave the stored value; a tag followed with
		// its switch on is what the hall lists under 关注.
		s.register("979", new DengServer.Handler() {
			@Override
			public JSONObject handle(JSONObject rd, Store st) throws Exception {
				Store.User u = st.users.get(rd.optString("user_id"));
				if (u == null) {
					return DengServer.answer(400, "请先登录");
				}
				u.keywords = rd.optString("interests").trim();
				u.tag = rd.optInt("tag", -1) < 0 ? u.tag : rd.optInt("tag");
				u.tag_switch = rd.optInt("tag_switch", -1) < 0 ? u.tag_switch : rd.optInt("tag_switch");
				u.keyword_switch = rd.optInt("keyword_switch", -1) < 0 ? u.keyword_switch : rd.optInt("keyword_switch");
				u.interests.clear();
				if (u.tag > 0 && u.tag_switch == 1) {
					u.interests.add(String.valueOf(u.tag));
				}
				return DengServer.answer(200, "关注已保存");
			}
		});
		s.register("990", new DengServer.Handler() {
			@Override
			public JSONObject handle(JSONObject rd, Store st) throws Exception {
				Store.User u = st.users.get(rd.optString("uid"));
				double cash = Store.number(rd.optString("cash"));
				if (u == null) {
					return DengServer.answer(400, "请先登录");
				} else if (!(cash >= 0.01 && cash <= 100000)) {
					return DengServer.answer(400, "充值金额不正确");
				}
				Store.Entry r = new Store.Entry();
				r.id = String.valueOf(++st.lastId);
				r.user = u;
				r.amount = Double.parseDouble(Store.money(cash));
				r.create_date = Store.now();
				st.recharges.put(r.id, r);
				return DengServer.answer(200, "充值订单已创建").put("rechargingRecordsId", r.id);
			}
		});
		// The payment's result: "9000" (paid) credits the balance, any other code fails the record.
		s.register("991", new DengServer.Handler() {
			@Override
			public JSONObject handle(JSONObject rd, Store st) throws Exception {
				Store.Entry r = st.recharges.get(rd.optString("rechargingRecordsId"));
				if (r == null || !r.user.id.equals(rd.optString("uid"))) {
					return DengServer.answer(400, "充值订单不存在");
				} else if (r.state != 0) {
					return DengServer.answer(400, "该充值订单已处理");
				} else if (!"9000".equals(rd.optString("recharging_code"))) {
					r.state = 2;
					return DengServer.answer(400, "充值失败");
				}
				r.state = 1;
				st.book(r.user, "", r.amount, 0, "支付宝充值");
				return DengServer.answer(200, "充值成功");
			}
		});
		s.register("984", new DengServer.Handler() {
			@Override
			public JSONObject handle(JSONObject rd, Store st) throws Exception {
				Store.Entry r = st.recharges.get(rd.optString("order_id"));
				if (r == null || r.state == 1) {
					return DengServer.answer(400, "充值订单不存在");
				}
				st.recharges.remove(r.id);
				return DengServer.answer(200, "充值订单已删除");
			}
		});
		// The push setting: 969 answers it as push_message, 971 takes it as push_state.
		s.register("969", new DengServer.Handler() {
			@Override
			public JSONObject handle(JSONObject rd, Store st) throws Exception {
				Store.User u = st.users.get(rd.optString("user_id"));
				if (u == null) {
					return DengServer.answer(400, "请先登录");
				}
				return DengServer.answer(200, "获取设置成功").put("push_message", u.push);
			}
		});
		s.register("971", new DengServer.Handler() {
			@Override
			public JSONObject handle(JSONObject rd, Store st) throws Exception {
				Store.User u = st.users.get(rd.optString("user_id"));
				String state = rd.optString("push_state");
				if (u == null) {
					return DengServer.answer(400, "请先登录");
				} else if (!"0".equals(state) && !"1".equals(state)) {
					return DengServer.answer(400, "设置不正确");
				}
				u.push = Integer.parseInt(state);
				return DengServer.answer(200, "设置已保存");
			}
		});
		s.register("107", new DengServer.Handler() {
			@Override
			public JSONObject handle(JSONObject rd, Store st) throws Exception {
				return userinfo(rd, st);
			}
		});
	}

	/** Saves the profile of user_id; the e-mail, if any, must look like one. */
	static JSONObject modify(JSONObject rd, Store st) throws Exception {
		Store.User u = st.users.get(rd.optString("user_id"));
		String nick = rd.optString("nick_name").trim();
		String mail = rd.optString("mail").trim();
		if (u == null) {
			return DengServer.answer(400, "请先登录");
		} else if (nick.length() == 0) {
			return DengServer.answer(400, "请输入昵称");
		} else if (mail.length() > 0 && !mail.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
			return DengServer.answer(400, "邮箱格式不正确");
		}
		u.nick_name = nick;
		u.mail = mail;
		u.sex = "0".equals(rd.optString("sex")) ? 0 : 1;
		u.birthday = rd.optString("birthday");
		u.province = rd.optString("province");
		u.city = rd.optString("city");
		u.mobile_phone = rd.optString("mobile_phone", u.mobile_phone);
		return DengServer.answer(200, "资料修改成功");
	}

	/**
	 * The invitee (user_id, the task's executor while it is status 6) accepts (yesorno 1): an
	 * online task takes its deposit (bail) from his balance, an online service its price; then
	 * it is in progress (3). A refusal (0) opens the task to everybody again (1).
	 */
	static JSONObject invitation(JSONObject rd, Store st) throws Exception {
		Store.Task t = st.tasks.get(rd.optString("task_id"));
		Store.User u = st.users.get(rd.optString("user_id"));
		if (t == null || u == null) {
			return DengServer.answer(400, "该任务不存在");
		} else if (t.task_status != 6 || !u.id.equals(t.executor_id)) {
			return DengServer.answer(400, "该邀请已处理");
		} else if (rd.optInt("yesorno") != 1) {
			t.task_status = 1;
			t.executor_id = "";
			t.invitee_id = "";
			return DengServer.answer(200, "已拒绝邀请");
		}
		if (!"1".equals(t.deal_type)) {
			double cost = t.task_type == 1 ? t.bail : t.priceValue();
			if (cost > u.balance) {
				return DengServer.answer(400, "余额不足，请先充值");
			}
			ReleaseCommands.deposit(st, u, t, cost);
		}
		t.invitee_id = u.id;
		t.task_status = 3;
		t.join_count++;
		return DengServer.answer(200, "已接受邀请");
	}

	/** Gives the user back what he paid for the task (balance and red packet). */
	static void refund(Store st, Store.Task t, Store.User u, String remark) {
		double amount = 0;
		double hongbao = 0;
		for (Store.Entry e : st.ledger) {
			if (e.user == u && e.task_id.equals(t.id)) {
				amount -= e.amount;
				hongbao -= e.hongbao;
			}
		}
		if (amount > 0 || hongbao > 0) {
			st.book(u, t.id, amount, hongbao, remark);
		}
	}

	/** Ledger entries of user_id, newest first: req_type 1 income, else outlay, with totals. */
	static JSONObject payments(JSONObject rd, Store st) throws Exception {
		boolean income = rd.optInt("req_type", 1) == 1;
		double total = 0;
		double totalHongbao = 0;
		List<JSONObject> found = new ArrayList<JSONObject>();
		for (Store.Entry e : st.ledger) {
			double amount = income ? Math.max(e.amount, 0) : -Math.min(e.amount, 0);
			double hongbao = income ? Math.max(e.hongbao, 0) : -Math.min(e.hongbao, 0);
			if (e.user.id.equals(rd.optString("user_id")) && (amount > 0 || hongbao > 0)) {
				total += amount;
				totalHongbao += hongbao;
				JSONObject o = new JSONObject().put("create_date", e.create_date).put("remark", e.remark)
						.put("task_id", e.task_id).put("user_id", e.user.id);
				o.put(income ? "income" : "outlay", Store.money(amount));
				o.put(income ? "income_hongbao" : "outlay_hongbao", Store.money(hongbao));
				found.add(o);
			}
		}
		JSONObject r = page(found, rd, "记录");
		r.put("total_amount", Store.money(total));
		r.put("total_hongbao_amount", Store.money(totalHongbao));
		return r;
	}

	/** A withdrawal request from one of the user's accounts: the cash leaves the balance. */
	static JSONObject withdraw(JSONObject rd, Store st) throws Exception {
		Store.User u = st.users.get(rd.optString("uid"));
		double cash = Store.number(rd.optString("cash"));
		Store.PayMethod from = null;
		for (Store.PayMethod m : st.payMethods) {
			if (m.id.equals(rd.optString("pay_method_id")) && u != null && m.user == u) {
				from = m;
			}
		}
		if (from == null) {
			return DengServer.answer(400, "提现账户不存在");
		} else if (!(cash > 0 && cash <= 10000)) {
			return DengServer.answer(400, "提现金额不正确");
		} else if (cash > u.balance) {
			return DengServer.answer(400, "余额不足");
		}
		Store.PayMethod w = new Store.PayMethod();
		w.id = String.valueOf(++st.lastId);
		w.user = u;
		w.create_card = from.create_card;
		w.cash = cash;
		st.withdrawals.add(w);
		st.book(u, "", -cash, 0, "提现到" + from.create_card);
		return DengServer.answer(200, "提现申请已提交");
	}

	/** 2000 to 20000 experience, in hundreds, and no more than the user has: 100 give ￥1. */
	static JSONObject exp2hongbao(JSONObject rd, Store st) throws Exception {
		Store.User u = st.users.get(rd.optString("user_id"));
		int exp;
		try {
			exp = Integer.parseInt(rd.optString("exp_input_str").trim());
		} catch (NumberFormatException e) {
			exp = -1;
		}
		if (u == null) {
			return DengServer.answer(400, "请先登录");
		} else if (exp < 2000) {
			return DengServer.answer(400, "至少兑换2000经验");
		} else if (exp > 20000) {
			return DengServer.answer(400, "每次最多兑换20000经验");
		} else if (exp % 100 != 0) {
			return DengServer.answer(400, "兑换的经验须为100的整数倍");
		} else if (exp > u.experience) {
			return DengServer.answer(400, "经验不足");
		}
		u.experience -= exp;
		st.book(u, "", 0, exp / 100, "经验兑换红包");
		return DengServer.answer(200, "兑换成功，获得红包" + exp / 100 + "元");
	}

	/** Another user's page: profile, completed tasks, income and ratings received. */
	static JSONObject userinfo(JSONObject rd, Store st) throws Exception {
		Store.User u = st.users.get(rd.optString("user_id"));
		if (u == null) {
			return DengServer.answer(400, "用户不存在");
		}
		int finished = 0;
		for (Store.Task t : st.tasks.values()) {
			if (t.task_status == 4 && FollowCommands.party(t, u.id)) {
				finished++;
			}
		}
		int count = 0;
		int good = 0;
		double sum = 0;
		for (Store.Assess a : st.assessments) {
			if (a.user == u) {
				count++;
				sum += a.assess;
				good += a.assess >= 4 ? 1 : 0;
			}
		}
		JSONObject r = DengServer.answer(200, "获取用户信息成功");
		r.put("user_id", u.id).put("nick_name", u.nick_name).put("mail", u.mail).put("mobile_phone", u.mobile_phone);
		r.put("head_img", u.head_img).put("total_income", u.total_income).put("finished_count", finished);
		r.put("avg_assess", count == 0 ? 5 : sum / count).put("good_assess_percent", count == 0 ? 1 : (double) good / count);
		return r;
	}

	/** A page of the list, newest first. */
	static JSONObject page(List<JSONObject> found, JSONObject rd, String what) throws Exception {
		Collections.reverse(found);
		return DengServer.page(found, rd, "没有更多" + what + "了", "获取" + what + "成功");
	}
}

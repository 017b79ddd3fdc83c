package dengserver;

import java.util.Random;

import org.json.JSONObject;

/**
 * Part of the replacement backend (DengServer).
 *
 * Commands of the account: 999 (SMS code), 103 (register), 983 (register with a QQ or Weibo
 * token), 104 (login), 137 (profile), 998 (new password with the SMS code), 134 (retrieve the
 * password), 130 (change the password) and 995 (daily sign-in).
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
}

package dengserver;

import org.json.JSONObject;

/**
 * Part of the replacement backend (DengServer).
 *
 * Commands of the start: 139 (version check) and 958 (announcement).
 */
public class StartCommands {

	static void register(DengServer s) {
		// current-ver below the minimum → 1392, below the current release → 1391, else 1390.
		s.register("139", new DengServer.Handler() {
			@Override
			public JSONObject handle(JSONObject rd, Store st) throws Exception {
				String client = rd.optString("current-ver").trim();
				if (client.length() == 0) {
					return DengServer.answer(400, "缺少当前版本号");
				}
				JSONObject r;
				if (compare(client, st.minVersion) < 0) {
					r = DengServer.answer(1392, "当前版本过低，请更新到" + st.version + "版后使用");
				} else if (compare(client, st.version) < 0) {
					r = DengServer.answer(1391, "发现新版本" + st.version);
				} else {
					return DengServer.answer(1390, "当前已是最新版本");
				}
				r.put("down_url", st.downUrl);
				r.put("update_content", st.updateContent);
				return r;
			}
		});
		s.register("958", new DengServer.Handler() {
			@Override
			public JSONObject handle(JSONObject rd, Store st) throws Exception {
				if (st.announcement == null || st.announcement.length() == 0) {
					return DengServer.answer(400, "暂无公告");
				}
				JSONObject r = DengServer.answer(200, "获取公告成功");
				r.put("result", st.announcement);
				return r;
			}
		});
	}

	/** Compares dotted versions number by number ("1.10" is above "1.9"; a missing part is 0). */
	static int compare(String a, String b) {
		String[] x = a.split("\\.");
		String[] y = b.split("\\.");
		for (int i = 0; i < Math.max(x.length, y.length); i++) {
			int d = number(i < x.length ? x[i] : "0") - number(i < y.length ? y[i] : "0");
			if (d != 0) {
				return d;
			}
		}
		return 0;
	}

	private static int number(String part) {
		int n = 0;
		for (int i = 0; i < part.length() && Character.isDigit(part.charAt(i)); i++) {
			n = n * 10 + (part.charAt(i) - '0');
		}
		return n;
	}
}

package dengserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

import javax.imageio.ImageIO;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Replacement for the app's backend, a server that can't be had. It keeps its state in memory
 * (Store) and answers what the app sends: GET /Deng/common?cmd=N&rd=JSON with a JSON reply
 * (resCode, resDesc and the command's keys), the two multipart uploads (part "uFile"), and the
 * stored images on the second port (/head_img/..., /task_img/...). It listens on the given host
 * only. Each area registers its commands (StartCommands, HallCommands, ...).
 */
public class DengServer {

	/** One command: takes the request JSON (rd) and answers the reply object. */
	public interface Handler {
		JSONObject handle(JSONObject rd, Store st) throws Exception;
	}

	final Store store = new Store();
	private final Map<String, Handler> commands = new HashMap<String, Handler>();
	private HttpServer api;
	private HttpServer img;
	private ExecutorService executor;

	public static void main(String[] args) throws IOException {
		String host = args.length > 0 ? args[0] : System.getProperty("deng.host", "127.0.0.1");
		int port = Integer.parseInt(args.length > 1 ? args[1] : System.getProperty("deng.port", "18081"));
		int imgPort = Integer.parseInt(args.length > 2 ? args[2] : System.getProperty("deng.imgport", "18082"));
		start(host, port, imgPort);
		System.out.println("[DengServer] http://" + host + ":" + port + "/Deng/common, 图片 http://" + host + ":"
				+ imgPort + "/");
	}

	public static DengServer start(String host, int port, int imgPort) throws IOException {
		final DengServer s = new DengServer();
		StartCommands.register(s);
		HallCommands.register(s);
		AccountCommands.register(s);
		ReleaseCommands.register(s);
		FindCommands.register(s);
		AccountCommands.registerScreens(s);
		FollowCommands.register(s);
		s.executor = Executors.newCachedThreadPool(new ThreadFactory() {
			@Override
			public Thread newThread(Runnable r) {
				Thread t = new Thread(r, "DengServer");
				t.setDaemon(true);
				return t;
			}
		});
		HttpHandler images = new HttpHandler() {
			@Override
			public void handle(HttpExchange ex) throws IOException {
				s.image(ex);
			}
		};
		s.api = HttpServer.create(new InetSocketAddress(host, port), 0);
		s.api.createContext("/Deng/common", new HttpHandler() {
			@Override
			public void handle(HttpExchange ex) throws IOException {
				s.common(ex);
			}
		});
		s.api.createContext("/Deng/up_uh", new HttpHandler() {
			@Override
			public void handle(HttpExchange ex) throws IOException {
				s.upload(ex, true);
			}
		});
		s.api.createContext("/Deng/taskPicture_pictureUploadCompress", new HttpHandler() {
			@Override
			public void handle(HttpExchange ex) throws IOException {
				s.upload(ex, false);
			}
		});
		s.api.createContext("/head_img/", images);
		s.img = HttpServer.create(new InetSocketAddress(host, imgPort), 0);
		s.img.createContext("/head_img/", images);
		s.img.createContext("/task_img/", images);
		s.api.setExecutor(s.executor);
		s.img.setExecutor(s.executor);
		s.api.start();
		s.img.start();
		return s;
	}

	public void stop() {
		api.stop(0);
		img.stop(0);
		executor.shutdownNow();
	}

	/** Empties all state: users, tasks, codes, images, and the version and announcement settings. */
	public void reset() {
		synchronized (store) {
			store.clear();
		}
	}

	/** The last SMS code issued for the phone (no SMS can be sent), or null. */
	public String smsCode(String phone) {
		synchronized (store) {
			return store.lastSms.get(phone);
		}
	}

	/** The server's release (cmd 139): a client below minimum gets 1392, below current 1391. */
	public void setVersion(String current, String minimum, String downUrl, String content) {
		synchronized (store) {
			store.version = current;
			store.minVersion = minimum == null ? "0" : minimum;
			store.downUrl = downUrl == null ? "" : downUrl;
			store.updateContent = content == null ? "" : content;
		}
	}

	/** The current announcement (cmd 958); null or "" means none. */
	public void setAnnouncement(String html) {
		synchronized (store) {
			store.announcement = html;
		}
	}

	public int getPort() {
		return api.getAddress().getPort();
	}

	public int getImgPort() {
		return img.getAddress().getPort();
	}

	void register(String cmd, Handler h) {
		commands.put(cmd, h);
	}

	static JSONObject answer(int code, String desc) throws JSONException {
		return answer(new JSONObject(), code, desc);
	}

	/** The object (a task, a profile) as the reply, with resCode and resDesc. */
	static JSONObject answer(JSONObject r, int code, String desc) throws JSONException {
		return r.put("resCode", code).put("resDesc", desc);
	}

	/** rows items (20 if not given) from offset of the list as the reply's list; an empty page answers 400. */
	static JSONObject page(List<JSONObject> found, JSONObject rd, String none, String got) throws JSONException {
		int offset = Math.max(0, rd.optInt("offset", 0));
		int rows = Math.max(0, rd.optInt("rows", 20));
		JSONArray list = new JSONArray();
		for (int i = offset; i < found.size() && i < offset + rows; i++) {
			list.put(found.get(i));
		}
		return list.length() == 0 ? answer(400, none) : answer(200, got).put("list", list);
	}

	private void common(HttpExchange ex) throws IOException {
		Map<String, String> q = query(ex.getRequestURI().getRawQuery());
		String cmd = q.get("cmd");
		String reply;
		try {
			Handler h = commands.get(cmd);
			JSONObject r;
			if (h == null) {
				r = answer(404, "未知的命令: " + cmd);
			} else {
				String rd = q.get("rd");
				JSONObject req = new JSONObject(rd == null || rd.length() == 0 ? "{}" : rd);
				synchronized (store) {
					r = h.handle(req, store);
				}
			}
			reply = r.toString();
		} catch (JSONException e) {
			reply = "{\"resCode\":400,\"resDesc\":\"请求数据格式错误\"}";
		} catch (Exception e) {
			e.printStackTrace();
			reply = "{\"resCode\":500,\"resDesc\":\"服务器内部错误\"}";
		}
		send(ex, 200, "application/json;charset=UTF-8", reply.getBytes("UTF-8"));
	}

	/** up_uh?user_id= (head image) and taskPicture_pictureUploadCompress?task_id= (task picture). */
	private void upload(HttpExchange ex, boolean head) throws IOException {
		Map<String, String> q = query(ex.getRequestURI().getRawQuery());
		Part part = filePart(ex.getRequestHeaders().getFirst("Content-Type"), readAll(ex.getRequestBody()), "uFile");
		int status = 200;
		String desc = "上传成功";
		synchronized (store) {
			if (part == null || part.name.length() == 0) {
				status = 400;
				desc = "没有上传文件";
			} else if (head) {
				Store.User u = store.users.get(q.get("user_id"));
				if (u == null) {
					status = 404;
					desc = "用户不存在";
				} else {
					u.head_img = part.name;
					store.images.put("head_img/" + part.name, part.data);
				}
			} else {
				Store.Task t = store.tasks.get(q.get("task_id"));
				if (t == null) {
					status = 404;
					desc = "任务不存在";
				} else {
					String dir = "task_img/" + t.id + "/";
					store.images.put(dir + part.name, part.data);
					if (!t.pictures.contains(part.name)) {
						t.pictures.add(part.name);
					}
					// <task_id>_<n>.jpg also gets its small copy <task_id>_h_<n>.jpg for the cards.
					String prefix = t.id + "_";
					if (part.name.startsWith(prefix)) {
						store.images.put(dir + prefix + "h_" + part.name.substring(prefix.length()), thumbnail(part.data));
					}
				}
			}
		}
		String reply = "{\"resCode\":" + status + ",\"resDesc\":\"" + desc + "\"}";
		send(ex, status, "application/json;charset=UTF-8", reply.getBytes("UTF-8"));
	}

	private void image(HttpExchange ex) throws IOException {
		String key = ex.getRequestURI().getPath().substring(1);
		byte[] data;
		synchronized (store) {
			data = store.images.get(key);
		}
		if (data == null) {
			send(ex, 404, "text/plain;charset=UTF-8", "没有这个图片".getBytes("UTF-8"));
		} else {
			send(ex, 200, key.endsWith(".png") ? "image/png" : "image/jpeg", data);
		}
	}

	private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(status, body.length);
		OutputStream out = ex.getResponseBody();
		out.write(body);
		out.close();
	}

	private static Map<String, String> query(String raw) throws IOException {
		Map<String, String> q = new HashMap<String, String>();
		if (raw != null) {
			for (String pair : raw.split("&")) {
				int eq = pair.indexOf('=');
				if (eq > 0) {
					q.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
				}
			}
		}
		return q;
	}

	private static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buf = new byte[8192];
		int n;
		while ((n = in.read(buf)) > 0) {
			out.write(buf, 0, n);
		}
		return out.toByteArray();
	}

	/** A file part of a multipart/form-data body: its file name (no directories) and content. */
	static class Part {
		String name;
		byte[] data;
	}

	private static Part filePart(String contentType, byte[] body, String field) throws IOException {
		int b = contentType == null ? -1 : contentType.indexOf("boundary=");
		if (b < 0) {
			return null;
		}
		String boundary = contentType.substring(b + 9).split(";")[0].trim().replace("\"", "");
		byte[] delimiter = ("\r\n--" + boundary).getBytes("ISO-8859-1");
		// The first delimiter has no CRLF before it; each part runs from the end of its headers
		// to the next CRLF--boundary.
		int start = indexOf(body, ("--" + boundary).getBytes("ISO-8859-1"), 0);
		while (start >= 0) {
			int headersStart = start + delimiter.length;
			int headersEnd = indexOf(body, "\r\n\r\n".getBytes("ISO-8859-1"), headersStart);
			if (headersEnd < 0) {
				return null;
			}
			int end = indexOf(body, delimiter, headersEnd + 4);
			if (end < 0) {
				return null;
			}
			String headers = new String(body, headersStart, headersEnd - headersStart, "UTF-8");
			if (headers.contains("name=\"" + field + "\"")) {
				Part p = new Part();
				int f = headers.indexOf("filename=\"");
				p.name = f < 0 ? "" : headers.substring(f + 10, headers.indexOf('"', f + 10));
				p.name = p.name.substring(Math.max(p.name.lastIndexOf('/'), p.name.lastIndexOf('\\')) + 1);
				p.data = new byte[end - headersEnd - 4];
				System.arraycopy(body, headersEnd + 4, p.data, 0, p.data.length);
				return p;
			}
			start = end + 2;
		}
		return null;
	}

	private static int indexOf(byte[] data, byte[] pattern, int from) {
		outer: for (int i = from; i <= data.length - pattern.length; i++) {
			for (int j = 0; j < pattern.length; j++) {
				if (data[i + j] != pattern[j]) {
					continue outer;
				}
			}
			return i;
		}
		return -1;
	}

	/** A copy at most 200 pixels wide or high, as JPEG; data that is no image stays as it is. */
	private static byte[] thumbnail(byte[] data) {
		try {
			BufferedImage src = ImageIO.read(new ByteArrayInputStream(data));
			if (src == null) {
				return data;
			}
			double k = Math.min(1.0, 200.0 / Math.max(src.getWidth(), src.getHeight()));
			int w = Math.max(1, (int) (src.getWidth() * k));
			int h = Math.max(1, (int) (src.getHeight() * k));
			BufferedImage small = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
			Graphics2D g = small.createGraphics();
			g.drawImage(src, 0, 0, w, h, null);
			g.dispose();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			ImageIO.write(small, "jpg", out);
			return out.toByteArray();
		} catch (Exception e) {
			return data;
		}
	}
}

// Stands in for the app's server (interface.php and the files it links to), which is not available:
// a plain JDK HTTP server on 127.0.0.1 and a free port, for the run and the tests. One dispatch on
// cmd, state in memory, catalogue data from stubs/server/data/<area>.json, files from stubs/server/www.
package com.syvezo.wall.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class StubServer implements HttpHandler {
	/** stubs/server, resolved against the working directory (the project root under Maven). */
	public static final File DIR = new File("stubs/server");

	public interface Command {
		JSONObject run(Req q) throws Exception;
	}

	/** A page made from the server's state: the HTML of "<folder>/<name>.html", null when there is none. */
	public interface Page {
		String render(String name) throws Exception;
	}

	public final Map<String, Command> commands = new HashMap<String, Command>();
	/** Pages by folder, served before the files in www/. */
	public final Map<String, Page> pages = new HashMap<String, Page>();
	public final Map<Integer, User> users = new ConcurrentHashMap<Integer, User>();
	/** SMS codes by phone number: no gateway here, so a test reads the code from this map. */
	public final Map<String, String> codes = new ConcurrentHashMap<String, String>();
	/** Devices reported by storeLogin, each the request's fields. */
	public final List<Map<String, String>> devices = new ArrayList<Map<String, String>>();
	/** Files put by commands (avatars), served by path before the files in www/. */
	public final Map<String, byte[]> uploads = new ConcurrentHashMap<String, byte[]>();
	/** Each area's state object by area name, so a test can read what the server now holds. */
	public final Map<String, Object> areas = new HashMap<String, Object>();
	private final Map<String, JSONObject> data = new HashMap<String, JSONObject>();
	private final Random random = new Random();
	private int nextUserId = 10001;
	private HttpServer http;
	private final AtomicInteger busy = new AtomicInteger();
	private volatile long lastReply;
	/** http://127.0.0.1:port, no trailing slash. */
	public String root;

	public static StubServer start() throws IOException {
		StubServer s = new StubServer();
		AccountArea.register(s);
		StartArea.register(s);
		HomeArea.register(s);
		NewsArea.register(s);
		GoodsArea.register(s);
		OrderArea.register(s);
		StoreArea.register(s);
		PointsArea.register(s);
		MarketArea.register(s);
		s.http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		s.http.createContext("/", s);
		s.http.start();
		s.root = "http://127.0.0.1:" + s.http.getAddress().getPort();
		return s;
	}

	public void stop() {
		http.stop(0);
	}

	public String url(String path) {
		return root + "/" + path;
	}

	/** The area's data file stubs/server/data/<area>.json, read once. */
	public synchronized JSONObject data(String area) throws IOException, JSONException {
		JSONObject o = data.get(area);
		if (o == null) {
			byte[] b = Files.readAllBytes(new File(DIR, "data/" + area + ".json").toPath());
			data.put(area, o = new JSONObject(new String(b, StandardCharsets.UTF_8)));
		}
		return o;
	}

	public static JSONObject ok(Object returnData) throws JSONException {
		return new JSONObject().put("return_code", 0).put("return_msg", "操作成功").put("return_data", returnData);
	}

	/** Page `page` (1-based) of `all`, `size` rows a page, with page and totalPage at the top level. */
	public static JSONObject page(JSONArray all, int page, int size) throws JSONException {
		JSONArray rows = new JSONArray();
		for (int i = (Math.max(page, 1) - 1) * size; i < all.length() && rows.length() < size; i++) {
			rows.put(all.get(i));
		}
		return ok(rows).put("page", page).put("totalPage", Math.max(1, (all.length() + size - 1) / size)).put("total", all.length());
	}

	/** The user's list in a map of lists by user id, made on first use. */
	public static <T> List<T> of(Map<Integer, List<T>> m, int user) {
		List<T> l = m.get(user);
		if (l == null) {
			m.put(user, l = new ArrayList<T>());
		}
		return l;
	}

	/** The row of the array whose key has the value, null when there is none. */
	public static JSONObject byId(JSONArray all, String key, int id) throws JSONException {
		for (int i = 0; i < all.length(); i++) {
			if (all.getJSONObject(i).getInt(key) == id) {
				return all.getJSONObject(i);
			}
		}
		return null;
	}

	/** True when the array (null counts as empty) holds the number. */
	public static boolean contains(JSONArray all, int v) throws JSONException {
		for (int i = 0; all != null && i < all.length(); i++) {
			if (all.getInt(i) == v) {
				return true;
			}
		}
		return false;
	}

	public static String now(String pattern) {
		return new SimpleDateFormat(pattern).format(new Date());
	}

	public static JSONObject fail(String msg) throws JSONException {
		return new JSONObject().put("return_code", 1).put("return_msg", msg);
	}

	public User user(int id) {
		return users.get(id);
	}

	public User user(String account) {
		for (User u : users.values()) {
			if (u.account.equals(account)) {
				return u;
			}
		}
		return null;
	}

	public synchronized User addUser(String account, String password) {
		User u = new User(nextUserId++, account, password);
		users.put(u.id, u);
		return u;
	}

	/** Makes and keeps a 6-digit SMS code for the phone. */
	public String sendCode(String phone) {
		String code = String.valueOf(100000 + random.nextInt(900000));
		codes.put(phone, code);
		return code;
	}

	@Override
	public void handle(HttpExchange ex) throws IOException {
		busy.incrementAndGet();
		try {
			String path = ex.getRequestURI().getPath();
			if (path.endsWith("/interface.php")) {
				JSONObject reply;
				try {
					reply = dispatch(new Req(ex));
				} catch (Exception e) {
					e.printStackTrace();
					reply = fail("服务器错误: " + e);
				}
				send(ex, "application/json; charset=utf-8", reply.toString().getBytes(StandardCharsets.UTF_8));
			} else {
				serveFile(ex, path.substring(1));
			}
		} catch (Exception e) {
			throw new IOException(e);
		} finally {
			ex.close();
			lastReply = System.currentTimeMillis();
			busy.decrementAndGet();
		}
	}

	/** True when no call is being answered and the last answer left a while ago (0.1 s). */
	public boolean quiet() {
		return busy.get() == 0 && System.currentTimeMillis() - lastReply > 100;
	}

	private synchronized JSONObject dispatch(Req q) throws Exception {
		Command c = commands.get(q.s("cmd"));
		return c == null ? fail("未知命令: " + q.s("cmd")) : c.run(q);
	}

	private synchronized byte[] page(String path) throws Exception {
		Matcher m = Pattern.compile("([^/]+)/([^/]+)\\.html").matcher(path);
		String html = m.matches() && pages.containsKey(m.group(1)) ? pages.get(m.group(1)).render(m.group(2)) : null;
		return html == null ? null : html.getBytes(StandardCharsets.UTF_8);
	}

	private void serveFile(HttpExchange ex, String path) throws Exception {
		byte[] b = uploads.containsKey(path) ? uploads.get(path) : page(path);
		File f = new File(DIR, "www/" + path);
		if (b == null && !path.contains("..") && f.isFile()) {
			b = Files.readAllBytes(f.toPath());
		}
		if (b == null) {
			// no Content-Length (chunked, empty): a download client reports the download failed
			ex.sendResponseHeaders(404, 0);
			return;
		}
		String type = URLConnection.guessContentTypeFromName(path);
		type = type != null ? type : path.endsWith(".apk") ? "application/vnd.android.package-archive" : "text/html; charset=utf-8";
		// a resumed download asks for the rest of the file: "Range: bytes=<from>-[<to>]"
		Matcher r = Pattern.compile("bytes=(\\d+)-(\\d*)").matcher(String.valueOf(ex.getRequestHeaders().getFirst("Range")));
		if (r.matches() && Integer.parseInt(r.group(1)) < b.length) {
			int from = Integer.parseInt(r.group(1)), to = r.group(2).isEmpty() ? b.length - 1 : Math.min(Integer.parseInt(r.group(2)), b.length - 1);
			ex.getResponseHeaders().set("Content-Type", type);
			ex.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + to + "/" + b.length);
			ex.sendResponseHeaders(206, to - from + 1);
			ex.getResponseBody().write(b, from, to - from + 1);
			return;
		}
		send(ex, type, b);
	}

	private static void send(HttpExchange ex, String type, byte[] b) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		if ("HEAD".equals(ex.getRequestMethod())) {
			ex.getResponseHeaders().set("Content-Length", String.valueOf(b.length));
			ex.sendResponseHeaders(200, -1);
			return;
		}
		ex.sendResponseHeaders(200, b.length);
		ex.getResponseBody().write(b);
	}

	/** One call's fields (query string, urlencoded or multipart body) and uploaded files. */
	public static class Req {
		public final Map<String, String> p = new HashMap<String, String>();
		public final Map<String, byte[]> files = new HashMap<String, byte[]>();

		Req(HttpExchange ex) throws IOException {
			form(ex.getRequestURI().getRawQuery());
			byte[] body = ex.getRequestBody().readAllBytes();
			String type = ex.getRequestHeaders().getFirst("Content-Type");
			if (type != null && type.startsWith("multipart/")) {
				multipart(body, type.replaceAll(".*boundary=\"?([^\";]+).*", "$1"));
			} else {
				form(new String(body, StandardCharsets.ISO_8859_1));
			}
		}

		public boolean has(String key) {
			return p.containsKey(key);
		}

		/** The field, "" when absent. */
		public String s(String key) {
			String v = p.get(key);
			return v == null ? "" : v;
		}

		/** The field as an int, 0 when absent or not a number. */
		public int i(String key) {
			try {
				return Integer.parseInt(s(key).trim());
			} catch (NumberFormatException e) {
				return 0;
			}
		}

		private void form(String text) throws IOException {
			if (text == null || text.isEmpty()) {
				return;
			}
			for (String pair : text.split("&")) {
				int eq = pair.indexOf('=');
				String k = eq < 0 ? pair : pair.substring(0, eq);
				p.put(URLDecoder.decode(k, "UTF-8"), eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
			}
		}

		private void multipart(byte[] body, String boundary) {
			String all = new String(body, StandardCharsets.ISO_8859_1);
			for (String part : all.split(Pattern.quote("--" + boundary))) {
				int h = part.indexOf("\r\n\r\n");
				Matcher name = Pattern.compile("[; ]name=\"([^\"]*)\"").matcher(h < 0 ? "" : part.substring(0, h));
				if (!name.find()) {
					continue;
				}
				byte[] b = part.substring(h + 4, part.endsWith("\r\n") ? part.length() - 2 : part.length())
						.getBytes(StandardCharsets.ISO_8859_1);
				if (part.substring(0, h).contains("filename=")) {
					files.put(name.group(1), b);
				} else {
					p.put(name.group(1), new String(b, StandardCharsets.UTF_8));
				}
			}
		}
	}
}

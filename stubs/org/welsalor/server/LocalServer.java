// Stand-in for the app's own servers (app, admin and backup server): one loopback HTTP server with
// in-memory storage that serves the endpoints the app's jobs call (shared/notes/utils-dao-http.md §B).
// App and admin paths take the JSON body of BaseHttpManager and answer the envelope
// {resultCode, message, data, hasMore}; the old backup server's *.call paths take form or multipart
// posts and answer bare {bstatus:{code, desc}, ...} objects, or the raw zip of a download.
// Accounts: register (6 when the account exists), login (7 on a wrong account or password), logout,
// change password, unregister; calls for an account need that account logged in on the sending
// deviceId (5 otherwise). Sign-in grants no VIP: upgrade and pay-account checks answer unpaid, and
// only a test's own setPaid call gives an account a paid state.
// Sync times are "yyyy-MM-dd HH:mm:ss" in this JVM's time zone, so run it in the device's zone.
// Plain JDK only (no Android or app classes): java -cp target/classes org.welsalor.server.LocalServer [port]
package org.welsalor.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class LocalServer implements HttpHandler {
	private static final String TIME_FORMAT = "yyyy-MM-dd HH:mm:ss";
	private static final Object NOT_FOUND = new Object();

	private HttpServer mServer;
	private long mNextId = 1000;
	private boolean mHasMore;
	private final Map<Long, Map<String, Object>> mUsers = new LinkedHashMap<>();
	private final Map<Long, String> mPasswords = new HashMap<>();
	private final Map<Long, Set<String>> mSessions = new HashMap<>();
	// uid -> sync table name -> row id -> row (a list of {n, t, v} columns as the app sent it)
	private final Map<Long, TreeMap<String, Map<Long, List<Object>>>> mRows = new HashMap<>();
	private final List<Map<String, Object>> mFeedbacks = new ArrayList<>();
	private final Map<String, String> mParams = new LinkedHashMap<>();
	private final Map<Long, byte[]> mBackups = new LinkedHashMap<>();
	private final Map<Long, String> mBackupNames = new HashMap<>();
	private final Map<String, Long> mDeviceOwners = new HashMap<>();

	private static class Fail extends Exception {
		final int code;

		Fail(int code, String message) {
			super(message);
			this.code = code;
		}
	}

	/** Starts on 127.0.0.1; port 0 takes a free port (see getPort). */
	public static LocalServer start(int port) throws IOException {
		LocalServer s = new LocalServer();
		s.mServer = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		s.mServer.createContext("/", s);
		s.mServer.start();
		return s;
	}

	public static void main(String[] args) throws IOException {
		LocalServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 9091);
		System.out.println("Listening on http://127.0.0.1:" + s.getPort());
	}

	public int getPort() {
		return mServer.getAddress().getPort();
	}

	public void stop() {
		mServer.stop(0);
	}

	/** An app param that /admin/param/list_device lists from now on. */
	public synchronized void setParam(String name, String value) {
		mParams.put(name, value);
	}

	/** A developer's reply to the feedback of a device; returns its id. */
	public synchronized long addFeedbackReply(String deviceId, String message) {
		Map<String, Object> f = map("id", ++mNextId, "isReply", 1, "message", message, "appId", 0L,
				"deviceId", deviceId, "date", new SimpleDateFormat(TIME_FORMAT).format(new Date()));
		mFeedbacks.add(f);
		return (Long) f.get("id");
	}

	/** A paid state (VIP until expireDate) for an account; nothing but a test sets one. */
	public synchronized void setPaid(long uid, Date expireDate) {
		mUsers.get(uid).put("grade", 2);
		mUsers.get(uid).put("expireDate", expireDate.getTime());
	}

	@Override
	public synchronized void handle(HttpExchange ex) throws IOException {
		String path = ex.getRequestURI().getPath();
		Map<String, String> p = new HashMap<>();
		Map<String, byte[]> files = new HashMap<>();
		readParams(ex, p, files);
		if (path.endsWith(".call")) {
			oldApi(ex, path, p, files);
			return;
		}
		try {
			mHasMore = false;
			Object data = api(path, p);
			if (data == NOT_FOUND)
				send(ex, 404, "text/plain", new byte[0]);
			else
				json(ex, map("resultCode", 1, "message", "ok", "data", data, "hasMore", mHasMore));
		} catch (Fail f) {
			json(ex, map("resultCode", f.code, "message", f.getMessage()));
		}
	}

	private Object api(String path, Map<String, String> p) throws Fail {
		switch (path) {
		case "/system/info":
			return map("time", System.currentTimeMillis());
		case "/user/register": {
			String phone = empty(p.get("phone")) ? null : p.get("phone");
			String email = empty(p.get("email")) ? null : p.get("email");
			String account = phone != null ? phone : email;
			if (account == null || empty(p.get("password")))
				throw new Fail(0, "failure");
			if (findUser(account) != null)
				throw new Fail(6, "account exist");
			long id = ++mNextId;
			Map<String, Object> user = map("id", id, "oldId", id, "name", account, "tel", phone, "email", email,
					"grade", 0, "expireDate", null);
			mUsers.put(id, user);
			mPasswords.put(id, p.get("password"));
			login(id, p);
			return user;
		}
		case "/user/login": {
			Map<String, Object> user = findUser(p.get("text"));
			if (user == null || !mPasswords.get(user.get("id")).equals(p.get("password")))
				throw new Fail(7, "wrong account or password");
			login((Long) user.get("id"), p);
			return user;
		}
		case "/user/logout": {
			Set<String> devices = mSessions.get(toLong(p.get("uid")));
			if (devices != null)
				devices.remove(p.get("deviceId"));
			return null;
		}
		case "/user/info":
			return user(p);
		case "/user/changePassword": {
			long uid = uid(p);
			if (!mPasswords.get(uid).equals(p.get("oldPassword")))
				throw new Fail(7, "wrong password");
			mPasswords.put(uid, p.get("newPassword"));
			return null;
		}
		case "/user/unregister": {
			// the sessions stay until /mm/deleteUserData, which the app sends next
			long uid = uid(p);
			mUsers.remove(uid);
			mPasswords.remove(uid);
			return null;
		}
		case "/user/upgradeVip": {
			Map<String, Object> user = user(p);
			if (!Integer.valueOf(2).equals(user.get("grade")))
				throw new Fail(0, "unpaid");
			return user;
		}
		case "/version/latest":
			return version(uid(p));
		case "/admin/param/list_device": {
			List<Object> list = new ArrayList<>();
			long id = 0;
			for (Map.Entry<String, String> e : mParams.entrySet())
				list.add(map("id", ++id, "appId", 0L, "name", e.getKey(), "value", e.getValue()));
			return list;
		}
		case "/admin/feedback/add": {
			Map<String, Object> f = map("id", ++mNextId, "isReply", (int) toLong(p.get("isReply")),
					"message", p.get("message"), "appId", toLong(p.get("appId")), "deviceId", p.get("deviceId"),
					"model", p.get("model"), "version", (int) toLong(p.get("version")),
					"platform", (int) toLong(p.get("platform")), "uid", toLong(p.get("uid")),
					"date", new SimpleDateFormat(TIME_FORMAT).format(new Date()));
			mFeedbacks.add(f);
			return f;
		}
		case "/admin/feedback/list_device": {
			long after = toLong(p.get("id"));
			List<Object> list = new ArrayList<>();
			for (Map<String, Object> f : mFeedbacks)
				if ((Long) f.get("id") > after && Objects.equals(f.get("deviceId"), p.get("deviceId")))
					list.add(f);
			return list;
		}
		}
		// sync paths carry the module prefix, e.g. /mm/pull
		if (path.endsWith("/pull"))
			return pull(uid(p), p);
		if (path.endsWith("/push"))
			return push(uid(p), p);
		if (path.endsWith("/deleteUserData")) {
			long uid = uid(p);
			mRows.remove(uid);
			if (!mUsers.containsKey(uid))
				mSessions.remove(uid);
			return null;
		}
		return NOT_FOUND;
	}

	private Map<String, Object> findUser(String account) {
		for (Map<String, Object> u : mUsers.values())
			if (account != null && (account.equals(u.get("tel")) || account.equals(u.get("email"))))
				return u;
		return null;
	}

	private void login(long uid, Map<String, String> p) {
		mSessions.computeIfAbsent(uid, k -> new HashSet<>()).add(p.get("deviceId"));
	}

	/** The uid of the request, which must be logged in on the sending device. */
	private long uid(Map<String, String> p) throws Fail {
		long uid = toLong(p.get("uid"));
		Set<String> devices = mSessions.get(uid);
		if (devices == null || !devices.contains(p.get("deviceId")))
			throw new Fail(5, "not login");
		return uid;
	}

	private Map<String, Object> user(Map<String, String> p) throws Fail {
		Map<String, Object> user = mUsers.get(uid(p));
		if (user == null)
			throw new Fail(5, "not login");
		return user;
	}

	private TreeMap<String, Map<Long, List<Object>>> tables(long uid) {
		return mRows.computeIfAbsent(uid, k -> new TreeMap<>());
	}

	/** The newest lastUpdateTime of the account's rows; null while it has none. */
	private Object version(long uid) {
		long max = -1;
		for (Map<Long, List<Object>> rows : tables(uid).values())
			for (List<Object> row : rows.values())
				max = Math.max(max, millis(col(row, "lastUpdateTime")));
		return max < 0 ? null : map("lastUpdateDate", max);
	}

	/**
	 * Rows with lastUpdateTime after "time", ordered by (table, lastUpdateTime, id), from after the
	 * cursor on, at most "limit" of them; hasMore tells that more remain.
	 */
	private Object pull(long uid, Map<String, String> p) {
		long time = millis(p.get("time"));
		int limit = (int) toLong(p.get("limit"));
		String cTable = p.get("cursorTable");
		long cTime = millis(p.get("cursorTime"));
		long cId = toLong(p.get("cursorId"));
		List<Object> out = new ArrayList<>();
		int count = 0;
		for (Map.Entry<String, Map<Long, List<Object>>> t : tables(uid).entrySet()) {
			boolean atCursor = t.getKey().equals(cTable);
			if (cTable != null && t.getKey().compareTo(cTable) < 0)
				continue;
			List<List<Object>> rows = new ArrayList<>();
			for (List<Object> row : t.getValue().values()) {
				long rt = millis(col(row, "lastUpdateTime"));
				long id = toLong(col(row, "id"));
				if (rt > time && (!atCursor || rt > cTime || rt == cTime && id > cId))
					rows.add(row);
			}
			rows.sort(Comparator.comparingLong((List<Object> r) -> millis(col(r, "lastUpdateTime")))
					.thenComparingLong(r -> toLong(col(r, "id"))));
			if (count + rows.size() > limit) {
				rows = rows.subList(0, limit - count);
				mHasMore = true;
			}
			if (!rows.isEmpty())
				out.add(map("n", t.getKey(), "r", rows));
			count += rows.size();
			if (mHasMore)
				break;
		}
		return out;
	}

	/** Stores each pushed row by table and id (a later push of the same id replaces it). */
	@SuppressWarnings("unchecked")
	private Object push(long uid, Map<String, String> p) {
		for (Object o : (List<Object>) new Json(p.get("data")).value()) {
			Map<String, Object> td = (Map<String, Object>) o;
			Map<Long, List<Object>> rows = tables(uid).computeIfAbsent((String) td.get("n"), k -> new HashMap<>());
			for (Object row : (List<Object>) td.get("r"))
				rows.put(toLong(col((List<Object>) row, "id")), (List<Object>) row);
		}
		return version(uid);
	}

	private void oldApi(HttpExchange ex, String path, Map<String, String> p, Map<String, byte[]> files)
			throws IOException {
		switch (path) {
		case "/backup/upload.call": {
			byte[] zip = files.get("backupFile");
			if (zip == null) {
				json(ex, status(1, "no backupFile"));
				return;
			}
			long owner = owner(p);
			mBackups.put(owner, zip);
			Map<String, Object> user = mUsers.get(owner);
			mBackupNames.put(owner, user != null ? (String) user.get("name") : p.get("model"));
			json(ex, status(0, ""));
			return;
		}
		case "/backup/info.call":
			json(ex, mBackups.containsKey(owner(p)) ? status(0, "") : status(2, "no backup"));
			return;
		case "/backup/download.call": {
			byte[] zip = mBackups.get(owner(p));
			if (zip == null)
				send(ex, 404, "text/plain", new byte[0]);
			else
				send(ex, 200, "application/zip", zip);
			return;
		}
		case "/backup/app_backup_list.call": {
			List<Object> list = new ArrayList<>();
			for (Long id : mBackups.keySet())
				list.add(map("userId", id, "userName", mBackupNames.get(id)));
			Map<String, Object> r = status(0, "");
			r.put("backups", list);
			json(ex, r);
			return;
		}
		case "/user/request_check_pay_account.call":
		case "/device/request_check_pay_account.call":
			// code 0 is the app's "checked"; unpaid answers a failure code
			json(ex, status(1, "unpaid"));
			return;
		}
		send(ex, 404, "text/plain", new byte[0]);
	}

	/** A backup belongs to the old-server userId, or without one to the sending device. */
	private long owner(Map<String, String> p) {
		long userId = toLong(p.get("userId"));
		if (userId > 0)
			return userId;
		return mDeviceOwners.computeIfAbsent(p.get("deviceId"), k -> ++mNextId);
	}

	private static Map<String, Object> status(int code, String desc) {
		return map("bstatus", map("code", code, "desc", desc));
	}

	// ---- requests: JSON (BaseHttpManager), form or multipart (HttpManager) ----

	@SuppressWarnings("unchecked")
	private static void readParams(HttpExchange ex, Map<String, String> p, Map<String, byte[]> files)
			throws IOException {
		byte[] body = ex.getRequestBody().readAllBytes();
		String type = ex.getRequestHeaders().getFirst("Content-Type");
		if (type == null)
			type = "";
		if (type.contains("json")) {
			for (Map.Entry<String, Object> e : ((Map<String, Object>) new Json(
					new String(body, StandardCharsets.UTF_8)).value()).entrySet())
				if (e.getValue() != null)
					p.put(e.getKey(), String.valueOf(e.getValue()));
		} else if (type.startsWith("multipart/")) {
			multipart(body, type.substring(type.indexOf("boundary=") + 9).replace("\"", ""), p, files);
		} else {
			for (String pair : new String(body, StandardCharsets.UTF_8).split("&")) {
				int eq = pair.indexOf('=');
				if (eq > 0)
					p.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
							URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
			}
		}
	}

	private static void multipart(byte[] body, String boundary, Map<String, String> p, Map<String, byte[]> files) {
		byte[] delimiter = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
		byte[] headEnd = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
		int pos = indexOf(body, delimiter, 0);
		while (pos >= 0) {
			int start = pos + delimiter.length;
			int next = indexOf(body, delimiter, start);
			int contentStart = indexOf(body, headEnd, start);
			if (next < 0 || contentStart < 0 || contentStart > next)
				break;
			String head = new String(body, start, contentStart - start, StandardCharsets.ISO_8859_1);
			byte[] content = Arrays.copyOfRange(body, contentStart + 4, next - 2);
			String name = attribute(head, "name");
			if (attribute(head, "filename") != null)
				files.put(name, content);
			else
				p.put(name, new String(content, StandardCharsets.UTF_8));
			pos = next;
		}
	}

	private static String attribute(String head, String key) {
		Matcher m = Pattern.compile("[; ]" + key + "=\"([^\"]*)\"").matcher(head);
		return m.find() ? m.group(1) : null;
	}

	private static int indexOf(byte[] hay, byte[] needle, int from) {
		outer: for (int i = from; i <= hay.length - needle.length; i++) {
			for (int j = 0; j < needle.length; j++)
				if (hay[i + j] != needle[j])
					continue outer;
			return i;
		}
		return -1;
	}

	// ---- replies ----

	private static void json(HttpExchange ex, Object o) throws IOException {
		StringBuilder sb = new StringBuilder();
		write(sb, o);
		send(ex, 200, "application/json; charset=utf-8", sb.toString().getBytes(StandardCharsets.UTF_8));
	}

	private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
		try (OutputStream os = ex.getResponseBody()) {
			os.write(body);
		}
	}

	private static void write(StringBuilder sb, Object o) {
		if (o instanceof Map) {
			sb.append('{');
			for (Map.Entry<?, ?> e : ((Map<?, ?>) o).entrySet()) {
				if (sb.charAt(sb.length() - 1) != '{')
					sb.append(',');
				write(sb, String.valueOf(e.getKey()));
				sb.append(':');
				write(sb, e.getValue());
			}
			sb.append('}');
		} else if (o instanceof List) {
			sb.append('[');
			for (Object v : (List<?>) o) {
				if (sb.charAt(sb.length() - 1) != '[')
					sb.append(',');
				write(sb, v);
			}
			sb.append(']');
		} else if (o instanceof String) {
			sb.append('"');
			for (char c : ((String) o).toCharArray()) {
				if (c == '"' || c == '\\')
					sb.append('\\').append(c);
				else if (c < 0x20)
					sb.append(String.format("\\u%04x", (int) c));
				else
					sb.append(c);
			}
			sb.append('"');
		} else {
			sb.append(o);
		}
	}

	// ---- helpers ----

	private static Map<String, Object> map(Object... kv) {
		Map<String, Object> m = new LinkedHashMap<>();
		for (int i = 0; i < kv.length; i += 2)
			m.put((String) kv[i], kv[i + 1]);
		return m;
	}

	@SuppressWarnings("unchecked")
	private static String col(List<Object> row, String name) {
		for (Object c : row) {
			Map<String, Object> m = (Map<String, Object>) c;
			if (name.equalsIgnoreCase((String) m.get("n")))
				return m.get("v") == null ? null : String.valueOf(m.get("v"));
		}
		return null;
	}

	private static boolean empty(String s) {
		return s == null || s.isEmpty();
	}

	private static long toLong(String s) {
		try {
			return Long.parseLong(s);
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	/** A "yyyy-MM-dd HH:mm:ss" time (any trailing ".SSS" ignored) as epoch ms; 0 when absent. */
	private static long millis(String s) {
		if (s == null)
			return 0;
		try {
			return new SimpleDateFormat(TIME_FORMAT).parse(s).getTime();
		} catch (ParseException e) {
			return toLong(s);
		}
	}

	/** A small JSON reader: objects become LinkedHashMaps, arrays Lists, numbers Long or Double. */
	private static class Json {
		private final String s;
		private int i;

		Json(String s) {
			this.s = s;
		}

		Object value() {
			skipSpace();
			char c = s.charAt(i);
			if (c == '{') {
				Map<String, Object> m = new LinkedHashMap<>();
				i++;
				skipSpace();
				if (s.charAt(i) == '}') {
					i++;
					return m;
				}
				do {
					skipSpace();
					String key = string();
					skipSpace();
					i++; // ':'
					m.put(key, value());
					skipSpace();
				} while (s.charAt(i++) == ',');
				return m;
			}
			if (c == '[') {
				List<Object> l = new ArrayList<>();
				i++;
				skipSpace();
				if (s.charAt(i) == ']') {
					i++;
					return l;
				}
				do {
					l.add(value());
					skipSpace();
				} while (s.charAt(i++) == ',');
				return l;
			}
			if (c == '"')
				return string();
			int start = i;
			while (i < s.length() && "{}[],: \t\r\n".indexOf(s.charAt(i)) < 0)
				i++;
			String word = s.substring(start, i);
			if (word.equals("null"))
				return null;
			if (word.equals("true") || word.equals("false"))
				return Boolean.valueOf(word);
			return word.matches("-?\\d+") ? (Object) Long.valueOf(word) : (Object) Double.valueOf(word);
		}

		private String string() {
			StringBuilder sb = new StringBuilder();
			i++;
			for (char c = s.charAt(i++); c != '"'; c = s.charAt(i++)) {
				if (c == '\\') {
					char e = s.charAt(i++);
					if (e == 'u') {
						c = (char) Integer.parseInt(s.substring(i, i + 4), 16);
						i += 4;
					} else {
						c = e == 'n' ? '\n' : e == 't' ? '\t' : e == 'r' ? '\r' : e == 'b' ? '\b' : e == 'f' ? '\f' : e;
					}
				}
				sb.append(c);
			}
			return sb.toString();
		}

		private void skipSpace() {
			while (i < s.length() && Character.isWhitespace(s.charAt(i)))
				i++;
		}
	}
}

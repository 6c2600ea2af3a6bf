/*
 * A stand-in for the app's vcall server, not the real one: the HTTP JSON API under /vcall (JDK
 * HttpServer) and the push channel (a plain socket, one TaskMinaMsg JSON line per message), with
 * users, contacts, meetings, templates, tasks and download files kept in memory from a small seed.
 */
package com.zallevan.vcall.stub;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static java.nio.charset.StandardCharsets.ISO_8859_1;
import static java.nio.charset.StandardCharsets.UTF_8;

/**
 * Each HTTP call goes through handle, which parses the parameters, lets route do the work under
 * the server's lock and wraps the answer in a result/msg/force/errCode/errInfo/data envelope. Push
 * lines go out over the sockets that servePush registers. The public synchronized getters and push
 * let a test read or drive the same state the routes change.
 */
public class VcallServer {
	private static final Gson GSON = new Gson();
	/**
	 * Every function auth; a user's auths is a comma list that need searches.
	 */
	private static final String ALL = "voiceMeeting,videoMeeting,voiceNotice";
	/**
	 * Each row is userId, display name and auths; the constructor derives the account and numbers
	 * from the name and the row's position.
	 */
	private static final String[][] SEED = {{"u1001", "Zhang Wei", ALL}, {"u1002", "Li Na", ALL},
			{"u1003", "Wang Fang", "voiceMeeting"}, {"u1004", "Liu Yang", "voiceMeeting,videoMeeting"},
			{"u1005", "Chen Jie", ALL}};
	/**
	 * changeVideoTemplate's imageType n, from 1 to 10, picks LAYOUTS[n - 1].
	 */
	private static final String[] LAYOUTS = {"Single", "Double", "Triple", "Quad", "OnePlusTwo", "OnePlusThree",
			"OnePlusFive", "Six", "OnePlusSeven", "Nine"};
	/**
	 * Form keys a task keeps as strings; createTask stores other all-digit values as numbers. The
	 * commas at both ends let a lookup of ",key," match whole names only.
	 */
	private static final String TASK_TEXT = ",tN,tWs,tDs,tC,tRcps,tCcs,tCc,tQuS,tCt,meetingname,meetingid,meetingId,isNew,";

	/** A user as the contact lists show it (MyContacts' fields). */
	static class User {
		String userId, name, mobileNumber, sipNumber, email, photoUrl = "";
		boolean adType = true;
		/**
		 * transient keeps the login account and auths out of the contact JSON that Gson writes.
		 */
		transient String account, auths;
	}

	/** CaasHistoryRecord's fields. */
	static class Record {
		String sessionId, callName, caller;
		/**
		 * status is 0 for a meeting with a start time still ahead, 1 while running and 2 once the
		 * host has left; callType 2 and 3 are meetings that need an auth, and type 1 is named
		 * after its callee.
		 */
		int callType, alertBeforeStart, remindFlag, status;
		long time, conferenceTime;
		boolean recording, allSilence, locked;
		/**
		 * The host comes first, then the callees in the order they were first called.
		 */
		List<Member> callerStatus = new ArrayList<>();
	}

	/** CaasCallerStatus' fields; calledAt is when the member was last called. */
	static class Member {
		String callee, calleeNbr, calleeName = "", calleeIcon = "", calleeNbrType;
		/**
		 * 0 while being called, 1 once answered, 2 after leaving.
		 */
		int callState;
		long billDuring, during, startTime;
		transient long calledAt;
	}

	/** A task: its Task JSON, creator, receipts, progress and each user's focus. */
	static class StoredTask {
		/**
		 * The task as created; taskJson copies it and adds the viewer's own Focus.
		 */
		JsonObject task = new JsonObject();
		String by;
		List<Object> resp = new ArrayList<>(), prog = new ArrayList<>();
		/**
		 * userId → focus; a user with no entry counts as 0.
		 */
		Map<String, Integer> focus = new HashMap<>();
	}

	/** A failed answer: result 1 with msg (and force / errCode / errInfo when set). */
	static class Fail extends RuntimeException {
		/**
		 * Thrown from the routes and turned into result 1 by handle; force "9" marks a replaced
		 * token, and errCode 201 a missing auth.
		 */
		String force = "", errInfo = "";
		int errCode;

		Fail(String msg) {
			super(msg);
		}
	}

	/**
	 * Insertion order keeps the seed order, which favoriteList and enterpriseList rely on.
	 */
	private final Map<String, User> users = new LinkedHashMap<>();
	/**
	 * Every token ever issued → userId, while current keeps each user's latest token; a token
	 * found here but not in current is a replaced one.
	 */
	private final Map<String, String> tokens = new HashMap<>();
	private final Map<String, String> current = new HashMap<>();
	private final Map<String, String> deviceTokens = new HashMap<>();
	private final List<String> notices = new ArrayList<>();
	private final Map<String, Record> records = new LinkedHashMap<>();
	private final Map<String, Map<String, Object>> templates = new HashMap<>();
	private final Map<Integer, StoredTask> tasks = new LinkedHashMap<>();
	/**
	 * A user may hold several push sockets at once; each of them gets every push.
	 */
	private final Map<String, List<Socket>> pushConns = new HashMap<>();
	private final Map<String, byte[]> files = new HashMap<>();
	private String downloadCookie;
	/**
	 * Daemon threads, so they do not keep the JVM alive; the pool runs HTTP exchanges, the accept
	 * loop and each push connection.
	 */
	private final ExecutorService pool = Executors.newCachedThreadPool(r -> {
		Thread t = new Thread(r, "vcall-stub");
		t.setDaemon(true);
		return t;
	});
	private HttpServer http;
	private ServerSocket pushSocket;
	/**
	 * The seed takes sessions s1 and s2 and task 1.
	 */
	private int nextSession = 1, nextTask = 1;

	/**
	 * Both listeners bind to loopback only; a port of 0 gets a free port, which getBaseUrl and
	 * getPushPort then report. A port already in use gives an IllegalStateException before
	 * anything is started.
	 */
	public static VcallServer start(int httpPort, int pushPort) {
		VcallServer s = new VcallServer();
		try {
			InetAddress lo = InetAddress.getLoopbackAddress();
			s.http = HttpServer.create(new InetSocketAddress(lo, httpPort), 50);
			s.http.createContext("/vcall", s::handle);
			s.http.setExecutor(s.pool);
			s.pushSocket = new ServerSocket(pushPort, 50, lo);
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
		s.http.start();
		s.pool.execute(s::acceptPush);
		return s;
	}

	public static void main(String[] args) {
		VcallServer s = start(8686, 8687);
		System.out.println("vcall server stand-in: " + s.getBaseUrl() + ", push on 127.0.0.1:" + s.getPushPort());
	}

	private VcallServer() {
		for (String[] u : SEED) {
			User user = new User();
			int n = users.size() + 1;
			user.userId = u[0];
			user.name = u[1];
			// A name "Ab Cd" gives the account "ab".
			user.account = u[1].substring(0, u[1].indexOf(' ')).toLowerCase();
			// n is the seed position, 1 to 5, so the fifth user gets SIP number 80005.
			user.mobileNumber = "1380000000" + n;
			user.sipNumber = "8000" + n;
			user.email = user.account + "@example.com";
			user.auths = u[2];
			users.put(u[0], user);
		}
		long now = System.currentTimeMillis();
		// No startTime, so the voice meeting s1 is running; its members are then set to answered.
		Record s1 = startCall(map("callType", "2", "callName", "Weekly sync", "outOffs", "u1002,u1003"), "u1001");
		for (Member m : s1.callerStatus) {
			m.callState = 1;
			m.startTime = now;
		}
		// A start a day ahead makes the video meeting s2 scheduled (status 0).
		startCall(map("callType", "3", "callName", "Design review", "outOffs", "u1002,u1004",
				"startTime", "" + (now + 86400000L), "conferenceTime", "3600000"), "u1001");
		// No push connection exists yet, so the NEW_TASK pushes go nowhere; "tRcpt" is not a text
		// key, so its "1" is stored as the number 1.
		StoredTask t = createTask(map("tN", "Quarterly report", "tDs", "Collect the numbers", "tWs", "u1001,u1003",
				"tRcpt", "1"), "u1002");
		t.resp.add(map("userId", "u1003", "userName", "Wang Fang", "respState", 0, "respRemark", "Will do",
				"respTime", now - 3600000L * 3));
		t.prog.add(progress("u1003", 30, "Started", now - 3600000L * 3));
		t.prog.add(progress("u1001", 50, "Half way", now - 3600000L * 2));
		t.prog.add(progress("u1003", 60, "Most numbers in", now - 3600000L));
		// Each byte is derived from its position, so any downloaded range can be recomputed and
		// compared.
		byte[] manual = new byte[100000];
		for (int i = 0; i < manual.length; i++) {
			manual[i] = (byte) (i % 251);
		}
		files.put("manual.pdf", manual);
		files.put("notes.txt", "Bring the quarterly numbers.\n".getBytes(UTF_8));
	}

	/**
	 * userId must be a seeded user, or getUserName fails.
	 */
	private Map<String, Object> progress(String userId, int percent, String remark, long time) {
		return map("userId", userId, "userName", getUserName(userId), "progress", percent, "remark", remark,
				"updateTime", time);
	}

	@SuppressWarnings("unchecked")
	private static <T> Map<String, T> map(Object... kv) {
		Map<String, T> m = new LinkedHashMap<>();
		for (int i = 0; i < kv.length; i += 2) {
			m.put((String) kv[i], (T) kv[i + 1]);
		}
		return m;
	}

	public String getBaseUrl() {
		return "http://127.0.0.1:" + http.getAddress().getPort() + "/vcall";
	}

	public int getPushPort() {
		return pushSocket.getLocalPort();
	}

	/** Logs userId in as /user/login does: a new token that replaces the user's last one. */
	public synchronized String issueToken(String userId) {
		String token = UUID.randomUUID().toString().replace("-", "");
		tokens.put(token, userId);
		current.put(userId, token);
		return token;
	}

	public synchronized String getUserName(String userId) {
		return users.get(userId).name;
	}

	public synchronized String getAuths(String userId) {
		return users.get(userId).auths;
	}

	/** The deviceToken the user last sent to /init/initAppleDevice, or null. */
	public synchronized String getDeviceToken(String userId) {
		return deviceTokens.get(userId);
	}

	/** The voice notices received, each "outOffs|content". */
	public synchronized List<String> getNotices() {
		return new ArrayList<>(notices);
	}

	/** The record of a session as CaasHistoryRecord JSON (new sessions are s3, s4, ...), or null. */
	public synchronized String getRecord(String session) {
		Record r = records.get(session);
		return r == null ? null : GSON.toJson(r);
	}

	/** The template a session shows as GetShownTemplateResult.ShownTemplate JSON, or null. */
	public synchronized String getTemplate(String session) {
		Map<String, Object> t = templates.get(session);
		return t == null ? null : GSON.toJson(t);
	}

	/** A task as Task JSON with its receipts and progress, seen by its creator (new tasks are 2, 3, ...). */
	public synchronized String getTask(int tId) {
		StoredTask t = tasks.get(tId);
		return t == null ? null : taskJson(t, t.by, true).toString();
	}

	/** The focus (Task.FOCUS_NO / FOCUS_YES) userId set on a task. */
	public synchronized int getFocus(int tId, String userId) {
		return focusOf(tasks.get(tId), userId);
	}

	/** Serves content at /download/name. */
	public synchronized void putFile(String name, byte[] content) {
		files.put(name, content);
	}

	/** The Cookie header of the last /download request, or null. */
	public synchronized String getDownloadCookie() {
		return downloadCookie;
	}

	/** True while the user holds a push connection. */
	public synchronized boolean isPushConnected(String userId) {
		List<Socket> l = pushConns.get(userId);
		return l != null && !l.isEmpty();
	}

	/** Sends one line (e.g. TaskMinaMsg JSON) to each push connection of the user; true when any got it. */
	public synchronized boolean push(String userId, String json) {
		boolean sent = false;
		List<Socket> l = pushConns.get(userId);
		for (Socket s : l == null ? Collections.<Socket>emptyList() : new ArrayList<>(l)) {
			try {
				s.getOutputStream().write((json + "\n").getBytes(UTF_8));
				s.getOutputStream().flush();
				sent = true;
			} catch (IOException e) {
				l.remove(s);
			}
		}
		return sent;
	}

	/**
	 * Closing the push listener ends acceptPush, and closing each client socket makes its
	 * servePush read fail and clean up.
	 */
	public void stop() {
		http.stop(0);
		try {
			pushSocket.close();
			synchronized (this) {
				for (List<Socket> l : pushConns.values()) {
					for (Socket s : l) {
						s.close();
					}
				}
			}
		} catch (IOException ignored) {
		}
		pool.shutdownNow();
	}

	/**
	 * accept throws once pushSocket is closed, which ends the loop.
	 */
	private void acceptPush() {
		while (!pushSocket.isClosed()) {
			try {
				final Socket s = pushSocket.accept();
				pool.execute(() -> servePush(s));
			} catch (IOException e) {
				return;
			}
		}
	}

	/** The first line is the token; the connection then stays open for pushes until the client leaves. */
	private void servePush(Socket s) {
		// An unknown token leaves uid null, so the socket is closed at once; a replaced token
		// keeps it open but never registers it, so it gets no pushes.
		String uid = null;
		try {
			BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream(), UTF_8));
			String token = in.readLine();
			synchronized (this) {
				uid = tokens.get(token);
				if (uid != null && token.equals(current.get(uid))) {
					List<Socket> l = pushConns.get(uid);
					if (l == null) {
						pushConns.put(uid, l = new ArrayList<>());
					}
					l.add(s);
				}
			}
			// Reading until end of stream is how the client's leaving is noticed.
			while (uid != null && in.readLine() != null) {
				// heartbeats and other client lines are ignored
			}
		} catch (IOException ignored) {
		} finally {
			// Runs however the read ended, so a dropped socket never stays in pushConns.
			synchronized (this) {
				if (uid != null && pushConns.get(uid) != null) {
					pushConns.get(uid).remove(s);
				}
			}
			try {
				s.close();
			} catch (IOException ignored) {
			}
		}
	}

	/**
	 * Downloads and the two test paths skip the token check and the envelope. Every other path
	 * answers HTTP 200 even on failure, with the failure in result; any other RuntimeException
	 * becomes a Fail with a "Server error" message.
	 */
	private void handle(HttpExchange ex) throws IOException {
		try {
			// "/vcall/user/login" gives "/user/login".
			String path = ex.getRequestURI().getPath().substring("/vcall".length());
			if (path.startsWith("/download/")) {
				download(ex, path.substring("/download/".length()));
				return;
			}
			if (path.equals("/test/status500")) {
				reply(ex, 500, "server error".getBytes(UTF_8), "text/plain");
				return;
			}
			if (path.equals("/test/notJson")) {
				reply(ex, 200, "<html>this is not json</html>".getBytes(UTF_8), "text/html");
				return;
			}
			Map<String, String> p = params(ex);
			JsonObject o = new JsonObject();
			Object data = null;
			Fail fail = null;
			try {
				data = route(path, p);
			} catch (Fail f) {
				fail = f;
			} catch (RuntimeException e) {
				fail = new Fail("Server error: " + e);
			}
			o.addProperty("result", fail == null ? 0 : 1);
			o.addProperty("msg", fail == null ? "" : fail.getMessage());
			o.addProperty("force", fail == null ? "" : fail.force);
			o.addProperty("errCode", fail == null ? 0 : fail.errCode);
			o.addProperty("errInfo", fail == null ? "" : fail.errInfo);
			// A null data is written as JSON null.
			o.add("data", GSON.toJsonTree(data));
			reply(ex, 200, o.toString().getBytes(UTF_8), "application/json; charset=UTF-8");
		} finally {
			ex.close();
		}
	}

	private static void reply(HttpExchange ex, int code, byte[] body, String type) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		// A length of -1 sends no body, while 0 would mean a chunked body of any length.
		ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
		ex.getResponseBody().write(body);
	}

	/** The file held under name, or 404; honours "Range: bytes=N-" so a download can resume. */
	private void download(HttpExchange ex, String name) throws IOException {
		byte[] file;
		synchronized (this) {
			// The Cookie is recorded even when the file then turns out to be missing.
			downloadCookie = ex.getRequestHeaders().getFirst("Cookie");
			file = files.get(name);
		}
		if (file == null) {
			reply(ex, 404, "not found".getBytes(UTF_8), "text/plain");
			return;
		}
		String range = ex.getRequestHeaders().getFirst("Range");
		// Only the start offset is read; any end in the Range is ignored.
		int from = range != null && range.startsWith("bytes=")
				? Integer.parseInt(range.substring(6, range.indexOf('-'))) : 0;
		// For a 100000-byte file and "bytes=40000-": 60000 bytes, Content-Range "bytes
		// 40000-99999/100000", status 206. Math.min turns an offset past the end into an empty
		// body instead of an exception.
		byte[] b = Arrays.copyOfRange(file, Math.min(from, file.length), file.length);
		if (from > 0) {
			ex.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + (file.length - 1) + "/" + file.length);
		}
		reply(ex, from > 0 ? 206 : 200, b, "application/octet-stream");
	}

	/** Query string, then a multipart (text and file parts) or urlencoded body. */
	private static Map<String, String> params(HttpExchange ex) throws IOException {
		// The query goes in first and the body second, so a body field overrides a query field of
		// the same name.
		Map<String, String> p = new LinkedHashMap<>();
		form(p, ex.getRequestURI().getRawQuery());
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		InputStream in = ex.getRequestBody();
		byte[] buf = new byte[8192];
		for (int n; (n = in.read(buf)) > 0; ) {
			bytes.write(buf, 0, n);
		}
		// With no Content-Type this is the text "null", which has no boundary, so the body is read
		// as urlencoded.
		String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
		int b = type.indexOf("boundary=");
		if (b < 0) {
			form(p, bytes.toString("UTF-8"));
			return p;
		}
		// "multipart/form-data; boundary=abc" gives the delimiter "--abc"; quotes around the
		// boundary are dropped.
		String boundary = "--" + type.substring(b + 9).split(";")[0].replace("\"", "").trim();
		// ISO-8859-1 maps each byte to one char, so binary parts keep their byte length; text is
		// re-decoded as UTF-8 by utf8. The empty preamble and the closing "--" piece have no blank
		// line and are skipped.
		for (String part : new String(bytes.toByteArray(), ISO_8859_1).split(Pattern.quote(boundary))) {
			int h = part.indexOf("\r\n\r\n");
			if (h < 0) {
				continue;
			}
			String head = utf8(part.substring(0, h)), value = part.substring(h + 4);
			// The CRLF before the next delimiter belongs to the delimiter, not the value.
			if (value.endsWith("\r\n")) {
				value = value.substring(0, value.length() - 2);
			}
			String name = attr(head, "name"), file = attr(head, "filename");
			if (name != null) {
				// A file part keeps only its name and size: a 2048-byte "a.jpg" sent as "photo"
				// gives photo = "file:a.jpg:2048".
				p.put(name, file != null ? "file:" + file + ":" + value.length() : utf8(value));
			}
		}
		return p;
	}

	private static String utf8(String latin1) {
		return new String(latin1.getBytes(ISO_8859_1), UTF_8);
	}

	private static String attr(String head, String key) {
		// The leading "; " or space keeps "name" from matching inside "filename"; the head
		// form-data; name="photo"; filename="a.jpg" gives photo for name.
		Matcher m = Pattern.compile("[; ]" + key + "=\"([^\"]*)\"").matcher(head);
		return m.find() ? m.group(1) : null;
	}

	/** a=b&c=d pairs, URL-decoded; a bare "&<digits>" is the time stamp. */
	private static void form(Map<String, String> p, String s) {
		if (s == null) {
			return;
		}
		// Each pair splits at its first '=', so a value may hold more '='; "a=1&123" gives a = "1"
		// and timestamp = "123", and a bare non-digit key maps to "".
		for (String kv : s.split("&")) {
			int i = kv.indexOf('=');
			if (i >= 0) {
				p.put(decode(kv.substring(0, i)), decode(kv.substring(i + 1)));
			} else if (kv.matches("\\d+")) {
				p.put("timestamp", kv);
			} else if (!kv.isEmpty()) {
				p.put(decode(kv), "");
			}
		}
	}

	/**
	 * Also turns '+' into a space; a malformed escape such as "%zz" keeps the raw text instead of
	 * failing the request.
	 */
	private static String decode(String s) {
		try {
			return URLDecoder.decode(s, "UTF-8");
		} catch (Exception e) {
			return s;
		}
	}

	private static boolean blank(String s) {
		return s == null || s.trim().isEmpty();
	}

	/**
	 * A missing or blank value is 0; a non-numeric one throws, which handle reports as a server
	 * error.
	 */
	private static long num(Map<String, String> p, String key) {
		return blank(p.get(key)) ? 0 : Long.parseLong(p.get(key).trim());
	}

	/**
	 * A null or never-issued token is unknown; one that is no longer the user's latest gets force
	 * "9".
	 */
	private String userOf(String token) {
		String uid = tokens.get(token);
		if (uid == null) {
			throw new Fail("Unknown session, please log in");
		}
		if (!token.equals(current.get(uid))) {
			Fail f = new Fail("Your account logged in on another device");
			f.force = "9";
			throw f;
		}
		return uid;
	}

	private void need(String uid, String auth) {
		String auths = users.get(uid).auths;
		// The commas keep an auth from matching a longer name that contains it; errInfo passes the
		// user's auths back to the client.
		if (!("," + auths + ",").contains("," + auth + ",")) {
			Fail f = new Fail("No permission");
			f.errCode = 201;
			f.errInfo = auths;
			throw f;
		}
	}

	private static void require(Map<String, String> p, String key, String msg) {
		if (blank(p.get(key))) {
			throw new Fail(msg);
		}
	}

	/**
	 * Synchronized with the public getters, so routes and tests see one consistent state. Login is
	 * the only route without a token.
	 */
	private synchronized Object route(String path, Map<String, String> p) {
		if (path.equals("/user/login")) {
			require(p, "account", "Account is empty");
			for (User u : users.values()) {
				// The account is trimmed but the password is compared as sent.
				if (u.account.equals(p.get("account").trim()) && "123456".equals(p.get("password"))) {
					if ("pc".equals(p.get("client"))) { // a PC client: no new token, so the phone stays logged in
						push(u.userId, GSON.toJson(map("md", "pcLogin", "time", System.currentTimeMillis())));
						return null;
					}
					return map("token", issueToken(u.userId), "userId", u.userId, "userName", u.name,
							"functionAuths", u.auths);
				}
			}
			throw new Fail("Wrong account or password");
		}
		String uid = userOf(p.get("token"));
		// Callees only move to answered here, on each request with a valid token; there is no
		// timer.
		for (Record r : records.values()) {
			advance(r);
		}
		switch (path) {
			case "/test/echo":
				// Returns every parsed parameter, the token and timestamp included.
				return p;
			case "/init/initAppleDevice":
				deviceTokens.put(uid, p.get("deviceToken"));
				return null;
			case "/contacts/enterpriseList":
				return users.values();
			case "/contacts/adminList":
				return Collections.singletonList(users.get("u1005"));
			case "/contacts/favoriteList": {
				List<String> ids = new ArrayList<>(users.keySet());
				int i = ids.indexOf(uid);
				// The next two users after the caller in seed order, wrapping round: for the fifth
				// user, the first and second; with five users the caller never appears.
				return new User[]{users.get(ids.get((i + 1) % ids.size())), users.get(ids.get((i + 2) % ids.size()))};
			}
			case "/contacts/groupList":
				return Collections.singletonList(map("userId", "g1", "name", "Project team", "adType", true,
						"members", new User[]{users.get("u1002"), users.get("u1003"), users.get("u1004")}));
			case "/caas/sendNotice":
				need(uid, "voiceNotice");
				require(p, "content", "Notice text is empty");
				require(p, "outOffs", "No receiver");
				// Only recorded as "outOffs|content"; nobody is called.
				notices.add(p.get("outOffs") + "|" + p.get("content"));
				return null;
			case "/caas/startMultiCall":
				return startCall(p, uid);
			case "/caas/modifyMultiCall":
				// Only the host may do this; the existing record is filled again in place, its
				// members rebuilt from the new outOffs and its sessionId kept.
				return fill(hosted(p, uid), p, uid);
			case "/caas/recordStatus":
				return record(p);
			case "/caas/meetingList":
			case "/caas/historyList": {
				boolean meetings = path.endsWith("meetingList");
				List<Record> l = new ArrayList<>();
				for (Record r : records.values()) {
					// Meetings are running or scheduled records of callType 2 or 3; history holds
					// every record the user is part of.
					if (takesPart(r, uid) && (!meetings || r.callType > 1 && r.status < 2)) {
						l.add(r);
					}
				}
				// Meetings come soonest first, history newest first.
				l.sort((a, b) -> meetings ? Long.compare(a.time, b.time) : Long.compare(b.time, a.time));
				return l;
			}
			case "/caas/controlMultiCall":
				// A missing controlType becomes "null", which control rejects as unknown.
				control(hosted(p, uid), String.valueOf(p.get("controlType")));
				return null;
			case "/caas/removeMultiCall":
				remove(record(p), p, uid);
				return null;
			case "/caas/addMultiCall": {
				// Unlike modify and control, adding attendees is not limited to the host.
				Record r = record(p);
				require(p, "outOffs", "No attendees");
				call(r, p.get("outOffs"), p.get("numTypes"));
				return r;
			}
			case "/meeting/getShownTemplate":
				// Data stays null until a layout has been chosen.
				return templates.get(record(p).sessionId);
			case "/meeting/changeVideoTemplate": {
				Record r = record(p);
				long id = num(p, "imageType");
				if (id < 1 || id > LAYOUTS.length) {
					throw new Fail("Unknown layout");
				}
				templates.put(r.sessionId, map("imageType", LAYOUTS[(int) id - 1], "outOffs", p.get("outOffs"),
						"numTypes", p.get("numTypes")));
				return null;
			}
			case "/task/receivedList":
			case "/task/sentList": {
				boolean received = path.endsWith("receivedList");
				List<Object> l = new ArrayList<>();
				for (StoredTask t : tasks.values()) {
					if (received ? ("," + t.task.get("tWs").getAsString() + ",").contains("," + uid + ",")
							: t.by.equals(uid)) {
						// Tasks come in creation order, so adding at the front lists the newest
						// first.
						l.add(0, taskJson(t, uid, false));
					}
				}
				return map("resObjs", l);
			}
			case "/task/detail":
				// detail reads tId while focus reads taskId.
				return map("resObj", taskJson(task(num(p, "tId")), uid, true));
			case "/task/focus":
				task(num(p, "taskId")).focus.put(uid, (int) num(p, "focus"));
				return null;
			case "/task/create":
				return map("resObj", taskJson(createTask(p, uid), uid, true));
			default:
				throw new Fail("Unknown request " + path);
		}
	}

	private Record record(Map<String, String> p) {
		Record r = records.get(p.get("session"));
		if (r == null) {
			throw new Fail("Unknown session");
		}
		return r;
	}

	private Record hosted(Map<String, String> p, String uid) {
		Record r = record(p);
		if (!uid.equals(r.caller)) {
			throw new Fail("Only the host can change the meeting");
		}
		return r;
	}

	private static boolean takesPart(Record r, String uid) {
		for (Member m : r.callerStatus) {
			if (uid.equals(m.callee)) {
				return true;
			}
		}
		return uid.equals(r.caller);
	}

	private Record startCall(Map<String, String> p, String uid) {
		// fill runs first, so a rejected form takes no session number.
		Record r = fill(new Record(), p, uid);
		r.sessionId = "s" + nextSession++;
		records.put(r.sessionId, r);
		return r;
	}

	/** Checks the form, then sets the record from it: the host first, then each outOff called. */
	private Record fill(Record r, Map<String, String> p, String uid) {
		int type = (int) num(p, "callType");
		if (type == 2 || type == 3) {
			need(uid, type == 2 ? "voiceMeeting" : "videoMeeting");
			require(p, "callName", "Meeting name is empty");
		}
		require(p, "outOffs", "No attendees");
		long start = num(p, "startTime"), now = System.currentTimeMillis();
		r.callType = type;
		r.callName = p.get("callName");
		// A caller field in the form names the host instead of the token's user.
		r.caller = blank(p.get("caller")) ? uid : p.get("caller");
		r.time = start == 0 ? now : start;
		// With no startTime the meeting starts now (status 1); otherwise it waits (status 0).
		r.status = start == 0 ? 1 : 0;
		r.conferenceTime = num(p, "conferenceTime");
		r.alertBeforeStart = (int) num(p, "alertBeforeStart");
		r.remindFlag = (int) num(p, "remindFlag");
		r.callerStatus.clear();
		Member host = member(r.caller, "1");
		// The host is answered in a meeting that starts now and still 0 in a scheduled one.
		host.callState = r.status;
		host.startTime = start == 0 ? now : 0;
		r.callerStatus.add(host);
		call(r, p.get("outOffs"), p.get("numTypes"));
		// A plain call is named after its first callee's number.
		if (type == 1 && r.callerStatus.size() > 1) {
			r.callName = r.callerStatus.get(1).calleeNbr;
		}
		return r;
	}

	private Member member(String id, String numType) {
		Member m = new Member();
		User u = users.get(id);
		m.callee = id;
		m.calleeNbrType = numType;
		// An id that is no user is dialled as a number of its own; numType "3" picks the SIP
		// number, anything else the mobile number.
		m.calleeNbr = u == null ? id : "3".equals(numType) ? u.sipNumber : u.mobileNumber;
		if (u != null) {
			m.calleeName = u.name;
			m.calleeIcon = u.photoUrl;
		}
		return m;
	}

	/** Calls each of outOffs: new members are added, members already there are called again. */
	private void call(Record r, String outOffs, String numTypes) {
		// Types pair with ids by position, and a missing or blank type is "1": outOffs
		// "u1002,u1003" with numTypes "3" calls the first by SIP and the second by mobile.
		String[] ids = outOffs.split(","), types = blank(numTypes) ? new String[0] : numTypes.split(",");
		for (int i = 0; i < ids.length; i++) {
			String id = ids[i].trim(), type = i < types.length && !blank(types[i]) ? types[i].trim() : "1";
			// Empty ids and the host are skipped, so the host is never added twice.
			if (id.isEmpty() || id.equals(r.caller)) {
				continue;
			}
			Member m = find(r, id);
			if (m == null) {
				r.callerStatus.add(m = member(id, type));
			}
			// Calling again resets even a member who had answered or left.
			m.callState = 0;
			m.startTime = 0;
			m.calledAt = System.currentTimeMillis();
		}
	}

	private static Member find(Record r, String id) {
		for (Member m : r.callerStatus) {
			// Matches the userId or the number, so members called by number can be found by it
			// again.
			if (id.equals(m.callee) || id.equals(m.calleeNbr)) {
				return m;
			}
		}
		return null;
	}

	/** An ongoing meeting's members answer one second after they were called. */
	private static void advance(Record r) {
		long now = System.currentTimeMillis();
		for (Member m : r.callerStatus) {
			// Only in a running meeting: a member called at T is answered at the first request
			// after T + 1000 ms, with that request's time as startTime.
			if (r.status == 1 && m.callState == 0 && now - m.calledAt > 1000) {
				m.callState = 1;
				m.startTime = now;
			}
		}
	}

	private static void control(Record r, String type) {
		// "RECORDING" turns recording on and "ENDRECORDING" turns it off; the same goes for
		// ALLSILENCE and LOCKED.
		boolean on = !type.startsWith("END");
		String what = on ? type : type.substring(3);
		if (what.equals("ALLSILENCE")) {
			r.allSilence = on;
		} else if (what.equals("RECORDING")) {
			r.recording = on;
		} else if (what.equals("LOCKED")) {
			r.locked = on;
		} else {
			throw new Fail("Unknown control " + type);
		}
	}

	/** removeType 1: the host takes outOff out; 2: the user leaves, and a leaving host ends the meeting. */
	private void remove(Record r, Map<String, String> p, String uid) {
		boolean other = num(p, "removeType") == 1;
		if (other && !uid.equals(r.caller)) {
			throw new Fail("Only the host can change the meeting");
		}
		// A missing outOff becomes "null", which matches no member.
		Member m = find(r, other ? String.valueOf(p.get("outOff")) : uid);
		if (m == null) {
			throw new Fail("Unknown member");
		}
		// A host who leaves ends every member; members who had already left keep their during.
		for (Member each : !other && uid.equals(r.caller) ? r.callerStatus : Collections.singletonList(m)) {
			if (each.callState != 2) {
				// during runs from the answer time to now, or is 0 for a member who never
				// answered.
				each.during = each.startTime > 0 ? System.currentTimeMillis() - each.startTime : 0;
				each.callState = 2;
			}
		}
		if (!other && uid.equals(r.caller)) {
			r.status = 2;
		}
	}

	private StoredTask task(long tId) {
		StoredTask t = tasks.get((int) tId);
		if (t == null) {
			throw new Fail("Unknown task");
		}
		return t;
	}

	private static int focusOf(StoredTask t, String uid) {
		Integer f = t.focus.get(uid);
		return f == null ? 0 : f;
	}

	private JsonObject taskJson(StoredTask t, String uid, boolean detail) {
		// A deep copy, so the viewer's Focus and the lists never reach the stored task.
		JsonObject o = t.task.deepCopy();
		o.addProperty("Focus", focusOf(t, uid));
		if (detail) {
			o.add("respInfos", GSON.toJsonTree(t.resp));
			o.add("schedulInfos", GSON.toJsonTree(t.prog));
		}
		return o;
	}

	/** Stores the SendTask form as a Task of uid and pushes NEW_TASK to each receiver. */
	private StoredTask createTask(Map<String, String> p, String uid) {
		require(p, "tN", "Task name is empty");
		require(p, "tWs", "No receiver");
		StoredTask t = new StoredTask();
		for (Map.Entry<String, String> e : p.entrySet()) {
			String k = e.getKey(), v = e.getValue();
			if (TASK_TEXT.contains("," + k + ",")) {
				t.task.addProperty(k, v);
			} else if (v.matches("-?\\d+") && !k.equals("Focus") && !k.equals("token")) {
				t.task.addProperty(k, Long.parseLong(v));
			}
		}
		int id = nextTask++;
		long now = System.currentTimeMillis();
		t.by = uid;
		t.task.addProperty("tId", id);
		// Minutes in the server's default time zone.
		t.task.addProperty("tCt", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(now)));
		t.task.addProperty("updateTime", now);
		t.task.addProperty("isNew", "y");
		tasks.put(id, t);
		// Only receivers holding a push connection get the message; nothing is queued for the
		// others.
		for (String receiver : p.get("tWs").split(",")) {
			push(receiver.trim(), GSON.toJson(map("md", "task", "ms", "NEW_TASK", "ob", map("createUser",
					getUserName(uid), "receiptState", 0, "taskId", "" + id, "taskName", p.get("tN"), "taskState", 0,
					"receiptRemark", ""))));
		}
		return t;
	}
}

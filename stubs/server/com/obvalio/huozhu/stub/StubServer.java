// This is a stand-in for the app's backend, written for tests and the start command; it does real work on
// in-memory state (users, sessions, codes, ...) and answers with the keys the app's listeners read.
//
// Passwords: the app sends passWordS/passWordN RSA-encrypted with its own public key (RsaUtil, written as
// lowercase hex by ByteEncoder, 256 characters per 128-byte block). This stub has no private key for that
// key, so it CANNOT read or compare passwords: it only checks that they are well-formed (whole blocks of hex)
// and keeps the last ciphertext it received. Any well-formed password is accepted for a known user.
package com.obvalio.huozhu.stub;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

import fi.iki.elonen.NanoHTTPD;

/**
 * One HTTP server on 127.0.0.1 for every host and path family the app calls. The app reaches it through the
 * JVM proxy setting ({@link #useAsProxy()}), so the request line holds an absolute URI; the server drops the
 * scheme, the host and a leading family segment (Freight, Cargo, FaGang, AppServer, portal, Shipper, Service,
 * which are aliases) and routes on the rest, e.g. "/App/login".
 */
public class StubServer extends NanoHTTPD {

	/** What a route needs before its handler runs. */
	public static final int OPEN = 0;
	/** A live session (the SID cookie from getUUID), else ret -1. */
	public static final int SESSION = 1;
	/** A live session with a logged-in user, else ret -1; ret -2 when the user has logged in on another session. */
	public static final int USER = 2;

	static final List<String> FAMILIES = Arrays.asList("Freight", "Cargo", "FaGang", "AppServer", "portal",
			"Shipper", "Service");
	private static final Pattern SID = Pattern.compile("SID=([^;\\s]+)");

	public interface Handler {
		Response handle(Call call) throws Exception;
	}

	public static class User {
		public final int userId;
		public String userName;
		public String cellPhone;
		public String name = "";
		public String company = "";
		public int point;
		public String userType = "3";
		/** "0" profile not completed, "2" verified. */
		public String userLvl = "0";
		/** "0" not verified, "1" under review, "2" approved. */
		public String audit = "0";
		/** "1" fund account opened, "0" not. */
		public String fundFlag = "0";
		/** The last password ciphertext received (unreadable here, see the top of this file). */
		public String password = "";

		User(int userId) {
			this.userId = userId;
		}
	}

	public static class Session {
		public final String id;
		public String uuid;
		public User user;
		/** The same user logged in on another session. */
		public boolean replaced;

		Session(String id) {
			this.id = id;
		}
	}

	/** One request: the routed path, its body and the session its cookie names (null when none is live). */
	public class Call {
		public final IHTTPSession http;
		public final String path;
		public final byte[] body;
		public final Session session;
		private JSONObject json;

		Call(IHTTPSession http, String path, byte[] body, Session session) {
			this.http = http;
			this.path = path;
			this.body = body;
			this.session = session;
		}

		public StubServer server() {
			return StubServer.this;
		}

		/** The body as JSON (Volley's JsonObjectRequest) or as a form (Volley's getParams). */
		public JSONObject json() throws Exception {
			if (json == null) {
				String text = new String(body, StandardCharsets.UTF_8).trim();
				if (text.startsWith("{")) {
					json = new JSONObject(text);
				} else {
					json = new JSONObject();
					for (String pair : text.split("&")) {
						int eq = pair.indexOf('=');
						if (eq > 0) {
							json.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"),
									URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
						}
					}
				}
			}
			return json;
		}

		public String param(String key) throws Exception {
			return json().optString(key, "");
		}

		public User user() {
			return session == null ? null : session.user;
		}
	}

	private static class Route {
		final int level;
		final Handler handler;

		Route(int level, Handler handler) {
			this.level = level;
			this.handler = handler;
		}
	}

	private final Map<String, Route> routes = new LinkedHashMap<String, Route>();
	private final Map<String, Session> sessions = new HashMap<String, Session>();
	private final List<User> users = new ArrayList<User>();
	final SecureRandom random = new SecureRandom();

	// Each group of endpoints registers its routes here and keeps its own state and stub calls.
	public final AccountRoutes account = new AccountRoutes(this);
	public final MainRoutes main = new MainRoutes(this);
	public final GoodsRoutes goods = new GoodsRoutes(this);
	public final OrderRoutes orders = new OrderRoutes(this);
	public final MapRoutes map = new MapRoutes(this);
	public final MoneyRoutes money = new MoneyRoutes(this);
	public final ShopRoutes shop = new ShopRoutes(this);
	public final FriendRoutes friends = new FriendRoutes(this);

	public StubServer() {
		super("127.0.0.1", 0);
	}

	/**
	 * Adds an endpoint. path is routed without its family: "/App/login" serves /Freight/App/login,
	 * /AppServer/App/login, ...; "/url/*" matches every path under /url/, "*.apk" every path ending in .apk.
	 */
	public synchronized void route(String path, int level, Handler handler) {
		routes.put(path, new Route(level, handler));
	}

	public int getPort() {
		return getListeningPort();
	}

	/**
	 * Points every http:// request of this JVM at the server. The setting stays after stop(), so a request that
	 * outlives the server fails on the loopback port instead of reaching the addresses the app names.
	 */
	public void useAsProxy() {
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(getPort()));
	}

	@Override
	protected boolean useGzipWhenAccepted(Response r) {
		return false;
	}

	@Override
	public Response serve(IHTTPSession http) {
		try {
			byte[] body = readBody(http);
			String path = routedPath(http.getUri());
			synchronized (this) {
				Route route = find(path);
				if (route == null) {
					return newFixedLengthResponse(Response.Status.NOT_FOUND, "text/plain; charset=utf-8",
							"no such path: " + http.getUri());
				}
				Session session = null;
				String cookie = http.getHeaders().get("cookie");
				if (cookie != null) {
					Matcher m = SID.matcher(cookie);
					if (m.find()) {
						session = sessions.get(m.group(1));
					}
				}
				if (route.level >= SESSION && session == null) {
					return json(refuse(-1, "会话已失效，请重新登录"));
				}
				if (route.level == USER) {
					if (session.user == null) {
						return json(refuse(-1, "会话已失效，请重新登录"));
					}
					if (session.replaced) {
						return json(refuse(-2, "您的账号已在其他设备登录"));
					}
				}
				return route.handler.handle(new Call(http, path, body, session));
			}
		} catch (Exception e) {
			e.printStackTrace();
			return newFixedLengthResponse(Response.Status.INTERNAL_ERROR, "text/plain; charset=utf-8",
					String.valueOf(e));
		}
	}

	private static byte[] readBody(IHTTPSession http) throws IOException {
		String length = http.getHeaders().get("content-length");
		int n = length == null ? 0 : Integer.parseInt(length.trim());
		byte[] body = new byte[n];
		InputStream in = http.getInputStream();
		int read = 0;
		while (read < n) {
			int r = in.read(body, read, n - read);
			if (r < 0) {
				break;
			}
			read += r;
		}
		return read == n ? body : Arrays.copyOf(body, read);
	}

	/** "http://203.0.113.10:28080/Freight/App/login" -> "/App/login"; "http://a.example/app/x.apk" -> "/app/x.apk". */
	static String routedPath(String uri) {
		String path = uri;
		int scheme = path.indexOf("://");
		if (scheme >= 0) {
			int slash = path.indexOf('/', scheme + 3);
			path = slash < 0 ? "/" : path.substring(slash);
		}
		int q = path.indexOf('?');
		if (q >= 0) {
			path = path.substring(0, q);
		}
		int second = path.indexOf('/', 1);
		if (second > 0 && FAMILIES.contains(path.substring(1, second))) {
			path = path.substring(second);
		}
		return path;
	}

	private Route find(String path) {
		Route route = routes.get(path);
		if (route != null) {
			return route;
		}
		for (Map.Entry<String, Route> e : routes.entrySet()) {
			String p = e.getKey();
			if ((p.endsWith("*") && path.startsWith(p.substring(0, p.length() - 1)))
					|| (p.startsWith("*") && path.endsWith(p.substring(1)))) {
				return e.getValue();
			}
		}
		return null;
	}

	// ---- answers ----

	public static JSONObject ok() throws Exception {
		return new JSONObject().put("ret", 0);
	}

	/** A refusal: the app shows rtmsg or msg, depending on the screen. */
	public static JSONObject refuse(int ret, String message) throws Exception {
		return new JSONObject().put("ret", ret).put("rtmsg", message).put("msg", message);
	}

	public static Response json(JSONObject json) {
		return bytes("application/json; charset=utf-8", json.toString().getBytes(StandardCharsets.UTF_8));
	}

	public static Response bytes(String mimeType, byte[] data) {
		return newFixedLengthResponse(Response.Status.OK, mimeType, new ByteArrayInputStream(data), data.length);
	}

	/** Whole 128-byte RSA blocks written as hex by the app's ByteEncoder: all the stub can check. */
	public static boolean wellFormedPassword(String s) {
		return s != null && s.length() > 0 && s.length() % 256 == 0 && s.matches("[0-9a-fA-F]+");
	}

	// ---- sessions ----

	/** getUUID: keeps the live session the cookie names, else opens a new one; gives it a new UUID. */
	Session openSession(Session current) {
		Session session = current;
		if (session == null) {
			session = new Session(randomHex(16));
			sessions.put(session.id, session);
		}
		session.uuid = randomHex(16);
		return session;
	}

	/** Logs the user in on this session; the user's other sessions answer ret -2 from now on. */
	void logIn(Session session, User user) {
		session.user = user;
		session.replaced = false;
		for (Session other : sessions.values()) {
			if (other != session && other.user == user) {
				other.replaced = true;
			}
		}
	}

	String randomHex(int bytes) {
		byte[] b = new byte[bytes];
		random.nextBytes(b);
		StringBuilder sb = new StringBuilder();
		for (byte x : b) {
			sb.append(String.format("%02x", x & 0xff));
		}
		return sb.toString();
	}

	private static String sidOf(String sidOrCookie) {
		return sidOrCookie.startsWith("SID=") ? sidOrCookie.substring(4) : sidOrCookie;
	}

	// ---- stub calls for tests and the start command ----

	/** A session by its id (or by the app's cookie text "SID=..."); null when ended or unknown. */
	public synchronized Session session(String sid) {
		return sessions.get(sidOf(sid));
	}

	/** Ends one session: its requests answer ret -1. */
	public synchronized void endSession(String sid) {
		sessions.remove(sidOf(sid));
	}

	public synchronized void endAllSessions() {
		sessions.clear();
	}

	/** The user logs in on a new session (another device); returns that session's id. */
	public synchronized String loginElsewhere(String userName) {
		User user = user(userName);
		Session session = openSession(null);
		logIn(session, user);
		return session.id;
	}

	public synchronized User addUser(String userName, String cellPhone, String name, String company) {
		User user = new User(users.size() + 1);
		user.userName = userName;
		user.cellPhone = cellPhone;
		user.name = name;
		user.company = company;
		users.add(user);
		return user;
	}

	/** A user by user name, case-insensitively (Login upper-cases saved names); null when unknown. */
	public synchronized User user(String userName) {
		for (User user : users) {
			if (user.userName.equalsIgnoreCase(userName)) {
				return user;
			}
		}
		return null;
	}

	public synchronized User userByPhone(String cellPhone) {
		for (User user : users) {
			if (user.cellPhone.equals(cellPhone)) {
				return user;
			}
		}
		return null;
	}
}

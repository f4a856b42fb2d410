// This is a stand-in for the app's backend, written for tests and the start command; it does real work on
// in-memory state. The account endpoints: session (getUUID), login, verification codes, registration,
// password reset and change, version check, crash logs, APK downloads and the agreement pages.
// Passwords are RSA ciphertext the stub cannot read (see StubServer): only their form is checked.
package com.obvalio.huozhu.stub;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

import com.obvalio.huozhu.stub.StubServer.Call;
import com.obvalio.huozhu.stub.StubServer.Session;
import com.obvalio.huozhu.stub.StubServer.User;

import fi.iki.elonen.NanoHTTPD;
import fi.iki.elonen.NanoHTTPD.Response;

public class AccountRoutes {
	private static final String PHONE = "^1[3-9]\\d{9}$";

	private final StubServer server;
	/** The last code sent to each phone. */
	private final Map<String, String> authCodes = new HashMap<String, String>();
	private final List<String> errorLogs = new ArrayList<String>();
	/** The version check's answer: 10 latest, 11 optional update, 12 forced update. */
	private int versionRet = 10;

	AccountRoutes(StubServer server) {
		this.server = server;
		server.route("/App/getUUID", StubServer.OPEN, this::getUuid);
		server.route("/App/login", StubServer.SESSION, this::login);
		server.route("/App/authCode", StubServer.SESSION, this::authCode);
		server.route("/App/regist", StubServer.SESSION, this::regist);
		server.route("/App/newResetPw", StubServer.SESSION, this::newResetPw);
		server.route("/App/changePw", StubServer.USER, this::changePw);
		server.route("/App/version", StubServer.SESSION, c -> StubServer.json(new JSONObject().put("ret", versionRet)));
		server.route("/App/err", StubServer.OPEN, this::err);
		server.route("/url/*", StubServer.OPEN, this::page);
		server.route("*.apk", StubServer.OPEN, this::apk);
	}

	// {"UUID", "ret"} and the session cookie, header name exactly "Set-Cookie" (CookieJsonRequest looks for it).
	private Response getUuid(Call c) throws Exception {
		Session session = server.openSession(c.session);
		Response r = StubServer.json(StubServer.ok().put("UUID", session.uuid));
		r.addHeader("Set-Cookie", "SID=" + session.id + "; Path=/");
		return r;
	}

	// userNameS, passWordS, imei, channelId -> the keys LoginResponseListener(2), ScrollResponseListener,
	// RegisterSuccessLoginListener and UserInfoParser read.
	private Response login(Call c) throws Exception {
		User user = server.user(c.param("userNameS"));
		if (user == null || !StubServer.wellFormedPassword(c.param("passWordS"))) {
			return StubServer.json(StubServer.refuse(1, "用户名或密码错误"));
		}
		server.logIn(c.session, user);
		return StubServer.json(StubServer.ok()
				.put("userId", user.userId)
				.put("userName", user.userName)
				.put("userType", user.userType)
				.put("userLvl", user.userLvl)
				.put("name", user.name)
				.put("cellPhone", user.cellPhone)
				.put("company", user.company)
				.put("point", String.valueOf(user.point))
				.put("audit", user.audit)
				.put("fundFlag", user.fundFlag));
	}

	// cellPhone, authType ("1" register, "2" forgotten password): keeps a new 6-digit code for the phone.
	private Response authCode(Call c) throws Exception {
		String phone = c.param("cellPhone");
		String type = c.param("authType");
		if (!phone.matches(PHONE)) {
			return StubServer.json(StubServer.refuse(1, "手机号码格式不正确"));
		}
		boolean registered = server.userByPhone(phone) != null;
		if (type.equals("1") && registered) {
			return StubServer.json(StubServer.refuse(1, "该手机号已注册"));
		}
		if (type.equals("2") && !registered) {
			return StubServer.json(StubServer.refuse(1, "该手机号未注册"));
		}
		if (!type.equals("1") && !type.equals("2")) {
			return StubServer.json(StubServer.refuse(1, "验证码类型错误"));
		}
		authCodes.put(phone, String.format("%06d", server.random.nextInt(1000000)));
		return StubServer.json(StubServer.ok());
	}

	// userType, cellPhone, authCode, referrer, passWordS: a new user named by the phone.
	private Response regist(Call c) throws Exception {
		String phone = c.param("cellPhone");
		String code = c.param("authCode");
		if (code.isEmpty() || !code.equals(authCodes.get(phone))) {
			return StubServer.json(StubServer.refuse(1, "验证码错误"));
		}
		if (server.userByPhone(phone) != null) {
			return StubServer.json(StubServer.refuse(1, "该手机号已注册"));
		}
		if (!StubServer.wellFormedPassword(c.param("passWordS"))) {
			return StubServer.json(StubServer.refuse(1, "密码格式不正确"));
		}
		authCodes.remove(phone);
		User user = server.addUser(phone, phone, "", "");
		user.userType = c.param("userType");
		user.password = c.param("passWordS");
		return StubServer.json(StubServer.ok());
	}

	// passWordS; with cellPhone + authCode (ForgetPassword) for that phone's user, else for the session's user.
	private Response newResetPw(Call c) throws Exception {
		String phone = c.param("cellPhone");
		User user;
		if (!phone.isEmpty()) {
			String code = c.param("authCode");
			if (code.isEmpty() || !code.equals(authCodes.get(phone))) {
				return StubServer.json(StubServer.refuse(1, "验证码错误"));
			}
			user = server.userByPhone(phone);
			if (user == null) {
				return StubServer.json(StubServer.refuse(1, "该手机号未注册"));
			}
		} else {
			user = c.user();
			if (user == null) {
				return StubServer.json(StubServer.refuse(-1, "会话已失效，请重新登录"));
			}
			if (c.session.replaced) {
				return StubServer.json(StubServer.refuse(-2, "您的账号已在其他设备登录"));
			}
		}
		if (!StubServer.wellFormedPassword(c.param("passWordS"))) {
			return StubServer.json(StubServer.refuse(1, "密码格式不正确"));
		}
		authCodes.remove(phone);
		user.password = c.param("passWordS");
		return StubServer.json(StubServer.ok());
	}

	// passWordS (old), passWordN (new) of the session's user.
	private Response changePw(Call c) throws Exception {
		if (!StubServer.wellFormedPassword(c.param("passWordS"))
				|| !StubServer.wellFormedPassword(c.param("passWordN"))) {
			return StubServer.json(StubServer.refuse(1, "密码格式不正确"));
		}
		c.user().password = c.param("passWordN");
		return StubServer.json(StubServer.ok());
	}

	// info: the crash text CrashHandler saved.
	private Response err(Call c) throws Exception {
		errorLogs.add(c.param("info"));
		return StubServer.json(StubServer.ok());
	}

	// /AppServer/url/protocol_huo.html, jf.html, protocol_financial.html (EasyNavigate).
	private Response page(Call c) throws Exception {
		String title;
		String text;
		if (c.path.equals("/url/protocol_huo.html")) {
			title = "货主服务协议";
			text = "注册即表示您同意遵守本平台的货物运输服务规则，如实填写货物信息并按约定支付运费。";
		} else if (c.path.equals("/url/jf.html")) {
			title = "积分规则";
			text = "发布货源、完成运单均可获得积分，积分可在积分商城兑换商品；放弃运单扣除50积分。";
		} else if (c.path.equals("/url/protocol_financial.html")) {
			title = "资金账户服务协议";
			text = "资金账户用于支付运费，充值与提现以平台到账为准，请妥善保管账户密码。";
		} else {
			return NanoHTTPD.newFixedLengthResponse(Response.Status.NOT_FOUND, "text/plain", "no such page");
		}
		String html = "<html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h3>" + title
				+ "</h3><p>" + text + "</p></body></html>";
		return StubServer.bytes("text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
	}

	// Any *.apk (the update downloads): some bytes with a Content-Length.
	private Response apk(Call c) throws Exception {
		byte[] data = new byte[4096];
		byte[] head = ("stub apk " + c.path).getBytes(StandardCharsets.UTF_8);
		System.arraycopy(head, 0, data, 0, Math.min(head.length, data.length));
		return StubServer.bytes("application/vnd.android.package-archive", data);
	}

	// ---- stub calls for tests and the start command ----

	/** The last code sent to the phone, or null. */
	public String lastAuthCode(String phone) {
		synchronized (server) {
			return authCodes.get(phone);
		}
	}

	public void setVersionRet(int ret) {
		synchronized (server) {
			versionRet = ret;
		}
	}

	/** The crash texts received by /App/err. */
	public List<String> errorLogs() {
		synchronized (server) {
			return new ArrayList<String>(errorLogs);
		}
	}
}

// This is a stand-in for the app's backend, written for tests and the start command; it does real work on
// in-memory state. The owner information and friends endpoints: the cargo owner's information
// and its review (cargoOwnerInfo, cargoOwnerAudit), the contacts not yet on the platform (friendList) and
// the recommendations (invite).
//
// Review states: User.audit is what login answers ("0" nothing submitted, "1" submitted, "2" approved); the
// information's own "audit" is what cargoOwnerInfo answers ("1" pending, "2" approved, "0" rejected, with
// the reason in "auditIdea"). A rejected user stays at User.audit "1" until the next submission.
package com.obvalio.huozhu.stub;

import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

import com.obvalio.huozhu.stub.StubServer.Call;
import com.obvalio.huozhu.stub.StubServer.User;

import fi.iki.elonen.NanoHTTPD;
import fi.iki.elonen.NanoHTTPD.Response;

public class FriendRoutes {
	/** The keys of the information, as cargoOwnerAudit sends them and cargoOwnerInfo answers them. */
	private static final String[] INFO_KEYS = { "userName", "company", "address", "goodSender", "cellPhone", "phone",
			"mail", "manage", "comKind", "yyzh", "fsfz", "opType" };

	private final StubServer server;
	/** Each user's information as last submitted, with its "audit" and "auditIdea". */
	private final Map<User, JSONObject> infos = new HashMap<User, JSONObject>();
	/** The phones each user has recommended. */
	private final Map<User, Set<String>> recommended = new HashMap<User, Set<String>>();

	FriendRoutes(StubServer server) {
		this.server = server;
		server.route("/App/cargoOwnerInfo", StubServer.USER, this::cargoOwnerInfo);
		server.route("/App/cargoOwnerAudit", StubServer.USER, this::cargoOwnerAudit);
		server.route("/App/friendList", StubServer.USER, this::friendList);
		server.route("/App/invite", StubServer.USER, this::invite);
	}

	// {} -> ret and the Info fields at the top level; every key present ("" when none: the app reads
	// yyzh and fsfz unchecked).
	private Response cargoOwnerInfo(Call c) throws Exception {
		User user = c.user();
		JSONObject info = infos.get(user);
		JSONObject answer = StubServer.ok();
		for (String key : INFO_KEYS) {
			answer.put(key, info == null ? "" : info.optString(key, ""));
		}
		if (info == null) {
			answer.put("userName", user.userName);
		}
		answer.put("audit", info == null ? user.audit : info.getString("audit"));
		answer.put("auditIdea", info == null ? "" : info.optString("auditIdea", ""));
		return StubServer.json(answer);
	}

	// userName, company, address, goodSender, cellPhone, phone, mail, manage, comKind, yyzh?, fsfz?, opType:
	// keeps the information (the photos on record stay when none are sent) and puts it up for review; an
	// approved user's change stays approved.
	private Response cargoOwnerAudit(Call c) throws Exception {
		User user = c.user();
		JSONObject sent = c.json();
		for (String key : new String[] { "company", "address", "goodSender", "cellPhone", "phone", "manage",
				"comKind" }) {
			if (sent.optString(key, "").isEmpty()) {
				return StubServer.json(StubServer.refuse(1, "请填写完整的信息"));
			}
		}
		JSONObject info = new JSONObject(infos.containsKey(user) ? infos.get(user).toString() : "{}");
		for (String key : INFO_KEYS) {
			if (sent.has(key)) {
				info.put(key, sent.getString(key));
			}
		}
		if (info.optString("yyzh", "").isEmpty() || info.optString("fsfz", "").isEmpty()) {
			return StubServer.json(StubServer.refuse(1, "请上传营业执照和身份证照片"));
		}
		info.put("userName", user.userName);
		servePhotos(info);
		if (!user.audit.equals("2")) {
			info.put("audit", "1");
			info.put("auditIdea", "");
			user.audit = "1";
			user.userLvl = "1";
		}
		infos.put(user, info);
		return StubServer.json(StubServer.ok());
	}

	// /portal/App/picDown/<yyzh|fsfz>: the photo as uploaded (MainRoutes keeps the uploads), 404 until it is.
	private Response picDown(Call c) throws Exception {
		byte[] picture = server.main.picture(c.path.substring("/App/picDown/".length()));
		if (picture == null) {
			return NanoHTTPD.newFixedLengthResponse(Response.Status.NOT_FOUND, "text/plain", "no such picture");
		}
		return StubServer.bytes("image/png", picture);
	}

	/** Serves the information's photos under their own paths (exact paths: no other area's picDown is touched). */
	private void servePhotos(JSONObject info) {
		for (String key : new String[] { "yyzh", "fsfz" }) {
			if (!info.optString(key, "").isEmpty()) {
				server.route("/App/picDown/" + info.optString(key), StubServer.OPEN, this::picDown);
			}
		}
	}

	// phones [{name, cellPhone}] -> recommendFriendList [{name, cellPhone, flag}]: the contacts not yet
	// registered, in the order sent; flag "1" when this user has already recommended them, else "0".
	private Response friendList(Call c) throws Exception {
		JSONArray phones = c.json().optJSONArray("phones");
		Set<String> mine = recommended(c.user(), true);
		JSONArray list = new JSONArray();
		for (int i = 0; phones != null && i < phones.length(); i++) {
			JSONObject contact = phones.getJSONObject(i);
			String phone = contact.optString("cellPhone", "");
			if (!phone.isEmpty() && server.userByPhone(phone) == null) {
				list.put(new JSONObject().put("name", contact.optString("name", ""))
						.put("cellPhone", phone)
						.put("flag", mine.contains(phone) ? "1" : "0"));
			}
		}
		return StubServer.json(StubServer.ok().put("recommendFriendList", list));
	}

	// phones [cellPhone, ...]: this user recommends them.
	private Response invite(Call c) throws Exception {
		JSONArray phones = c.json().optJSONArray("phones");
		if (phones == null || phones.length() == 0) {
			return StubServer.json(StubServer.refuse(1, "请选择要推荐的好友"));
		}
		Set<String> mine = recommended(c.user(), true);
		for (int i = 0; i < phones.length(); i++) {
			mine.add(phones.getString(i));
		}
		return StubServer.json(StubServer.ok());
	}

	private Set<String> recommended(User user, boolean create) {
		Set<String> set = recommended.get(user);
		if (set == null) {
			set = new LinkedHashSet<String>();
			if (create) {
				recommended.put(user, set);
			}
		}
		return set;
	}

	// ---- stub calls for tests and the start command ----

	/** A copy of the user's information on record (the keys of cargoOwnerInfo), or null when none. */
	public JSONObject info(User user) throws Exception {
		synchronized (server) {
			JSONObject info = infos.get(user);
			return info == null ? null : new JSONObject(info.toString());
		}
	}

	/** Puts information on record for review, as if the user had submitted it (the keys of cargoOwnerAudit). */
	public void submit(User user, JSONObject fields) throws Exception {
		synchronized (server) {
			JSONObject info = new JSONObject(fields.toString());
			info.put("userName", user.userName).put("audit", "1").put("auditIdea", "");
			infos.put(user, info);
			servePhotos(info);
			user.audit = "1";
			user.userLvl = "1";
		}
	}

	/** Approves the information on record: the user is verified, with its company and sender name. */
	public void approve(User user) throws Exception {
		synchronized (server) {
			JSONObject info = infos.get(user);
			info.put("audit", "2").put("auditIdea", "");
			user.audit = "2";
			user.userLvl = "2";
			user.company = info.getString("company");
			user.name = info.getString("goodSender");
		}
	}

	/** Rejects the information on record with a reason; the user may correct it and submit again. */
	public void reject(User user, String reason) throws Exception {
		synchronized (server) {
			infos.get(user).put("audit", "0").put("auditIdea", reason);
			user.audit = "1";
		}
	}

	/** Marks a phone as already recommended by the user. */
	public void recommend(User user, String phone) {
		synchronized (server) {
			recommended(user, true).add(phone);
		}
	}

	/** The phones the user has recommended, in order. */
	public Set<String> recommended(User user) {
		synchronized (server) {
			return new LinkedHashSet<String>(recommended(user, false));
		}
	}
}

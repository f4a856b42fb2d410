// This is a stand-in for the app's backend, written for tests and the start command; it does real work on
// in-memory state. The waybill endpoints.
//
// A waybill is goods a driver took (the stub calls below play the driver's side). Its "state", as OrderDetail and
// OrderAdapter read it: "1" 发布 (taken), "2" 抢单 (grabbed), "3" 承运 (carrying), "7" 卸货 (unloaded, with a receipt
// image "qsd", waiting for the shipper to confirm), "8" 完成 (confirmed), "10" 放弃 (given up). "auxiliary" tells of a
// give-up request in state 3: "0" none, "1" the driver asked (the shipper accepts or refuses), "5" the shipper asked
// (the driver answers). Times not yet reached are "".
package com.obvalio.huozhu.stub;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

import org.json.JSONArray;
import org.json.JSONObject;

import com.obvalio.huozhu.stub.GoodsRoutes.Cargo;
import com.obvalio.huozhu.stub.StubServer.Call;
import com.obvalio.huozhu.stub.StubServer.User;

import fi.iki.elonen.NanoHTTPD;
import fi.iki.elonen.NanoHTTPD.Response;

public class OrderRoutes {

	/** One waybill: the keys cargoWaybillInfo answers with, and the goods it carries. */
	public static class Waybill {
		public final Cargo cargo;
		public final Map<String, String> data = new LinkedHashMap<String, String>();

		Waybill(Cargo cargo) {
			this.cargo = cargo;
		}

		public String get(String key) {
			String value = data.get(key);
			return value == null ? "" : value;
		}

		public void set(String key, String value) {
			data.put(key, value);
		}

		JSONObject json() {
			return new JSONObject(data);
		}
	}

	private final StubServer server;
	/** Oldest first. */
	private final List<Waybill> waybills = new ArrayList<Waybill>();
	private int nextWaybillId = 5001;
	/** The receipt image names picDown served, in order. */
	private final List<String> picturesServed = new ArrayList<String>();

	OrderRoutes(StubServer server) {
		this.server = server;
		server.route("/App/cargoWaybillList", StubServer.USER, this::cargoWaybillList);
		server.route("/App/cargoWaybillInfo", StubServer.USER, this::cargoWaybillInfo);
		server.route("/App/giveUpWaybill", StubServer.USER, this::giveUpWaybill);
		server.route("/App/cargoSubmit", StubServer.USER, this::cargoSubmit);
		server.route("/App/cargoReject", StubServer.USER, this::cargoReject);
		server.route("/App/suggestWaybill", StubServer.USER, this::suggestWaybill);
		server.route("/App/waitReviewList", StubServer.USER, this::waitReviewList);
		server.route("/App/picDown/*", StubServer.OPEN, this::picDown);
	}

	/** The user's waybill named by the request's waybillId, or null. */
	private Waybill mine(Call c) throws Exception {
		Waybill w = find(c.param("waybillId"));
		return w != null && w.cargo.owner == c.user() ? w : null;
	}

	private Waybill find(String waybillId) {
		for (Waybill w : waybills) {
			if (w.get("waybillId").equals(waybillId)) {
				return w;
			}
		}
		return null;
	}

	/** The user's waybills whose state is one of states (all when null), newest first. */
	private List<Waybill> listOf(User user, List<String> states) {
		List<Waybill> list = new ArrayList<Waybill>();
		for (int i = waybills.size() - 1; i >= 0; i--) {
			Waybill w = waybills.get(i);
			if (w.cargo.owner == user && (states == null || states.contains(w.get("state")))) {
				list.add(w);
			}
		}
		return list;
	}

	// pid, state ("0" all, "1" state 1, "2" states 2/3/7, "3" state 8) -> waybillList, ten a page.
	private Response cargoWaybillList(Call c) throws Exception {
		String tab = c.param("state");
		List<String> states = tab.equals("1") ? List.of("1") : tab.equals("2") ? List.of("2", "3", "7")
				: tab.equals("3") ? List.of("8") : null;
		JSONArray list = new JSONArray();
		for (Waybill w : GoodsRoutes.page(listOf(c.user(), states), c.param("pid"))) {
			list.put(w.json());
		}
		return StubServer.json(StubServer.ok().put("waybillList", list));
	}

	// waybillId -> the waybill's keys at the top level (OrderInfo).
	private Response cargoWaybillInfo(Call c) throws Exception {
		Waybill w = mine(c);
		if (w == null) {
			return StubServer.json(StubServer.refuse(1, "运单不存在"));
		}
		JSONObject answer = w.json();
		answer.put("ret", 0);
		return StubServer.json(answer);
	}

	// waybillId, state: "1" the shipper asks to give up (50 points off), "2" accepts the driver's request, "3" refuses it.
	private Response giveUpWaybill(Call c) throws Exception {
		Waybill w = mine(c);
		if (w == null || !w.get("state").equals("3")) {
			return StubServer.json(StubServer.refuse(1, "该运单不能放弃"));
		}
		String action = c.param("state");
		String auxiliary = w.get("auxiliary");
		if (action.equals("1") && auxiliary.equals("0")) {
			w.set("auxiliary", "5");
			c.user().point -= 50;
		} else if (action.equals("2") && auxiliary.equals("1")) {
			giveUp(w);
		} else if (action.equals("3") && auxiliary.equals("1")) {
			w.set("auxiliary", "0");
		} else {
			return StubServer.json(StubServer.refuse(1, "没有待处理的放弃申请"));
		}
		return StubServer.json(StubServer.ok());
	}

	private void giveUp(Waybill w) {
		w.set("state", "10");
		w.set("auxiliary", "0");
		w.set("giveupTime", GoodsRoutes.now());
		updateCargo(w.cargo);
	}

	// waybillId: the shipper confirms the unloaded goods (7 -> 8).
	private Response cargoSubmit(Call c) throws Exception {
		Waybill w = mine(c);
		if (w == null || !w.get("state").equals("7")) {
			return StubServer.json(StubServer.refuse(1, "该运单不能确认完成"));
		}
		w.set("state", "8");
		w.set("endTime", GoodsRoutes.now());
		updateCargo(w.cargo);
		return StubServer.json(StubServer.ok());
	}

	// waybillId: the shipper refuses the unloading (7 -> back to 3, the receipt dropped).
	private Response cargoReject(Call c) throws Exception {
		Waybill w = mine(c);
		if (w == null || !w.get("state").equals("7")) {
			return StubServer.json(StubServer.refuse(1, "该运单不能拒绝完成"));
		}
		w.set("state", "3");
		w.set("signTime", "");
		w.set("qsd", "");
		updateCargo(w.cargo);
		return StubServer.json(StubServer.ok());
	}

	// waybillId, aLvl, bLvl (1-5), content: the shipper's evaluation of a finished waybill.
	private Response suggestWaybill(Call c) throws Exception {
		Waybill w = mine(c);
		if (w == null || !w.get("state").equals("8")) {
			return StubServer.json(StubServer.refuse(1, "该运单不能评价"));
		}
		if (!c.param("aLvl").matches("[1-5]") || !c.param("bLvl").matches("[1-5]") || c.param("content").isEmpty()) {
			return StubServer.json(StubServer.refuse(1, "请填写完整的评价"));
		}
		w.set("aLvl", c.param("aLvl"));
		w.set("bLvl", c.param("bLvl"));
		w.set("content", c.param("content"));
		return StubServer.json(StubServer.ok());
	}

	// pid -> waybillList: the unloaded waybills waiting for the shipper (state 7), newest first, ten a page,
	// grouped by the day of unloading: [{"yyyy-MM-dd":[{waybillId, truckNo, time, payable}, ...]}, ...].
	private Response waitReviewList(Call c) throws Exception {
		List<Waybill> unloaded = listOf(c.user(), List.of("7"));
		unloaded.sort((a, b) -> b.get("signTime").compareTo(a.get("signTime")));
		JSONArray groups = new JSONArray();
		String day = null;
		JSONArray group = null;
		for (Waybill w : GoodsRoutes.page(unloaded, c.param("pid"))) {
			String d = w.get("signTime").substring(0, 10);
			if (!d.equals(day)) {
				day = d;
				group = new JSONArray();
				groups.put(new JSONObject().put(day, group));
			}
			group.put(new JSONObject().put("waybillId", w.get("waybillId")).put("truckNo", w.get("truckNo"))
					.put("time", w.get("signTime")).put("payable", w.get("payable")));
		}
		return StubServer.json(StubServer.ok().put("waybillList", groups));
	}

	// GET /App/picDown/<name> (any family): the receipt image a driver sent, as a small PNG.
	private Response picDown(Call c) throws Exception {
		String name = c.path.substring("/App/picDown/".length());
		boolean known = false;
		for (Waybill w : waybills) {
			known |= !name.isEmpty() && w.get("qsd").equals(name);
		}
		if (!known) {
			return NanoHTTPD.newFixedLengthResponse(Response.Status.NOT_FOUND, "text/plain", "no such picture");
		}
		picturesServed.add(name);
		BufferedImage img = new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB);
		img.setRGB(0, 0, 0xed6c00);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(img, "png", out);
		return StubServer.bytes("image/png", out.toByteArray());
	}

	/** The goods' state follows its waybills: "4" while one is carried or unloaded, "5" once finished, else "2". */
	private void updateCargo(Cargo cargo) {
		boolean carried = false;
		boolean finished = false;
		boolean open = false;
		for (String id : cargo.waybillIds) {
			String state = find(id).get("state");
			carried |= state.equals("3") || state.equals("7");
			finished |= state.equals("8");
			open |= state.equals("1") || state.equals("2");
		}
		cargo.set("state", carried ? "4" : finished && !open ? "5" : "2");
		cargo.set("flag", carried || finished && !open ? "0" : "1");
	}

	// ---- stub calls for tests and the start command (the driver's side) ----

	/**
	 * A driver takes approved goods: a new waybill in state "1" (发布), listed on the goods' waybillIds.
	 * Returns the waybillId.
	 */
	public String take(String cargoId, String driver, String cellPhoneD, String truckNo) {
		synchronized (server) {
			Cargo cargo = server.goods.cargo(cargoId);
			if (cargo == null || !cargo.get("state").equals("2") && !cargo.get("state").equals("4")) {
				throw new IllegalStateException("no approved goods open to drivers: " + cargoId);
			}
			Waybill w = new Waybill(cargo);
			String id = String.valueOf(nextWaybillId++);
			w.set("waybillId", id);
			w.set("state", "1");
			w.set("auxiliary", "0");
			for (String key : new String[] { "cargoKind", "length", "width", "num", "truckNeed", "useTime",
					"sndProvince", "sndCity", "sndCounty", "sndPlace", "sndPerson", "cellPhone", "rcvProvince",
					"rcvCity", "rcvCounty", "rcvPlace", "rcvPerson", "rcvPhone" }) {
				w.set(key, cargo.get(key));
			}
			w.set("trueWeight", cargo.get("weight"));
			w.set("price", cargo.get("referPrice"));
			w.set("payable", cargo.get("wantCost"));
			w.set("timeNeed", cargo.get("expireDate"));
			w.set("name", cargo.owner.name);
			w.set("cellPhoneO", cargo.owner.cellPhone);
			w.set("driver", driver);
			w.set("cellPhoneD", cellPhoneD);
			w.set("truckNo", truckNo);
			w.set("payType", "0");
			w.set("paySide", "货主");
			w.set("isClearing", "未结算");
			w.set("qsd", "");
			w.set("content", "");
			w.set("aLvl", "");
			w.set("bLvl", "");
			w.set("time", GoodsRoutes.now());
			for (String key : new String[] { "getTime", "submitTime", "signTime", "endTime", "giveupTime" }) {
				w.set(key, "");
			}
			waybills.add(w);
			cargo.waybillIds.add(id);
			return id;
		}
	}

	/** The driver grabs the waybill: 1 -> 2 (抢单). */
	public void grab(String waybillId) {
		move(waybillId, "1", "2", "getTime");
	}

	/** The driver loads and carries the goods: 2 -> 3 (承运). */
	public void carry(String waybillId) {
		move(waybillId, "2", "3", "submitTime");
	}

	/** The driver unloads and sends the receipt image named receipt (served by picDown): 3 -> 7 (卸货). */
	public void unload(String waybillId, String receipt) {
		synchronized (server) {
			move(waybillId, "3", "7", "signTime");
			find(waybillId).set("qsd", receipt);
		}
	}

	/** The driver asks to give up the waybill he carries (auxiliary "1"); the shipper accepts or refuses. */
	public void askGiveUp(String waybillId) {
		synchronized (server) {
			Waybill w = find(waybillId);
			if (w == null || !w.get("state").equals("3") || !w.get("auxiliary").equals("0")) {
				throw new IllegalStateException("no waybill being carried without a request: " + waybillId);
			}
			w.set("auxiliary", "1");
		}
	}

	/** The driver answers the shipper's request to give up (auxiliary "5"): accepted -> state 10, else "0". */
	public void answerGiveUp(String waybillId, boolean accept) {
		synchronized (server) {
			Waybill w = find(waybillId);
			if (w == null || !w.get("auxiliary").equals("5")) {
				throw new IllegalStateException("no request of the shipper: " + waybillId);
			}
			if (accept) {
				giveUp(w);
			} else {
				w.set("auxiliary", "0");
			}
		}
	}

	private void move(String waybillId, String from, String to, String timeKey) {
		synchronized (server) {
			Waybill w = find(waybillId);
			if (w == null || !w.get("state").equals(from)) {
				throw new IllegalStateException("no waybill in state " + from + ": " + waybillId);
			}
			w.set("state", to);
			w.set(timeKey, GoodsRoutes.now());
			updateCargo(w.cargo);
		}
	}

	/**
	 * The user's waybill whose driver asked to give it up and waits for the answer (auxiliary "1"), or null:
	 * what /App/getGiveUpWaybill (MainRoutes) could answer with.
	 */
	public String pendingGiveUp(User user) {
		synchronized (server) {
			for (Waybill w : listOf(user, List.of("3"))) {
				if (w.get("auxiliary").equals("1")) {
					return w.get("waybillId");
				}
			}
			return null;
		}
	}

	/** A waybill by id, or null. */
	public Waybill waybill(String waybillId) {
		synchronized (server) {
			return find(waybillId);
		}
	}

	/** The receipt image names picDown served, in order. */
	public List<String> picturesServed() {
		synchronized (server) {
			return new ArrayList<String>(picturesServed);
		}
	}
}

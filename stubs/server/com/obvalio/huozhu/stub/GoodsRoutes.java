// This is a stand-in for the app's backend, written for tests and the start command; it does real work on
// in-memory state. The goods and address endpoints.
//
// Goods states (the "state" key of cargoList, as GoodsAdapter and GoodsDetail read it): "1" awaiting review
// (cargoAdd), "2" approved and open to drivers (approve), "4" being carried (one of its waybills in 承运/卸货), "5"
// finished (a waybill finished, none other open or carried); OrderRoutes keeps it up to date. cargoList's request
// state "1" lists the goods awaiting review, "2" all the others. "flag" is "1" while the price may still be
// changed (state "2"), else "0". modifyPrice finds the goods by their number cargoNo (what GoodsDetail sends).
package com.obvalio.huozhu.stub;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import com.obvalio.huozhu.stub.StubServer.Call;
import com.obvalio.huozhu.stub.StubServer.User;

import fi.iki.elonen.NanoHTTPD.Response;

public class GoodsRoutes {
	static final int PAGE = 10;
	/** The keys SendGoods posts to cargoAdd, all required. */
	private static final String[] CARGO_KEYS = { "sndProvince", "sndCity", "sndCounty", "sndPlace", "sndPerson",
			"cellPhone", "rcvProvince", "rcvCity", "rcvCounty", "rcvPlace", "rcvPerson", "rcvPhone", "cargoKind",
			"length", "width", "weight", "num", "truckNeed", "referPrice", "useTime" };
	/** useTime code ("2".."5", SendGoods' goods_time position + 2) -> days until the goods expire. */
	private static final int[] USE_DAYS = { 1, 3, 7, 15 };

	/** One goods item: the keys cargoList answers with, its owner and the waybills taken on it. */
	public static class Cargo {
		public final User owner;
		public final Map<String, String> data = new LinkedHashMap<String, String>();
		public final List<String> waybillIds = new ArrayList<String>();

		Cargo(User owner) {
			this.owner = owner;
		}

		public String get(String key) {
			String value = data.get(key);
			return value == null ? "" : value;
		}

		public void set(String key, String value) {
			data.put(key, value);
		}

		JSONObject json() {
			JSONObject json = new JSONObject(data);
			try {
				json.put("waybillIds", String.join(",", waybillIds));
			} catch (Exception e) {
				throw new IllegalStateException(e);
			}
			return json;
		}
	}

	/** A saved address (addressList). */
	public static class Address {
		public final String addressId;
		public String province;
		public String city;
		public String county;
		public String place;

		Address(String addressId) {
			this.addressId = addressId;
		}

		JSONObject json() throws Exception {
			return new JSONObject().put("addressId", addressId).put("province", province).put("city", city)
					.put("county", county).put("place", place);
		}
	}

	private final StubServer server;
	/** Newest last. */
	private final List<Cargo> cargos = new ArrayList<Cargo>();
	private final Map<User, List<Address>> addresses = new LinkedHashMap<User, List<Address>>();
	private int nextCargoId = 1001;
	private int nextAddressId = 1;

	GoodsRoutes(StubServer server) {
		this.server = server;
		server.route("/App/cargoAdd", StubServer.USER, this::cargoAdd);
		server.route("/App/cargoList", StubServer.USER, this::cargoList);
		server.route("/App/modifyPrice", StubServer.USER, this::modifyPrice);
		server.route("/App/addressList", StubServer.USER, this::addressList);
		server.route("/App/addressAdd", StubServer.USER, this::addressAdd);
		server.route("/App/addressUpdate", StubServer.USER, this::addressUpdate);
		server.route("/App/addressDelete", StubServer.USER, this::addressDelete);
	}

	static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(Calendar.getInstance().getTime());
	}

	static boolean isNumber(String s) {
		return s.matches("\\d+(\\.\\d+)?|\\.\\d+|\\d+\\.");
	}

	// The keys of CARGO_KEYS -> cargoId; the goods wait for review (state "1").
	private Response cargoAdd(Call c) throws Exception {
		Cargo cargo = new Cargo(c.user());
		for (String key : CARGO_KEYS) {
			if (c.param(key).isEmpty()) {
				return StubServer.json(StubServer.refuse(1, "货源信息不完整"));
			}
			cargo.set(key, c.param(key));
		}
		if (!isNumber(cargo.get("length")) || !isNumber(cargo.get("width")) || !isNumber(cargo.get("weight"))
				|| !isNumber(cargo.get("referPrice"))) {
			return StubServer.json(StubServer.refuse(1, "请填写正确的货物尺寸、重量和运价"));
		}
		int use;
		try {
			use = Integer.parseInt(cargo.get("useTime")) - 2;
		} catch (NumberFormatException e) {
			use = -1;
		}
		if (use < 0 || use >= USE_DAYS.length) {
			return StubServer.json(StubServer.refuse(1, "请选择货物有效时间"));
		}
		String id = String.valueOf(nextCargoId++);
		cargo.set("cargoId", id);
		cargo.set("cargoNo", "HY" + new SimpleDateFormat("yyyyMMdd", Locale.CHINA).format(Calendar.getInstance().getTime()) + id);
		cargo.set("time", now());
		Calendar expire = Calendar.getInstance();
		expire.add(Calendar.DAY_OF_MONTH, USE_DAYS[use]);
		cargo.set("expireDate", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(expire.getTime()));
		cargo.set("fastFlag", "0");
		cargo.set("wantCost", wantCost(cargo.get("referPrice"), cargo.get("weight")));
		cargo.set("state", "1");
		cargo.set("flag", "0");
		cargos.add(cargo);
		return StubServer.json(StubServer.ok().put("cargoId", id));
	}

	private static String wantCost(String referPrice, String weight) {
		return new java.math.BigDecimal(referPrice).multiply(new java.math.BigDecimal(weight)).toPlainString();
	}

	// state ("1" awaiting review, "2" the others), pid (page from 0) -> cargoList, newest first, ten a page.
	private Response cargoList(Call c) throws Exception {
		boolean unchecked = c.param("state").equals("1");
		List<Cargo> mine = new ArrayList<Cargo>();
		for (int i = cargos.size() - 1; i >= 0; i--) {
			Cargo cargo = cargos.get(i);
			if (cargo.owner == c.user() && cargo.get("state").equals("1") == unchecked) {
				mine.add(cargo);
			}
		}
		JSONArray list = new JSONArray();
		for (Cargo cargo : page(mine, c.param("pid"))) {
			list.put(cargo.json());
		}
		return StubServer.json(StubServer.ok().put("cargoList", list));
	}

	/** Page pid (0-based, ten a page) of the list; an unreadable pid is page 0. */
	static <T> List<T> page(List<T> all, String pid) {
		int p;
		try {
			p = Math.max(0, Integer.parseInt(pid));
		} catch (NumberFormatException e) {
			p = 0;
		}
		int from = Math.min(all.size(), p * PAGE);
		return all.subList(from, Math.min(all.size(), from + PAGE));
	}

	// cargoId (GoodsDetail sends the goods' number cargoNo under this key), referPrice, wantCost (price x weight).
	private Response modifyPrice(Call c) throws Exception {
		Cargo cargo = null;
		for (Cargo each : cargos) {
			if (each.owner == c.user() && each.get("cargoNo").equals(c.param("cargoId"))) {
				cargo = each;
			}
		}
		if (cargo == null) {
			return StubServer.json(StubServer.refuse(1, "货源不存在"));
		}
		if (!cargo.get("flag").equals("1")) {
			return StubServer.json(StubServer.refuse(1, "该货源不能修改运价"));
		}
		String price = c.param("referPrice");
		if (!isNumber(price) || Double.parseDouble(price) >= 10000) {
			return StubServer.json(StubServer.refuse(1, "请输入0到10000以内"));
		}
		cargo.set("referPrice", price);
		cargo.set("wantCost", isNumber(c.param("wantCost")) ? c.param("wantCost") : wantCost(price, cargo.get("weight")));
		return StubServer.json(StubServer.ok());
	}

	private List<Address> addressesOf(User user) {
		List<Address> list = addresses.get(user);
		if (list == null) {
			list = new ArrayList<Address>();
			addresses.put(user, list);
		}
		return list;
	}

	private Address address(Call c) throws Exception {
		for (Address a : addressesOf(c.user())) {
			if (a.addressId.equals(c.param("addressId"))) {
				return a;
			}
		}
		return null;
	}

	// -> addressList: the user's addresses, oldest first.
	private Response addressList(Call c) throws Exception {
		JSONArray list = new JSONArray();
		for (Address a : addressesOf(c.user())) {
			list.put(a.json());
		}
		return StubServer.json(StubServer.ok().put("addressList", list));
	}

	// province, city, county, place.
	private Response addressAdd(Call c) throws Exception {
		if (c.param("province").isEmpty() || c.param("city").isEmpty() || c.param("place").isEmpty()) {
			return StubServer.json(StubServer.refuse(1, "地址信息不完整"));
		}
		Address a = new Address(String.valueOf(nextAddressId++));
		a.province = c.param("province");
		a.city = c.param("city");
		a.county = c.param("county");
		a.place = c.param("place");
		addressesOf(c.user()).add(a);
		return StubServer.json(StubServer.ok());
	}

	// addressId, province, city, county, place.
	private Response addressUpdate(Call c) throws Exception {
		Address a = address(c);
		if (a == null) {
			return StubServer.json(StubServer.refuse(1, "地址不存在"));
		}
		if (c.param("province").isEmpty() || c.param("city").isEmpty() || c.param("place").isEmpty()) {
			return StubServer.json(StubServer.refuse(1, "地址信息不完整"));
		}
		a.province = c.param("province");
		a.city = c.param("city");
		a.county = c.param("county");
		a.place = c.param("place");
		return StubServer.json(StubServer.ok());
	}

	// addressId.
	private Response addressDelete(Call c) throws Exception {
		Address a = address(c);
		if (a == null) {
			return StubServer.json(StubServer.refuse(1, "地址不存在"));
		}
		addressesOf(c.user()).remove(a);
		return StubServer.json(StubServer.ok());
	}

	// ---- stub calls for tests and the start command ----

	/** The review approves the goods: they leave the awaiting-review list for the checked one, open to drivers. */
	public void approve(String cargoId) {
		synchronized (server) {
			Cargo cargo = cargo(cargoId);
			if (cargo == null || !cargo.get("state").equals("1")) {
				throw new IllegalStateException("no goods awaiting review: " + cargoId);
			}
			cargo.set("state", "2");
			cargo.set("flag", "1");
		}
	}

	/** A goods item by cargoId, or null. */
	public Cargo cargo(String cargoId) {
		synchronized (server) {
			for (Cargo cargo : cargos) {
				if (cargo.get("cargoId").equals(cargoId)) {
					return cargo;
				}
			}
			return null;
		}
	}

	/** All goods, oldest first. */
	public List<Cargo> cargos() {
		synchronized (server) {
			return new ArrayList<Cargo>(cargos);
		}
	}

	/** The user's saved addresses, oldest first. */
	public List<Address> addresses(String userName) {
		synchronized (server) {
			return new ArrayList<Address>(addressesOf(server.user(userName)));
		}
	}

	/** Saves an address for the user, as AddressManager would; returns its addressId. */
	public String addAddress(String userName, String province, String city, String county, String place) {
		synchronized (server) {
			Address a = new Address(String.valueOf(nextAddressId++));
			a.province = province;
			a.city = city;
			a.county = county;
			a.place = place;
			addressesOf(server.user(userName)).add(a);
			return a.addressId;
		}
	}
}

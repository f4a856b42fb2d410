// This is a stand-in for the app's backend, written for tests and the start command; it does real work on
// in-memory state. The funds and points endpoints: each user's fund balance and its movements
// (recharges, cash-outs, waybill payments), and each user's points with their history. Every figure the
// screens show is computed from these.
package com.obvalio.huozhu.stub;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import com.obvalio.huozhu.stub.StubServer.Call;
import com.obvalio.huozhu.stub.StubServer.User;

import fi.iki.elonen.NanoHTTPD.Response;

public class MoneyRoutes {
	/** Page size of fundList and pointList. */
	static final int PAGE = 10;

	/** One fund movement; balance is the balance after it. */
	public static class Movement {
		public final String title;
		public final String orderNo;
		public final BigDecimal amount;
		public final String time;
		public final BigDecimal balance;

		Movement(String title, String orderNo, BigDecimal amount, String time, BigDecimal balance) {
			this.title = title;
			this.orderNo = orderNo;
			this.amount = amount;
			this.time = time;
			this.balance = balance;
		}
	}

	private final StubServer server;
	/** Each user's fund movements, oldest first. */
	private final Map<Integer, List<Movement>> movements = new HashMap<Integer, List<Movement>>();
	/** Each user's points history [{title, date, point}], oldest first. */
	private final Map<Integer, List<JSONObject>> points = new HashMap<Integer, List<JSONObject>>();

	MoneyRoutes(StubServer server) {
		this.server = server;
		server.route("/App/fundInfo", StubServer.USER, this::fundInfo);
		server.route("/App/fundList", StubServer.USER, this::fundList);
		server.route("/App/inMoney", StubServer.USER, this::inMoney);
		server.route("/App/outMoney", StubServer.USER, this::outMoney);
		server.route("/App/pointList", StubServer.USER, this::pointList);
	}

	// {} -> fundAmount (balance), tradeAmount (the sum of the user's waybill payments and receipts).
	private Response fundInfo(Call c) throws Exception {
		BigDecimal traded = BigDecimal.ZERO;
		for (Movement m : movementsOf(c.user())) {
			if (!m.orderNo.isEmpty()) {
				traded = traded.add(m.amount.abs());
			}
		}
		return StubServer.json(StubServer.ok().put("fundAmount", fundAmount(c.user()))
				.put("tradeAmount", traded.setScale(2).toPlainString()));
	}

	// pid -> fundAmountList [{title, orderNo, tradeAmount "+x"/"-x", tradeTime, fundAmount}], newest first.
	private Response fundList(Call c) throws Exception {
		List<Movement> list = movementsOf(c.user());
		JSONArray page = new JSONArray();
		for (int i = list.size() - 1 - pid(c) * PAGE, n = 0; i >= 0 && n < PAGE; i--, n++) {
			Movement m = list.get(i);
			page.put(new JSONObject().put("title", m.title).put("orderNo", m.orderNo)
					.put("tradeAmount", (m.amount.signum() < 0 ? "" : "+") + m.amount.toPlainString())
					.put("tradeTime", m.time).put("fundAmount", m.balance.toPlainString()));
		}
		return StubServer.json(StubServer.ok().put("fundAmountList", page));
	}

	// inMoney: into an open fund account.
	private Response inMoney(Call c) throws Exception {
		BigDecimal amount = amount(c.param("inMoney"));
		if (!"1".equals(c.user().fundFlag)) {
			return StubServer.json(StubServer.refuse(1, "资金账户未开通"));
		}
		if (amount == null) {
			return StubServer.json(StubServer.refuse(1, "充值金额不正确"));
		}
		move(c.user(), "账户充值", "", amount.toPlainString(), null);
		return StubServer.json(StubServer.ok());
	}

	// outMoney: out of an open fund account, at most the balance.
	private Response outMoney(Call c) throws Exception {
		BigDecimal amount = amount(c.param("outMoney"));
		if (!"1".equals(c.user().fundFlag)) {
			return StubServer.json(StubServer.refuse(1, "资金账户未开通"));
		}
		if (amount == null) {
			return StubServer.json(StubServer.refuse(1, "提现金额不正确"));
		}
		if (amount.compareTo(balance(c.user())) > 0) {
			return StubServer.json(StubServer.refuse(1, "可提现金额不足"));
		}
		move(c.user(), "账户提现", "", amount.negate().toPlainString(), null);
		return StubServer.json(StubServer.ok());
	}

	// pid -> pointList [{title, date, point "+x"/"-x"}] newest first, point (total), fundAmount.
	private Response pointList(Call c) throws Exception {
		List<JSONObject> list = pointsOf(c.user());
		JSONArray page = new JSONArray();
		for (int i = list.size() - 1 - pid(c) * PAGE, n = 0; i >= 0 && n < PAGE; i--, n++) {
			page.put(list.get(i));
		}
		return StubServer.json(StubServer.ok().put("pointList", page).put("point", String.valueOf(c.user().point))
				.put("fundAmount", fundAmount(c.user())));
	}

	/** The page asked for (pid, from 0). */
	static int pid(Call c) throws Exception {
		try {
			return Math.max(0, Integer.parseInt(c.param("pid")));
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	/** A positive amount with at most two decimals, else null. */
	private static BigDecimal amount(String text) {
		try {
			BigDecimal amount = new BigDecimal(text);
			return amount.signum() > 0 && amount.scale() <= 2 ? amount.setScale(2) : null;
		} catch (NumberFormatException e) {
			return null;
		}
	}

	private List<Movement> movementsOf(User u) {
		List<Movement> list = movements.get(u.userId);
		if (list == null) {
			list = new ArrayList<Movement>();
			movements.put(u.userId, list);
		}
		return list;
	}

	private List<JSONObject> pointsOf(User u) {
		List<JSONObject> list = points.get(u.userId);
		if (list == null) {
			list = new ArrayList<JSONObject>();
			points.put(u.userId, list);
		}
		return list;
	}

	private BigDecimal balance(User u) {
		List<Movement> list = movementsOf(u);
		return list.isEmpty() ? BigDecimal.ZERO.setScale(2) : list.get(list.size() - 1).balance;
	}

	private static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date());
	}

	// ---- stub calls for tests, the start command and the other route files ----

	/** Opens the user's fund account (fundFlag "1"): goToFunds lets the user in, recharge and cash-out work. */
	public void openFundAccount(User u) {
		synchronized (server) {
			u.fundFlag = "1";
		}
	}

	/**
	 * Records a fund movement and moves the balance: amount signed ("-120.00" a payment), orderNo "" when no
	 * waybill is concerned, time "yyyy-MM-dd HH:mm:ss" or null for now. Movements are listed in the order they
	 * are recorded.
	 */
	public Movement move(User u, String title, String orderNo, String amount, String time) {
		synchronized (server) {
			BigDecimal delta = new BigDecimal(amount).setScale(2);
			Movement m = new Movement(title, orderNo, delta, time == null ? now() : time, balance(u).add(delta));
			movementsOf(u).add(m);
			return m;
		}
	}

	/** The user's fund balance as the app shows it, e.g. "380.00". */
	public String fundAmount(User u) {
		synchronized (server) {
			return balance(u).toPlainString();
		}
	}

	/** Changes the user's points (u.point) and records the change in the points history. */
	public void changePoints(User u, String title, int delta) {
		synchronized (server) {
			u.point += delta;
			try {
				pointsOf(u).add(new JSONObject().put("title", title).put("date", now())
						.put("point", (delta < 0 ? "" : "+") + delta));
			} catch (Exception e) {
				throw new IllegalStateException(e);
			}
		}
	}
}

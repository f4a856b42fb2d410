// This is a stand-in for the app's backend, written for tests and the start command; it does real work on
// in-memory state. The points shop endpoints: the mall banner, the products with their points price
// and stock, the exchange (it takes the points through MoneyRoutes.changePoints), the exchange orders, and the
// product and banner images (small PNGs drawn here).
package com.obvalio.huozhu.stub;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import javax.imageio.ImageIO;

import org.json.JSONArray;
import org.json.JSONObject;

import com.obvalio.huozhu.stub.StubServer.Call;
import com.obvalio.huozhu.stub.StubServer.User;

import fi.iki.elonen.NanoHTTPD.Response;

public class ShopRoutes {
	private static final String PHONE = "^1[3-9]\\d{9}$";

	public static class Product {
		public final String productId;
		public String name;
		public int usePoint;
		public int stock;
		public String description = "";
		public String flowInfo = "";
		public String attention = "";

		Product(String productId) {
			this.productId = productId;
		}

		/** The image the app loads from http://<host>/<pic>. */
		public String pic() {
			return "shop_p" + productId + ".png";
		}
	}

	public static class Order {
		public final String orderId;
		public final String orderCode;
		public final User user;
		public final Product product;
		public final int usePoint;
		public final String cellPhone;
		public final String exchangeTime;
		/** "1" 待发货, "2" 已发货, "3" 已完成. */
		public String orderState = "1";

		Order(String orderId, String orderCode, User user, Product product, String cellPhone, String exchangeTime) {
			this.orderId = orderId;
			this.orderCode = orderCode;
			this.user = user;
			this.product = product;
			this.usePoint = product.usePoint;
			this.cellPhone = cellPhone;
			this.exchangeTime = exchangeTime;
		}
	}

	private final StubServer server;
	private final List<Product> products = new ArrayList<Product>();
	/** The mall banner: AdShop objects (type "2" a product, others a web page at url). */
	private final List<JSONObject> banners = new ArrayList<JSONObject>();
	/** Exchange orders, oldest first. */
	private final List<Order> orders = new ArrayList<Order>();
	/** The image paths served, in order. */
	private final List<String> imagesServed = new ArrayList<String>();
	private int lastId;

	ShopRoutes(StubServer server) {
		this.server = server;
		server.route("/App/mallAd", StubServer.USER, this::mallAd);
		server.route("/App/productList", StubServer.USER, this::productList);
		server.route("/App/exchange", StubServer.USER, this::exchange);
		server.route("/App/orderInfo", StubServer.USER, this::orderInfo);
		server.route("/App/orderList", StubServer.USER, this::orderList);
		server.route("/shop_*", StubServer.OPEN, this::image);
		// A small catalogue; product 1 is also the home banner's product (MainRoutes).
		Product cup = addProduct("精美保温杯", 100, 10);
		cup.description = "精美保温杯一个";
		cup.flowInfo = "积分兑换后三日内发货";
		cup.attention = "兑换后不退不换";
		addProduct("车载充电器", 300, 5).description = "双口车载充电器";
		addProduct("50元加油卡", 500, 3).description = "中石化50元加油卡";
		addWebBanner("积分活动", "http://mall.example/activity.html");
		addProductBanner(cup);
	}

	// {} -> ad: the banner entries with bannerName (the image) and, for products, the product's fields.
	private Response mallAd(Call c) throws Exception {
		return StubServer.json(StubServer.ok().put("ad", new JSONArray(banners)));
	}

	// pid -> productList (ten a page), point and fundAmount of the user.
	private Response productList(Call c) throws Exception {
		JSONArray page = new JSONArray();
		for (int i = MoneyRoutes.pid(c) * MoneyRoutes.PAGE; i < products.size() && page.length() < MoneyRoutes.PAGE; i++) {
			page.put(json(products.get(i)));
		}
		return StubServer.json(StubServer.ok().put("productList", page).put("point", String.valueOf(c.user().point))
				.put("fundAmount", server.money.fundAmount(c.user())));
	}

	// cellPhone, productId -> orderId, point (the user's points after the exchange).
	private Response exchange(Call c) throws Exception {
		Product product = product(c.param("productId"));
		User user = c.user();
		if (!c.param("cellPhone").matches(PHONE)) {
			return StubServer.json(StubServer.refuse(1, "手机号码格式不正确"));
		}
		if (product == null) {
			return StubServer.json(StubServer.refuse(1, "商品不存在"));
		}
		if (product.stock <= 0) {
			return StubServer.json(StubServer.refuse(1, "商品库存不足"));
		}
		if (user.point < product.usePoint) {
			return StubServer.json(StubServer.refuse(1, "您的积分不足"));
		}
		Order order = placeOrder(user, product, c.param("cellPhone"));
		return StubServer.json(StubServer.ok().put("orderId", order.orderId).put("point", String.valueOf(user.point)));
	}

	// orderId -> the order's fields (ExchangeDetailResponseListener reads them all).
	private Response orderInfo(Call c) throws Exception {
		for (Order order : orders) {
			if (order.orderId.equals(c.param("orderId")) && order.user == c.user()) {
				return StubServer.json(json(order).put("ret", 0));
			}
		}
		return StubServer.json(StubServer.refuse(1, "订单不存在"));
	}

	// pid -> orderList: the user's exchange orders, newest first, ten a page.
	private Response orderList(Call c) throws Exception {
		List<Order> mine = orders(c.user());
		JSONArray page = new JSONArray();
		for (int i = mine.size() - 1 - MoneyRoutes.pid(c) * MoneyRoutes.PAGE; i >= 0 && page.length() < MoneyRoutes.PAGE; i--) {
			page.put(json(mine.get(i)));
		}
		return StubServer.json(StubServer.ok().put("orderList", page));
	}

	// GET /shop_*.png: a small solid PNG, its colour taken from the name.
	private Response image(Call c) throws Exception {
		imagesServed.add(c.path);
		BufferedImage img = new BufferedImage(16, 10, BufferedImage.TYPE_INT_RGB);
		int rgb = Color.HSBtoRGB((c.path.hashCode() & 0xff) / 255f, 0.5f, 0.9f);
		for (int x = 0; x < 16; x++) {
			for (int y = 0; y < 10; y++) {
				img.setRGB(x, y, rgb);
			}
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(img, "png", out);
		return StubServer.bytes("image/png", out.toByteArray());
	}

	private static JSONObject json(Product p) throws Exception {
		return new JSONObject().put("productId", p.productId).put("name", p.name).put("pic", p.pic())
				.put("usePoint", String.valueOf(p.usePoint)).put("stock", String.valueOf(p.stock))
				.put("description", p.description).put("flowInfo", p.flowInfo).put("attention", p.attention)
				.put("type", "1");
	}

	private static JSONObject json(Order o) throws Exception {
		return new JSONObject().put("orderId", o.orderId).put("orderCode", o.orderCode)
				.put("productId", o.product.productId).put("name", o.product.name).put("pic", o.product.pic())
				.put("usePoint", String.valueOf(o.usePoint)).put("useBeans", "0").put("useState", "1")
				.put("orderState", o.orderState).put("cellPhone", o.cellPhone).put("exchangeTime", o.exchangeTime)
				.put("attention", o.product.attention);
	}

	// ---- stub calls for tests and the start command ----

	/** Adds a product at the end of the list (id "1", "2", ...). */
	public Product addProduct(String name, int usePoint, int stock) {
		synchronized (server) {
			Product p = new Product(String.valueOf(++lastId));
			p.name = name;
			p.usePoint = usePoint;
			p.stock = stock;
			products.add(p);
			return p;
		}
	}

	public Product product(String productId) {
		synchronized (server) {
			for (Product p : products) {
				if (p.productId.equals(productId)) {
					return p;
				}
			}
			return null;
		}
	}

	/** Empties the shop: no products, no banners. */
	public void clear() {
		synchronized (server) {
			products.clear();
			banners.clear();
		}
	}

	/** A banner that opens a web page. */
	public void addWebBanner(String title, String url) {
		synchronized (server) {
			try {
				banners.add(new JSONObject().put("id", String.valueOf(banners.size() + 1)).put("type", "1")
						.put("name", title).put("bannerName", "shop_banner" + (banners.size() + 1) + ".png")
						.put("url", url));
			} catch (Exception e) {
				throw new IllegalStateException(e);
			}
		}
	}

	/** A banner that opens the product's detail. */
	public void addProductBanner(Product p) {
		synchronized (server) {
			try {
				banners.add(json(p).put("id", String.valueOf(banners.size() + 1)).put("type", "2")
						.put("bannerName", "shop_banner" + (banners.size() + 1) + ".png"));
			} catch (Exception e) {
				throw new IllegalStateException(e);
			}
		}
	}

	/** The exchange: takes the points, lowers the stock, records the order (state 待发货). */
	public Order placeOrder(User user, Product product, String cellPhone) {
		synchronized (server) {
			server.money.changePoints(user, "兑换" + product.name, -product.usePoint);
			product.stock--;
			String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date());
			Order order = new Order(String.valueOf(orders.size() + 1),
					"DH" + time.replaceAll("\\D", "").substring(0, 8) + String.format("%04d", orders.size() + 1),
					user, product, cellPhone, time);
			orders.add(order);
			return order;
		}
	}

	/** The user's exchange orders, oldest first. */
	public List<Order> orders(User user) {
		synchronized (server) {
			List<Order> mine = new ArrayList<Order>();
			for (Order o : orders) {
				if (o.user == user) {
					mine.add(o);
				}
			}
			return mine;
		}
	}

	/** The image paths the app fetched, e.g. "/shop_p1.png". */
	public List<String> imagesServed() {
		synchronized (server) {
			return new ArrayList<String>(imagesServed);
		}
	}
}

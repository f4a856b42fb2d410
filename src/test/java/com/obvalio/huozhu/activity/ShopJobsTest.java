/*
 * Exercises the points shop screens (Shop, ShopDetail, ShopExchange, ExchangeDetail,
 * ExchangeRecord) under Robolectric, against a StubServer whose shop and money routes each test
 * seeds. Each test opens its first screen through open, which signs a fresh user in and discards
 * whatever sign-in started. Screens reached by taps are built from the intents the previous screen
 * started, so a path such as grid, detail, exchange runs as the app would run it. Images count as
 * loaded once the stub logs the request. Points, stock and orders are checked afterwards on the
 * stub's own records.
 */
package com.obvalio.huozhu.activity;

import static com.obvalio.huozhu.activity.MoneyJobsTest.pullDown;
import static com.obvalio.huozhu.activity.MoneyJobsTest.pullUp;
import static com.obvalio.huozhu.activity.MoneyJobsTest.text;
import static com.obvalio.huozhu.activity.MoneyJobsTest.toastAfter;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.cache.DiskLruCacheWrapper;
import com.obvalio.huozhu.R;
import com.obvalio.huozhu.TestSupport;
import com.obvalio.huozhu.UserSession;
import com.obvalio.huozhu.stub.ShopRoutes;
import com.obvalio.huozhu.stub.StubServer;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.time.Duration;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class ShopJobsTest {

	private StubServer server;
	/**
	 * The account each test signs in with and credits points to; the stub changes its point and
	 * the tests read it back.
	 */
	private StubServer.User user;

	@Before
	public void start() throws Exception {
		server = TestSupport.startStub();
		user = server.addUser("huozhu9", "13800000009", "李四", "示例钢铁公司");
		user.audit = "2";
		// The shop routes start empty, so every page count below counts only this test's products
		// and orders.
		server.shop.clear();
		// Glide keeps its engine and its disk cache in statics across the tests of this JVM: start afresh,
		// so the images come from this test's stub.
		for (Class<?> holder : new Class<?>[] { Glide.class, DiskLruCacheWrapper.class }) {
			for (Field field : holder.getDeclaredFields()) {
				// Only static fields typed as the holder class itself are nulled, which are its
				// singleton instances; Glide builds them again on next use.
				if (Modifier.isStatic(field.getModifiers()) && field.getType() == holder) {
					field.setAccessible(true);
					field.set(null, null);
				}
			}
		}
	}

	@After
	public void stop() {
		server.stop();
	}

	private <T extends Activity> ActivityController<T> open(Class<T> screen, Intent intent) throws Exception {
		// Signs in every time, so each screen runs with a session for this user.
		Activity login = TestSupport.signIn(user.userName);
		// The empty loop only drains the queue of started intents, so the next
		// getNextStartedActivity reads what the screen under test starts.
		while (shadowOf(login).getNextStartedActivity() != null) {
			// Main and what it starts: not under test here
		}
		// Without an intent, the screen gets a plain explicit one from the login activity; setup()
		// takes it to resumed.
		return Robolectric.buildActivity(screen, intent == null ? new Intent(login, screen) : intent).setup();
	}

	private static Intent started(Activity activity, Class<?> expected) {
		// Pops the intent, so each call consumes one start; the test fails unless it targets
		// expected.
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(expected.getName(), intent.getComponent().getClassName());
		return intent;
	}

	/** Lets frames run (Glide waits for the view's layout) until the stub has served the image. */
	private void imageServed(String path) throws InterruptedException {
		TestSupport.waitFor(() -> {
			// Each check first runs 50 ms of main-looper time so pending layout and Glide
			// callbacks can fire; waitFor repeats this until the stub lists the path.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			return server.shop.imagesServed().contains(path);
		});
	}

	private static Set<String> names(Shop shop) {
		// A set, so a product listed twice after a reload makes the count fall below the list
		// size.
		Set<String> names = new HashSet<String>();
		for (int i = 0; i < shop.adList.size(); i++) {
			names.add(shop.adList.get(i).getName());
		}
		return names;
	}

	@Test
	public void shopListsProductsTenAPageAndLeadsOn() throws Exception {
		// Twelve products priced 10, 20 … 120; only the first is kept, to check its image path.
		ShopRoutes.Product first = server.shop.addProduct("商品1", 10, 5);
		for (int i = 2; i <= 12; i++) {
			server.shop.addProduct("商品" + i, 10 * i, 5);
		}
		server.shop.addWebBanner("积分活动", "http://mall.example/activity.html");
		server.money.changePoints(user, "完成运单", 150);
		ActivityController<Shop> controller = open(Shop.class, null);
		Shop shop = controller.get();
		// Both the first page of ten and the banner adapter must be in place before any check.
		TestSupport.waitFor(() -> shop.adList.size() == 10 && shop.bannerAdapter != null);
		assertEquals("150", shop.textViewScore.getText().toString());
		GridView grid = shop.lvShop.getRefreshableView();
		View cell = grid.getAdapter().getView(0, null, grid);
		assertEquals("商品1", text(cell, R.id.grid_name));
		assertEquals("10", text(cell, R.id.grid_score));
		imageServed("/" + first.pic());

		shop.bannerPager.getChildAt(0).performClick();
		Intent web = started(shop, EasyNavigate.class);
		// A web banner opens EasyNavigate with type "5" and its own address.
		assertEquals("5", web.getStringExtra("type"));
		assertEquals("http://mall.example/activity.html", web.getStringExtra("webUrl"));

		// Pulling up fetches the last two. Position 11 is the twelfth product because the grid has
		// no header row.
		pullUp(shop.lvShop);
		TestSupport.waitFor(() -> shop.adList.size() == 12);
		grid.performItemClick(null, 11, 11);
		started(shop, ShopDetail.class);
		// ShopDetail learns its product from UserSession rather than from the intent.
		assertEquals("商品12", UserSession.getInstance().getAdShop().getName());
		shop.findViewById(R.id.shop_rela_score).performClick();
		// The default of true makes the check fail unless Shop really sends flag false.
		assertFalse(started(shop, Account.class).getBooleanExtra("flag", true));
		shop.findViewById(R.id.shop_rela_exchange).performClick();
		started(shop, ExchangeRecord.class);

		// Back in the shop: the first page again, each product once, and the rest still comes with a pull.
		controller.pause().resume();
		TestSupport.waitFor(() -> shop.adList.size() == 10);
		pullUp(shop.lvShop);
		TestSupport.waitFor(() -> shop.adList.size() == 12);
		assertEquals(12, names(shop).size());
	}

	@Test
	public void emptyShopRefreshesIntoTheGrid() throws Exception {
		server.shop.addWebBanner("积分活动", "http://mall.example/activity.html");
		ActivityController<Shop> controller = open(Shop.class, null);
		Shop shop = controller.get();
		View empty = shop.findViewById(R.id.ll_nodate);
		TestSupport.waitFor(() -> empty.getVisibility() == View.VISIBLE && shop.pagerIndicator != null);
		// With no products, the integral-mall section is hidden and the empty view shows.
		assertEquals(View.GONE, shop.findViewById(R.id.ll_integralmall).getVisibility());

		// back in the shop while offline: the empty view, with no loading dialog left over it
		ConnectivityManager cm = (ConnectivityManager) shop.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo online = cm.getActiveNetworkInfo();
		shadowOf(cm).setActiveNetworkInfo(null);
		// A resume while offline must not leave the progress dialog showing.
		controller.pause().resume();
		assertFalse(shop.progressDialog.isShowing());
		shadowOf(cm).setActiveNetworkInfo(online);

		server.shop.addProduct("精美保温杯", 100, 10);
		// The old adapter is kept to prove the refresh builds a new banner.
		Object banner = shop.bannerAdapter;
		shop.findViewById(R.id.btn_refresh).performClick();
		TestSupport.waitFor(() -> shop.adList.size() == 1 && shop.bannerAdapter != banner);
		assertEquals(View.GONE, empty.getVisibility());
		// The grid section returns once a product exists.
		assertEquals(View.VISIBLE, shop.findViewById(R.id.ll_integralmall).getVisibility());
		assertEquals(1, shop.linearIndicator.getChildCount()); // one row of dots under the reloaded banner
	}

	/** Opens the shop and taps the product at the position, then opens the detail it starts. */
	private ShopDetail detailFromShop(int position) throws Exception {
		Shop shop = open(Shop.class, null).get();
		// Waits for both adapters so the tap hits a loaded grid; the detail is then built from the
		// intent the shop started.
		TestSupport.waitFor(() -> shop.shopAdapter != null && shop.bannerAdapter != null);
		shop.lvShop.getRefreshableView().performItemClick(null, position, position);
		return Robolectric.buildActivity(ShopDetail.class, started(shop, ShopDetail.class)).setup().get();
	}

	@Test
	public void detailOffersTheExchangeOnlyWithEnoughPoints() throws Exception {
		ShopRoutes.Product cup = server.shop.addProduct("精美保温杯", 80, 10);
		cup.description = "<b>304不锈钢</b>保温杯";
		cup.flowInfo = "三日内发货";
		ShopRoutes.Product card = server.shop.addProduct("50元加油卡", 200, 3);
		// The card is the only banner, so child 0 of the pager reaches it.
		server.shop.addProductBanner(card);
		server.money.changePoints(user, "完成运单", 100);

		ShopDetail detail = detailFromShop(0);
		imageServed("/" + cup.pic());
		assertEquals("80", detail.textViewScore.getText().toString());
		// The HTML description shows without its tags, followed by the exchange-flow heading and
		// flowInfo.
		assertTrue(detail.textViewDetail.getText().toString().matches("(?s)304不锈钢保温杯.*兑换流程:.*三日内发货.*"));
		// 100 points cover the cup's 80, so the button offers the exchange.
		assertEquals("立即兑换", detail.btnExchange.getText().toString());
		detail.btnExchange.performClick();
		started(detail, ShopExchange.class);

		// The card, reached through its banner, costs more than the user has.
		Shop shop = Robolectric.buildActivity(Shop.class).setup().get();
		TestSupport.waitFor(() -> shop.bannerAdapter != null);
		shop.bannerPager.getChildAt(0).performClick();
		ShopDetail tooDear = Robolectric.buildActivity(ShopDetail.class, started(shop, ShopDetail.class)).setup().get();
		// The card costs 200 of the user's 100 points, so the button reads 积分不足 and tapping it
		// starts nothing.
		assertEquals("积分不足", tooDear.btnExchange.getText().toString());
		tooDear.btnExchange.performClick();
		assertNull(shadowOf(tooDear).getNextStartedActivity());
	}

	@Test
	public void exchangeTakesThePointsAndShowsTheOrder() throws Exception {
		ShopRoutes.Product cup = server.shop.addProduct("精美保温杯", 100, 2);
		server.money.changePoints(user, "完成运单", 150);
		ShopDetail detail = detailFromShop(0);
		detail.btnExchange.performClick();
		ShopExchange exchange = Robolectric.buildActivity(ShopExchange.class, started(detail, ShopExchange.class))
				.setup().get();
		assertEquals("精美保温杯", exchange.textViewName.getText().toString());

		// Phone checks run in order: first empty, then format, where 12345678901 is rejected and
		// 13912345678 passes.
		assertEquals("请填写手机号", toastAfter(() -> exchange.btnSubmit.performClick()));
		exchange.editPhone.setText("12345678901");
		assertEquals("请填写正确的手机号", toastAfter(() -> exchange.btnSubmit.performClick()));
		exchange.editPhone.setText("13912345678");
		assertEquals("恭喜您,兑换成功!", toastAfter(() -> exchange.btnSubmit.performClick()));
		TestSupport.waitFor(() -> exchange.isFinishing());

		// 150 - 100 = 50 points, both on the stub and in the session. Stock drops from 2 to 1, and
		// the single recorded order's id is what ExchangeDetail receives.
		assertEquals(50, user.point);
		assertEquals("50", UserSession.getInstance().getPoint());
		assertEquals(1, cup.stock);
		List<ShopRoutes.Order> orders = server.shop.orders(user);
		assertEquals(1, orders.size());
		assertEquals(orders.get(0).orderId, started(exchange, ExchangeDetail.class).getStringExtra("orderId"));
	}

	@Test
	public void exchangeDetailShowsTheOrderAndReturnsToTheShop() throws Exception {
		ShopRoutes.Product cup = server.shop.addProduct("精美保温杯", 100, 2);
		cup.attention = "兑换后不退不换";
		server.money.changePoints(user, "完成运单", 100);
		// The order is placed directly on the stub, and ExchangeDetail is opened with its id and
		// state "1".
		ShopRoutes.Order order = server.shop.placeOrder(user, cup, "13912345678");
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ExchangeDetail.class)
				.putExtra("orderId", order.orderId).putExtra("state", "1");
		ExchangeDetail detail = open(ExchangeDetail.class, intent).get();
		TestSupport.waitFor(() -> "精美保温杯".equals(detail.nameView.getText().toString()));
		assertEquals("100", detail.scoreView.getText().toString());
		// Shows only the first 16 characters of the exchange time.
		assertEquals(order.exchangeTime.substring(0, 16), detail.timeView.getText().toString());
		assertEquals("兑换成功", detail.exchangeStateView.getText().toString());
		assertEquals("待发货", detail.orderStateView.getText().toString());
		assertEquals("13912345678的订单已生成", detail.phoneTitleView.getText().toString());
		assertEquals(order.orderCode, detail.orderIdView.getText().toString());
		// The attention text appears under a 注意事项 heading.
		assertTrue(detail.exchangeDetailView.getText().toString().matches("(?s)注意事项:\\s+兑换后不退不换\\s*"));

		detail.returnShopView.performClick();
		// Returning starts Shop and also finishes the detail.
		started(detail, Shop.class);
		assertTrue(detail.isFinishing());
	}

	@Test
	public void exchangeRecordsListTheOrdersAndOpenOne() throws Exception {
		ShopRoutes.Product cup = server.shop.addProduct("精美保温杯", 10, 20);
		server.money.changePoints(user, "完成运单", 100);
		ExchangeRecord record = open(ExchangeRecord.class, null).get();
		View empty = record.findViewById(R.id.ll_nodate);
		// With no orders yet, the empty view shows.
		TestSupport.waitFor(() -> empty.getVisibility() == View.VISIBLE);

		// A first page shorter than ten ends pulling up, not pulling down: a pull from the top reloads it.
		server.shop.placeOrder(user, cup, "13912345678");
		record.findViewById(R.id.btn_refresh).performClick();
		TestSupport.waitFor(() -> record.exchangeInfos.size() == 1);
		// Nine more orders make a full page of ten.
		for (int i = 0; i < 9; i++) {
			server.shop.placeOrder(user, cup, "13912345678");
		}
		pullDown(record.refreshList);
		TestSupport.waitFor(() -> record.exchangeInfos.size() == 10);
		ListView list = record.refreshList.getRefreshableView();
		// Adapter position 1 is the first order, after the list's header row.
		View first = list.getAdapter().getView(1, null, list);
		assertEquals("精美保温杯", text(first, R.id.item_exchange_name));
		assertEquals("兑换成功", text(first, R.id.item_exchange_state));

		// A full page asks for more; the empty next page leaves the rows in place.
		pullUp(record.refreshList);
		// pageIndex 1 shows the next page was requested; waiting for the dialog to close makes the
		// checks run after its empty reply.
		TestSupport.waitFor(() -> record.pageIndex == 1 && !record.progressDialog.isShowing());
		assertEquals(View.GONE, empty.getVisibility());
		assertEquals(10, record.exchangeInfos.size());

		list.performItemClick(first, 1, 1);
		assertEquals("10", started(record, ExchangeDetail.class).getStringExtra("orderId"));
	}
}

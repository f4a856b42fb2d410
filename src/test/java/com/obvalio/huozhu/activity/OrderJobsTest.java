/*
 * Drives the shipper's order screens (OrderCenter, OrderDetail, CarEvaluate, ShowPic, WaitReview)
 * under Robolectric against a StubServer. Before each test the shipper signs in and posts goods,
 * which are then approved. The tests play the driver's side directly on the stub, moving waybills
 * through states with take, grab, carry, unload and askGiveUp. They then check what each screen
 * shows and what its buttons write back to the stub. Opening, clicking, dragging and toast capture
 * come from GoodsJobsTest's helpers. Every check first waits for the screen's loading dialog or
 * cached list, rather than assuming the load is done when the screen opens.
 */
package com.obvalio.huozhu.activity;

import static com.obvalio.huozhu.activity.GoodsJobsTest.click;
import static com.obvalio.huozhu.activity.GoodsJobsTest.drag;
import static com.obvalio.huozhu.activity.GoodsJobsTest.open;
import static com.obvalio.huozhu.activity.GoodsJobsTest.text;
import static com.obvalio.huozhu.activity.GoodsJobsTest.toastAfter;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.TransitionDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.bumptech.glide.load.resource.bitmap.GlideBitmapDrawable;
import com.obvalio.huozhu.R;
import com.obvalio.huozhu.TestSupport;
import com.obvalio.huozhu.entity.OrderInfo;
import com.obvalio.huozhu.stub.OrderRoutes.Waybill;
import com.obvalio.huozhu.stub.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class OrderJobsTest {

	/**
	 * Started by signInShipper before each test and stopped after it, so no waybill outlives its
	 * test.
	 */
	private StubServer server;
	/** Goods posted through SendGoods and approved: the drivers take their waybills on it. */
	private String cargoId;

	/**
	 * Order matters: sendGoods creates the cargo id through the app, and approving it on the stub
	 * is what lets take() attach waybills to it.
	 */
	@Before
	public void postGoods() throws Exception {
		server = GoodsJobsTest.signInShipper();
		cargoId = GoodsJobsTest.sendGoods();
		server.goods.approve(cargoId);
	}

	@After
	public void stop() {
		server.stop();
	}

	/** A driver takes a waybill on the goods and moves it up to state 1, 2, 3 or 7. */
	private String waybill(int state) {
		// Every waybill starts at state 1 with the same driver, phone and plate. The steps are
		// cumulative, so waybill(7) passes through 2 and 3 before unloading. Any other value stops
		// at the highest threshold reached; for example, 5 gives a state-3 waybill.
		String id = server.orders.take(cargoId, "王师傅", "13700137000", "豫A12345");
		if (state >= 2) {
			server.orders.grab(id);
		}
		if (state >= 3) {
			server.orders.carry(id);
		}
		if (state >= 7) {
			// The receipt file name is built from the waybill id; showPicLoadsTheReceiptAndCloses
			// checks it against the pictures the stub served.
			server.orders.unload(id, "qsd" + id + ".png");
		}
		return id;
	}

	private String state(String id) {
		// Joins the stub's state and auxiliary fields, e.g. "3/5" after the shipper asks to give
		// up a carried waybill, or "10/0" once a driver's request is accepted.
		Waybill w = server.orders.waybill(id);
		return w.get("state") + "/" + w.get("auxiliary");
	}

	private static OrderDetail detail(String id) throws InterruptedException {
		OrderDetail d = open(OrderDetail.class, new Intent().putExtra("id", id));
		// The rows and buttons are only set once the load ends, so every assertion waits for the
		// dialog to close.
		TestSupport.waitFor(() -> !d.progressDialog.isShowing());
		return d;
	}

	private static boolean shown(Activity a, int id) {
		// Only VISIBLE counts, so INVISIBLE and GONE both read as hidden.
		return a.findViewById(id).getVisibility() == View.VISIBLE;
	}

	/** The shipper confirms the unloaded waybill on OrderDetail: state 8. */
	private static String confirm(String id) throws InterruptedException {
		OrderDetail d = detail(id);
		// Returns the toast shown after tapping finish, e.g. the id followed by 订单已确认完成.
		return toastAfter(() -> click(d, R.id.order_btn_finish));
	}

	@Test
	public void orderCenterTabsPageRefreshAndOpenTheDetail() throws Exception {
		OrderCenter center = open(OrderCenter.class, new Intent());
		TestSupport.waitFor(() -> !center.progressDialog.isShowing());
		// With no waybills yet, the list shows its no-data view.
		assertTrue(shown(center, R.id.ll_nodate));

		// Twelve waybills in all: two unloaded (one is confirmed to state 8 below), one carried
		// with a give-up request, one grabbed and eight only taken. The variable taken keeps the
		// last of those eight.
		String done = waybill(7);
		String unloaded = waybill(7);
		String asked = waybill(3);
		server.orders.askGiveUp(asked);
		String grabbed = waybill(2);
		String taken = null;
		for (int i = 0; i < 8; i++) {
			taken = waybill(1);
		}
		confirm(done);
		click(center, R.id.btn_refresh);
		// The refresh loads one page, ten of the twelve.
		TestSupport.waitFor(() -> center.cachedOrders.size() == 10);
		HeaderViewListAdapter rows = (HeaderViewListAdapter) center.orderList.getAdapter();
		// The footer is the adapter's last view, after the header and the ten rows.
		TextView footer = (TextView) rows.getView(rows.getCount() - 1, null, center.orderList);
		// offline, "查看更多" stops loading and keeps its page for the next try
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo online = cm.getActiveNetworkInfo();
		shadowOf(cm).setActiveNetworkInfo(null);
		footer.performClick();
		assertEquals("查看更多", footer.getText().toString());
		shadowOf(cm).setActiveNetworkInfo(online);
		// Back online, the same footer press fetches the remaining two.
		footer.performClick();
		TestSupport.waitFor(() -> center.cachedOrders.size() == 12);

		// Each tab reloads its own subset: the eight taken, the one confirmed, then the three in
		// progress in the order grabbed, asked, unloaded.
		click(center, R.id.ll_checked);
		TestSupport.waitFor(() -> center.cachedOrders.size() == 8);
		click(center, R.id.ll_wc);
		TestSupport.waitFor(() -> center.cachedOrders.size() == 1);
		click(center, R.id.ll_jxz);
		TestSupport.waitFor(() -> center.cachedOrders.size() == 3);
		assertEquals(grabbed + asked + unloaded, center.cachedOrders.get(0).getWaybillId()
				+ center.cachedOrders.get(1).getWaybillId() + center.cachedOrders.get(2).getWaybillId());
		// Adapter position 1 is the asked waybill, whose row shows the waiting mark for its
		// pending give-up request.
		View askedRow = center.orderAdapter.getView(1, null, center.orderList);
		assertTrue(askedRow.findViewById(R.id.item_goods_wait).getVisibility() == View.VISIBLE);

		// a row (after the header row) opens its detail
		center.orderList.performItemClick(null, 2, 2);
		Intent detail = shadowOf(center).getNextStartedActivity();
		assertEquals(OrderDetail.class.getName(), detail.getComponent().getClassName());
		assertEquals(asked, detail.getStringExtra("id"));

		// the driver grabs one more: a pull-down refresh shows it
		server.orders.grab(taken);
		// Dragging from y=10 to y=400 is the pull-down gesture; the in-progress tab then also
		// holds the newly grabbed waybill, four in all.
		drag(center.orderList, 10, 400);
		TestSupport.waitFor(() -> center.cachedOrders.size() == 4);
	}

	@Test
	public void orderDetailShowsTheRowsOfEachStateAndItsLinks() throws Exception {
		String id = waybill(1);
		OrderDetail d = detail(id);
		assertEquals(id, text(d, R.id.order_text_number));
		assertEquals("河南省郑州市金水区文化路1号", text(d, R.id.order_text_send_address));
		assertEquals("高栏车", text(d, R.id.order_text_car_typ));
		// A taken waybill shows only the posted row, without the grabbed row or the truck block.
		assertTrue(shown(d, R.id.ll_fb) && !shown(d, R.id.ll_qd) && !shown(d, R.id.ll_order_car));

		server.orders.grab(id);
		d = detail(id);
		// After grab, the grabbed row appears, but not the carried row or the give-up block.
		assertTrue(shown(d, R.id.ll_qd) && !shown(d, R.id.ll_ch) && !shown(d, R.id.ll_giveup));

		server.orders.carry(id);
		OrderDetail carried = detail(id);
		// Once carried, the truck and give-up blocks appear, with the driver's plate and a plain
		// give-up button.
		assertTrue(shown(carried, R.id.ll_ch) && shown(carried, R.id.ll_order_car) && shown(carried, R.id.ll_giveup));
		assertEquals("豫A12345", text(carried, R.id.order_text_car_number));
		assertEquals("放弃订单", text(carried, R.id.order_btn_giveup));
		click(carried, R.id.order_text_gps);
		Intent map = shadowOf(carried).getNextStartedActivity();
		assertEquals(CarMap.class.getName(), map.getComponent().getClassName());
		assertEquals(id, map.getStringExtra("id"));

		server.orders.unload(id, "receipt1.png");
		OrderDetail unloaded = detail(id);
		assertTrue(shown(unloaded, R.id.ll_xh) && shown(unloaded, R.id.ll_image_qd) && shown(unloaded, R.id.ll_finish_order));
		assertFalse(shown(unloaded, R.id.ll_order_service));
		click(unloaded, R.id.order_image_qd);
		// The receipt opens in an activity whose path extra is the stub's picture-download address
		// plus the receipt file name.
		assertEquals("http://203.0.113.10:28080/Freight/App/picDown/receipt1.png",
				shadowOf(unloaded).getNextStartedActivity().getStringExtra("path"));

		confirm(id);
		OrderDetail finished = detail(id);
		// Only a confirmed waybill shows the service row. It hands CarEvaluate the whole OrderInfo
		// as a serializable extra, not just the id.
		assertTrue(shown(finished, R.id.ll_finish) && shown(finished, R.id.ll_order_service));
		click(finished, R.id.ll_order_service);
		Intent evaluate = shadowOf(finished).getNextStartedActivity();
		assertEquals(CarEvaluate.class.getName(), evaluate.getComponent().getClassName());
		assertEquals(id, ((OrderInfo) evaluate.getSerializableExtra("order")).getWaybillId());
	}

	@Test
	public void orderDetailGivesUpOrAnswersTheDriversRequest() throws Exception {
		String mine = waybill(3);
		OrderDetail d = detail(mine);
		click(d, R.id.order_btn_giveup);
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertEquals("放弃订单会扣除50积分，确认要放弃吗？", ((TextView) dialog.findViewById(R.id.txt_two)).getText().toString());
		dialog.findViewById(R.id.btn_sure).performClick(); // 取消
		assertFalse(dialog.isShowing());
		click(d, R.id.order_btn_giveup);
		View sure = ShadowDialog.getLatestDialog().findViewById(R.id.btn_cancle); // 确认
		// Confirming sends the shipper's own request: the detail closes, the auxiliary field
		// becomes 5, and the shipper's points go from 0 to -50.
		assertEquals(mine + "订单已申请放弃", toastAfter(sure::performClick));
		assertTrue(d.isFinishing());
		assertEquals("3/5", state(mine));
		assertEquals(-50, server.user("huozhu1").point);

		String theirs = waybill(3);
		server.orders.askGiveUp(theirs);
		// A driver's request is pending for the signed-in shipper, so the give-up button reads 确认
		// and a refuse button appears beside it.
		assertEquals(theirs, server.orders.pendingGiveUp(server.user("huozhu1")));
		OrderDetail refuse = detail(theirs);
		assertEquals("确认", text(refuse, R.id.order_btn_giveup));
		assertTrue(shown(refuse, R.id.order_btn_refuse_giveup));
		assertEquals(theirs + "订单已拒绝放弃", toastAfter(() -> click(refuse, R.id.order_btn_refuse_giveup)));
		// Refusing resets the auxiliary field to 0 and leaves the waybill carried.
		assertEquals("3/0", state(theirs));

		server.orders.askGiveUp(theirs);
		OrderDetail accept = detail(theirs);
		assertEquals(theirs + "订单已确认放弃", toastAfter(() -> click(accept, R.id.order_btn_giveup)));
		// Accepting a second request closes the waybill at state 10; its detail then shows the
		// closed row instead of the give-up block.
		assertEquals("10/0", state(theirs));
		OrderDetail closed = detail(theirs);
		assertTrue(shown(closed, R.id.ll_gb) && !shown(closed, R.id.ll_giveup));
	}

	@Test
	public void orderDetailConfirmsOrRefusesTheUnloading() throws Exception {
		String id = waybill(7);
		OrderDetail refuse = detail(id);
		// Refusing the unloading closes the detail and sends the waybill back to carried (3/0) and
		// the goods to state 4.
		assertEquals(id + "订单已拒绝完成", toastAfter(() -> click(refuse, R.id.order_btn_refuse_order)));
		assertTrue(refuse.isFinishing());
		assertEquals("3/0", state(id));
		assertEquals("4", server.goods.cargo(cargoId).get("state"));

		server.orders.unload(id, "receipt2.png");
		// After the driver unloads again, confirming gives 8/0 and moves the goods to state 5.
		assertEquals(id + "订单已确认完成", confirm(id));
		assertEquals("8/0", state(id));
		assertEquals("5", server.goods.cargo(cargoId).get("state"));
	}

	@Test
	public void aRecycledOrderRowShowsTheTruckOfItsOwnOrder() throws Exception {
		// One driver has an empty plate and the other has a plate; the test does not assume which
		// comes first in the list.
		server.orders.take(cargoId, "王师傅", "13700137000", "");
		server.orders.take(cargoId, "李师傅", "13700137001", "豫A12345");
		OrderCenter center = open(OrderCenter.class, new Intent());
		TestSupport.waitFor(() -> center.cachedOrders.size() == 2);
		// Rows sit at adapter positions 1 and 2, so 3 - withTruck is the row without a truck. For
		// example, a plate in cachedOrders[0] gives withTruck 1 and the bare row at position 2.
		int withTruck = "豫A12345".equals(center.cachedOrders.get(0).getTruckNo()) ? 1 : 2; // after the header row
		View row = center.orderList.getAdapter().getView(3 - withTruck, null, center.orderList);
		assertEquals(View.GONE, row.findViewById(R.id.ll_order_truck).getVisibility());
		// Passing the bare row as convertView checks that a reused row turns the truck block back
		// on and shows its own plate, instead of keeping GONE.
		center.orderList.getAdapter().getView(withTruck, row, center.orderList);
		assertEquals(View.VISIBLE, row.findViewById(R.id.ll_order_truck).getVisibility());
		assertEquals("豫A12345", ((TextView) row.findViewById(R.id.item_goods_truck)).getText().toString());
	}

	@Test
	public void orderDetailOfflineShowsNoDataWithoutAStuckDialog() throws Exception {
		String id = waybill(1);
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// The network is cut before the screen opens, so the load fails at once; the detail must
		// show no-data and leave no progress dialog behind.
		shadowOf(cm).setActiveNetworkInfo(null);
		OrderDetail d = open(OrderDetail.class, new Intent().putExtra("id", id));
		assertTrue(shown(d, R.id.ll_nodate));
		assertFalse(d.progressDialog.isShowing());
	}

	@Test
	public void carEvaluateSendsTheRatingsAndReturnsToTheOrderCenter() throws Exception {
		String id = waybill(7);
		confirm(id);
		OrderDetail finished = detail(id);
		click(finished, R.id.ll_order_service);
		CarEvaluate evaluate = open(CarEvaluate.class, shadowOf(finished).getNextStartedActivity());
		assertEquals("王师傅", text(evaluate, R.id.eva_driver_name));
		// Content is checked before the ratings, so each missing input gives its own toast.
		assertEquals("请输入车辆评价", toastAfter(() -> click(evaluate, R.id.eva_btn_submit)));
		((EditText) evaluate.findViewById(R.id.eva_et_content)).setText("准时送达");
		assertEquals("请评价运输时效", toastAfter(() -> click(evaluate, R.id.eva_btn_submit)));
		// star_04 and star_15 give aLvl 4 and bLvl 5, as read back from the stub below.
		click(evaluate, R.id.star_04);
		click(evaluate, R.id.star_15);
		assertEquals("评价成功!", toastAfter(() -> click(evaluate, R.id.eva_btn_submit)));
		assertTrue(evaluate.isFinishing());
		Intent center = shadowOf(evaluate).getNextStartedActivity();
		assertEquals(OrderCenter.class.getName(), center.getComponent().getClassName());
		Waybill w = server.orders.waybill(id);
		assertEquals("4/5/准时送达", w.get("aLvl") + "/" + w.get("bLvl") + "/" + w.get("content"));
	}

	@Test
	public void showPicLoadsTheReceiptAndCloses() throws Exception {
		String id = waybill(7);
		OrderDetail d = detail(id);
		click(d, R.id.order_image_qd);
		ShowPic pic = open(ShowPic.class, shadowOf(d).getNextStartedActivity());
		assertEquals("签收单照片", text(pic, R.id.textview_title));
		// The stub has served two pictures by now, and the second is this waybill's receipt.
		TestSupport.waitFor(() -> server.orders.picturesServed().size() == 2);
		assertEquals("qsd" + id + ".png", server.orders.picturesServed().get(1));
		ImageView photo = (ImageView) pic.findViewById(R.id.gallery01);
		// Glide's cross-fade puts the loaded bitmap as layer 1 of a TransitionDrawable, so a
		// bitmap there means the image arrived.
		TestSupport.waitFor(() -> photo.getDrawable() instanceof TransitionDrawable);
		assertTrue(((TransitionDrawable) photo.getDrawable()).getDrawable(1) instanceof GlideBitmapDrawable);
		click(pic, R.id.btn_title_left);
		assertTrue(pic.isFinishing());
	}

	@Test
	public void waitReviewListsUnloadedWaybillsByDayAndPages() throws Exception {
		for (int i = 0; i < 11; i++) {
			waybill(7);
		}
		WaitReview review = open(WaitReview.class, new Intent());
		// Eleven unloaded waybills exist, but the first page holds ten.
		TestSupport.waitFor(() -> review.orders.size() == 10);
		String newest = waybill(7);
		drag(review.listView, 10, 400);
		TestSupport.waitFor(() -> review.orders.get(0).getWaybillId().equals(newest));

		ListView list = review.listView.getRefreshableView();
		// Selecting the last row and idling the looper leaves the list at its end, so the drag
		// from y=400 to y=10 acts as a pull-up and loads the rest, twelve in all.
		list.setSelection(list.getCount() - 1);
		shadowOf(review.getMainLooper()).idle();
		drag(review.listView, 400, 10);
		TestSupport.waitFor(() -> review.orders.size() == 12);
		// All twelve were unloaded during this test and fall under one heading, so exactly one row
		// shows item_review_month.
		int headers = 0;
		for (int i = 0; i < review.orders.size(); i++) {
			View row = review.adapter.getView(i, null, list);
			headers += row.findViewById(R.id.item_review_month).getVisibility() == View.VISIBLE ? 1 : 0;
		}
		assertEquals(1, headers);

		// Position 1 follows the list's header row, so it opens the newest waybill.
		list.performItemClick(null, 1, 1);
		Intent detail = shadowOf(review).getNextStartedActivity();
		assertEquals(newest, detail.getStringExtra("id"));
	}
}

/*
 * Drives the shipper's goods screens under Robolectric against a StubServer: posting goods through
 * SendGoods, picking and managing addresses, paging and refreshing the goods lists, and changing a
 * price in GoodsDetail. Every test starts from signInShipper, so huozhu1 is signed in with two
 * saved addresses, and @After stops the server. Robolectric never opens a started screen by
 * itself, so the helpers take the Intent a screen started, build the target activity from it, and
 * hand any for-result answer back with receiveResult. Server replies arrive later, so assertions
 * on them wait with TestSupport.waitFor. MainJobsTest reuses signInShipper and sendGoods.
 */
package com.obvalio.huozhu.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.obvalio.huozhu.R;
import com.obvalio.huozhu.TestSupport;
import com.obvalio.huozhu.citywheelview.WheelView;
import com.obvalio.huozhu.entity.Address;
import com.obvalio.huozhu.stub.GoodsRoutes;
import com.obvalio.huozhu.stub.StubServer;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class GoodsJobsTest {

	/**
	 * Set by signIn before each test and stopped in stop after it; the tests add cargos, approvals
	 * and waybills to it directly.
	 */
	private StubServer server;

	@Before
	public void signIn() throws Exception {
		server = signInShipper();
	}

	/** Starts the stub, signs the shipper huozhu1 in and saves two addresses for him. */
	static StubServer signInShipper() throws Exception {
		// addUser must come before signIn, because the sign-in is done as huozhu1.
		StubServer server = TestSupport.startStub();
		server.addUser("huozhu1", "13800138000", "张三", "郑州货运");
		Login login = TestSupport.signIn("huozhu1");
		// Drains every Intent Login started, so a later getNextStartedActivity on any screen sees
		// only what the test itself triggered.
		while (shadowOf(login).getNextStartedActivity() != null) {
			// Main: the tests open the screens themselves, from the Intents their callers build
		}
		// These two rows are the first two addresses of huozhu1, in this order; fillForm picks row
		// 0 as sender and row 1 as receiver, and the address test expects a third address at index
		// 2.
		server.goods.addAddress("huozhu1", "河南省", "郑州市", "金水区", "文化路1号");
		server.goods.addAddress("huozhu1", "河北省", "石家庄市", "长安区", "中山路8号");
		return server;
	}

	@After
	public void stop() {
		server.stop();
	}

	/**
	 * setup runs create, start and resume, so the returned screen has its views and has sent its
	 * first requests.
	 */
	static <T extends Activity> T open(Class<T> type, Intent intent) {
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	private static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	static void click(Activity a, int id) {
		a.findViewById(id).performClick();
	}

	/**
	 * The toast text is cleared first, so the wait below ends only on a toast shown by this action
	 * and not on one left by an earlier step.
	 */
	static String toastAfter(Runnable action) throws InterruptedException {
		ShadowToast.reset();
		action.run();
		TestSupport.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
		return ShadowToast.getTextOfLatestToast();
	}

	/** The next activity started for a result (consumed from both of Robolectric's lists). */
	private static IntentForResult forResult(Activity a) {
		// A for-result start also lands in the plain started list; it is drained here so a later
		// getNextStartedActivity, such as the one in sendGoods, does not return this stale Intent.
		shadowOf(a).getNextStartedActivity();
		return shadowOf(a).getNextStartedActivityForResult();
	}

	/** Picks the address in row `row` of AddressList, opened from SendGoods' view `id`. */
	private static void pickAddress(SendGoods send, int id, int row) throws InterruptedException {
		click(send, id);
		IntentForResult started = forResult(send);
		AddressList list = open(AddressList.class, started.intent);
		// The list adapter is set only after the server's answer, so clicking before that would
		// find no rows.
		TestSupport.waitFor(() -> list.addressListView.getAdapter() != null);
		list.addressListView.performItemClick(null, row, row);
		assertTrue(list.isFinishing());
		// AddressList's result is handed to SendGoods by hand; without it the address text on
		// SendGoods would stay empty.
		shadowOf(send).receiveResult(started.intent, shadowOf(list).getResultCode(), shadowOf(list).getResultIntent());
	}

	/**
	 * Leaves a form that passes every check; sendGoodsFormRefusesBadEntries breaks one field at a
	 * time from this state.
	 */
	private static SendGoods fillForm() throws InterruptedException {
		SendGoods send = open(SendGoods.class, new Intent());
		pickAddress(send, R.id.goods_text_send_detail, 0);
		pickAddress(send, R.id.goods_receive_detail_list, 1);
		type(send, R.id.goods_receive_person, "李四");
		type(send, R.id.goods_receive_number, "13900139000");
		type(send, R.id.goods_edit_long, "6");
		type(send, R.id.goods_edit_weight, "20");
		type(send, R.id.goods_edit_charge, "150");
		((Spinner) send.findViewById(R.id.goods_spinner_type)).setSelection(2);
		((Spinner) send.findViewById(R.id.goods_spinner_car)).setSelection(1);
		((Spinner) send.findViewById(R.id.goods_spinner_time)).setSelection(1);
		// Spinner selections are delivered to their listeners through posts on the main looper;
		// idling runs them, so the chosen type, car and time are in place before the form is
		// submitted.
		shadowOf(send.getMainLooper()).idle();
		return send;
	}

	/** Posts goods through SendGoods; returns the new cargoId. */
	static String sendGoods() throws InterruptedException {
		SendGoods send = fillForm();
		click(send, R.id.goods_button_finish);
		// The server answers off the main thread, so the WaitCheck Intent appears only after the
		// reply.
		TestSupport.waitFor(() -> shadowOf(send).peekNextStartedActivity() != null);
		Intent waitCheck = shadowOf(send).getNextStartedActivity();
		// The cargoId is read from the Goods extra passed to WaitCheck, not from the server's
		// list.
		return ((com.obvalio.huozhu.entity.Goods) waitCheck.getSerializableExtra("goods")).getCargoId();
	}

	private static GoodsList openGoodsList(String index) throws InterruptedException {
		// The index extra picks the list: "checked" and "unchecked" are the two values the tests
		// use.
		GoodsList list = open(GoodsList.class, new Intent().putExtra("index", index));
		// Returns only after the first page has loaded and the progress dialog is gone.
		TestSupport.waitFor(() -> !list.progressDialog.isShowing());
		return list;
	}

	@Test
	public void sendGoodsPostsTheFormAndShowsItAwaitingReview() throws Exception {
		SendGoods send = fillForm();
		assertEquals("张三", text(send, R.id.goods_send_person));
		assertEquals("13800138000", text(send, R.id.goods_send_number));
		// The address text joins the province, then city and county with no gap, then the place,
		// with single spaces between the three parts.
		assertEquals("河南省 郑州市金水区 文化路1号", text(send, R.id.goods_text_send_detail));
		assertEquals("河北省 石家庄市长安区 中山路8号", text(send, R.id.goods_text_receive_detail));

		click(send, R.id.goods_button_finish);
		TestSupport.waitFor(() -> shadowOf(send).peekNextStartedActivity() != null);
		WaitCheck check = open(WaitCheck.class, shadowOf(send).getNextStartedActivity());
		assertTrue(send.isFinishing());
		// Index 0 is safe here only because no goods were posted before this test.
		GoodsRoutes.Cargo cargo = server.goods.cargos().get(0);
		assertEquals("1", cargo.get("state"));
		assertEquals(cargo.get("cargoId"), text(check, R.id.order_text_number));
		assertEquals(View.VISIBLE, check.findViewById(R.id.waitcheck_text_notice).getVisibility());
		assertEquals("板材", cargo.get("cargoKind"));
		// Car spinner position 1 is sent as truckNeed 2 and time spinner position 1 as useTime 3;
		// the three-day deadline on WaitCheck comes from that same useTime.
		assertEquals("2", cargo.get("truckNeed"));
		assertEquals("3", cargo.get("useTime"));
		assertEquals("河北省石家庄市长安区中山路8号", cargo.get("rcvProvince") + cargo.get("rcvCity")
				+ cargo.get("rcvCounty") + cargo.get("rcvPlace"));
		assertEquals("李四", cargo.get("rcvPerson"));
		assertEquals("3天后到期", text(check, R.id.order_text_time));

		// 查询已发 opens the goods awaiting review
		SendGoods again = open(SendGoods.class, new Intent());
		// A fresh SendGoods shows the receiver entered last time, so the form keeps the previous
		// receiver person.
		assertEquals("李四", text(again, R.id.goods_receive_person));
		click(again, R.id.tv_right);
		Intent list = shadowOf(again).getNextStartedActivity();
		assertEquals(GoodsList.class.getName(), list.getComponent().getClassName());
		assertEquals("unchecked", list.getStringExtra("index"));
	}

	@Test
	public void sendGoodsFormRefusesBadEntries() throws Exception {
		SendGoods send = fillForm();
		// A number starting with 12 is refused while 13900139000 passes, so the phone check
		// depends on the leading digits.
		type(send, R.id.goods_receive_number, "12800138000");
		assertEquals("请填写正确的收货人联系电话", toastAfter(() -> click(send, R.id.goods_button_finish)));
		type(send, R.id.goods_receive_number, "13900139000");
		type(send, R.id.goods_edit_weight, ".");
		// A lone dot is not a number and 10000 is out of range, so the weight rule excludes the
		// upper bound.
		assertEquals("请输入货物重量在0到10000之间", toastAfter(() -> click(send, R.id.goods_button_finish)));
		type(send, R.id.goods_edit_weight, "10000");
		assertEquals("请输入货物重量在0到10000之间", toastAfter(() -> click(send, R.id.goods_button_finish)));
		type(send, R.id.goods_edit_weight, "20");
		((Spinner) send.findViewById(R.id.goods_spinner_type)).setSelection(0);
		shadowOf(send.getMainLooper()).idle();
		assertEquals("请选择货物类型", toastAfter(() -> click(send, R.id.goods_button_finish)));
		// None of the refused submits reached the server.
		assertTrue(server.goods.cargos().isEmpty());
	}

	@Test
	public void addressListReturnsAnAddressAndOpensTheManager() throws Exception {
		// The controller is kept so the screen can be paused and resumed later to force a reload.
		ActivityController<AddressList> c = Robolectric.buildActivity(AddressList.class, new Intent()).setup();
		AddressList list = c.get();
		TestSupport.waitFor(() -> list.addressListView.getAdapter() != null);
		assertEquals(2, list.addressListView.getAdapter().getCount());
		// getView builds row 1 directly, so its views can be read and clicked without a layout
		// pass.
		View row = list.addressListView.getAdapter().getView(1, null, list.addressListView);
		assertEquals("河北省石家庄市长安区中山路8号", ((TextView) row.findViewById(R.id.item_text_address)).getText().toString());

		// The arrow on a row opens AddressManager in update mode carrying that row's Address.
		row.findViewById(R.id.item_image_next).performClick();
		Intent edit = shadowOf(list).getNextStartedActivity();
		assertEquals(AddressManager.class.getName(), edit.getComponent().getClassName());
		assertEquals("update", edit.getStringExtra("address_flag"));
		assertEquals("中山路8号", ((Address) edit.getSerializableExtra("address")).getPlace());
		click(list, R.id.tv_right);
		assertEquals(AddressManager.class.getName(), TestSupport.nextStarted(list));

		// back from the manager, the list reloads
		server.goods.addAddress("huozhu1", "上海市", "上海市", "浦东新区", "世纪大道3号");
		// Resuming reloads the list, so the address added on the server shows up without reopening
		// the screen.
		c.pause().resume();
		TestSupport.waitFor(() -> list.addressListView.getAdapter().getCount() == 3);

		// Clicking a row ends the list with RESULT_OK and the address split into sheng, shi, xian
		// and place extras.
		list.addressListView.performItemClick(null, 0, 0);
		assertEquals(Activity.RESULT_OK, shadowOf(list).getResultCode());
		Bundle result = shadowOf(list).getResultIntent().getExtras();
		assertEquals("河南省/郑州市/金水区/文化路1号", result.getString("sheng") + "/" + result.getString("shi") + "/"
				+ result.getString("xian") + "/" + result.getString("place"));
	}

	@Test
	public void addressManagerAddsUpdatesAndDeletes() throws Exception {
		AddressManager add = open(AddressManager.class, new Intent());
		// With no area chosen the save is refused before the place is checked.
		assertEquals("请选择所在地区", toastAfter(() -> click(add, R.id.address_btn_save)));
		click(add, R.id.address_text_area);
		IntentForResult started = forResult(add);
		CitiesActivity cities = open(CitiesActivity.class, started.intent);
		((WheelView) cities.findViewById(R.id.id_province)).setCurrentItem(0);
		((WheelView) cities.findViewById(R.id.id_city)).setCurrentItem(1);
		((WheelView) cities.findViewById(R.id.id_area)).setCurrentItem(2);
		click(cities, R.id.city_btn_sure);
		shadowOf(add).receiveResult(started.intent, shadowOf(cities).getResultCode(), shadowOf(cities).getResultIntent());
		assertEquals("河南省 洛阳市 涧西区", text(add, R.id.address_text_area));
		assertEquals("请输入详细地址", toastAfter(() -> click(add, R.id.address_btn_save)));
		type(add, R.id.address_edit_place, "建设路5号");
		assertEquals("地址添加成功!", toastAfter(() -> click(add, R.id.address_btn_save)));
		assertTrue(add.isFinishing());
		List<GoodsRoutes.Address> saved = server.goods.addresses("huozhu1");
		// Index 2 is the new address, behind the two made in signInShipper.
		assertEquals("洛阳市涧西区建设路5号", saved.get(2).city + saved.get(2).county + saved.get(2).place);

		// cancel leaves the area as it was
		AddressManager edit = open(AddressManager.class, editIntent(saved.get(2)));
		click(edit, R.id.address_text_area);
		CitiesActivity cancel = open(CitiesActivity.class, forResult(edit).intent);
		// Cancelling ends the picker with RESULT_CANCELED and no result is delivered, so the area
		// text keeps its old value.
		click(cancel, R.id.city_btn_cancle);
		assertTrue(cancel.isFinishing());
		assertEquals(Activity.RESULT_CANCELED, shadowOf(cancel).getResultCode());
		assertEquals("河南省 洛阳市 涧西区", text(edit, R.id.address_text_area));
		type(edit, R.id.address_edit_place, "建设路7号");
		assertEquals("地址修改成功!", toastAfter(() -> click(edit, R.id.address_btn_save)));
		assertEquals("建设路7号", server.goods.addresses("huozhu1").get(2).place);

		AddressManager delete = open(AddressManager.class, editIntent(server.goods.addresses("huozhu1").get(0)));
		assertEquals("地址删除成功!", toastAfter(() -> click(delete, R.id.address_btn_delete)));
		// Deleting index 0 leaves two addresses, and the edited one moves from index 2 to index 1.
		assertEquals(2, server.goods.addresses("huozhu1").size());
		assertEquals("建设路7号", server.goods.addresses("huozhu1").get(1).place);
	}

	/**
	 * Rebuilds the app's Address entity from the server's row, because AddressManager reads an
	 * Address extra plus the "update" flag.
	 */
	private static Intent editIntent(GoodsRoutes.Address a) {
		Address address = new Address();
		address.setAddressId(a.addressId);
		address.setProvince(a.province);
		address.setCity(a.city);
		address.setCounty(a.county);
		address.setPlace(a.place);
		return new Intent().putExtra("address", address).putExtra("address_flag", "update");
	}

	@Test
	public void goodsListPagesRefreshesAndOpensWaitCheckOrDetail() throws Exception {
		// Eleven goods make one full page of ten plus one more, so the footer's load-more has
		// exactly one row to fetch.
		for (int i = 0; i < 11; i++) {
			sendGoods();
		}
		List<GoodsRoutes.Cargo> all = server.goods.cargos();
		GoodsList checked = openGoodsList("checked");
		assertEquals("货源管理", text(checked, R.id.textview_title));
		// Nothing is approved yet, so the checked list shows its empty view.
		assertEquals(View.VISIBLE, checked.findViewById(R.id.ll_nodate).getVisibility());

		GoodsList unchecked = openGoodsList("unchecked");
		assertEquals("等待审核", text(unchecked, R.id.textview_title));
		assertEquals(10, unchecked.goodsList.size());
		HeaderViewListAdapter rows = (HeaderViewListAdapter) unchecked.goodsListView.getAdapter();
		// The footer is the last adapter position, after the header and the ten rows.
		View footer = rows.getView(rows.getCount() - 1, null, unchecked.goodsListView);
		footer.performClick();
		TestSupport.waitFor(() -> unchecked.goodsList.size() == 11);
		// The list is ordered the reverse of server.goods.cargos(): the first posted goods come
		// last, at index 10.
		assertEquals(all.get(0).get("cargoId"), unchecked.goodsList.get(10).getCargoId());

		// a row (after the header row) opens WaitCheck with its goods
		unchecked.goodsListView.performItemClick(null, 1, 1);
		WaitCheck check = open(WaitCheck.class, shadowOf(unchecked).getNextStartedActivity());
		assertEquals(all.get(10).get("cargoId"), text(check, R.id.order_text_number));

		// approved goods leave this list on a pull-down refresh and show in the checked one
		server.goods.approve(all.get(10).get("cargoId"));
		// A drag from y 10 to y 400 is a pull down, which reloads the list from the first page.
		drag(unchecked.goodsListView, 10, 400);
		TestSupport.waitFor(() -> unchecked.goodsList.size() == 10);
		// With the newest goods approved, the first row of the reloaded list is all.get(9).
		assertEquals(all.get(9).get("cargoId"), unchecked.goodsList.get(0).getCargoId());

		// The refresh button reloads the checked list, which was empty when opened.
		click(checked, R.id.waitchecklist_btn_refresh);
		TestSupport.waitFor(() -> checked.goodsList.size() == 1);
		assertEquals(View.GONE, checked.findViewById(R.id.ll_nodate).getVisibility());
		// In the checked list a row opens GoodsDetail instead of WaitCheck.
		checked.goodsListView.performItemClick(null, 1, 1);
		Intent detail = shadowOf(checked).getNextStartedActivity();
		assertEquals(GoodsDetail.class.getName(), detail.getComponent().getClassName());
	}

	/** A finger drag on the view from fromY to toY (a pull down when toY > fromY, a pull up otherwise). */
	static void drag(View view, int fromY, int toY) {
		// All four events share this down time; moving through the midpoint gives the view two
		// move steps, as a real finger would.
		long t = SystemClock.uptimeMillis();
		view.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, fromY, 0));
		view.onTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 10, (fromY + toY) / 2, 0));
		view.onTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, 10, toY, 0));
		view.onTouchEvent(MotionEvent.obtain(t, t + 150, MotionEvent.ACTION_UP, 10, toY, 0));
	}

	@Test
	public void goodsDetailShowsWaybillsAndModifiesThePrice() throws Exception {
		String cargoId = sendGoods();
		server.goods.approve(cargoId);
		// Taking the approved goods gives it one waybill, which GoodsDetail lists below the goods.
		String waybillId = server.orders.take(cargoId, "王师傅", "13700137000", "豫A12345");
		GoodsList list = openGoodsList("checked");
		list.goodsListView.performItemClick(null, 1, 1);
		Intent toDetail = shadowOf(list).getNextStartedActivity();
		GoodsDetail detail = open(GoodsDetail.class, toDetail);
		assertEquals(cargoId, text(detail, R.id.order_text_number));
		// Weight 20 from fillForm is shown with the unit 吨 appended.
		assertEquals("20吨", text(detail, R.id.order_text_weight));
		assertEquals("150", text(detail, R.id.order_text_charge));

		ListView waybills = (ListView) detail.findViewById(R.id.goodsdetail_list);
		View row = waybills.getAdapter().getView(0, null, waybills);
		assertEquals(waybillId, ((TextView) row.findViewById(R.id.order_text_relatenumber)).getText().toString());
		row.findViewById(R.id.goods_btn_relatedetail).performClick();
		Intent order = shadowOf(detail).getNextStartedActivity();
		assertEquals(OrderDetail.class.getName(), order.getComponent().getClassName());
		assertEquals(waybillId, order.getStringExtra("id"));

		click(detail, R.id.goods_btn_modify);
		Dialog dialog = ShadowDialog.getLatestDialog();
		EditText price = (EditText) dialog.findViewById(R.id.et_price);
		assertEquals("150", price.getText().toString());
		price.setText("");
		// An empty price gets its own message; "." and "10000" both fail the range check below.
		assertEquals("请输入参考运价", toastAfter(() -> dialog.findViewById(R.id.btn_sure).performClick()));
		price.setText(".");
		assertEquals("请输入0到10000以内", toastAfter(() -> dialog.findViewById(R.id.btn_sure).performClick()));
		price.setText("10000");
		assertEquals("请输入0到10000以内", toastAfter(() -> dialog.findViewById(R.id.btn_sure).performClick()));
		price.setText("300");
		// The toast is cleared so the assertNull below proves a successful change shows no toast.
		ShadowToast.reset();
		dialog.findViewById(R.id.btn_sure).performClick();
		assertTrue(!dialog.isShowing());
		TestSupport.waitFor(() -> !detail.progressDialog.isShowing());
		assertEquals("300", text(detail, R.id.order_text_charge));
		assertEquals("300", server.goods.cargo(cargoId).get("referPrice"));
		// wantCost is worked out from price and weight: 300 times 20 gives 6000.
		assertEquals("6000", server.goods.cargo(cargoId).get("wantCost"));
		assertNull(ShadowToast.getTextOfLatestToast());

		// the reply to a change sent just before the screen closed is dropped
		ActivityController<GoodsDetail> left = Robolectric.buildActivity(GoodsDetail.class, toDetail).setup();
		left.get().findViewById(R.id.goods_btn_modify).performClick();
		((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.et_price)).setText("12.3");
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_sure).performClick();
		left.pause().stop().destroy();
		// The pending reply is handled inside this test; the test passes as long as that handling
		// throws nothing on the destroyed screen.
		TestSupport.settle();
	}
}

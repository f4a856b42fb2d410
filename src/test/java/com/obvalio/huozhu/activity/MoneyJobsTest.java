/*
 * Checks the fund screens (balance, paged fund details, recharge, cash-out) and the points history
 * against a stub server. The shared setup creates one user with audit "2" and an open fund
 * account. Each test then seeds money or points movements before open() signs in and builds the
 * screen, so the first load already sees them. Results come back asynchronously. The helpers
 * therefore poll for a text or a toast, and pullUp and pullDown send real touch sequences through
 * PullToRefreshBase so that its own paging logic runs.
 */
package com.obvalio.huozhu.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.obvalio.huozhu.R;
import com.obvalio.huozhu.TestSupport;
import com.obvalio.huozhu.UserSession;
import com.obvalio.huozhu.pulltorefresh.PullToRefreshBase;
import com.obvalio.huozhu.stub.StubServer;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;
import java.util.Locale;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MoneyJobsTest {

	private StubServer server;
	/**
	 * The user made in setup; tests change its fields, such as audit and fundFlag, before opening
	 * a screen.
	 */
	private StubServer.User user;

	@Before
	public void start() throws Exception {
		server = TestSupport.startStub();
		user = server.addUser("huozhu8", "13800000008", "张三", "示例钢铁公司");
		// The points test lowers audit to "0" to reach the unverified path.
		user.audit = "2";
		server.money.openFundAccount(user);
	}

	@After
	public void stop() {
		server.stop();
	}

	/** Signs in, drains the started activities, and opens the screen from the Intent its caller builds. */
	private <T extends Activity> ActivityController<T> open(Class<T> screen, Intent intent) throws Exception {
		Activity login = TestSupport.signIn(user.userName);
		// Each call removes one started intent from the login activity's queue, so the loop runs
		// until that queue is empty.
		while (shadowOf(login).getNextStartedActivity() != null) {
			// Main and what it starts: not under test here
		}
		// A null intent means the screen is opened with no extras. Otherwise the caller's intent
		// is used, for example Account's flag.
		return Robolectric.buildActivity(screen, intent == null ? new Intent(login, screen) : intent).setup();
	}

	/**
	 * Takes a root view rather than an activity, so the same helper reads list rows and dialog
	 * content.
	 */
	static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	/**
	 * Polls until the text matches exactly, because the screen fills it only after the server
	 * answers.
	 */
	static void waitForText(View root, int id, String expected) throws InterruptedException {
		TestSupport.waitFor(() -> expected.equals(text(root, id)));
	}

	static String toastAfter(Runnable action) throws InterruptedException {
		// The reset comes first so that a toast from an earlier step is not mistaken for the reply
		// to this action.
		ShadowToast.reset();
		action.run();
		TestSupport.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
		return ShadowToast.getTextOfLatestToast();
	}

	/** Drags the list up from its end as a person does, so a PULL_FROM_END list loads its next page. */
	static void pullUp(PullToRefreshBase<?> pull) {
		AbsListView list = (AbsListView) pull.getRefreshableView();
		// Selecting the last row puts the list at its end, and the idle lets layout settle before
		// the drag starts.
		list.setSelection(list.getCount() - 1);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		long t = SystemClock.uptimeMillis();
		// The drag starts 60 px above the bottom edge and moves up 40 px, then 300 px, all stamped
		// with one time.
		int y = pull.getHeight() - 60;
		pull.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, y, 0));
		pull.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 50, y - 40, 0));
		pull.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 50, y - 300, 0));
		pull.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 50, y - 300, 0));
	}

	/** Drags a list that shows its top down as a person does, so a list that permits it refreshes. */
	static void pullDown(PullToRefreshBase<?> pull) {
		// Assumes the list already shows its top; the drag runs from y 60 down to y 360.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		long t = SystemClock.uptimeMillis();
		pull.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, 60, 0));
		pull.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 50, 100, 0));
		pull.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 50, 360, 0));
		pull.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 50, 360, 0));
	}

	@Test
	public void myFundsShowBalanceAndTradedAmountAndLeadOn() throws Exception {
		// The balance is 500 − 120 = 380.00. The traded amount shows the 120 spent, without the
		// minus sign.
		server.money.move(user, "账户充值", "", "500", null);
		server.money.move(user, "支付运费", "YD0001", "-120", null);
		ZiJin zijin = open(ZiJin.class, null).get();
		waitForText(zijin.findViewById(android.R.id.content), R.id.tv_gangdou, "380.00");
		assertEquals("120.00", zijin.tradeText.getText().toString());

		// TestSupport.nextStarted returns the class name of the next started intent; each tile
		// opens its own screen.
		zijin.findViewById(R.id.ll_recharge).performClick();
		assertEquals(Recharge.class.getName(), TestSupport.nextStarted(zijin));
		zijin.findViewById(R.id.ll_cashout).performClick();
		assertEquals(CashOut.class.getName(), TestSupport.nextStarted(zijin));
		zijin.findViewById(R.id.ll_zjmx).performClick();
		assertEquals(ZijinList.class.getName(), TestSupport.nextStarted(zijin));
	}

	@Test
	public void fundDetailsPageByTenAndOpenTheWaybill() throws Exception {
		Date yesterday = new Date(System.currentTimeMillis() - 86400000L);
		// The recharge is dated yesterday, so it is the oldest entry and shows a date rather than
		// a clock time.
		server.money.move(user, "账户充值", "", "1000", new SimpleDateFormat("yyyy-MM-dd 09:30:00", Locale.CHINA).format(yesterday));
		for (int i = 1; i <= 11; i++) {
			// Eleven debits of 10 give 12 entries in total, two more than one page of ten.
			server.money.move(user, "支付运费", i == 11 ? "YD0011" : "", "-10", null);
		}
		ZijinList screen = open(ZijinList.class, null).get();
		TestSupport.waitFor(() -> screen.adapter != null);
		ListAdapter rows = screen.listView.getAdapter();
		assertEquals(1 + 10 + 1, rows.getCount()); // header, ten rows, the "查看更多" footer

		// Newest first; today's entry shows the clock time, the amount in colour, the waybill number.
		View first = rows.getView(1, null, screen.listView);
		assertEquals("支付运费", text(first, R.id.tv_name));
		assertEquals("-10.00", text(first, R.id.tv_jiaoyi));
		// The newest entry's balance is 1000 − 11 × 10 = 890.00.
		assertEquals("余额:890.00", text(first, R.id.tv_balance));
		assertEquals("运单编号:YD0011", text(first, R.id.tv_orderNo));
		// Eight characters is a clock time such as HH:mm:ss, used for today's entries.
		assertEquals(8, text(first, R.id.tv_time).length());

		// A tap on the footer loads the rest; yesterday's recharge shows its date, in green.
		rows.getView(rows.getCount() - 1, null, screen.listView).performClick();
		TestSupport.waitFor(() -> screen.moneyList.size() == 12);
		// With the header at position 0, position 12 is the twelfth and oldest entry.
		View last = screen.listView.getAdapter().getView(12, null, screen.listView);
		assertEquals("+1000.00", text(last, R.id.tv_jiaoyi));
		// A positive amount is shown with a leading plus and in this green.
		assertEquals(Color.parseColor("#0bbc2e"), ((TextView) last.findViewById(R.id.tv_jiaoyi)).getCurrentTextColor());
		assertEquals(new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(yesterday), text(last, R.id.tv_time));

		// The first row (list position 1, after the header) is the one with the waybill.
		screen.listView.performItemClick(first, 1, 1);
		Intent detail = shadowOf(screen).getNextStartedActivity();
		assertEquals(OrderDetail.class.getName(), detail.getComponent().getClassName());
		assertEquals("YD0011", detail.getStringExtra("id"));
	}

	@Test
	public void fundDetailsLoadMoreOfflineOrFailingStopsLoadingAndKeepsThePage() throws Exception {
		// Eleven entries are enough to make the list show its "查看更多" footer.
		for (int i = 1; i <= 11; i++) {
			server.money.move(user, "支付运费", "", "-10", null);
		}
		ZijinList screen = open(ZijinList.class, null).get();
		TestSupport.waitFor(() -> screen.adapter != null);
		ListAdapter rows = screen.listView.getAdapter();
		TextView footer = (TextView) rows.getView(rows.getCount() - 1, null, screen.listView);
		ConnectivityManager cm = (ConnectivityManager) screen.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo online = cm.getActiveNetworkInfo();
		// With no active network, the click does nothing: the footer text and pageNum stay as they
		// were.
		shadowOf(cm).setActiveNetworkInfo(null);
		footer.performClick();
		assertEquals("查看更多", footer.getText().toString());
		assertEquals(0, screen.pageNum);

		// The network is back but the stub is stopped, so the request fails. The screen shows
		// connection_exception and still does not advance the page.
		shadowOf(cm).setActiveNetworkInfo(online);
		server.stop();
		assertEquals(screen.getString(R.string.connection_exception), toastAfter(footer::performClick));
		assertEquals("查看更多", footer.getText().toString());
		assertEquals(0, screen.pageNum);
	}

	@Test
	public void rechargeRaisesTheBalance() throws Exception {
		server.money.move(user, "账户充值", "", "50", null);
		Recharge recharge = open(Recharge.class, null).get();
		EditText amount = recharge.moneyEdit;
		// The bare "." is accepted without an error; the next input is then cut to two decimals.
		amount.setText(".");
		amount.setText("100.005"); // two decimals at most
		assertEquals("100.00", amount.getText().toString());

		// The box starts checked, so the first click unchecks it and disables pay.
		recharge.agreeCheckBox.performClick();
		assertFalse(recharge.payButton.isClickable());
		// The agreement link opens EasyNavigate with type "6".
		recharge.findViewById(R.id.tv_xieyi).performClick();
		Intent agreement = shadowOf(recharge).getNextStartedActivity();
		assertEquals(EasyNavigate.class.getName(), agreement.getComponent().getClassName());
		assertEquals("6", agreement.getStringExtra("type"));
		recharge.agreeCheckBox.performClick();
		assertTrue(recharge.payButton.isClickable());

		// The recharge succeeds: the toast reports 100.00, the screen closes, and the server
		// balance is 50 + 100 = 150.00.
		assertEquals("您已成功充值100.00元!", toastAfter(() -> recharge.payButton.performClick()));
		assertTrue(recharge.isFinishing());
		assertEquals("150.00", server.money.fundAmount(user));
	}

	@Test
	public void rechargeRefusedShowsTheFailureDialog() throws Exception {
		user.fundFlag = "0"; // the account was closed on the server
		Recharge recharge = open(Recharge.class, null).get();
		recharge.moneyEdit.setText("100");
		recharge.payButton.performClick();
		// Polls until the latest dialog is the one whose layout has txt_two, so no other dialog is
		// mistaken for it.
		TestSupport.waitFor(() -> ShadowDialog.getLatestDialog() instanceof Dialog
				&& ShadowDialog.getLatestDialog().findViewById(R.id.txt_two) != null);
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertEquals("充值失败，请您及时联系客服电话：400-000-0000", text(dialog.getWindow().getDecorView(), R.id.txt_two));
		assertEquals("联系客服", text(dialog.getWindow().getDecorView(), R.id.btn_sure));
		assertFalse(recharge.isFinishing());
		// Nothing was seeded and the recharge was refused, so the balance stays 0.00.
		assertEquals("0.00", server.money.fundAmount(user));
	}

	@Test
	public void cashOutWarnsOverTheBalanceAndLowersIt() throws Exception {
		server.money.move(user, "账户充值", "", "300", null);
		CashOut cashOut = open(CashOut.class, null).get();
		waitForText(cashOut.findViewById(android.R.id.content), R.id.tv_money, "300.00");

		// The warning appears on input alone, as soon as 300.01 exceeds the 300.00 shown; the
		// button then does not finish the screen.
		assertEquals("转出金额不能大于可提现金额。", toastAfter(() -> cashOut.outMoneyEdit.setText("300.01")));
		cashOut.outButton.performClick();
		assertFalse(cashOut.isFinishing());

		cashOut.outMoneyEdit.setText("120.5");
		// The toast repeats the input as typed ("120.5"), while the server balance becomes 300 −
		// 120.5 = 179.50.
		assertEquals("您已成功提现120.5元!", toastAfter(() -> cashOut.outButton.performClick()));
		assertTrue(cashOut.isFinishing());
		assertEquals("179.50", server.money.fundAmount(user));
	}

	@Test
	public void cashOutOverTheBalanceIsRefusedByTheServer() throws Exception {
		server.money.move(user, "账户充值", "", "100", null);
		CashOut cashOut = open(CashOut.class, null).get();
		waitForText(cashOut.findViewById(android.R.id.content), R.id.tv_money, "100.00");
		// The screen still shows 100.00, so an entry of 80 passes its own check. Only the server,
		// now holding 40, refuses it.
		server.money.move(user, "支付运费", "YD0002", "-60", null); // spent meanwhile

		cashOut.outMoneyEdit.setText("80");
		assertEquals("可提现金额不足", toastAfter(() -> cashOut.outButton.performClick()));
		assertFalse(cashOut.isFinishing());
		assertEquals("40.00", server.money.fundAmount(user));
	}

	@Test
	public void pointsHistoryPagesUpAndKeepsTheFigures() throws Exception {
		user.audit = "0";
		for (int i = 1; i <= 12; i++) {
			// Twelve gains of 10 and one loss of 50 leave 70 points, which the session reports
			// after loading.
			server.money.changePoints(user, "发布货源", 10);
		}
		server.money.changePoints(user, "放弃运单", -50);
		server.money.move(user, "账户充值", "", "20", null);
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), Account.class).putExtra("flag", true);
		Account account = open(Account.class, intent).get();
		TestSupport.waitFor(() -> account.points.size() == 10);
		// Position 0 is the header, so position 1 is the newest entry, the −50.
		View first = account.listView.getRefreshableView().getAdapter().getView(1, null, null);
		assertEquals("放弃运单", text(first, R.id.item_score_title));
		assertEquals("-50", text(first, R.id.item_score));
		// Sixteen characters fits a date with hours and minutes, such as yyyy-MM-dd HH:mm.
		assertEquals(16, text(first, R.id.item_score_time).length());
		assertEquals("70", UserSession.getInstance().getPoint());

		// Pulling up loads the remaining three entries (10 + 3 = 13). Position 12 is the oldest, a
		// +10.
		pullUp(account.listView);
		TestSupport.waitFor(() -> account.points.size() == 13);
		assertEquals("+10", account.points.get(12).getPoint());

		// Not yet verified: the shop entry asks to complete the information first.
		account.findViewById(R.id.tv_right).performClick();
		assertNull(shadowOf(account).getNextStartedActivity());
		Dialog dialog = ShadowDialog.getLatestDialog();
		dialog.getWindow().getDecorView().findViewById(R.id.btn_sure).performClick();
		assertEquals(Information.class.getName(), TestSupport.nextStarted(account));
		assertFalse(dialog.isShowing());
	}
}

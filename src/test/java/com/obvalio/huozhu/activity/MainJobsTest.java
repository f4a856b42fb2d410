/*
 * Drives Main and the screens reached from it under Robolectric against a StubServer: tab
 * switching and back-to-exit, crash-log and picture upload at start, the home banner and buttons,
 * the mine tab's rows, funds, avatar, version check and logout, and the settings, about, help and
 * web pages. Most tests start a server, add a user with a chosen audit state and level, sign in
 * and open Main from the Intent Login started. Tabs and other screens are built by hand from the
 * Intents that Main and its screens start, since Robolectric opens none of them. After each test
 * any PngUploadWatcher thread is stopped and joined before the server stops, so it cannot run into
 * the next test.
 */
package com.obvalio.huozhu.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.obvalio.huozhu.CrashHandler;
import com.obvalio.huozhu.R;
import com.obvalio.huozhu.StoragePaths;
import com.obvalio.huozhu.TestSupport;
import com.obvalio.huozhu.UserSession;
import com.obvalio.huozhu.cache.UserDao;
import com.obvalio.huozhu.stub.StubServer;
import com.obvalio.huozhu.stub.StubServer.User;
import com.obvalio.huozhu.utils.FileUtil;

import java.io.File;
import java.nio.file.Files;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Issue 4: Main's tabs, home, mine, settings, help and the web pages, against the stub. */
@RunWith(RobolectricTestRunner.class)
public class MainJobsTest {

	/**
	 * Each test assigns it itself; tests that build no Main still start one, so stop can always
	 * call server.stop.
	 */
	private StubServer server;
	/**
	 * Set only by tests that open Main; stop uses it to tell whether the upload watcher may be
	 * running.
	 */
	private Main main;

	@After
	public void stop() throws Exception {
		if (main != null) {
			// what exit and logout do: the upload watcher stops; wait for it so it cannot reach the next test
			FileUtil.putControlMsg(main, "huozhu", "1#");
			// Finds every live thread whose stack has a PngUploadWatcher frame and joins it for up
			// to 5 seconds; the break ends the frame scan after one join per thread.
			for (Thread t : Thread.getAllStackTraces().keySet()) {
				for (StackTraceElement e : t.getStackTrace()) {
					if (e.getClassName().equals(PngUploadWatcher.class.getName())) {
						t.join(5000);
						break;
					}
				}
			}
		}
		server.stop();
	}

	private User user(String name, String audit, String lvl) {
		// The phone number is built from the name length, so "zhang" gets 1380000 followed by
		// 1005, 13800001005.
		User u = server.addUser(name, "1380000" + (1000 + name.length()), "张三", "顺达物流");
		// audit and userLvl are set on the returned user after addUser, so they must be set before
		// the sign-in for the app to read them.
		u.audit = audit;
		u.userLvl = lvl;
		return u;
	}

	/** Signs the user in and opens Main from the Intent Login started. */
	private Main openMain(String userName) throws Exception {
		Login login = TestSupport.signIn(userName);
		Intent intent = shadowOf(login).getNextStartedActivity();
		assertEquals(Main.class.getName(), intent.getComponent().getClassName());
		// Keeping main in the field is what lets stop shut down the upload watcher this Main
		// starts.
		main = Robolectric.buildActivity(Main.class, intent).setup().get();
		return main;
	}

	/** Clicks a bottom button and opens the current tab's screen from its Intent (Robolectric's TabHost starts none). */
	@SuppressWarnings("unchecked")
	private <T extends Activity> T openTab(int radioId) throws Exception {
		main.findViewById(radioId).performClick();
		Intent intent = TestSupport.currentTab(main);
		// The tab's class comes from its Intent, so the caller's T must match that screen or the
		// cast fails at the caller.
		Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	private static Intent next(Activity a) {
		return shadowOf(a).getNextStartedActivity();
	}

	private static String clickOpens(Activity a, int id) {
		a.findViewById(id).performClick();
		return TestSupport.nextStarted(a);
	}

	/** Waits for a dialog holding the view, as the screen shows it after an answer. */
	private static Dialog dialogWith(int id) throws Exception {
		TestSupport.waitFor(() -> ShadowDialog.getLatestDialog() != null
				&& ShadowDialog.getLatestDialog().findViewById(id) != null);
		return ShadowDialog.getLatestDialog();
	}

	/** Waits for the update dialog (the loading spinner is an AlertDialog too) and returns its message. */
	private static String updateDialogMessage() throws Exception {
		TestSupport.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
				&& !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog));
		return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
	}

	private static void clickDialog(int id) {
		ShadowDialog.getLatestDialog().findViewById(id).performClick();
	}

	/** The update dialog's 确定 shows the download's progress, then the installer opens on the saved package. */
	private static void confirmUpdateAndInstall(Activity a) throws Exception {
		// Pressing 确定 starts the download; the progress dialog titled 更新进度 must appear before the
		// installer Intent.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		TestSupport.waitFor(() -> ShadowDialog.getLatestDialog() instanceof ProgressDialog);
		assertEquals("更新进度", shadowOf(ShadowDialog.getLatestDialog()).getTitle());
		TestSupport.waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
		Intent install = next(a);
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		// The installer must point at the file path of the saved package, and that file must be
		// 4096 bytes long on disk.
		assertEquals(Uri.parse("file://" + StoragePaths.apkPath), install.getData());
		assertEquals(4096, new File(StoragePaths.apkPath).length());
	}

	private static void back(Main m) {
		// The key is sent straight to onKeyDown, so Main's own back handling runs without a window
		// dispatch.
		m.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
	}

	@Test
	public void tabsSwitchAndBackTwiceExits() throws Exception {
		server = TestSupport.startStub();
		user("zhang", "2", "2");
		openMain("zhang");
		assertTrue(openTab(R.id.home_rb_nav02) instanceof Main_two);
		assertTrue(openTab(R.id.home_rb_nav03) instanceof Help);
		assertTrue(openTab(R.id.home_rb_nav01) instanceof Main_one);
		// The first back only warns with a toast; the second ends the app.
		back(main);
		assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
		try {
			// The exit call throws ExitCalled in tests, so the test has to catch it to reach the
			// check on TestSupport.exited.
			back(main);
		} catch (TestSupport.ExitCalled e) {
			// the app ended
		}
		assertTrue(TestSupport.exited);
	}

	@Test
	public void crashLogIsUploadedWhenMainOpens() throws Exception {
		server = TestSupport.startStub();
		user("zhang", "2", "2");
		Login login = TestSupport.signIn("zhang");
		// The Intent to Main is taken before the crash so Main can be opened afterwards, as on the
		// next start of the app.
		Intent toMain = next(login);
		try {
			// Parsing a non-digit text gives a NumberFormatException whose message holds quotes
			// and a line break, the hard case for the JSON log.
			Integer.parseInt("一百");
		} catch (NumberFormatException crash) {
			try {
				// Called directly so the handler saves the log without the test thread really
				// dying.
				CrashHandler.getInstance().uncaughtException(Thread.currentThread(), crash);
			} catch (TestSupport.ExitCalled e) {
				// the handler ends the app after saving the log
			}
		}
		assertTrue(TestSupport.exited);
		main = Robolectric.buildActivity(Main.class, toMain).setup().get();
		TestSupport.waitFor(() -> "日志信息已上传".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(1, server.account.errorLogs().size());
		// the saved log is JSON even though the trace holds quotes and line breaks
		JSONObject log = new JSONArray(server.account.errorLogs().get(0)).getJSONObject(0);
		assertTrue(log.getString("msg").contains("For input string: \"一百\"\n"));
	}

	@Test
	public void waitingPicturesAreUploadedInChunks() throws Exception {
		server = TestSupport.startStub();
		user("zhang", "2", "2");
		Login login = TestSupport.signIn("zhang");
		// A fixed seed makes the picture bytes the same on every run.
		Random random = new Random(4);
		// Twice 102400 bytes, so the first picture goes up in exactly two full chunks.
		byte[] whole = new byte[2 * 102400];
		byte[] resumed = new byte[150000];
		random.nextBytes(whole);
		random.nextBytes(resumed);
		File folder = new File(StoragePaths.uploadDir);
		folder.mkdirs();
		// Leftover files would keep the upload queue busy and change which bytes the server
		// receives.
		for (File left : folder.listFiles()) {
			left.delete(); // pictures other tests left waiting
		}
		File a = new File(StoragePaths.uploadDir + "1_yyzh.png");
		File b = new File(StoragePaths.uploadDir + "1_fsfz.png");
		Files.write(a.toPath(), whole);
		Files.write(b.toPath(), resumed);
		// an earlier upload of b broke off after its first chunk
		server.main.holdPicture(b.getName(), java.util.Arrays.copyOf(resumed, 102400));

		main = Robolectric.buildActivity(Main.class, next(login)).setup().get();
		// Each file is deleted only after its upload completes, so both missing means both are
		// done.
		TestSupport.waitFor(() -> !a.exists() && !b.exists());
		assertArrayEquals(whole, server.main.picture(a.getName()));
		assertArrayEquals(resumed, server.main.picture(b.getName()));
		assertTrue(server.main.completedPictures().containsAll(java.util.Arrays.asList(a.getName(), b.getName())));
		// Resuming b sends only the bytes after the held chunk: 150000 minus 102400 is 47600.
		assertEquals(150000 - 102400, server.main.receivedBytes(b.getName()));
	}

	@Test
	public void homeBannerSplashAndBannerTaps() throws Exception {
		server = TestSupport.startStub();
		user("zhang", "2", "2");
		File splash = new File(StoragePaths.pictureDir + "ad_splash.png");
		// Deleted so the later exists check proves this run saved the splash picture.
		splash.delete();
		openMain("zhang");
		Main_one home = openTab(R.id.home_rb_nav01);
		// The indicator layout has one child group, which holds one dot per banner page.
		TestSupport.waitFor(() -> home.indicatorLayout.getChildCount() == 1);
		// the splash ad (id "0") is saved to the picture folder and left out of the banner
		assertEquals(2, home.bannerPager.getAdapter().getCount());
		assertEquals(2, ((ViewGroup) home.indicatorLayout.getChildAt(0)).getChildCount());
		TestSupport.waitFor(splash::exists);
		assertEquals("ad_splash.png", home.getSharedPreferences("FirstConfig", 0).getString("splashName", ""));

		// Pages become children of the pager only once laid out, so the wait is needed before
		// clicking them.
		TestSupport.waitFor(() -> home.bannerPager.getChildCount() == 2);
		home.bannerPager.getChildAt(0).performClick();
		Intent web = next(home);
		assertEquals(EasyNavigate.class.getName(), web.getComponent().getClassName());
		// A banner tap opens EasyNavigate with type "4" and the banner's link as webUrl.
		assertEquals("4", web.getStringExtra("type"));
		assertEquals("http://www.example.com/spring.html", web.getStringExtra("webUrl"));
		EasyNavigate page = Robolectric.buildActivity(EasyNavigate.class, web).setup().get();
		assertEquals("http://www.example.com/spring.html",
				shadowOf((WebView) page.findViewById(R.id.webview)).getLastLoadedUrl());
		home.bannerPager.getChildAt(1).performClick();
		assertEquals(ShopDetail.class.getName(), TestSupport.nextStarted(home));
		// The shop banner is kept in UserSession for ShopDetail to read.
		assertEquals("ad_shop.png", UserSession.getInstance().getAdShop().getName());
	}

	@Test
	public void homeButtonsFollowAuditStateAndServiceCall() throws Exception {
		server = TestSupport.startStub();
		user("zhang", "2", "2");
		openMain("zhang");
		Main_one home = openTab(R.id.home_rb_nav01);
		// Audit "2" opens the real screens: SendGoods, the checked GoodsList and OrderCenter.
		assertEquals(SendGoods.class.getName(), clickOpens(home, R.id.im_fahuo));
		home.findViewById(R.id.im_huoyuan).performClick();
		Intent goods = next(home);
		assertEquals(GoodsList.class.getName(), goods.getComponent().getClassName());
		assertEquals("checked", goods.getStringExtra("index"));
		assertEquals(OrderCenter.class.getName(), clickOpens(home, R.id.im_dingdan));
		// Audit is changed in the session only, so the buttons decide from UserSession and not
		// from a new server call.
		UserSession.getInstance().setAudit("0");
		assertEquals(Checking.class.getName(), clickOpens(home, R.id.im_fahuo));
		UserSession.getInstance().setAudit("1");
		// Audit "1" sends the user to Information instead of the order screen.
		assertEquals(Information.class.getName(), clickOpens(home, R.id.im_dingdan));
		home.findViewById(R.id.im_weituo).performClick();
		Intent dial = next(home);
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		// The service call only opens the dialer with the number and does not place the call.
		assertEquals("tel:4000000000", dial.getDataString());
	}

	@Test
	public void newUserIsAskedToCompleteInformation() throws Exception {
		server = TestSupport.startStub();
		// Audit "0" with level "0" makes the home tab ask the user to complete the information.
		user("zhang", "0", "0");
		openMain("zhang");
		openTab(R.id.home_rb_nav01);
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertEquals("温馨提示", ((TextView) dialog.findViewById(R.id.txt_one)).getText().toString());
		Button sure = (Button) dialog.findViewById(R.id.btn_sure);
		assertEquals("马上完善", sure.getText().toString());
		sure.performClick();
		assertEquals(Information.class.getName(), TestSupport.nextStarted(main));
		assertFalse(dialog.isShowing());
	}

	@Test
	public void approvedUserIsToldOfGiveUpRequest() throws Exception {
		// a driver carries goods the user posted, then asks to give the waybill up
		server = GoodsJobsTest.signInShipper();
		User u = server.user("huozhu1");
		// Set before sendGoods and before openMain signs the user in again, so both read audit "2"
		// and level "2".
		u.audit = "2";
		u.userLvl = "2";
		String cargoId = GoodsJobsTest.sendGoods();
		server.goods.approve(cargoId);
		String waybillId = server.orders.take(cargoId, "王师傅", "13700137000", "豫A12345");
		// The waybill has to pass through grab and carry before a give-up request can be made on
		// it.
		server.orders.grab(waybillId);
		server.orders.carry(waybillId);
		server.orders.askGiveUp(waybillId);
		openMain("huozhu1");
		Main_one home = openTab(R.id.home_rb_nav01);
		// The dialog appears after the home tab's request is answered, so it has to be waited for.
		Dialog dialog = dialogWith(R.id.txt_two);
		assertEquals("对方请求取消您的订单,请及时处理",
				((TextView) dialog.findViewById(R.id.txt_two)).getText().toString());
		clickDialog(R.id.btn_sure);
		Intent detail = next(home);
		assertEquals(OrderDetail.class.getName(), detail.getComponent().getClassName());
		assertEquals(waybillId, detail.getStringExtra("id"));
	}

	@Test
	public void minePointsAndFundBalance() throws Exception {
		server = TestSupport.startStub();
		User u = user("zhang", "2", "2");
		u.point = 120;
		u.fundFlag = "1";
		// Moves 88.50 into the fund account, the balance the mine tab must show.
		server.money.move(u, "充值", "", "88.50", null);
		openMain("zhang");
		main.findViewById(R.id.home_rb_nav02).performClick();
		org.robolectric.android.controller.ActivityController<Main_two> tab = Robolectric.buildActivity(Main_two.class,
				TestSupport.currentTab(main)).setup();
		Main_two mine = tab.get();
		TestSupport.waitFor(() -> mine.tv_zj.getText().toString().equals("88.50"));
		assertEquals("120", mine.tv_jf.getText().toString());
		assertEquals("用户名:zhang", ((TextView) mine.findViewById(R.id.tv_one)).getText().toString());
		// without a fund account the balance shows "- -"
		UserSession.getInstance().setFundFlag("0");
		// Resuming reloads the figures, and with fund flag "0" the balance is replaced by "- -".
		tab.pause().resume();
		TestSupport.waitFor(() -> mine.tv_zj.getText().toString().equals("- -"));
	}

	@Test
	public void mineAvatarFromGallery() throws Exception {
		server = TestSupport.startStub();
		user("zhang", "2", "2");
		openMain("zhang");
		Main_two mine = openTab(R.id.home_rb_nav02);
		mine.findViewById(R.id.im_photo).performClick();
		clickDialog(R.id.pick_photo_button);
		// The for-result start is read here; the plain list is not drained, which no later step
		// depends on.
		Intent pick = shadowOf(mine).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		File photo = new File(StoragePaths.appDir + "gallery.png");
		byte[] bytes = new byte[] { (byte) 0x89, 'P', 'N', 'G', 1, 2, 3 };
		Files.write(photo.toPath(), bytes);
		// The gallery answer is delivered by hand as a file Uri to a small file beginning with the
		// PNG signature.
		shadowOf(mine).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
		String name = mine.getSharedPreferences("FirstConfig", 0).getString("touxiang", "");
		// The saved name is the user id, then _toux_, then twelve digits, then .png; the bytes
		// must be copied to the picture folder unchanged.
		assertTrue(name, name.matches(UserSession.getInstance().getUserId() + "_toux_\\d{12}\\.png"));
		assertArrayEquals(bytes, Files.readAllBytes(new File(StoragePaths.pictureDir + name).toPath()));
	}

	@Test
	public void mineRowsOpenTheirScreens() throws Exception {
		server = TestSupport.startStub();
		user("zhang", "2", "2");
		openMain("zhang");
		Main_two mine = openTab(R.id.home_rb_nav02);
		assertEquals(Information.class.getName(), clickOpens(mine, R.id.rl_jbxx));
		mine.findViewById(R.id.ll_point).performClick();
		Intent points = next(mine);
		assertEquals(Account.class.getName(), points.getComponent().getClassName());
		// The points row opens Account with the flag extra true.
		assertTrue(points.getBooleanExtra("flag", false));
		assertEquals(Shop.class.getName(), clickOpens(mine, R.id.rl_shop));
		assertEquals(InviteFriends.class.getName(), clickOpens(mine, R.id.rl_yqhy));
		assertEquals(Help.class.getName(), clickOpens(mine, R.id.rl_help));
		assertEquals(SoftwareSetting.class.getName(), clickOpens(mine, R.id.rl_rjsz));
		assertEquals(ChangePasswrod.class.getName(), clickOpens(mine, R.id.rl_mmxg));
		assertEquals(AboutUs.class.getName(), clickOpens(mine, R.id.rl_gywm));
	}

	@Test
	public void mineFundsOpenOnlyWithFundAccount() throws Exception {
		server = TestSupport.startStub();
		User u = user("zhang", "2", "2");
		u.fundFlag = "1";
		openMain("zhang");
		Main_two mine = openTab(R.id.home_rb_nav02);
		// The funds rows wait for the server before opening a screen, hence the waits.
		mine.findViewById(R.id.ll_zjmx).performClick();
		TestSupport.waitFor(() -> shadowOf(mine).peekNextStartedActivity() != null);
		assertEquals(ZijinList.class.getName(), TestSupport.nextStarted(mine));
		mine.findViewById(R.id.rl_wdzj).performClick();
		TestSupport.waitFor(() -> shadowOf(mine).peekNextStartedActivity() != null);
		assertEquals(ZiJin.class.getName(), TestSupport.nextStarted(mine));
		// The flag is changed on the server user, so every tap asks the server again and this one
		// is refused.
		u.fundFlag = "0";
		mine.findViewById(R.id.rl_wdzj).performClick();
		TestSupport.waitFor(() -> "您还未开通资金账户，请联系客服开通".equals(ShadowToast.getTextOfLatestToast()));
		// The progress dialog must be closed again after the refusal.
		assertFalse(mine.pd.isShowing());
	}

	@Test
	public void mineVersionCheckAndUpdate() throws Exception {
		server = TestSupport.startStub();
		user("zhang", "2", "2");
		openMain("zhang");
		Main_two mine = openTab(R.id.home_rb_nav02);
		mine.findViewById(R.id.rl_bbgx).performClick();
		TestSupport.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
		// With the default reply the mine tab names the current version, 1.0, in its toast.
		assertEquals("当前版本为1.0，无需更新，谢谢使用！", ShadowToast.getTextOfLatestToast());
		// Reply 12 gives the too-low message and reply 11 the optional one; the test pins only
		// these two.
		server.account.setVersionRet(12);
		mine.findViewById(R.id.rl_bbgx).performClick();
		assertEquals("已检测到您的版本过低，请升级后使用", updateDialogMessage());
		// Dismissed so the next updateDialogMessage finds the next dialog rather than this one.
		ShadowAlertDialog.getLatestAlertDialog().dismiss();
		server.account.setVersionRet(11);
		mine.findViewById(R.id.rl_bbgx).performClick();
		assertEquals("已检测到新版本，是否升级？", updateDialogMessage());
		// Must run before confirmUpdateAndInstall, which lets the download reach the installer.
		TestSupport.signedLikeApp();
		confirmUpdateAndInstall(mine);
	}

	@Test
	public void mineLogoutSwitchesUserOrExits() throws Exception {
		server = TestSupport.startStub();
		user("zhang", "2", "2");
		openMain("zhang");
		Main_two mine = openTab(R.id.home_rb_nav02);
		UserDao dao = new UserDao(mine);
		// After sign-in an auto-login user is stored, so the id is not 0.
		assertTrue(dao.getAutoLoginUser().getUserId() != 0);
		mine.findViewById(R.id.rl_aqtc).performClick();
		assertEquals("切换用户", ((Button) ShadowDialog.getLatestDialog().findViewById(R.id.btn_cancle)).getText());
		// 切换用户 clears the stored auto-login user and returns to Login.
		clickDialog(R.id.btn_cancle);
		assertEquals(Login.class.getName(), TestSupport.nextStarted(mine));
		assertEquals(0, dao.getAutoLoginUser().getUserId());

		mine.findViewById(R.id.rl_aqtc).performClick();
		// The other button clears the session's user id and finishes the screen.
		clickDialog(R.id.btn_sure);
		assertEquals(0, UserSession.getInstance().getUserId());
		assertTrue(mine.isFinishing());
	}

	@Test
	public void settingsRowsVersionCheckAndSwitchUser() throws Exception {
		server = TestSupport.startStub();
		user("zhang", "2", "2");
		Login login = TestSupport.signIn("zhang");
		next(login);
		// Settings is opened straight from an Intent; Main is never built here, so the upload
		// watcher is never started.
		Settings settings = Robolectric.buildActivity(Settings.class, new Intent(login, Settings.class)).setup().get();
		assertEquals("设置", ((TextView) settings.findViewById(R.id.textview_title)).getText().toString());
		assertEquals(SoftwareSetting.class.getName(), clickOpens(settings, R.id.rl_rjsz));
		assertEquals(ChangePasswrod.class.getName(), clickOpens(settings, R.id.rl_ggmm));
		assertEquals(AboutUs.class.getName(), clickOpens(settings, R.id.rl_gywm));
		settings.findViewById(R.id.rl_bbgx).performClick();
		TestSupport.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
		// Settings uses its own no-update text, without the version number.
		assertEquals("已经是最新版本，无需更新，谢谢使用！", ShadowToast.getTextOfLatestToast());
		server.account.setVersionRet(11);
		settings.findViewById(R.id.rl_bbgx).performClick();
		assertEquals("已检测到新版本，是否升级？", updateDialogMessage());
		TestSupport.signedLikeApp();
		confirmUpdateAndInstall(settings);

		settings.findViewById(R.id.settings_btn_exit).performClick();
		// The exit dialog's cancel button switches user just as the mine tab's does.
		clickDialog(R.id.btn_cancle);
		assertEquals(Login.class.getName(), TestSupport.nextStarted(settings));
		assertEquals(0, new UserDao(settings).getAutoLoginUser().getUserId());
	}

	@Test
	public void notificationSwitchShowsItsState() throws Exception {
		server = TestSupport.startStub();
		Context app = RuntimeEnvironment.getApplication();
		// SoftwareSetting and Setting are checked in the same way: same title and a switch that
		// flips its icon on each tap.
		for (Class<? extends Activity> screen : java.util.Arrays.asList(SoftwareSetting.class, Setting.class)) {
			Activity a = Robolectric.buildActivity(screen, new Intent(app, screen)).setup().get();
			assertEquals("软件设置", ((TextView) a.findViewById(R.id.textview_title)).getText().toString());
			View button = a.findViewById(R.id.btn_notification);
			// The switch shows its state only through the background resource, so the test
			// compares resource ids.
			assertEquals(R.mipmap.icon_on, shadowOf(button.getBackground()).getCreatedFromResId());
			button.performClick();
			assertEquals(R.mipmap.icon_off, shadowOf(button.getBackground()).getCreatedFromResId());
			button.performClick();
			assertEquals(R.mipmap.icon_on, shadowOf(button.getBackground()).getCreatedFromResId());
		}
	}

	@Test
	public void aboutUsShowsAppVersionAndServiceNumber() throws Exception {
		server = TestSupport.startStub();
		Context app = RuntimeEnvironment.getApplication();
		AboutUs about = Robolectric.buildActivity(AboutUs.class, new Intent(app, AboutUs.class)).setup().get();
		assertEquals("关于我们", ((TextView) about.findViewById(R.id.textview_title)).getText().toString());
		assertEquals("版本号：1.0", ((TextView) about.findViewById(R.id.tv_version)).getText().toString());
		// Collects every text in the window, since the service number and app name have no ids of
		// their own.
		String texts = allTexts(about.getWindow().getDecorView());
		assertTrue(texts, texts.contains("|货主|") && texts.contains("|客服电话：4000000000|"));
		about.findViewById(R.id.btn_title_left).performClick();
		assertTrue(about.isFinishing());
	}

	private static String allTexts(View v) {
		if (v instanceof TextView) {
			// Wrapping each text in bars makes contains match a whole text, not part of a longer
			// one; a TextView's children, if any, are not visited.
			return "|" + ((TextView) v).getText() + "|";
		}
		StringBuilder sb = new StringBuilder();
		// Views that are neither texts nor groups add nothing.
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				sb.append(allTexts(((ViewGroup) v).getChildAt(i)));
			}
		}
		return sb.toString();
	}

	@Test
	public void helpCallsAndSendsSuggestion() throws Exception {
		server = TestSupport.startStub();
		user("zhang", "2", "2");
		openMain("zhang");
		Main_two mine = openTab(R.id.home_rb_nav02);
		mine.findViewById(R.id.rl_help).performClick();
		Intent toHelp = next(mine);
		Help help = Robolectric.buildActivity(Help.class, toHelp).setup().get();
		help.findViewById(R.id.ll_help).performClick();
		assertEquals("tel:4000000000", next(help).getDataString());
		help.findViewById(R.id.btn_submit).performClick();
		// The empty check toasts right away, so no wait is needed; only the sent suggestion waits
		// for the server.
		assertEquals("请输入建议内容", ShadowToast.getTextOfLatestToast());
		((EditText) help.findViewById(R.id.et_content)).setText("希望增加夜间客服");
		help.findViewById(R.id.btn_submit).performClick();
		TestSupport.waitFor(() -> "提交成功".equals(ShadowToast.getTextOfLatestToast()));
		// Exactly one suggestion is stored, the text just entered.
		assertEquals(java.util.Collections.singletonList("希望增加夜间客服"), server.main.suggestions());
		assertTrue(help.isFinishing());

		// the reply to a suggestion sent just before the screen closed is dropped
		ActivityController<Help> left = Robolectric.buildActivity(Help.class, toHelp).setup();
		((EditText) left.get().findViewById(R.id.et_content)).setText("希望增加夜间客服");
		left.get().findViewById(R.id.btn_submit).performClick();
		left.pause().stop().destroy();
		// The pending reply is handled inside this test; the test passes as long as that handling
		// throws nothing on the destroyed screen.
		TestSupport.settle();
	}

	@Test
	public void easyNavigateLoadsAgreementPointsRulesAndFinancialProtocol() throws Exception {
		server = TestSupport.startStub();
		Context app = RuntimeEnvironment.getApplication();
		// Each row is a type extra, the title EasyNavigate must show for it, and a URL that must
		// be loaded unchanged.
		String[][] pages = {
				{ "1", "示例平台用户使用协议", "http://203.0.113.1:28080/AppServer/url/protocol_huo.html" },
				{ "3", "《积分规则》", "http://203.0.113.1:28080/AppServer/url/jf.html" },
				{ "6", "《示例平台支付协议》", "http://203.0.113.1:28080/AppServer/url/protocol_financial.html" },
				{ "5", "活动详情", "http://www.example.com/mall.html" } };
		for (String[] p : pages) {
			Intent intent = new Intent(app, EasyNavigate.class).putExtra("type", p[0]).putExtra("webUrl", p[2]);
			EasyNavigate page = Robolectric.buildActivity(EasyNavigate.class, intent).setup().get();
			assertEquals(p[1], ((TextView) page.findViewById(R.id.textview_title)).getText().toString());
			assertEquals(p[2], shadowOf((WebView) page.findViewById(R.id.webview)).getLastLoadedUrl());
		}
	}
}

/*
 * Drives the start screens and the account screens against a StubServer holding two users,
 * checking what the app shows, stores and sends. Tests move by intents. launch builds Welcome from
 * the launcher intent and returns where it went; next waits for and consumes the next intent from
 * the application's shared queue; open builds whatever activity an intent names. Intents are
 * consumed in order, so a test must call next once for each screen the app started before it can
 * expect a later one. Several tests call launch once just to get past the first-start guide.
 */
package com.obvalio.huozhu.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obvalio.huozhu.R;
import com.obvalio.huozhu.StoragePaths;
import com.obvalio.huozhu.TestSupport;
import com.obvalio.huozhu.UserSession;
import com.obvalio.huozhu.cache.UserDao;
import com.obvalio.huozhu.stub.StubServer;

import java.io.File;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** The start and the account jobs, run through their screens against the stub. */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {

	private StubServer server;

	@Before
	public void start() throws Exception {
		server = TestSupport.startStub();
		// Both users log in with 123456, the password the tests type.
		server.addUser("zhangsan", "13800000001", "张三", "顺达物流");
		server.addUser("lisi", "13800000002", "李四", "");
	}

	@After
	public void stop() {
		server.stop();
	}

	// ---- Welcome ----

	@Test
	public void welcomeAutoLogsInTheSavedUser() throws Exception {
		// signIn saves the user for auto-login, and next consumes the Main that the login started.
		TestSupport.signIn("zhangsan");
		assertEquals(Main.class.getName(), next().getComponent().getClassName());

		// A second launch goes straight to Main. The session StubServer holds for the app's cookie
		// belongs to the saved user.
		assertEquals(Main.class.getName(), launch().getComponent().getClassName());
		assertEquals("zhangsan", server.session(UserSession.getInstance().getCookie()).user.userName);
	}

	@Test
	public void optionalUpdateDownloadsAndInstallsForcedUpdateCancelExits() throws Exception {
		// With 11, the version check offers the optional update whose dialog text is matched
		// below. Setting 12 later makes the update forced.
		server.account.setVersionRet(11);
		// a package that is not signed like the app is deleted, not installed, and the start goes on
		launchToDialog("已检测到新版本，是否升级？").getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Even after accepting, the start continues to Login.
		assertEquals(Login.class.getName(), next().getComponent().getClassName());
		assertFalse(new File(StoragePaths.apkPath).exists());

		// From here the archive at apkPath carries the app's signature, so accepting hands the
		// file to the installer instead of deleting it.
		TestSupport.signedLikeApp();
		AlertDialog optional = launchToDialog("已检测到新版本，是否升级？");
		optional.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		Intent install = next();
		// The installer intent is ACTION_VIEW with the package-archive MIME type, and the
		// downloaded file is 4096 bytes.
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("application/vnd.android.package-archive", install.getType());
		assertEquals(4096, new File(StoragePaths.apkPath).length());

		server.account.setVersionRet(12);
		AlertDialog forced = launchToDialog("已检测到您的版本过低，请升级后使用");
		// Declining a forced update makes the app call System.exit. TestSupport turns that into
		// ExitCalled and sets exited.
		forced.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		TestSupport.waitFor(() -> TestSupport.exited);
	}

	// ---- Scroll ----

	@Test
	public void guideDotsFollowTheSwipeAndStartGoesToLoginOrAutoLogin() throws Exception {
		// A first launch goes to the guide.
		Scroll scroll = open(launch());
		LinearLayout dots = (LinearLayout) scroll.findViewById(R.id.ll_point);
		// On the first page, the first dot is disabled and the second enabled, so the disabled dot
		// marks the current page. After the swipe the two states swap.
		assertFalse(dots.getChildAt(0).isEnabled());
		assertTrue(dots.getChildAt(1).isEnabled());
		swipeLeft(scroll.findViewById(R.id.ScrollLayout));
		assertTrue(dots.getChildAt(0).isEnabled());
		assertFalse(dots.getChildAt(1).isEnabled());
		// The two states are drawn in different colours, read from each dot's current
		// GradientDrawable.
		assertNotEquals(colour(dots.getChildAt(0)), colour(dots.getChildAt(1)));

		scroll.findViewById(R.id.btn_start).performClick();
		Login login = open(next());
		logIn(login, "zhangsan", "123456");
		assertEquals(Main.class.getName(), next().getComponent().getClassName());

		// a new version shows the guide again; its start button logs the saved user in
		RuntimeEnvironment.getApplication().getSharedPreferences("FirstConfig", Context.MODE_PRIVATE).edit()
				.putString("version", "0.1").commit();
		Scroll again = open(launch());
		again.findViewById(R.id.btn_start).performClick();
		assertEquals(Main.class.getName(), next().getComponent().getClassName());
	}

	// ---- Login ----

	@Test
	public void loginRefusesBadFieldsAndShowsRtmsgThenSavesTheUserAndOpensMain() throws Exception {
		launch(); // first start: the guide
		// The second launch has no saved user and goes to Login.
		Login login = open(launch());
		// An empty name, an empty password and a 5-character password (below the 6 to 16 range)
		// are refused on the spot. The toast is already there after the click, with no wait.
		logIn(login, "", "123456");
		assertEquals(login.getString(R.string.no_username), ShadowToast.getTextOfLatestToast());
		logIn(login, "zhangsan", "");
		assertEquals(login.getString(R.string.no_userpasswd), ShadowToast.getTextOfLatestToast());
		logIn(login, "zhangsan", "12345");
		assertEquals("密码长度必须是6~16个字符", ShadowToast.getTextOfLatestToast());
		// An unknown user is only refused by StubServer's reply, so this case waits for the toast.
		logIn(login, "wangwu", "123456");
		TestSupport.waitFor(() -> "用户名或密码错误".equals(ShadowToast.getTextOfLatestToast()));

		logIn(login, "zhangsan", "123456");
		assertEquals(Main.class.getName(), next().getComponent().getClassName());
		// The auto-login user is saved with the name in upper case and the password exactly as
		// typed.
		com.obvalio.huozhu.entity.User saved = new UserDao(login).getAutoLoginUser();
		assertEquals("ZHANGSAN", saved.getUserName());
		assertEquals("123456", saved.getUserPassword());
	}

	@Test
	public void aLongChinesePasswordIsEncryptedInBlocksAndLogsIn() throws Exception {
		launch();
		// A 40-character password made of Chinese characters. Reaching Main shows that StubServer
		// accepted what the app sent for it.
		logIn(open(launch()), "zhangsan", "密码".repeat(20));
		assertEquals(Main.class.getName(), next().getComponent().getClassName());
	}

	@Test
	public void savedAccountsListFillsTheNameAndDeletesARow() throws Exception {
		launch();
		// Each login saves its account, and next consumes each Main, so the queue is empty
		// afterwards.
		for (String name : new String[] { "zhangsan", "lisi" }) {
			logIn(open(new Intent(RuntimeEnvironment.getApplication(), Login.class)), name, "123456");
			next();
		}
		Login login = open(new Intent(RuntimeEnvironment.getApplication(), Login.class));
		// Login fills in the most recently saved account.
		assertEquals("LISI", login.usernameView.getText().toString());
		login.findViewById(R.id.im_namelist).performClick();
		// populateItems makes the ListView create its row views, so rows can then be read by
		// position.
		shadowOf(login.nameListView).populateItems();
		assertEquals(View.VISIBLE, login.nameListView.getVisibility());
		// Row 0 holds the newer account and row 1 the older one; the deletion below removes LISI
		// from row 0 and leaves ZHANGSAN.
		assertEquals("ZHANGSAN", rowName(login, 1));
		login.nameListView.performItemClick(login.nameListView.getChildAt(1), 1, 1);
		assertEquals("ZHANGSAN", login.usernameView.getText().toString());
		assertEquals(View.GONE, login.nameListView.getVisibility());

		login.findViewById(R.id.im_namelist).performClick();
		shadowOf(login.nameListView).populateItems();
		// The delete image on a row removes that account from the list and from UserDao's saved
		// accounts.
		login.nameListView.getChildAt(0).findViewById(R.id.img_detele).performClick();
		shadowOf(login.nameListView).populateItems();
		assertEquals(1, login.nameListView.getAdapter().getCount());
		assertEquals("ZHANGSAN", rowName(login, 0));
		assertEquals(1, new UserDao(login).getAllUsers().size());
	}

	@Test
	public void repliesArrivingAfterLoginOrChangePasswordClosedAreDropped() throws Exception {
		launch();
		ActivityController<Login> login = Robolectric.buildActivity(Login.class).setup();
		logIn(login.get(), "zhangsan", "123456");
		// Login is destroyed while its request is still in flight. A second of looper time later
		// nothing has been started, so the late reply was ignored.
		login.pause().stop().destroy();
		TestSupport.settle();
		assertEquals(null, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

		TestSupport.signIn("zhangsan");
		next();
		ActivityController<ChangePasswrod> change = Robolectric.buildActivity(ChangePasswrod.class,
				new Intent(RuntimeEnvironment.getApplication(), ChangePasswrod.class)).setup();
		changePassword(change.get(), "123456");
		// The same check for ChangePasswrod: its late reply must raise nothing on the looper after
		// destroy.
		change.pause().stop().destroy();
		TestSupport.settle();
	}

	// ---- Register ----

	@Test
	public void registerSendsACodeCountsDownRefusesAWrongCodeThenLogsInTheNewUser() throws Exception {
		// fromLogin first passes the guide, then clicks the view on Login, so Register opens from
		// the Login screen.
		Register register = open(fromLogin(R.id.btn_register));
		EditText phone = (EditText) register.findViewById(R.id.et_telephone);
		Button getCode = (Button) register.findViewById(R.id.btn_getcode);
		// A five-digit number is refused before any request is sent.
		phone.setText("12345");
		getCode.performClick();
		assertEquals("请填写正确的手机号", ShadowToast.getTextOfLatestToast());

		phone.setText("13900001111");
		getCode.performClick();
		TestSupport.waitFor(() -> server.account.lastAuthCode("13900001111") != null);
		// idleMainLooper advances the looper's clock. One second shows 59秒, and 60 more bring back
		// 重新获取, which makes a countdown of 60 seconds.
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		assertEquals("59秒", getCode.getText().toString());
		ShadowLooper.idleMainLooper(60, TimeUnit.SECONDS);
		assertEquals("重新获取", getCode.getText().toString());

		String code = server.account.lastAuthCode("13900001111");
		((EditText) register.findViewById(R.id.et_password)).setText("abc123");
		((EditText) register.findViewById(R.id.et_code)).setText(code.charAt(0) == '1' ? "2" + code.substring(1) : "1" + code.substring(1));
		register.findViewById(R.id.btn_submit).performClick();
		TestSupport.waitFor(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
		// After a wrong code, the get-code button reads 重新验证.
		assertEquals("重新验证", getCode.getText().toString());

		((EditText) register.findViewById(R.id.et_code)).setText(code);
		register.findViewById(R.id.btn_submit).performClick();
		Intent success = next();
		assertEquals(RegisterSuccess.class.getName(), success.getComponent().getClassName());
		// A user created by registration has userType "3" at StubServer.
		assertEquals("3", server.userByPhone("13900001111").userType);
		// Opening the success screen logs the new user in, with the phone number saved as the
		// auto-login name.
		open(success);
		assertEquals(Main.class.getName(), next().getComponent().getClassName());
		assertEquals("13900001111", new UserDao(register).getAutoLoginUser().getUserName());

		// the login replies that come after the success screen closed are dropped
		Robolectric.buildActivity(RegisterSuccess.class, success).setup().pause().stop().destroy();
		TestSupport.settle();
	}

	// ---- passwords ----

	@Test
	public void forgetPasswordSendsACodeAndResets() throws Exception {
		ForgetPassword forget = open(fromLogin(R.id.tv_forget));
		((EditText) forget.findViewById(R.id.et_telephone)).setText("13800000001");
		forget.findViewById(R.id.btn_getcode).performClick();
		// The code StubServer recorded for the number is typed back in.
		TestSupport.waitFor(() -> server.account.lastAuthCode("13800000001") != null);
		((EditText) forget.findViewById(R.id.et_code)).setText(server.account.lastAuthCode("13800000001"));
		((EditText) forget.findViewById(R.id.et_password)).setText("abc123");
		forget.findViewById(R.id.btn_submit).performClick();
		TestSupport.waitFor(() -> "密码重置成功".equals(ShadowToast.getTextOfLatestToast()));
		// A successful reset closes the screen. The stored password is checked with
		// wellFormedPassword rather than compared with abc123.
		assertTrue(forget.isFinishing());
		assertTrue(StubServer.wellFormedPassword(server.user("zhangsan").password));
	}

	@Test
	public void resetPasswordChecksTheConfirmationAndResets() throws Exception {
		TestSupport.signIn("zhangsan");
		next();
		ResetPassword reset = open(new Intent(RuntimeEnvironment.getApplication(), ResetPassword.class));
		((EditText) reset.findViewById(R.id.et_password)).setText("abc123");
		((EditText) reset.findViewById(R.id.et_password_sure)).setText("abc124");
		// A confirmation that differs from the new password is refused locally, so the toast is
		// read without waiting.
		reset.findViewById(R.id.btn_submit).performClick();
		assertEquals("密码与确认密码不一致", ShadowToast.getTextOfLatestToast());
		((EditText) reset.findViewById(R.id.et_password_sure)).setText("abc123");
		reset.findViewById(R.id.btn_submit).performClick();
		TestSupport.waitFor(() -> "密码重置成功".equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(reset.isFinishing());
		assertTrue(StubServer.wellFormedPassword(server.user("zhangsan").password));
	}

	@Test
	public void changePasswordChecksTheSavedPasswordThenOpensLogin() throws Exception {
		TestSupport.signIn("zhangsan");
		next();
		ChangePasswrod change = open(new Intent(RuntimeEnvironment.getApplication(), ChangePasswrod.class));
		changePassword(change, "654321");
		// A wrong current password is refused right after the click, with no wait, so the check
		// runs against the password saved on the device.
		assertEquals("当前密码不正确", ShadowToast.getTextOfLatestToast());
		changePassword(change, "123456");
		// A successful change opens Login.
		assertEquals(Login.class.getName(), next().getComponent().getClassName());
		assertTrue(StubServer.wellFormedPassword(server.user("zhangsan").password));
	}

	// ---- sessions ----

	@Test
	public void anEndedSessionRestartsTheAppAtWelcome() throws Exception {
		TestSupport.signIn("zhangsan");
		next();
		// Ending the session at StubServer makes the app's next request fail as an ended session.
		server.endSession(UserSession.getInstance().getCookie());
		ChangePasswrod change = open(new Intent(RuntimeEnvironment.getApplication(), ChangePasswrod.class));
		changePassword(change, "123456");
		// The app exits and schedules a restart. The next alarm holds a PendingIntent whose saved
		// intent opens Welcome.
		TestSupport.waitFor(() -> TestSupport.exited);
		AlarmManager alarms = (AlarmManager) change.getSystemService(Context.ALARM_SERVICE);
		Intent restart = shadowOf(shadowOf(alarms).getNextScheduledAlarm().operation).getSavedIntent();
		assertEquals(Welcome.class.getName(), restart.getComponent().getClassName());
	}

	@Test
	public void aLoginElsewhereShowsTheRemoteLoginMessageAndOpensLogin() throws Exception {
		TestSupport.signIn("zhangsan");
		next();
		// StubServer records a login from elsewhere for this user, so the app's next request is
		// answered accordingly.
		server.loginElsewhere("zhangsan");
		ChangePasswrod change = open(new Intent(RuntimeEnvironment.getApplication(), ChangePasswrod.class));
		changePassword(change, "123456");
		// The app goes to Login with the remote-login toast and clears the saved auto-login user,
		// whose id then reads 0.
		assertEquals(Login.class.getName(), next().getComponent().getClassName());
		assertEquals(change.getString(R.string.remote_login), ShadowToast.getTextOfLatestToast());
		assertEquals(0, new UserDao(change).getAutoLoginUser().getUserId());
	}

	// ---- helpers ----

	/** Starts the app from its launcher and returns the screen Welcome goes on to. */
	private static Intent launch() throws Exception {
		Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage("com.obvalio.huozhu");
		// Welcome is built with the launcher's intent, and the caller gets the first screen it
		// started.
		Robolectric.buildActivity(Welcome.class, intent).setup();
		return next();
	}

	/** Starts the app from its launcher until Welcome shows the dialog with the given message. */
	private static AlertDialog launchToDialog(String message) throws Exception {
		Robolectric.buildActivity(Welcome.class).setup();
		// Waits until the latest AlertDialog carries exactly the given message.
		TestSupport.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
				&& message.equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage())));
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	/** The app started (Welcome, then Login, as a person would), the screen Login's view opens. */
	private static Intent fromLogin(int viewId) throws Exception {
		launch();
		Login login = open(new Intent(RuntimeEnvironment.getApplication(), Login.class));
		login.findViewById(viewId).performClick();
		return next();
	}

	/** The next screen the app started (waits for it). */
	private static Intent next() throws InterruptedException {
		TestSupport.waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	@SuppressWarnings("unchecked")
	private static <T extends Activity> T open(Intent intent) throws Exception {
		// The caller's type is inferred for T, so a caller expecting the wrong activity fails with
		// a ClassCastException at the assignment.
		Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
		return (T) Robolectric.buildActivity(type, intent).setup().get();
	}

	/**
	 * Only fills in the fields and clicks; callers wait for the outcome themselves.
	 */
	private static void logIn(Login login, String name, String password) {
		((EditText) login.findViewById(R.id.et_username)).setText(name);
		((EditText) login.findViewById(R.id.et_userpassword)).setText(password);
		login.findViewById(R.id.btn_login).performClick();
	}

	/**
	 * The new password and its confirmation are always abcdef, so only the old password varies
	 * between calls.
	 */
	private static void changePassword(ChangePasswrod change, String oldPassword) {
		((EditText) change.findViewById(R.id.et_password_old)).setText(oldPassword);
		((EditText) change.findViewById(R.id.et_password_new)).setText("abcdef");
		((EditText) change.findViewById(R.id.et_password_sure)).setText("abcdef");
		change.findViewById(R.id.password_btn_submit).performClick();
	}

	private static String rowName(Login login, int row) {
		return ((TextView) login.nameListView.getChildAt(row).findViewById(R.id.txt_username)).getText().toString();
	}

	private static int colour(View dot) {
		// getCurrent picks the drawable for the dot's present enabled state, and its solid colour
		// is compared.
		return ((GradientDrawable) dot.getBackground().getCurrent()).getColor().getDefaultColor();
	}

	private static void swipeLeft(View view) throws InterruptedException {
		long t = SystemClock.uptimeMillis();
		float y = view.getHeight() / 2f;
		// The drag starts 10 px inside the right edge, passes the middle and ends 10 px from the
		// left, over 100 ms. For a 480 px view that is 470, then 240, then 10.
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, view.getWidth() - 10, y, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, view.getWidth() / 2f, y, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 10, y, 0));
		// One second of looper time lets the page scroll settle before the dots are read.
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
	}
}

/*
 * Walks the app from its launcher, screen by screen, against a StubServer and prints what each
 * screen shows. Its only checks are the expected screen names. show builds each activity from the
 * intent the previous screen started, prints its visible texts and then runs the main looper for
 * 1.5 s. next waits for and consumes the following started intent, and events reports new toasts
 * and dialogs as they appear. toastsShown and dialogShown persist across all these calls, so each
 * toast and dialog is printed once.
 */
package com.obvalio.huozhu;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.TabActivity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obvalio.huozhu.stub.StubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The start command (README: {@code mvn test -Dtest=StartApp}; the normal test run leaves it out). It starts the
 * backend replacement, then runs the app from its launcher as a person would and prints each screen it reaches:
 * (a) a first start, Welcome, the guide (Scroll), Login, logging in, Main and its home tab; (b) a second start, where
 * Welcome logs the saved user in and opens Main.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

	/**
	 * Number of toasts already printed. ShadowToast's count only grows during a run, so a larger
	 * count means new toasts have appeared.
	 */
	private int toastsShown;
	/**
	 * The last dialog printed, compared by identity, so that a dialog still showing is not printed
	 * again on every looper pass.
	 */
	private Dialog dialogShown;

	@Test
	public void run() throws Exception {
		StubServer server = TestSupport.startStub();
		try {
			StubServer.User user = server.addUser("zhangsan", "13800000001", "张三", "顺达物流");
			user.audit = "2";
			user.userLvl = "2";
			user.point = 120;
			// Password 123456 is the one typed on Login below. AccountJobsTest logs in its added
			// users with the same password.
			System.out.println("stub server on 127.0.0.1:" + server.getPort() + ", user zhangsan (password 123456)");
			Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
					.getLaunchIntentForPackage("com.obvalio.huozhu");

			System.out.println("\n=== (a) first start");
			show(launcher, "Welcome");
			Activity scroll = show(next(), "Scroll");
			View pages = scroll.findViewById(R.id.ScrollLayout);
			// The three events are 50 ms apart and move x through 300 - 140 * i: 300, then 160,
			// then 20. That is a 280 px leftward drag, which the guide's ScrollLayout takes as a
			// swipe to the next page.
			long t = SystemClock.uptimeMillis();
			for (int i = 0; i < 3; i++) {
				pages.dispatchTouchEvent(MotionEvent.obtain(t, t + 50 * i, i == 0 ? MotionEvent.ACTION_DOWN
						: i == 1 ? MotionEvent.ACTION_MOVE : MotionEvent.ACTION_UP, 300 - 140 * i, 200, 0));
			}
			LinearLayout dots = (LinearLayout) scroll.findViewById(R.id.ll_point);
			// The enabled dot marks a page that is not showing (AccountJobsTest checks the same).
			// So after a successful swipe the first dot is enabled and the print reads page 2.
			System.out.println("(swipe left) guide page " + (dots.getChildAt(0).isEnabled() ? 2 : 1) + " of "
					+ dots.getChildCount() + "; press 立即体验");
			scroll.findViewById(R.id.btn_start).performClick();
			// 立即体验 on a first start leads to Login, because no user is saved yet.
			Activity login = show(next(), "Login");
			System.out.println("(type zhangsan / 123456, press 登录)");
			((EditText) login.findViewById(R.id.et_username)).setText("zhangsan");
			((EditText) login.findViewById(R.id.et_userpassword)).setText("123456");
			login.findViewById(R.id.btn_login).performClick();
			homeTab(show(next(), "Main"));

			System.out.println("\n=== (b) second start, with the saved user");
			// The same launcher intent again. The guide has been seen and the login saved the
			// user, so Welcome goes straight to Main.
			show(launcher, "Welcome");
			homeTab(show(next(), "Main"));
		} finally {
			// Stops the server even when an assertion or exception ends the run early.
			server.stop();
		}
	}

	/** Opens the screen of the intent (it must be the expected one), lets its requests answer, and prints it. */
	private Activity show(Intent intent, String expected) throws Exception {
		@SuppressWarnings("unchecked")
		Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
		System.out.println("\n[" + type.getSimpleName() + "]");
		// The run fails as soon as the app goes to a screen other than the one expected.
		assertEquals(expected, type.getSimpleName());
		Activity activity = Robolectric.buildActivity(type, intent).setup().get();
		print(activity.getWindow().getDecorView());
		// 1.5 s of looper time lets StubServer's replies arrive, so their toasts and dialogs print
		// before the next step.
		events(1500);
		return activity;
	}

	/** Robolectric's TabHost keeps a tab's intent without starting it: opens Main's current tab in its place. */
	private void homeTab(Activity main) throws Exception {
		System.out.print("\n(its home tab)");
		show(TestSupport.currentTab((TabActivity) main), "Main_one");
	}

	/** The next screen the app starts (waits for it, printing toasts and dialogs meanwhile). */
	private Intent next() throws InterruptedException {
		TestSupport.waitFor(() -> {
			// events(0) makes a single looper pass without sleeping. Toasts and dialogs raised
			// while waiting are printed too.
			events(0);
			return shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null;
		});
		// Consuming the intent means the next call waits for a newer one.
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	/** Runs the main looper for the given time, printing the toasts and dialogs that appear. */
	private void events(long millis) {
		// With millis 0, the do-while still runs once: one idle pass, a zero sleep, and then the
		// loop exits because the end time has been reached.
		long end = System.currentTimeMillis() + millis;
		do {
			shadowOf(Looper.getMainLooper()).idle();
			if (ShadowToast.shownToastCount() > toastsShown) {
				toastsShown = ShadowToast.shownToastCount();
				System.out.println("  toast: " + ShadowToast.getTextOfLatestToast());
			}
			Dialog dialog = ShadowDialog.getLatestDialog();
			// isShowing skips a dialog that has been dismissed but is still the most recently
			// created one.
			if (dialog != null && dialog != dialogShown && dialog.isShowing()) {
				dialogShown = dialog;
				System.out.println("  dialog:");
				print(dialog.getWindow().getDecorView());
			}
			try {
				// Only timed runs pause 50 ms between passes, which gives replies on other threads
				// time to post to the looper.
				Thread.sleep(millis == 0 ? 0 : 50);
			} catch (InterruptedException e) {
				return;
			}
		} while (System.currentTimeMillis() < end);
	}

	/** The texts of the shown views, depth first. */
	private static void print(View view) {
		// isShown is false for a view under a hidden parent as well, so whole hidden subtrees are
		// skipped.
		if (!view.isShown()) {
			return;
		}
		if (view instanceof TextView) {
			TextView text = (TextView) view;
			// An empty field prints its hint in brackets. A view with neither text nor hint yields
			// "" and prints nothing.
			String s = text.getText().length() > 0 ? text.getText().toString()
					: text.getHint() != null ? "(" + text.getHint() + ")" : "";
			if (s.trim().length() > 0) {
				// Newlines are flattened so each view prints on one line.
				System.out.println("  " + view.getClass().getSimpleName() + ": " + s.replace('\n', ' '));
			}
		}
		// Only images showing a bitmap are printed, and they are named by their id's resource
		// entry name.
		if (view instanceof ImageView && ((ImageView) view).getDrawable() instanceof BitmapDrawable) {
			System.out.println("  ImageView: " + view.getResources().getResourceEntryName(view.getId()));
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				print(((ViewGroup) view).getChildAt(i));
			}
		}
	}
}

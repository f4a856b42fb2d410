/*
 * Shared helpers for the Robolectric tests. startStub resets the app's static session and activity
 * stack and starts a fresh StubServer that the app's requests reach as a proxy. waitFor and settle
 * keep draining the main looper while replies arrive on other threads, and signIn drives Welcome
 * and Login as a user would. A security manager, installed once, turns the app's System.exit into
 * ExitCalled and sets exited, so tests can poll that flag instead of losing the JVM.
 */
package com.obvalio.huozhu;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.TabActivity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.os.Looper;
import android.widget.EditText;

import com.obvalio.huozhu.activity.Login;
import com.obvalio.huozhu.activity.Welcome;
import com.obvalio.huozhu.stub.StubServer;
import com.obvalio.huozhu.utils.ActivityStack;

import java.security.Permission;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowTabHost;

/** Starts the backend replacement for a test, signs in through the app's screens and waits on the main looper. */
public final class TestSupport {

	/** Thrown instead of ending the JVM when the app calls System.exit. */
	public static final class ExitCalled extends SecurityException {
	}

	/** Set when the app called System.exit since the last startStub(). */
	public static volatile boolean exited;

	private TestSupport() {
	}

	/** Starts the stub on a free loopback port, points the JVM's proxy at it and clears the app's static state. */
	public static StubServer startStub() throws Exception {
		// Installed only once per JVM. Later calls reuse it and only reset exited.
		if (!(System.getSecurityManager() instanceof ExitTrap)) {
			System.setSecurityManager(new ExitTrap());
		}
		exited = false;
		// UserSession and ActivityStack are static, so a cookie or open screen from an earlier
		// test would otherwise carry into this one.
		UserSession.getInstance().clear();
		ActivityStack.finishAll();
		StubServer server = new StubServer();
		server.start();
		// Called after start(), so requests only go to a server that is already listening.
		server.useAsProxy();
		return server;
	}

	/** Runs the main looper until the condition holds (at most 10 s). */
	public static void waitFor(BooleanSupplier condition) throws InterruptedException {
		// The 10 s deadline runs on the wall clock, not the looper's, because replies come from
		// StubServer on real threads.
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			try {
				// idle runs every task already posted. A task that calls System.exit is cut short
				// by ExitCalled, which is swallowed here so the loop can keep checking the
				// condition.
				shadowOf(Looper.getMainLooper()).idle();
			} catch (ExitCalled e) {
				// exited is set
			}
			// The condition is checked before the deadline, so one that already holds returns even
			// after a slow pass.
			if (condition.getAsBoolean()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out waiting");
			}
			// A 20 ms pause between passes lets other threads post their replies.
			Thread.sleep(20);
		}
	}

	/** Runs the main looper for a second: long enough for a reply from the stub to arrive. */
	public static void settle() throws InterruptedException {
		long end = System.currentTimeMillis() + 1000;
		// The condition only turns true after a second, so waitFor keeps draining the looper for
		// that whole time.
		waitFor(() -> System.currentTimeMillis() > end);
	}

	/** The downloaded package carries the app's own signature (Robolectric's package manager stands in). */
	public static void signedLikeApp() {
		Context app = RuntimeEnvironment.getApplication();
		// The same Signature is put on both the installed package and the archive at apkPath, so
		// comparing their signatures finds them equal.
		Signature sig = new Signature("308201a2");
		shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).signatures =
				new Signature[] { sig };
		PackageInfo archive = new PackageInfo();
		archive.packageName = app.getPackageName();
		archive.signatures = new Signature[] { sig };
		shadowOf(app.getPackageManager()).setPackageArchiveInfo(StoragePaths.apkPath, archive);
	}

	/** Opens the app (getUUID on Welcome), then logs the user in on Login as a person would; returns Login. */
	public static Login signIn(String userName) throws InterruptedException {
		Welcome welcome = Robolectric.buildActivity(Welcome.class).setup().get();
		waitFor(() -> shadowOf(welcome).peekNextStartedActivity() != null);
		// Drains every intent Welcome started (Scroll or Login). Afterwards the next intent in the
		// shared queue is the one Login starts.
		while (shadowOf(welcome).getNextStartedActivity() != null) {
			// Welcome went on to Scroll or Login; the test opens Login itself
		}
		Login login = Robolectric.buildActivity(Login.class).setup().get();
		((EditText) login.findViewById(R.id.et_username)).setText(userName);
		((EditText) login.findViewById(R.id.et_userpassword)).setText("123456");
		login.findViewById(R.id.btn_login).performClick();
		// Peeks without consuming, so the caller can still read the intent Login started.
		waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
		return login;
	}

	/** The class name of the next activity the given one started (consumes it). */
	public static String nextStarted(Activity activity) {
		// getNextStartedActivity returns null when nothing was started, so call this only once a
		// start is known to have happened.
		return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
	}

	/** The intent of the tab's current screen: Robolectric's TabHost records it without starting it. */
	public static Intent currentTab(TabActivity tabs) {
		// Shadow.extract reaches the shadow of the current TabSpec, which holds the intent the tab
		// was given.
		ShadowTabHost.ShadowTabSpec tab = Shadow.extract(shadowOf(tabs.getTabHost()).getCurrentTabSpec());
		return tab.getContentAsIntent();
	}

	/**
	 * Both checkPermission overrides grant everything, so installing this manager changes nothing
	 * except exit handling.
	 */
	private static final class ExitTrap extends SecurityManager {
		@Override
		public void checkPermission(Permission perm) {
		}

		@Override
		public void checkPermission(Permission perm, Object context) {
		}

		@Override
		public void checkExit(int status) {
			// Walks the current call stack. Only an exit requested by a class whose name begins
			// with com.obvalio.huozhu.App becomes ExitCalled; any other exit goes ahead.
			for (StackTraceElement frame : new Throwable().getStackTrace()) {
				if (frame.getClassName().startsWith("com.obvalio.huozhu.App")) {
					exited = true;
					throw new ExitCalled();
				}
			}
		}
	}
}

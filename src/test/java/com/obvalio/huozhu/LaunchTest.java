/*
 * Checks the launch path against a StubServer. The manifest's launcher intent must resolve to
 * Welcome, which shows its title page with the splash hidden, stores a session cookie and, on a
 * first start, opens the guide. A second test shows that once the home tab has downloaded the
 * splash picture, a later Welcome displays it. Each test starts its own server, and the @After
 * method stops it.
 */
package com.obvalio.huozhu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.obvalio.huozhu.activity.Main;
import com.obvalio.huozhu.activity.Main_one;
import com.obvalio.huozhu.activity.Scroll;
import com.obvalio.huozhu.activity.Welcome;
import com.obvalio.huozhu.stub.StubServer;
import com.obvalio.huozhu.stub.StubServer.User;

import java.io.File;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

	/**
	 * Each test must assign this through TestSupport.startStub before doing anything else, because
	 * stop() calls it unconditionally.
	 */
	private StubServer server;

	@After
	public void stop() {
		server.stop();
	}

	@Test
	public void launcherStartsAppAndWelcomeThenFirstStartGuide() throws Exception {
		server = TestSupport.startStub();
		assertTrue(RuntimeEnvironment.getApplication() instanceof App);

		Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage("com.obvalio.huozhu");
		@SuppressWarnings("unchecked")
		Class<? extends Activity> launcher = (Class<? extends Activity>) Class.forName(launch.getComponent().getClassName());
		Activity welcome = Robolectric.buildActivity(launcher, launch).setup().get();
		assertEquals("com.obvalio.huozhu.activity.Welcome", welcome.getClass().getName());
		// android.R.id.content holds the inflated layout as its only child, and the first child of
		// that layout is the title TextView.
		ViewGroup page = (ViewGroup) ((ViewGroup) welcome.findViewById(android.R.id.content)).getChildAt(0);
		assertEquals("货主", ((TextView) page.getChildAt(0)).getText().toString());
		assertEquals(View.GONE, welcome.findViewById(R.id.welcome_splash).getVisibility());

		// getUUID stores the session cookie, the version check answers "latest", and a first start opens the guide.
		TestSupport.waitFor(() -> shadowOf(welcome).peekNextStartedActivity() != null);
		assertTrue(UserSession.getInstance().getCookie().startsWith("SID="));
		// The wait above only peeks at the intent; getNextStartedActivity consumes it.
		assertEquals(Scroll.class.getName(), shadowOf(welcome).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void welcomeShowsTheSplashImageHomeStored() throws Exception {
		server = TestSupport.startStub();
		User user = server.addUser("zhang", "13800001005", "张三", "顺达物流");
		user.audit = "2";
		// The file is deleted first, so its existence later proves that the home tab downloaded it
		// during this test.
		File splash = new File(StoragePaths.pictureDir + "ad_splash.png");
		splash.delete();
		// The intent Login started (Main) builds the tab screen. Audit "2" is the value an
		// approved review leaves in FriendJobsTest.
		Main main = Robolectric.buildActivity(Main.class, shadowOf(TestSupport.signIn("zhang")).getNextStartedActivity()).setup().get();
		// Main's TabHost records the home tab's intent without starting it, so Main_one is built
		// by hand from that intent, and that build is what fetches the splash picture.
		Robolectric.buildActivity(Main_one.class, TestSupport.currentTab(main)).setup();
		TestSupport.waitFor(splash::exists);

		// A fresh Welcome, built without the launcher intent, now finds the stored file and shows
		// it with a loaded drawable.
		ImageView image = (ImageView) Robolectric.buildActivity(Welcome.class).setup().get().findViewById(R.id.welcome_splash);
		assertEquals(View.VISIBLE, image.getVisibility());
		assertNotNull(image.getDrawable());
	}
}

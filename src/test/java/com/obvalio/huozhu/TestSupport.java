package com.obvalio.huozhu;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.obvalio.huozhu.stub.StubServer;

import java.util.function.BooleanSupplier;

/** Starts the backend replacement for a test and waits for the app's answers on the main looper. */
public final class TestSupport {

	private TestSupport() {
	}

	public static StubServer startStub() throws Exception {
		StubServer server = new StubServer();
		server.start();
		server.useAsProxy();
		return server;
	}

	/** Runs the main looper until the condition holds (at most 10 s). */
	public static void waitFor(BooleanSupplier condition) throws InterruptedException {
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out waiting");
			}
			Thread.sleep(20);
		}
	}
}

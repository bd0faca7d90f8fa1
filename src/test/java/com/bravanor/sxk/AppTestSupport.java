package com.bravanor.sxk;

import android.app.Activity;
import android.content.Intent;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.function.BooleanSupplier;

import sxkserver.SxkServer;

/** Base of the app's tests: a fresh backend stand-in per test, reached through the proxy setting. */
public abstract class AppTestSupport {

	protected SxkServer server;

	@Before
	public void startServer() throws Exception {
		server = SxkServer.startForApp();
	}

	@After
	public void stopServer() {
		server.stop();
	}

	/** Idles the main looper until the condition holds (the stand-in answers on other threads). */
	protected static void waitFor(BooleanSupplier condition) throws InterruptedException {
		for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
			ShadowLooper.idleMainLooper();
			Thread.sleep(10);
		}
		ShadowLooper.idleMainLooper();
	}

	protected static void waitForToast(String text) throws InterruptedException {
		waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	/** Starts the activity that `from` started last, as the system would. */
	protected static <T extends Activity> T follow(Activity from, Class<T> expected) {
		Intent next = Shadows.shadowOf(from).getNextStartedActivity();
		org.junit.Assert.assertNotNull("no activity started from " + from.getClass().getSimpleName(), next);
		org.junit.Assert.assertEquals(expected.getName(), next.getComponent().getClassName());
		return Robolectric.buildActivity(expected, next).setup().get();
	}
}

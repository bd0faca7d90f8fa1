package com.bravanor.sxk;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import java.time.Duration;

import sxkserver.SxkServer;

/**
 * The start command (see README): starts the backend stand-in, points the proxy at it, launches
 * WelcomeActivity as the launcher does, lets the splash run and prints the screen it lands on.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

	@Test
	public void start() throws Exception {
		SxkServer server = SxkServer.startForApp();
		try {
			Activity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
			// Three seconds of looper time let the splash's delayed start run.
			ShadowLooper.idleMainLooper(3, java.util.concurrent.TimeUnit.SECONDS);
			Intent next = Shadows.shadowOf(welcome).getNextStartedActivity();
			// The class is loaded from the intent's component name, so whichever screen the splash
			// chose is the one built.
			Activity landed = Robolectric.buildActivity(
					Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
			ShadowLooper.idleMainLooper();
			StringBuilder out = new StringBuilder("landed on " + landed.getClass().getSimpleName() + "\n");
			texts(landed.getWindow().getDecorView(), out);
			System.out.println(out);
		} finally {
			server.stop();
		}
	}

	private static void texts(View v, StringBuilder out) {
		// A view that is INVISIBLE or GONE is skipped together with all its children.
		if (v.getVisibility() != View.VISIBLE) {
			return;
		}
		// EditText and Button extend TextView, so their non-empty texts are printed too.
		if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
			out.append("  ").append(((TextView) v).getText()).append('\n');
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				texts(((ViewGroup) v).getChildAt(i), out);
			}
		}
	}
}

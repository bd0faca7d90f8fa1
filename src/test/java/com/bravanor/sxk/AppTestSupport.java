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
		// A new server for each test, so data written by one test never reaches another.
		server = SxkServer.startForApp();
		// Each test gets a fresh counting pool, so the count of unanswered requests starts at
		// zero.
		com.bravanor.sxk.util.HttpUtils.getClient().setThreadPool(new RequestPool());
	}

	/** The app's HTTP client runs its requests here, so that a test can wait until each has been answered. */
	private static class RequestPool extends java.util.concurrent.ThreadPoolExecutor {
		final java.util.concurrent.atomic.AtomicInteger unanswered = new java.util.concurrent.atomic.AtomicInteger();

		RequestPool() {
			// No core threads and no queue: every request gets its own thread at once, so a
			// request held up on the server never blocks another. Idle threads end after 60 s.
			super(0, Integer.MAX_VALUE, 60, java.util.concurrent.TimeUnit.SECONDS, new java.util.concurrent.SynchronousQueue<>());
		}

		@Override
		public void execute(Runnable request) {
			// The count goes up before the hand-over, so a check can't see zero between submitting
			// a request and its start.
			unanswered.incrementAndGet();
			super.execute(request);
		}

		@Override
		protected void afterExecute(Runnable request, Throwable failure) {
			// This runs after every request, also one that threw, so the count always comes back
			// down.
			unanswered.decrementAndGet();
		}
	}

	@After
	public void stopServer() {
		server.stop();
	}

	/** Logs the seeded member 13800000001 in, as LoginActivity leaves it, with a location fix in Beijing. */
	protected static void logIn() throws InterruptedException {
		// Takes the hub's start off the record, so a later follow() sees only what the test itself
		// starts.
		Shadows.shadowOf(logInAs("13800000001")).getNextStartedActivity();
		locate(39.9087, 116.4600);
	}

	/** Logs a seeded member in on the login screen (password 123456); the screen, finished, is returned. */
	protected static LoginActivity logInAs(String phone) throws InterruptedException {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		((android.widget.EditText) login.findViewById(R.id.edt_code)).setText(phone);
		((android.widget.EditText) login.findViewById(R.id.edit_pwd)).setText("123456");
		login.findViewById(R.id.login_btn).performClick();
		// A successful login finishes the screen. On timeout waitFor just returns, and the
		// caller's checks decide.
		waitFor(login::isFinishing);
		return login;
	}

	/** A location fix reported through the app's own listener. */
	protected static void locate(double lat, double lon) {
		((MainApplication) org.robolectric.RuntimeEnvironment.getApplication()).mMyLocationListener.onReceiveLocation(
				new com.baidu.location.BDLocation(com.baidu.location.BDLocation.TypeGpsLocation, lat, lon, 10f, "北京市", "北京"));
	}

	/** Answers the gallery pick and then the crop that the screen asks for with a picture made here. */
	protected static void answerPicture(android.app.Activity a) throws Exception {
		answerPicture(a, true);
	}

	/** As above; a crop that is not readable leaves no picture file and no bitmap. */
	protected static void answerPicture(android.app.Activity a, boolean readable) throws Exception {
		java.io.File dir = android.os.Environment.getExternalStorageDirectory();
		dir.mkdirs();
		// Both files are written first, because the screen may read either the picked picture or
		// the crop output.
		android.graphics.Bitmap picture = android.graphics.Bitmap.createBitmap(40, 30, android.graphics.Bitmap.Config.ARGB_8888);
		picture.eraseColor(android.graphics.Color.BLUE);
		for (String name : new String[] { "pick.jpg", "small.jpg" }) {
			try (java.io.FileOutputStream out = new java.io.FileOutputStream(new java.io.File(dir, name))) {
				picture.compress(android.graphics.Bitmap.CompressFormat.JPEG, 90, out);
			}
		}
		org.robolectric.shadows.ShadowActivity shadow = Shadows.shadowOf(a);
		// The pick must be answered first; its result is what makes the screen start the crop,
		// which is taken next.
		Intent pick = shadow.getNextStartedActivity();
		shadow.receiveResult(pick, android.app.Activity.RESULT_OK,
				new Intent().setData(android.net.Uri.fromFile(new java.io.File(dir, "pick.jpg"))));
		Intent crop = shadow.getNextStartedActivity();
		android.os.Bundle extras = new android.os.Bundle();
		if (readable) {
			extras.putParcelable("data", picture);
		} else {
			// An unreadable crop is modelled as no bitmap in the extras and no crop file on disk.
			new java.io.File(dir, "small.jpg").delete();
		}
		shadow.receiveResult(crop, android.app.Activity.RESULT_OK, new Intent().putExtras(extras));
	}

	/** Picks the item of the action sheet that the screen shows last. */
	protected static void chooseSheetItem(String text) {
		android.view.ViewGroup items = org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.lLayout_content);
		for (int i = 0; i < items.getChildCount(); i++) {
			if (text.equals(((android.widget.TextView) items.getChildAt(i)).getText().toString())) {
				items.getChildAt(i).performClick();
				return;
			}
		}
		throw new AssertionError("no sheet item " + text);
	}

	protected static android.widget.PopupWindow latestPopup() {
		return Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow();
	}

	/** Runs the main looper, its clock keeping pace, until the condition holds (the stand-ins answer on other threads). */
	protected static void waitFor(BooleanSupplier condition) throws InterruptedException {
		// At most 500 rounds of 10 ms of looper time plus 10 ms of real sleep, about 5 s in all.
		// The sleep lets the server threads answer, and the idle runs the delayed posts.
		for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
			ShadowLooper.idleMainLooper(10, java.util.concurrent.TimeUnit.MILLISECONDS);
			Thread.sleep(10);
		}
		// Runs whatever the reply that met the condition posted to the main thread.
		ShadowLooper.idleMainLooper();
	}

	/** Runs the main looper until every request given to the app's HTTP client has been answered. */
	protected static void waitForReplies() throws InterruptedException {
		RequestPool pool = (RequestPool) com.bravanor.sxk.util.HttpUtils.getClient().getThreadPool();
		// Relies on the pool installed in startServer; any other pool fails this cast.
		waitFor(() -> pool.unanswered.get() == 0);
	}

	/** Turns the device's network off or back on, as Tools.isNetWorkConnected sees it. */
	protected static void setOnline(boolean online) {
		android.net.ConnectivityManager cm = (android.net.ConnectivityManager) org.robolectric.RuntimeEnvironment.getApplication()
				.getSystemService(android.content.Context.CONNECTIVITY_SERVICE);
		// A null active network is what reads as offline.
		Shadows.shadowOf(cm).setActiveNetworkInfo(online ? org.robolectric.shadows.ShadowNetworkInfo.newInstance(
				android.net.NetworkInfo.DetailedState.CONNECTED, android.net.ConnectivityManager.TYPE_WIFI, 0, true,
				android.net.NetworkInfo.State.CONNECTED) : null);
	}

	protected static void waitForToast(String text) throws InterruptedException {
		// Only the latest toast is compared, so an equal toast left from earlier also passes;
		// tests reset ShadowToast where that matters.
		waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	/** Starts the activity that `from` started last, as the system would. */
	protected static <T extends Activity> T follow(Activity from, Class<T> expected) {
		// Each start can be taken only once; a second follow for the same start fails here.
		Intent next = Shadows.shadowOf(from).getNextStartedActivity();
		org.junit.Assert.assertNotNull("no activity started from " + from.getClass().getSimpleName(), next);
		org.junit.Assert.assertEquals(expected.getName(), next.getComponent().getClassName());
		// Built with the started intent, so its extras reach the new screen.
		return Robolectric.buildActivity(expected, next).setup().get();
	}
}

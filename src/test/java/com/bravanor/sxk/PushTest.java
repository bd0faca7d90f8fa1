/*
 * Robolectric tests that drive the push SDK against a PushServer started fresh on loopback before
 * each test, covering login, a refused login, acknowledged messages, the alias-and-tags callback,
 * local notifications, media downloads, and stopping and resuming push. Before each test the two
 * static fields of LocalNotificationScheduler are cleared. After each test any PushService
 * controller is destroyed before the server stops. runStartedService takes the next service start
 * the app has requested, checks that it targets PushService, and runs it through create and
 * startCommand. It keeps the controller in service so that teardown, or the test itself, can
 * destroy it.
 */
package com.bravanor.sxk;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;

import cn.jpush.android.SdkState;
import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.data.JPushLocalNotification;
import cn.jpush.android.data.MediaDownloadEntity;
import cn.jpush.android.service.DownloadService;
import cn.jpush.android.service.PushService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ServiceController;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import jpushserver.PushServer;

/** The push SDK started by the app, against the push server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class PushTest extends AppTestSupport {

	/**
	 * The server for the current test; tests read its logins, acks and aliases, and set
	 * refuseRegistration.
	 */
	private PushServer push;
	/**
	 * Stays null in tests that never call runStartedService, which is why stopPush checks it.
	 */
	private ServiceController<PushService> service;

	@Before
	public void startPushServer() throws Exception {
		push = PushServer.startForApp();
		// the scheduler of local notifications is one per process: each test's app starts its own
		for (String single : new String[] { "instance", "table" }) {
			java.lang.reflect.Field field = cn.jpush.android.service.LocalNotificationScheduler.class.getDeclaredField(single);
			field.setAccessible(true);
			// Passing a null target writes the static field; if either name were an instance
			// field, this would throw instead.
			field.set(null, null);
		}
	}

	@After
	public void stopPush() throws Exception {
		if (service != null) {
			// The service is destroyed before the server stops, so its connection ends while the
			// other side is still up.
			service.destroy();
		}
		push.stop();
	}

	/** runs the service that the app asked for, as the system would */
	private void runStartedService() {
		Application app = RuntimeEnvironment.getApplication();
		// Robolectric pops this intent from the queue and returns null when none is queued, so the
		// next line would then fail with a NullPointerException.
		Intent started = Shadows.shadowOf(app).getNextStartedService();
		assertEquals(PushService.class.getName(), started.getComponent().getClassName());
		// Flags 0 and start id 1, as the first start the system would deliver.
		service = Robolectric.buildService(PushService.class, started).create().startCommand(0, 1);
	}

	@Test
	public void theAppsInitConnectsAndLogsIn() throws Exception {
		runStartedService();
		// Both sides are checked, because the server's count and the SDK's own flag are updated
		// separately.
		waitFor(() -> push.loggedInClients() == 1 && SdkState.isLoggedIn());
		assertTrue(SdkState.isLoggedIn());
		assertEquals(1, push.logins.size());
	}

	@Test
	public void aLoginRefusedForARegistrationTheServerDoesNotKnowReportsItsCode() throws Exception {
		// Set before the service runs, so the login it sends carries this registration id.
		cn.jpush.android.ServiceSettings.setRegistrationId("REG-gone");
		runStartedService();
		// The supplier gives the first message logged under the tag PushService that starts with
		// "login failed", or null until one appears.
		java.util.function.Supplier<String> failure = () -> org.robolectric.shadows.ShadowLog.getLogsForTag("PushService").stream()
				.map(log -> log.msg).filter(msg -> msg.startsWith("login failed")).findFirst().orElse(null);
		waitFor(() -> failure.get() != null);
		// The message doubles as the assertion text, so a different code shows up in the failure.
		assertTrue(failure.get(), failure.get().endsWith(", code 1"));
		assertFalse(SdkState.isLoggedIn());
	}

	@Test
	public void aPushedMessageAndListAreDispatchedAndAcknowledged() throws Exception {
		runStartedService();
		waitFor(() -> push.loggedInClients() == 1 && SdkState.isLoggedIn());
		long id = push.push("您的车辆已入场", "{\"parkId\":\"1\"}");
		List<Long> items = push.pushList("a", "b");
		// Three acks are expected: one for the single message and one for each of the two list
		// items.
		waitFor(() -> push.acks.size() == 3);
		// The acks must arrive in push order, with the single message first, then the list items
		// in order.
		assertEquals(Arrays.asList(id, items.get(0), items.get(1)), push.acks);
	}

	@Test
	public void aliasAndTagsComeBackThroughTheCallback() throws Exception {
		Set<String> tags = new HashSet<String>(Arrays.asList("id"));
		// An array lets the lambda store values, because a local variable it captures must be
		// effectively final.
		final Object[] result = new Object[3];
		JPushInterface.setAliasAndTags(RuntimeEnvironment.getApplication(), "13800000001", tags, (code, alias, t) -> {
			result[0] = code;
			result[1] = alias;
			result[2] = t;
		});
		runStartedService();
		// result[0] stays null until the callback runs, since code is always the first value it
		// stores.
		waitFor(() -> result[0] != null);
		assertEquals(0, result[0]);
		assertEquals("13800000001", result[1]);
		assertEquals(tags, result[2]);
		assertEquals("13800000001", push.aliases.values().iterator().next());
	}

	@Test
	public void aLocalNotificationDueNowIsBroadcastOnce() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		JPushLocalNotification notification = new JPushLocalNotification();
		notification.setNotificationId(7);
		// A broadcast time one second in the past makes the notification due at once.
		notification.setBroadcastTime(System.currentTimeMillis() - 1000);
		notification.setContent("停车即将超时");
		cn.jpush.android.service.LocalNotificationScheduler.getInstance(app).add(app, notification);
		waitFor(() -> !Shadows.shadowOf(app).getBroadcastIntents().isEmpty());
		List<Intent> sent = Shadows.shadowOf(app).getBroadcastIntents();
		assertEquals(1, sent.size());
		// The broadcast is addressed by a category equal to the app's package name.
		assertTrue(sent.get(0).hasCategory(app.getPackageName()));
		cn.jpush.android.service.LocalNotificationScheduler.getInstance(app).scheduleDueSoon(app);
		// The condition never holds, so any second broadcast from scheduleDueSoon has the whole
		// wait to appear before the count is checked.
		waitFor(() -> false);
		assertEquals(1, Shadows.shadowOf(app).getBroadcastIntents().size());
	}

	@Test
	public void theStartedServiceSchedulesAStoredNotificationDueWithinFiveMinutes() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		cn.jpush.android.data.LocalNotificationTable table = new cn.jpush.android.data.LocalNotificationTable(app);
		table.open(true);
		// The broadcast time is one second ahead, inside the five-minute window the test name
		// refers to.
		table.insert(8, 1, 0, 0, "{}", System.currentTimeMillis() + 1000, System.currentTimeMillis());
		table.close();
		// Nothing is added to the scheduler here; only the service start can produce the
		// broadcast.
		runStartedService();
		waitFor(() -> !Shadows.shadowOf(app).getBroadcastIntents().isEmpty());
		assertEquals(1, Shadows.shadowOf(app).getBroadcastIntents().size());
	}

	/** runs DownloadService for the entity as the system would, until it stops itself */
	private static void download(cn.jpush.android.data.DownloadEntity entity) throws Exception {
		DownloadService service = Robolectric.buildService(DownloadService.class, new Intent(RuntimeEnvironment.getApplication(),
				DownloadService.class).putExtra(DownloadService.ENTITY, entity)).create().startCommand(0, 1).get();
		// The assertion after the wait is what fails the test when the service never stops itself.
		waitFor(() -> Shadows.shadowOf(service).isStoppedBySelf());
		assertTrue(Shadows.shadowOf(service).isStoppedBySelf());
	}

	@Test
	public void aServedFileIsDownloadedIntoTheAppsFilesAndAMissingOneFails() throws Exception {
		byte[] picture = new byte[20000];
		// A fixed seed gives the same 20000 bytes on every run.
		new java.util.Random(7).nextBytes(picture);
		HttpServer files = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		files.createContext("/", exchange -> {
			boolean served = exchange.getRequestURI().getPath().equals("/park.jpg");
			// For HttpServer, a length of -1 means no body, so the 404 is sent empty while the 200
			// gets a fixed length.
			exchange.sendResponseHeaders(served ? 200 : 404, served ? picture.length : -1);
			exchange.getResponseBody().write(served ? picture : new byte[0]);
			exchange.close();
		});
		files.start();
		try {
			String base = "http://localhost:" + files.getAddress().getPort() + "/";
			MediaDownloadEntity media = new MediaDownloadEntity();
			media.messageId = "101";
			media.url = base + "park.jpg";
			download(media);
			assertTrue(media.downloaded && media.done && !media.failed);
			// The file is named after the last path segment of the URL ("park.jpg") and saved in
			// the app's files directory.
			assertEquals(new File(RuntimeEnvironment.getApplication().getFilesDir(), "park.jpg").getPath(), media.filePath);
			assertArrayEquals(picture, Files.readAllBytes(new File(media.filePath).toPath()));

			MediaDownloadEntity missing = new MediaDownloadEntity();
			missing.messageId = "102";
			missing.url = base + "gone.jpg";
			download(missing);
			assertTrue(missing.failed && missing.done && !missing.downloaded);
			// A failed download must leave no partial file behind.
			assertFalse(new File(RuntimeEnvironment.getApplication().getFilesDir(), "gone.jpg").exists());
		} finally {
			// A delay of 0 stops the server at once, even when an assertion above has failed.
			files.stop(0);
		}
	}

	@Test
	public void pushStopsWhenRegistrationIsRefusedAndResumes() throws Exception {
		push.refuseRegistration = true;
		runStartedService();
		// The refused registration makes the SDK mark push as stopped instead of retrying into a
		// login.
		waitFor(() -> JPushInterface.isPushStopped(RuntimeEnvironment.getApplication()));
		assertTrue(JPushInterface.isPushStopped(RuntimeEnvironment.getApplication()));
		assertFalse(SdkState.isLoggedIn());
		// The first service ends here; the next runStartedService replaces the controller, and
		// teardown destroys the second one.
		service.destroy();

		push.refuseRegistration = false;
		// Refusal is switched off before resuming, so the new start can register and log in.
		JPushInterface.resumePush(RuntimeEnvironment.getApplication());
		runStartedService();
		waitFor(() -> push.loggedInClients() == 1 && SdkState.isLoggedIn());
		assertTrue(SdkState.isLoggedIn());
		assertFalse(JPushInterface.isPushStopped(RuntimeEnvironment.getApplication()));
	}
}

/*
 * Robolectric tests for the charging pile and car-wash screens that the main screen opens when a
 * device number is typed and its button pressed. deviceIntent logs in, builds the main screen,
 * types the number and returns the intent that the button starts, so a test can build the target
 * screen from that exact intent, and openDevice also builds the screen at once. The two charging
 * tests set the system property sxk.pile.minutesPerSecond and clear it in finally so that it
 * cannot leak into later tests. The remaining tests check a coupon picked before an amount, a
 * charge above the balance, a washer in use and a wash paid from the balance.
 */
package com.bravanor.sxk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.EditText;
import android.widget.TextView;

import com.bravanor.sxk.util.Tools;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class ChargeWashTest extends AppTestSupport {

	/** The device number typed on the hub and the button for it. */
	private static <T extends android.app.Activity> T openDevice(String devId, int button, Class<T> screen) throws Exception {
		// Because it goes through deviceIntent, each call logs in again and builds a new main
		// screen.
		return Robolectric.buildActivity(screen, deviceIntent(devId, button)).setup().get();
	}

	/** What the hub starts for the device number typed and the button for it. */
	private static android.content.Intent deviceIntent(String devId, int button) throws Exception {
		logIn();
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		((EditText) main.findViewById(R.id.saomiao_shebeihao)).setText(devId);
		main.findViewById(button).performClick();
		// getNextStartedActivity removes the intent from the queue, so each click's intent can be
		// taken only once.
		return Shadows.shadowOf(main).getNextStartedActivity();
	}

	private static String text(android.app.Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	@Test
	public void chargingStartsRunsAndStopsWithTheBillOfTheEnergyCharged() throws Exception {
		// The property is set before any screen is built and removed in finally even when an
		// assertion fails.
		System.setProperty("sxk.pile.minutesPerSecond", "2");
		try {
			ActivityController<ChargeServiceActivity> screen = Robolectric.buildActivity(ChargeServiceActivity.class,
					deviceIntent("2001", R.id.sm_shoudong_c)).setup();
			ChargeServiceActivity charge = screen.get();
			waitFor(() -> text(charge, R.id.tv_volt).length() > 0);
			assertEquals("国贸停车场2001号充电桩", text(charge, R.id.tv_dev_id));
			((EditText) charge.findViewById(R.id.et_chargemony)).setText("20");
			charge.findViewById(R.id.ll_charging).performClick();
			// the screen asks for the result 10 s after the pile accepted the order
			waitForReplies();
			// ShadowLooper moves the main looper's clock forward instead of sleeping, so the
			// delayed query runs at once.
			ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS);
			waitFor(() -> "正在充电".equals(text(charge, R.id.tv_chargingresult)));
			assertEquals("正在充电", text(charge, R.id.tv_chargingresult));
			// The minutes reading is awaited until it is non-empty and does not start with 0, so a
			// reading such as 0分钟 is passed over.
			waitFor(() -> text(charge, R.id.tv_charge_min).length() > 0 && !text(charge, R.id.tv_charge_min).startsWith("0"));
			int minutes = Integer.parseInt(text(charge, R.id.tv_charge_min).replace("分钟", ""));
			double energy = Double.parseDouble(text(charge, R.id.tv_charge_energy));
			// Traced: 220*32/1000 is 7.04, so 30 minutes give 7.04*30/60 = 3.52, rounded to two
			// decimals by the *100 / 100.0 steps.
			assertEquals(Math.round(220 * 32 / 1000.0 * minutes / 60 * 100) / 100.0, energy, 0.001);
			// The bill shown must be the energy times 1.2, rounded to cents: 3.52*1.2 = 4.224
			// gives "4.22元".
			assertEquals(Math.round(energy * 1.2 * 100) / 100.0 + "元", text(charge, R.id.tv_bill_money));

			// A second press on the same button no longer starts charging but asks for
			// confirmation in a dialog.
			charge.findViewById(R.id.ll_charging).performClick();
			Dialog confirm = ShadowDialog.getLatestDialog();
			confirm.findViewById(R.id.btn_pos).performClick();
			waitForToast("停止充电成功!");
			ChargeOrderActivity order = follow(charge, ChargeOrderActivity.class);
			// After the order screen, the charging screen must not have started any other
			// activity.
			org.junit.Assert.assertNull(org.robolectric.Shadows.shadowOf(charge).getNextStartedActivity());
			// the finished screen is stopped, as the system does, and its readings end there
			screen.pause().stop().destroy();
			waitFor(() -> text(order, R.id.tv_bill_money).length() > 0);
			double bill = Double.parseDouble(text(order, R.id.tv_bill_money).replace("元", ""));
			// Time passes between the last reading and the stop, so the final bill is only
			// required to be at least the amount last shown.
			assertTrue(bill >= Math.round(energy * 1.2 * 100) / 100.0);
			assertEquals("用户停止", text(order, R.id.tv_stop_chg_reson));
			MainActivity main = Robolectric.buildActivity(MainActivity.class, new android.content.Intent().putExtra("autoLogin", 1)).setup().get();
			waitFor(() -> !"50.0".equals(Tools.getString(main, "balance")));
			// The balance, 50.0 before charging, must fall by exactly the bill: a bill of 4.22
			// leaves 45.78.
			assertEquals(50 - bill, Double.parseDouble(Tools.getString(main, "balance")), 0.001);
		} finally {
			System.clearProperty("sxk.pile.minutesPerSecond");
		}
	}

	@Test
	public void aChargingScreenLeftWhileItsReadingIsOnTheWayTakesNoMoreReadings() throws Exception {
		System.setProperty("sxk.pile.minutesPerSecond", "2");
		try {
			// The same intent builds both screens, so both are opened on pile 2001.
			android.content.Intent pile = deviceIntent("2001", R.id.sm_shoudong_c);
			ActivityController<ChargeServiceActivity> screen = Robolectric.buildActivity(ChargeServiceActivity.class, pile).setup();
			ChargeServiceActivity started = screen.get();
			waitFor(() -> text(started, R.id.tv_volt).length() > 0);
			((EditText) started.findViewById(R.id.et_chargemony)).setText("20");
			started.findViewById(R.id.ll_charging).performClick();
			waitForReplies();

			// the pile charges for the member; a screen on it is left before its first reading comes
			// (the stand-in answers once the test lets go of it)
			ActivityController<ChargeServiceActivity> left;
			// The second screen is built, paused and stopped inside one synchronized block on
			// server, so it is already stopped when its first reading is answered.
			synchronized (server) {
				left = Robolectric.buildActivity(ChargeServiceActivity.class, pile).setup();
				left.pause().stop();
			}
			waitForReplies();
			String minutes = text(left.get(), R.id.tv_charge_min);
			// Unlike the looper clock used above, this wait spends real time, so any further
			// readings have four seconds to come in.
			long until = System.currentTimeMillis() + 4000;
			waitFor(() -> System.currentTimeMillis() > until);
			waitForReplies();
			// An unchanged minutes text shows that the stopped screen took no reading after its
			// first.
			assertEquals(minutes, text(left.get(), R.id.tv_charge_min));
			// The first charging screen is torn down as the system would, so its readings end with
			// this test.
			screen.pause().stop().destroy();
		} finally {
			System.clearProperty("sxk.pile.minutesPerSecond");
		}
	}

	@Test
	public void aCouponPickedBeforeTheFeeAsksForTheFee() throws Exception {
		ErWeiMaRsultActivity wash = openDevice("1001", R.id.sm_shoudong, ErWeiMaRsultActivity.class);
		wash.findViewById(R.id.xieche_youhui).performClick();
		CouponActivity coupons = follow(wash, CouponActivity.class);
		android.widget.ListView list = coupons.findViewById(R.id.coupon_list);
		waitFor(() -> list.getAdapter().getCount() > 0);
		Shadows.shadowOf(list).performItemClick(0);
		// The coupon screen's result is delivered with code 6; no fee has been typed, so the wash
		// screen must ask for one.
		Shadows.shadowOf(wash).receiveResult(new android.content.Intent(wash, CouponActivity.class), 6,
				Shadows.shadowOf(coupons).getResultIntent());
		assertEquals("请输入金额！", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void chargingMoreThanTheBalanceIsRefused() throws Exception {
		ChargeServiceActivity charge = openDevice("2001", R.id.sm_shoudong_c, ChargeServiceActivity.class);
		((EditText) charge.findViewById(R.id.et_chargemony)).setText("80");
		charge.findViewById(R.id.ll_charging).performClick();
		waitForToast("余额不足，请充值后再进行充电!");
	}

	@Test
	public void aWasherInUseIsRefused() throws Exception {
		openDevice("1002", R.id.sm_shoudong, ErWeiMaRsultActivity.class);
		// The in-use state is known only after the server answers, so the dialog is awaited before
		// its message is read.
		waitFor(() -> ShadowDialog.getLatestDialog() != null);
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertEquals("设备使用中，请重选择其他设备！", ((TextView) dialog.findViewById(R.id.txt_msg)).getText().toString());
	}

	@Test
	public void aWashIsPaidFromTheBalance() throws Exception {
		ErWeiMaRsultActivity wash = openDevice("1001", R.id.sm_shoudong, ErWeiMaRsultActivity.class);
		waitFor(() -> false);
		((EditText) wash.findViewById(R.id.xieche_pay)).setText("10");
		wash.findViewById(R.id.pay).performClick();
		// The popup shown after pressing pay offers the ways to pay; the balance option is chosen.
		latestPopup().getContentView().findViewById(R.id.linearLayout_yu_e).performClick();
		waitFor(wash::isFinishing);
		assertEquals("支付成功!", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
		// Paying 10 from the 50.0 balance leaves 40.0.
		assertEquals("40.0", Tools.getString(wash, "balance"));
	}
}

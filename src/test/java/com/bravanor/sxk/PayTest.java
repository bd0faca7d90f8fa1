/*
 * Robolectric tests for the reservation, parking-fee, month-card and recharge payments. find
 * searches a view tree depth-first for the first view of a given type, and pick uses it to set the
 * date and time in the dialog that a time field opens, then presses its confirm button. Results
 * are checked through toasts and the balance that Tools stores, which these tests expect to start
 * at 50.0. The WeChat result screen is built from the intent the recharge screen starts, and
 * PayTask.payNextOrder is called before the Alipay click that is meant to succeed.
 */
package com.bravanor.sxk;

import static org.junit.Assert.assertEquals;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.TimePicker;

import com.alipay.sdk.app.PayTask;
import com.bravanor.sxk.util.Tools;
import com.bravanor.sxk.wxapi.WXPayEntryActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class PayTest extends AppTestSupport {

	private static <T extends View> T find(View root, Class<T> type) {
		// The root itself is tested first, so passing a view of the type returns that view.
		if (type.isInstance(root)) {
			return type.cast(root);
		}
		if (root instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				// Children are searched in index order and the first match wins; a tree with no
				// such view gives null.
				T found = find(((ViewGroup) root).getChildAt(i), type);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/** Picks a time in the picker that a click on the text view opens, and confirms it. */
	private static void pick(View field, int year, int month, int day, int hour) {
		field.performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		// The decor view holds the whole dialog, including its buttons, so both pickers and the
		// confirm button are found from it.
		View root = dialog.getWindow().getDecorView();
		// DatePicker months start at 0, so 0 stands for January here.
		find(root, DatePicker.class).updateDate(year, month, day);
		TimePicker time = find(root, TimePicker.class);
		time.setHour(hour);
		time.setMinute(0);
		((ViewGroup) find(root, DatePicker.class).getParent()).getChildAt(2).performClick();
	}

	@Test
	public void theReservationScreenEstimatesTheFeeForTheChosenTimes() throws Exception {
		logIn();
		NearbyParkDetailActivity detail = Robolectric.buildActivity(NearbyParkDetailActivity.class,
				new Intent().putExtra("id", "2")).setup().get();
		waitFor(() -> ((TextView) detail.findViewById(R.id.park_name)).getText().length() > 0);
		detail.findViewById(R.id.btn_appoint).performClick();
		YuYueCheChangActivity yuyue = follow(detail, YuYueCheChangActivity.class);
		pick(yuyue.findViewById(R.id.textView_start_time), 2030, 0, 5, 9);
		// The end time is three hours after the start on the same day, and ¥18.0 is the fee
		// expected for that span.
		pick(yuyue.findViewById(R.id.textView_end_time), 2030, 0, 5, 12);
		TextView fee = yuyue.findViewById(R.id.textView_yu_ji);
		waitFor(() -> fee.getText().length() > 0);
		assertEquals("¥18.0", fee.getText().toString());
		yuyue.findViewById(R.id.button).performClick();
		// Even with a fee shown, the reservation must be refused with a toast.
		assertEquals("暂不能预约!", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void myPastReservationsAreListedAndOpenTheirDetails() throws Exception {
		logIn();
		MyCarActivity mine = Robolectric.buildActivity(MyCarActivity.class, new Intent().putExtra("type", 1)).setup().get();
		android.support.v4.view.ViewPager pager = mine.findViewById(R.id.activity_viewpager);
		// The pager is awaited until it holds two pages; the history list is on the second.
		waitFor(() -> pager.getChildCount() == 2);
		android.widget.ListView history = ((com.handmark.pulltorefresh.library.PullToRefreshListView) pager.getChildAt(1)
				.findViewById(R.id.listView)).getRefreshableView();
		// More than two rows are awaited, so position 1 clicked below exists.
		waitFor(() -> history.getCount() > 2);
		Shadows.shadowOf(history).performItemClick(1);
		YuYueCheChangActivity detail = follow(mine, YuYueCheChangActivity.class);
		TextView park = detail.findViewById(R.id.textView_name);
		waitFor(() -> park.getText().length() > 0);
		assertEquals("三里屯太古里停车场", park.getText().toString());
		// The same reservation screen opens in detail mode, which its title shows.
		assertEquals("预约详情", ((TextView) detail.findViewById(R.id.top_center)).getText().toString());
	}

	@Test
	public void theParkingFeeIsPaidFromTheBalance() throws Exception {
		logIn();
		PaymentActivity payment = Robolectric.buildActivity(PaymentActivity.class).setup().get();
		TextView money = payment.findViewById(R.id.tv_payment_money);
		waitFor(() -> money.getText().length() > 0);
		assertEquals("¥24.0", money.getText().toString());
		payment.findViewById(R.id.linearLayout_yu_e).performClick();
		waitFor(payment::isFinishing);
		// Paying 24.0 from the 50.0 balance leaves 26.0.
		assertEquals("26.0", Tools.getString(payment, "balance"));
	}

	@Test
	public void aRenewalLargerThanTheBalanceIsRefused() throws Exception {
		logIn();
		MonthCardActivity cards = Robolectric.buildActivity(MonthCardActivity.class).setup().get();
		android.widget.ListView list = cards.findViewById(R.id.lv_list);
		waitFor(() -> list.getAdapter().getCount() == 1);
		Shadows.shadowOf(list).performItemClick(0);
		MonthPayActivity renew = follow(cards, MonthPayActivity.class);
		// The ¥300.0 renewal is larger than the 50.0 balance, so paying from the balance must
		// fail.
		assertEquals("¥300.0", ((TextView) renew.findViewById(R.id.tv_zfje)).getText().toString());
		renew.findViewById(R.id.linearLayout_yu_e).performClick();
		waitForToast("余额不足");
	}

	@Test
	public void weChatAndAlipayAnswerUnpaidAndTheScreenSaysSo() throws Exception {
		logIn();
		RechargeActivity recharge = Robolectric.buildActivity(RechargeActivity.class).setup().get();
		((EditText) recharge.findViewById(R.id.input_money)).setText("100");
		recharge.findViewById(R.id.linearLayout_wei_xin).performClick();
		// The WeChat result screen is built from the intent the recharge screen started, since
		// Robolectric does not run another app.
		Robolectric.buildActivity(WXPayEntryActivity.class, Shadows.shadowOf(recharge).getNextStartedActivity()).setup();
		assertEquals("取消支付", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
		recharge.findViewById(R.id.linearLayout_zhi_fu_bao).performClick();
		waitForToast("取消支付");
		waitFor(() -> false);
		// Neither payment went through, so the balance must still be 50.0.
		assertEquals("50.0", Tools.getString(recharge, "balance"));
	}

	@Test
	public void aPaidAlipayRechargeRaisesTheBalance() throws Exception {
		logIn();
		RechargeActivity recharge = Robolectric.buildActivity(RechargeActivity.class).setup().get();
		((EditText) recharge.findViewById(R.id.input_money)).setText("100");
		// payNextOrder is called before the click so that the next Alipay order is answered as
		// paid.
		PayTask.payNextOrder();
		recharge.findViewById(R.id.linearLayout_zhi_fu_bao).performClick();
		waitFor(recharge::isFinishing);
		// A paid recharge of 100 raises the 50.0 balance to 150.0.
		assertEquals("150.0", Tools.getString(recharge, "balance"));
	}
}

package com.bravanor.sxk;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.bravanor.sxk.util.Tools;
import com.bravanor.sxk.wxapi.WXPayEntryActivity;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

/** A paid WeChat order is queried through the stand-in and handed to the screen of its order type. */
@RunWith(RobolectricTestRunner.class)
public class WeChatPayTest extends AppTestSupport {

	/** WeChat answers through WXPayEntryActivity, which the screen's pay request started. */
	private static void weChatAnswers(android.app.Activity payer) {
		// Null when the screen started nothing, which makes the next line fail.
		Intent answer = Shadows.shadowOf(payer).getNextStartedActivity();
		assertEquals(WXPayEntryActivity.class.getName(), answer.getComponent().getClassName());
		Robolectric.buildActivity(WXPayEntryActivity.class, answer).setup();
	}

	@Test
	public void aRechargePaidByWeChatRaisesTheBalance() throws Exception {
		logIn();
		RechargeActivity recharge = Robolectric.buildActivity(RechargeActivity.class).setup().get();
		((EditText) recharge.findViewById(R.id.input_money)).setText("20");
		// Armed before the click, so the order that the click starts is the one paid.
		WXAPIFactory.payNextOrder();
		recharge.findViewById(R.id.linearLayout_wei_xin).performClick();
		weChatAnswers(recharge);
		waitFor(recharge::isFinishing);
		// After recharging 20, a balance of "70.0" means the member started with 50.
		assertEquals("70.0", Tools.getString(recharge, "balance"));
	}

	@Test
	public void anAcceptedMonthCardApplicationIsPaidFromItsMessage() throws Exception {
		logIn();
		MonthCardActivity cards = Robolectric.buildActivity(MonthCardActivity.class).setup().get();
		cards.findViewById(R.id.bt_add).performClick();
		UseMonthParksActivity parks = follow(cards, UseMonthParksActivity.class);
		android.widget.ListView list = parks.findViewById(R.id.serch_list);
		// The adapter appears only once the park list has loaded, so typing the filter waits for
		// it.
		waitFor(() -> list.getAdapter() != null);
		((EditText) parks.findViewById(R.id.edit_note)).setText("国贸");
		waitFor(() -> list.getAdapter().getCount() == 1);
		Shadows.shadowOf(list).performItemClick(0);
		// Robolectric matches this intent to the one cards started for a result, then delivers the
		// parks screen's result code and intent to it.
		Shadows.shadowOf(cards).receiveResult(new Intent(cards, UseMonthParksActivity.class),
				Shadows.shadowOf(parks).getResultCode(), Shadows.shadowOf(parks).getResultIntent());
		waitForToast("申请已提交，车场通过后将以消息通知");

		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		PullToRefreshListView messages = main.findViewById(R.id.listView);
		// More than 13 rows are needed so that position 13 exists to be clicked.
		waitFor(() -> messages.getRefreshableView().getCount() > 13);
		Shadows.shadowOf(messages.getRefreshableView()).performItemClick(13);
		waitFor(() -> Shadows.shadowOf(main).peekNextStartedActivity() != null);
		ApplyDatailsAcitvity order = follow(main, ApplyDatailsAcitvity.class);
		assertEquals("300.0", ((TextView) order.findViewById(R.id.tv_zfje)).getText().toString());
		WXAPIFactory.payNextOrder();
		order.findViewById(R.id.linearLayout_wei_xin).performClick();
		weChatAnswers(order);
		waitForToast("月卡已开通");

		MonthCardActivity after = Robolectric.buildActivity(MonthCardActivity.class).setup().get();
		android.widget.ListView mine = after.findViewById(R.id.lv_list);
		// The new card brings the member's list to two.
		waitFor(() -> mine.getAdapter().getCount() == 2);
		assertEquals(2, mine.getAdapter().getCount());
	}

	@Test
	public void aWashPaidByWeChatIsOrderedWithItsSign() throws Exception {
		logIn();
		ErWeiMaRsultActivity wash = Robolectric.buildActivity(ErWeiMaRsultActivity.class,
				new Intent().putExtra("flag", true).putExtra("shebeihao", "1001").putExtra("equipmentFlag", 1)).setup().get();
		((EditText) wash.findViewById(R.id.xieche_pay)).setText("12");
		wash.findViewById(R.id.pay).performClick();
		// Armed after the pay click but before the WeChat option in the popup is chosen, which is
		// what starts the payment.
		WXAPIFactory.payNextOrder();
		latestPopup().getContentView().findViewById(R.id.linearLayout_wei_xin).performClick();
		weChatAnswers(wash);
		waitFor(wash::isFinishing);
		assertEquals("支付成功!", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
	}
}

/*
 * Shows a month-card order that a car park has approved, reading every field straight from string
 * extras, and lets the member pay it through the shared BasePayActivity flow. Every payment method
 * ends in payNewMonthCard, which submits the order number with the chosen pay type. Once the
 * server accepts, the screen closes with RESULT_OK.
 */
package com.bravanor.sxk;

import android.os.Bundle;
import android.view.Window;
import android.widget.TextView;

import com.bravanor.sxk.util.ExitApplication;
import com.bravanor.sxk.util.Tools;
import com.loopj.android.http.RequestParams;

/**
 * 月卡申请详情：车场通过申请后生成的订单，付款后开通月卡
 */
public class ApplyDatailsAcitvity extends BasePayActivity {

	/**
	 * Holds the most recently created instance in a static field, so other code can reach the open
	 * screen.
	 */
	public static ApplyDatailsAcitvity mApplyDatailsAcitvity;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		ExitApplication.getInstanse().addActivity(this);
		setContentView(R.layout.apply_datails_acitvity);
		setTitle(R.string.title_activity_apply_datails_acitvity);
		((TextView) findViewById(R.id.top_center)).setText(R.string.title_activity_apply_datails_acitvity);
		show(R.id.tv_parkname, "parkName");
		show(R.id.tv_applymonth, "applymonth");
		show(R.id.tv_carnum, "carcode");
		show(R.id.tv_starttime, "startTime");
		show(R.id.tv_endtime, "endTime");
		show(R.id.tv_monthlyfee, "applyprice");
		show(R.id.tv_ordernum, "orderNo");
		show(R.id.tv_zfje, "allprice");
		initPay();
		mApplyDatailsAcitvity = this;
	}

	private void show(int id, String extra) {
		((TextView) findViewById(id)).setText(getIntent().getStringExtra(extra));
	}

	@Override
	protected double getMoney() {
		// The payable amount comes from the "allprice" extra, e.g. "150.00" gives 150.0. A missing
		// or non-numeric extra makes parseDouble throw.
		return Double.parseDouble(getIntent().getStringExtra("allprice"));
	}

	@Override
	protected int getOrderType() {
		// Month-card payment orders use type 6.
		return 6;
	}

	@Override
	protected void pay(int payType) {
		payNewMonthCard(payType);
	}

	public void payNewMonthCard(int payType) {
		RequestParams params = new RequestParams();
		params.put("memberId", Tools.getString(this, "id"));
		params.put("orderNo", getIntent().getStringExtra("orderNo"));
		params.put("payType", payType);
		submit("payMonthCardOrder", params);
	}
}

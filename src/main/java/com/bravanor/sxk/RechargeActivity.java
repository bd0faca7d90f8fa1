/*
 * Tops up the member's balance: the entered amount is posted as a recharge request through
 * BasePayActivity's submit. A static instance lets the payment callback reach the open screen.
 * onDestroy clears that instance only if it still points to this screen.
 */
package com.bravanor.sxk;

import android.os.Bundle;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;

import com.bravanor.sxk.util.ExitApplication;
import com.bravanor.sxk.util.Tools;
import com.loopj.android.http.RequestParams;

/**
 * 充值：输入金额，用支付宝或微信付款，到账后更新保存的余额
 */
public class RechargeActivity extends BasePayActivity {

	/**
	 * Set in onCreate and cleared in onDestroy, so it is null while no recharge screen is open.
	 */
	private static RechargeActivity instance;
	private EditText input_money;

	/** 微信支付成功（what 为 1）时由 WXPayEntryActivity 调用 */
	public static void sendMessage(int what) {
		if (what == 1 && instance != null) {
			// Posts the recharge with payType 2, using whatever amount is in the input at that
			// moment.
			instance.pay(2);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		ExitApplication.getInstanse().addActivity(this);
		setContentView(R.layout.activity_recharge);
		setTitle(R.string.cost_top_up);
		((TextView) findViewById(R.id.top_center)).setText(R.string.cost_top_up);
		((TextView) findViewById(R.id.my_money)).setText(Tools.getString(this, "balance"));
		input_money = (EditText) findViewById(R.id.input_money);
		initPay();
		instance = this;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// A newer instance may already have replaced the field; this check keeps that one.
		if (instance == this) {
			instance = null;
		}
	}

	@Override
	protected double getMoney() {
		String money = input_money.getText().toString().trim();
		// Blank input is 0, and "12.5" gives 12.5.
		return money.length() == 0 ? 0 : Double.parseDouble(money);
	}

	@Override
	protected int getOrderType() {
		return 0;
	}

	@Override
	protected void pay(int payType) {
		RequestParams params = new RequestParams();
		params.put("memberId", Tools.getString(this, "id"));
		params.put("money", getMoney());
		params.put("payType", payType);
		submit("recharge", params);
	}
}

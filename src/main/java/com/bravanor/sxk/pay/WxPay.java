/*
 * Converts the amount to fen, records an XML query string for the order in the shared OrderModle,
 * then sends a PayReq through an IWXAPI registered with APP_ID.
 */
package com.bravanor.sxk.pay;

import android.app.Activity;

import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**
 * 微信支付：向微信发起支付，结果由 WXPayEntryActivity 按 OrderModle 的类别交给对应界面
 */
public class WxPay {

	static final String APP_ID = "YOUR_WECHAT_APP_ID";
	private Activity activity;

	WxPay(Activity activity) {
		this.activity = activity;
	}

	public static WxPay getInstance(Activity activity) {
		return new WxPay(activity);
	}

	/** money 元 */
	public void Pay(double money, String body) {
		// Converts yuan to fen by rounding: 12.345 becomes 1234.5 and rounds to 1235, and 0.1
		// times 100 gives 10.000000000000002, which rounds to 10.
		pay(Math.round(money * 100), body, "SXK" + System.currentTimeMillis());
	}

	/** fee 分；订单号即预支付号，支付后据此查询 */
	void pay(long fee, String body, String outTradeNo) {
		// Replaces any earlier payment's query string before the request is sent.
		OrderModle.getInstance().getWxPayRetModle().setQueryStr("<xml><appid>" + APP_ID + "</appid><out_trade_no>"
				+ outTradeNo + "</out_trade_no><total_fee>" + fee + "</total_fee></xml>");
		PayReq req = new PayReq();
		req.appId = APP_ID;
		req.prepayId = outTradeNo;
		req.packageValue = "Sign=WXPay";
		req.nonceStr = String.valueOf(System.nanoTime());
		req.timeStamp = String.valueOf(System.currentTimeMillis() / 1000);
		IWXAPI api = WXAPIFactory.createWXAPI(activity, APP_ID);
		api.registerApp(APP_ID);
		api.sendReq(req);
	}
}

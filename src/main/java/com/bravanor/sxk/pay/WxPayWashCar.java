/*
 * WeChat payment for car wash orders numbered by the caller. Whole yuan are multiplied by 100L to
 * get fen, so 15 becomes 1500.
 */
package com.bravanor.sxk.pay;

import android.app.Activity;

/**
 * 洗车的微信支付：订单号由洗车订单给出
 */
public class WxPayWashCar extends WxPay {

	WxPayWashCar(Activity activity) {
		super(activity);
	}

	public static WxPayWashCar getInstance(Activity activity) {
		return new WxPayWashCar(activity);
	}

	/** money 元 */
	public void Pay(int money, String body, String notifyUrl, String attach, String outTradeNo) {
		pay(money * 100L, body, outTradeNo);
	}
}

/*
 * Alipay payment where the caller supplies the order number; it makes AliPay's package-private
 * four-argument pay public and forwards to it unchanged.
 */
package com.bravanor.sxk.pay;

import android.app.Activity;

import com.bravanor.sxk.listener.RequestFinishListener;

/**
 * 洗车的支付宝支付：订单号由洗车订单给出
 */
public class AliPayWashCar extends AliPay {

	AliPayWashCar(Activity activity) {
		super(activity);
	}

	public static AliPayWashCar getInstance(Activity activity) {
		return new AliPayWashCar(activity);
	}

	public void pay(String amount, String subject, String orderNo, RequestFinishListener listener) {
		super.pay(amount, subject, orderNo, listener);
	}
}

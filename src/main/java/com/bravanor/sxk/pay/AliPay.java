/*
 * Builds a quoted key=value order string and hands it to PayTask. Code 6001 becomes a cancel
 * message and every other non-9000 code becomes a general failure text, while success passes the
 * full result text to onsuccess.
 */
package com.bravanor.sxk.pay;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.alipay.sdk.app.PayTask;
import com.bravanor.sxk.listener.RequestFinishListener;

/**
 * 支付宝支付：在后台线程调起支付，结果在主线程回调；resultStatus 9000 为支付成功
 */
public class AliPay {

	private Activity activity;

	AliPay(Activity activity) {
		this.activity = activity;
	}

	public static AliPay getInstance(Activity activity) {
		return new AliPay(activity);
	}

	/** amount 元 */
	public void pay(String amount, String subject, RequestFinishListener listener) {
		// The order number is SXK plus the current epoch milliseconds, so two calls in the same
		// millisecond get the same number.
		pay(amount, subject, "SXK" + System.currentTimeMillis(), listener);
	}

	void pay(String amount, String subject, String orderNo, final RequestFinishListener listener) {
		// Each value is wrapped in double quotes, so a quote inside subject or amount would end
		// that value early.
		final String orderInfo = "out_trade_no=\"" + orderNo + "\"&subject=\"" + subject + "\"&total_fee=\"" + amount + "\"";
		final Handler handler = new Handler(Looper.getMainLooper());
		new Thread(new Runnable() {
			@Override
			public void run() {
				final String result = new PayTask(activity).pay(orderInfo, true);
				handler.post(new Runnable() {
					@Override
					public void run() {
						// This is a plain substring match on the result text, checked in the order
						// 9000, then 6001.
						if (result.contains("resultStatus={9000}")) {
							listener.onsuccess(result);
						} else if (result.contains("resultStatus={6001}")) {
							listener.onFail("取消支付");
						} else {
							listener.onFail("支付失败");
						}
					}
				});
			}
		}).start();
	}
}

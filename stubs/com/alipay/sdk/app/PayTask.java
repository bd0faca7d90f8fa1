/*
 * Stand-in for the Alipay SDK (billing). Alipay is not there: pay() answers at once with
 * resultStatus 6001 (the user cancelled), unless a test has called payNextOrder(), which makes
 * the next payment answer 9000 (paid).
 */
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {
	private static boolean payNext;

	/** For tests only: the next payment succeeds. */
	public static synchronized void payNextOrder() {
		payNext = true;
	}

	public PayTask(Activity activity) {
	}

	/**
	 * Returns at once here; Alipay's pay() blocks until the payment ends.
	 */
	public String pay(String orderInfo, boolean showLoading) {
		synchronized (PayTask.class) {
			String status = payNext ? "9000" : "6001";
			payNext = false;
			return "resultStatus={" + status + "};memo={};result={" + orderInfo + "}";
		}
	}
}

/*
 * Stand-in for the WeChat SDK and WeChat Pay (billing). WeChat is not there: a payment request is
 * answered at once, through the app's <package>.wxapi.WXPayEntryActivity as WeChat would, with a
 * cancel (errCode -2), unless a test has called payNextOrder(), which makes the next payment
 * succeed and records its prepay id as paid for the order query.
 */
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.modelpay.PayResp;

import java.util.HashSet;
import java.util.Set;

public class WXAPIFactory {
	private static boolean payNext;
	private static final Set<String> paidOrders = new HashSet<String>();

	/** For tests only: the next payment succeeds. */
	public static void payNextOrder() {
		payNext = true;
	}

	/** What the order query of WeChat Pay answers. */
	public static synchronized boolean isPaid(String prepayId) {
		return paidOrders.contains(prepayId);
	}

	public static IWXAPI createWXAPI(final Context context, String appId) {
		return new IWXAPI() {
			@Override
			public boolean registerApp(String id) {
				return true;
			}

			@Override
			public boolean sendReq(BaseReq req) {
				int errCode = -2;
				synchronized (WXAPIFactory.class) {
					if (payNext && req instanceof PayReq) {
						payNext = false;
						paidOrders.add(((PayReq) req).prepayId);
						errCode = 0;
					}
				}
				Intent intent = new Intent().setClassName(context, context.getPackageName() + ".wxapi.WXPayEntryActivity");
				intent.putExtra("_wxapi_command_type", req.getType());
				intent.putExtra("_wxapi_baseresp_errcode", errCode);
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(intent);
				return true;
			}

			@Override
			public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
				if (intent.getIntExtra("_wxapi_command_type", 0) != 5) {
					return false;
				}
				PayResp resp = new PayResp();
				resp.errCode = intent.getIntExtra("_wxapi_baseresp_errcode", -1);
				handler.onResp(resp);
				return true;
			}
		};
	}
}

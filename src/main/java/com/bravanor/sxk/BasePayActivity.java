/*
 * Shared logic for payment screens. Subclasses supply the amount, an order type and the server
 * call, and this class wires the three pay buttons to them. Balance payment calls pay(0) at once.
 * Alipay charges first and calls pay(1) only from its success callback. WeChat stores the order
 * type in OrderModle before starting the charge. Subclasses call initPay after setContentView and
 * end their pay with submit.
 */
package com.bravanor.sxk;

import android.view.View;

import com.bravanor.sxk.listener.RequestFinishListener;
import com.bravanor.sxk.model.DataStringModel;
import com.bravanor.sxk.pay.AliPay;
import com.bravanor.sxk.pay.OrderModle;
import com.bravanor.sxk.pay.WxPay;
import com.bravanor.sxk.util.HttpUtils;
import com.bravanor.sxk.util.JsonUtils;
import com.bravanor.sxk.util.Tools;
import com.loopj.android.http.RequestParams;

/**
 * 支付界面的公共部分：余额、支付宝、微信三种支付方式。余额支付直接提交服务器（payType 0），
 * 支付宝付款成功后提交（payType 1），微信付款由 WXPayEntryActivity 按订单类别回调各界面。
 */
public abstract class BasePayActivity extends BaseActivity implements View.OnClickListener {

	/** 订单金额（元） */
	protected abstract double getMoney();

	/** 微信支付回调时 WXPayEntryActivity 用来找到本界面的订单类别 */
	protected abstract int getOrderType();

	/** 提交支付，payType 0 为余额支付，其余为已在第三方付款 */
	protected abstract void pay(int payType);

	protected void initPay() {
		for (int id : new int[] { R.id.top_left, R.id.linearLayout_yu_e, R.id.linearLayout_zhi_fu_bao, R.id.linearLayout_wei_xin }) {
			View v = findViewById(id);
			// Views that are absent from a subclass's layout are skipped, so a screen may offer
			// only some of the pay methods.
			if (v != null) {
				v.setOnClickListener(this);
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.top_left:
			finish();
			break;
		case R.id.linearLayout_yu_e:
			pay(0);
			break;
		case R.id.linearLayout_zhi_fu_bao:
			// The amount is sent as text, e.g. 150.0 becomes "150.0", and the activity title
			// becomes the order description.
			AliPay.getInstance(this).pay(getMoney() + "", getTitle().toString(), new RequestFinishListener() {
				@Override
				public void onsuccess(String result) {
					pay(1);
				}

				@Override
				public void onFail(String errMsg) {
					showToast(errMsg);
				}
			});
			break;
		case R.id.linearLayout_wei_xin:
			// The type must be stored before the charge starts, because the result arrives later
			// in another activity.
			OrderModle.getInstance().setType(getOrderType());
			WxPay.getInstance(this).Pay(getMoney(), getTitle().toString());
			break;
		}
	}

	/** 提交到服务器并显示服务器的结果；成功时服务器返回新的余额，保存后关闭界面 */
	protected void submit(String path, RequestParams params) {
		HttpUtils.AsyncHttpPost(new RequestFinishListener() {
			@Override
			public void onsuccess(String result) {
				DataStringModel model = JsonUtils.shareJsonUtils().parseJson2Obj(result, DataStringModel.class);
				showToast(model.getMsg());
				// The server's data field is saved as the new balance, which MainActivity shows in
				// its side menu when it resumes.
				Tools.saveString(getApplicationContext(), "balance", model.getData());
				setResult(RESULT_OK);
				finish();
			}

			@Override
			public void onFail(String errMsg) {
				showToast(errMsg != null ? errMsg : "网络异常");
			}
		}, "http://www.service.example/sxkSystem/rest/api/member/" + path, params);
	}
}

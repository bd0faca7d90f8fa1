/*
 * Loads the member's current parking fee from the server, then pays either the normal fee or, when
 * timeOutFee is positive, the overtime fee. getMoney, getOrderType and pay all branch on the same
 * isOutFee check, so the amount, the order type and the server path stay consistent. Until the fee
 * response arrives, fee is null and getMoney returns 0.
 */
package com.bravanor.sxk;

import android.os.Bundle;
import android.view.Window;
import android.widget.TextView;

import com.bravanor.sxk.listener.RequestFinishListener;
import com.bravanor.sxk.model.TingCheJiaoFeiModel;
import com.bravanor.sxk.util.ExitApplication;
import com.bravanor.sxk.util.HttpUtils;
import com.bravanor.sxk.util.JsonUtils;
import com.bravanor.sxk.util.Tools;
import com.loopj.android.http.RequestParams;

/**
 * 停车缴费：显示当前停车的费用（或付费后超时的欠费），用余额、支付宝或微信支付
 */
public class PaymentActivity extends BasePayActivity {

	/**
	 * Static handle set in onCreate; nothing here clears it.
	 */
	public static PaymentActivity mPaymentActivity;
	private TingCheJiaoFeiModel.TingCheJiaoFeiData fee;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		ExitApplication.getInstanse().addActivity(this);
		setContentView(R.layout.activity_payment);
		setTitle(R.string.payment);
		((TextView) findViewById(R.id.top_center)).setText(R.string.payment);
		// initPay runs before the fee request, so payment setup exists while the amount is still
		// 0.
		initPay();
		mPaymentActivity = this;
		getFee();
	}

	private void getFee() {
		RequestParams params = new RequestParams();
		params.put("memberId", Tools.getString(this, "id"));
		HttpUtils.AsyncHttpPost(new RequestFinishListener() {
			@Override
			public void onsuccess(String result) {
				// fee is replaced and the labels are filled only when the request succeeds.
				fee = JsonUtils.shareJsonUtils().parseJson2Obj(result, TingCheJiaoFeiModel.class).getData();
				((TextView) findViewById(R.id.tv_parkname)).setText(fee.parkName);
				((TextView) findViewById(R.id.textView_time_ruchang))
						.setText(Tools.getFormatedDateTime(fee.inTime));
				((TextView) findViewById(R.id.tv_payment_money)).setText(getString(R.string.rmb) + getMoney());
			}

			@Override
			public void onFail(String errMsg) {
				// On failure fee stays null, so the amount stays 0 and no submit can read it.
				showToast(errMsg != null ? errMsg : "网络异常");
			}
		}, "http://www.service.example/sxkSystem/rest/api/member/getParkFee", params);
	}

	/** 付费后超时未离场时有欠费 */
	private boolean isOutFee() {
		return fee != null && fee.timeOutFee > 0;
	}

	@Override
	protected double getMoney() {
		// For example, parkFee 12 with timeOutFee 3 gives 3, while timeOutFee 0 gives 12.
		return fee == null ? 0 : isOutFee() ? fee.timeOutFee : fee.parkFee;
	}

	@Override
	protected int getOrderType() {
		// Follows the same choice as the amount: 5 for overtime, otherwise 1.
		return isOutFee() ? 5 : 1;
	}

	@Override
	protected void pay(int payType) {
		if (isOutFee()) {
			doPayOutFee(payType);
		} else {
			doPay(payType);
		}
	}

	public void doPay(int payType) {
		submit("payParkFee", payType);
	}

	public void doPayOutFee(int payType) {
		submit("payOutFee", payType);
	}

	/**
	 * Precondition: fee must already be loaded, since parkInOutId is read from it directly; the
	 * amount comes from getMoney.
	 */
	private void submit(String path, int payType) {
		RequestParams params = new RequestParams();
		params.put("memberId", Tools.getString(this, "id"));
		params.put("parkInOutId", fee.parkInOutId);
		params.put("fee", getMoney());
		params.put("payType", payType);
		submit(path, params);
	}
}

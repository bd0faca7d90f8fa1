/*
 * Fetches and shows the charging bill for the pile named by the "devId" extra, querying by that
 * device and the saved phone number. The request starts in onCreate. The fields stay empty until
 * the success callback fills them, and a failure only shows a toast.
 */
package com.bravanor.sxk;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.bravanor.sxk.listener.RequestFinishListener;
import com.bravanor.sxk.model.ChargingOrderModel;
import com.bravanor.sxk.util.ExitApplication;
import com.bravanor.sxk.util.HttpUtils;
import com.bravanor.sxk.util.JsonUtils;
import com.bravanor.sxk.util.Tools;
import com.loopj.android.http.RequestParams;

/**
 * 充电账单：extra "devId" 充电桩上本会员最近一次充电的订单
 */
public class ChargeOrderActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		ExitApplication.getInstanse().addActivity(this);
		setContentView(R.layout.activity_charge_order);
		((TextView) findViewById(R.id.top_center)).setText(R.string.title_activity_charge_order);
		findViewById(R.id.top_left).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		RequestParams params = new RequestParams();
		params.put("devId", getIntent().getStringExtra("devId"));
		// The member is identified here by saved phone number, not by member id.
		params.put("phone", Tools.getString(this, "phone"));
		HttpUtils.AsyncHttpPost(new RequestFinishListener() {
			@Override
			public void onsuccess(String result) {
				// Only the data object of the parsed reply is used. Numeric fields are shown with
				// units appended, e.g. energy 12.5 displays as "12.5kWh" and 40 minutes as "40分钟".
				ChargingOrderModel.ChargingOrderInfo order = JsonUtils.shareJsonUtils()
						.parseJson2Obj(result, ChargingOrderModel.class).getData();
				((TextView) findViewById(R.id.tv_dev_addr)).setText(order.getDev_addr());
				((TextView) findViewById(R.id.tv_charge_total_energy)).setText(order.getCharge_total_energy() + "kWh");
				((TextView) findViewById(R.id.tv_charge_miniutes)).setText(order.getCharge_miniutes() + "分钟");
				((TextView) findViewById(R.id.tv_stop_chg_reson)).setText(order.getStop_chg_reson());
				((TextView) findViewById(R.id.tv_bill_money)).setText(order.getBill_money() + "元");
			}

			@Override
			public void onFail(String errMsg) {
				showToast(errMsg != null ? errMsg : "网络异常");
			}
		}, "http://api.charging.example/sxkSystem/rest/api/member/getChargingOrder", params);
	}
}

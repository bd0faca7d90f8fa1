/*
 * Shows the member's coupons, each with its title, amount and expiry date. When started with
 * "leixing" 1 it also works as a picker, and only then does tapping a row return the coupon. The
 * adapter is attached empty and filled when the couponList request returns.
 */
package com.bravanor.sxk;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.bravanor.sxk.adapter.AbsBaseAdapter;
import com.bravanor.sxk.listener.RequestFinishListener;
import com.bravanor.sxk.model.CouponModel;
import com.bravanor.sxk.util.ExitApplication;
import com.bravanor.sxk.util.HttpUtils;
import com.bravanor.sxk.util.JsonUtils;
import com.bravanor.sxk.util.Tools;
import com.loopj.android.http.RequestParams;

/**
 * 我的优惠券；extra "leixing" 为 1 时是选择优惠券，点击后以 resultCode 6 返回 "duixiang"
 */
public class CouponActivity extends BaseActivity {

	/**
	 * Shared by the click listener and the request callback, which fills it after the list is
	 * already on screen.
	 */
	private AbsBaseAdapter<CouponModel.CouponResult> adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		ExitApplication.getInstanse().addActivity(this);
		setContentView(R.layout.activity_coupon);
		((TextView) findViewById(R.id.top_center)).setText(R.string.coupon);
		findViewById(R.id.top_left).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		adapter = new AbsBaseAdapter<CouponModel.CouponResult>(this, R.layout.coupon_list_item) {
			@Override
			public void bindDatas(ViewHolder holder, CouponModel.CouponResult data, int position) {
				((TextView) holder.getView(R.id.tv_coupon_title)).setText(data.title);
				((TextView) holder.getView(R.id.tv_coupon_money)).setText(getString(R.string.rmb) + data.getValue());
				((TextView) holder.getView(R.id.tv_coupon_time)).setText(data.expiryDate);
			}
		};
		ListView list = (ListView) findViewById(R.id.coupon_list);
		list.setAdapter(adapter);
		// Without the extra the default 0 applies, and the rows are not clickable.
		if (getIntent().getIntExtra("leixing", 0) == 1) {
			list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					Intent intent = new Intent();
					intent.putExtra("duixiang", adapter.getItem(position));
					// Result code 6 is custom, so callers must test for 6, not RESULT_OK. Passing
					// the coupon object as an extra requires CouponResult to be Serializable or
					// Parcelable.
					setResult(6, intent);
					finish();
				}
			});
		}
		RequestParams params = new RequestParams();
		params.put("memberId", Tools.getString(this, "id"));
		HttpUtils.AsyncHttpPost(new RequestFinishListener() {
			@Override
			public void onsuccess(String result) {
				adapter.setDatas(JsonUtils.shareJsonUtils().parseJson2Obj(result, CouponModel.class).getData());
			}

			@Override
			public void onFail(String errMsg) {
				showToast(errMsg != null ? errMsg : "网络异常");
			}
		}, "http://www.service.example/sxkSystem/rest/api/member/couponList", params);
	}
}

/*
 * Lists the member's favourite car parks with their distances, and offers navigation from the
 * current position. onCreate builds the screen from four overridable hooks: layout, title, server
 * path, and an adapter made from the reply. A subclass can therefore reuse the same request and
 * list for another endpoint. The request sends the member id and coordinates, then fills lv_list
 * when it returns.
 */
package com.bravanor.sxk;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.bravanor.sxk.adapter.ParkCollectAdapter;
import com.bravanor.sxk.listener.RequestFinishListener;
import com.bravanor.sxk.model.ParkCollectModel;
import com.bravanor.sxk.util.BNBaiduUtils;
import com.bravanor.sxk.util.ExitApplication;
import com.bravanor.sxk.util.HttpUtils;
import com.bravanor.sxk.util.JsonUtils;
import com.bravanor.sxk.util.Tools;
import com.loopj.android.http.RequestParams;

/**
 * 我的收藏：收藏的车场和距离，点击距离导航
 */
public class CollectActivity extends BaseActivity {

	protected int getLayout() {
		return R.layout.activity_collect;
	}

	protected int getTitleText() {
		return R.string.collection;
	}

	/** 服务器上的接口 */
	protected String getPath() {
		return "collectList";
	}

	/**
	 * Called once for each successful reply. The ParkCollectAdapter gets the parsed park list plus
	 * a navigation helper from BNBaiduUtils for the distance tap.
	 */
	protected ListAdapter adapterFor(String result) {
		return new ParkCollectAdapter(this, JsonUtils.shareJsonUtils().parseJson2Obj(result, ParkCollectModel.class).getData(),
				BNBaiduUtils.getInstance().guideFor(this));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		ExitApplication.getInstanse().addActivity(this);
		setContentView(getLayout());
		((TextView) findViewById(R.id.top_center)).setText(getTitleText());
		findViewById(R.id.top_left).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		RequestParams params = new RequestParams();
		params.put("memberId", Tools.getString(this, "id"));
		// positionX carries the longitude and positionY the latitude.
		params.put("positionX", MainApplication.getLongitude());
		params.put("positionY", MainApplication.getLatitude());
		HttpUtils.AsyncHttpPost(new RequestFinishListener() {
			@Override
			public void onsuccess(String result) {
				((ListView) findViewById(R.id.lv_list)).setAdapter(adapterFor(result));
			}

			@Override
			public void onFail(String errMsg) {
				showToast(errMsg != null ? errMsg : "网络异常");
			}
		}, "http://www.service.example/sxkSystem/rest/api/member/" + getPath(), params);
	}
}

package com.bravanor.sxk;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ListView;
import android.widget.TextView;

import com.bravanor.sxk.adapter.StopRecordAdapter;
import com.bravanor.sxk.listener.RequestFinishListener;
import com.bravanor.sxk.model.StopRecordModel;
import com.bravanor.sxk.util.BNBaiduUtils;
import com.bravanor.sxk.util.ExitApplication;
import com.bravanor.sxk.util.HttpUtils;
import com.bravanor.sxk.util.JsonUtils;
import com.bravanor.sxk.util.Tools;
import com.loopj.android.http.RequestParams;

/**
 * 停车记录：停过的车场、入场时间、实付金额和距离，点击距离导航
 */
public class StopCarRecordsActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		ExitApplication.getInstanse().addActivity(this);
		setContentView(R.layout.activity_stopcar_records);
		((TextView) findViewById(R.id.top_center)).setText(R.string.record);
		findViewById(R.id.top_left).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		RequestParams params = new RequestParams();
		params.put("memberId", Tools.getString(this, "id"));
		params.put("positionX", MainApplication.getLongitude());
		params.put("positionY", MainApplication.getLatitude());
		HttpUtils.AsyncHttpPost(new RequestFinishListener() {
			@Override
			public void onsuccess(String result) {
				StopRecordModel model = JsonUtils.shareJsonUtils().parseJson2Obj(result, StopRecordModel.class);
				((ListView) findViewById(R.id.lv_list)).setAdapter(new StopRecordAdapter(StopCarRecordsActivity.this,
						model.getMsg(), BNBaiduUtils.getInstance().guideFor(StopCarRecordsActivity.this)));
			}

			@Override
			public void onFail(String errMsg) {
				showToast(errMsg != null ? errMsg : "网络异常");
			}
		}, "http://www.service.example/sxkSystem/rest/api/member/stopRecordList", params);
	}
}

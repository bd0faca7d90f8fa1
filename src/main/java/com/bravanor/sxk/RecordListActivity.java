/*
 * Lists the member's spending records. It requests the list filtered by the "type" extra and hands
 * the parsed rows to an XiaoFeiAdapter already attached to the ListView. The list is empty until
 * the response arrives.
 */
package com.bravanor.sxk;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ListView;
import android.widget.TextView;

import com.bravanor.sxk.adapter.XiaoFeiAdapter;
import com.bravanor.sxk.listener.RequestFinishListener;
import com.bravanor.sxk.model.XiaoFeiData;
import com.bravanor.sxk.util.ExitApplication;
import com.bravanor.sxk.util.HttpUtils;
import com.bravanor.sxk.util.JsonUtils;
import com.bravanor.sxk.util.Tools;
import com.loopj.android.http.RequestParams;

import java.util.List;

/**
 * 消费记录列表：extra "type" 0 充值、1 月卡、2 停车缴费、3 全部
 */
public class RecordListActivity extends BaseActivity {

	/** 记录列表的返回 */
	static class Records {
		/**
		 * JSON parsing fills this by its field name, data; these are the rows given to the
		 * adapter.
		 */
		List<XiaoFeiData> data;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		ExitApplication.getInstanse().addActivity(this);
		setContentView(R.layout.activity_record_list);
		((TextView) findViewById(R.id.top_center)).setText(R.string.title_activity_record_list);
		findViewById(R.id.top_left).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		final XiaoFeiAdapter adapter = new XiaoFeiAdapter(this);
		((ListView) findViewById(R.id.lv_list)).setAdapter(adapter);
		RequestParams params = new RequestParams();
		params.put("memberId", Tools.getString(this, "id"));
		// A missing extra defaults to 3, the filter for all records.
		params.put("type", getIntent().getIntExtra("type", 3));
		HttpUtils.AsyncHttpPost(new RequestFinishListener() {
			@Override
			public void onsuccess(String result) {
				// setDatas replaces any rows and refreshes the list in one step.
				adapter.setDatas(JsonUtils.shareJsonUtils().parseJson2Obj(result, Records.class).data);
			}

			@Override
			public void onFail(String errMsg) {
				// On failure the list stays empty and only a toast shows.
				showToast(errMsg != null ? errMsg : "网络异常");
			}
		}, "http://www.service.example/sxkSystem/rest/api/member/recordList", params);
	}
}

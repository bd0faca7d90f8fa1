/*
 * Lists the member's month cards and starts the two flows around them. Tapping a card opens
 * MonthPayActivity for renewal with request code 1002, and a RESULT_OK return reloads the list.
 * The add button opens UseMonthParksActivity with request code 1001, and its result is turned into
 * an applyMonthCard request. All requests go through post, which shows failures in one place.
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
import com.bravanor.sxk.model.MonthCardModel;
import com.bravanor.sxk.model.NearbyParkModel;
import com.bravanor.sxk.util.ExitApplication;
import com.bravanor.sxk.util.HttpUtils;
import com.bravanor.sxk.util.JsonUtils;
import com.bravanor.sxk.util.Tools;
import com.loopj.android.http.RequestParams;

/**
 * 我的月卡：点击月卡续费；办理月卡时在 UseMonthParksActivity 中选车场后提交申请，车场通过后订单在消息中
 */
public class MonthCardActivity extends BaseActivity implements View.OnClickListener {

	private static final String URL = "http://www.service.example/sxkSystem/rest/api/member/";
	/**
	 * Filled by getData, and reloaded after a renewal.
	 */
	private AbsBaseAdapter<MonthCardModel.MonthCardResult> adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		ExitApplication.getInstanse().addActivity(this);
		setContentView(R.layout.activity_month);
		((TextView) findViewById(R.id.top_center)).setText(R.string.month_card);
		findViewById(R.id.top_left).setOnClickListener(this);
		findViewById(R.id.bt_add).setOnClickListener(this);
		adapter = new AbsBaseAdapter<MonthCardModel.MonthCardResult>(this, R.layout.month_list) {
			@Override
			public void bindDatas(ViewHolder holder, MonthCardModel.MonthCardResult data, int position) {
				((TextView) holder.getView(R.id.tv_parkname)).setText(data.getParkName());
				((TextView) holder.getView(R.id.tv_carplate)).setText(data.getCarPlate());
				((TextView) holder.getView(R.id.tv_endtime)).setText(data.getStartTime() + " ~ " + data.getEndTime());
			}
		};
		ListView list = (ListView) findViewById(R.id.lv_list);
		list.setAdapter(adapter);
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(MonthCardActivity.this, MonthPayActivity.class);
				intent.putExtra("tag", adapter.getItem(position));
				startActivityForResult(intent, 1002);
			}
		});
		getData();
	}

	private void getData() {
		RequestParams params = new RequestParams();
		params.put("memberId", Tools.getString(this, "id"));
		post("monthCardList", params, new RequestFinishListener() {
			@Override
			public void onsuccess(String result) {
				adapter.setDatas(JsonUtils.shareJsonUtils().parseJson2Obj(result, MonthCardModel.class).getData());
			}

			// Left empty because post already shows the failure toast.
			@Override
			public void onFail(String errMsg) {
			}
		});
	}

	private void post(String path, RequestParams params, final RequestFinishListener listener) {
		HttpUtils.AsyncHttpPost(new RequestFinishListener() {
			@Override
			public void onsuccess(String result) {
				// Only success is forwarded to the caller's listener; failures never reach it.
				listener.onsuccess(result);
			}

			@Override
			public void onFail(String errMsg) {
				showToast(errMsg != null ? errMsg : "网络异常");
			}
		}, URL + path, params);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.top_left:
			finish();
			break;
		case R.id.bt_add:
			Intent intent = new Intent(this, UseMonthParksActivity.class);
			intent.putExtra("name", "选择车场");
			// The saved car plate is passed along with a fixed title for the park picker.
			intent.putExtra("carPlate", Tools.getString(this, "carPlate"));
			startActivityForResult(intent, 1001);
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 1002 && resultCode == RESULT_OK) {
			getData();
		}
		// Only request 1001 with data and a result of RESULT_OK or 1003 goes on. A 1002 result was
		// handled above and also stops here.
		if (requestCode != 1001 || data == null || (resultCode != RESULT_OK && resultCode != 1003)) {
			return;
		}
		RequestParams params = new RequestParams();
		params.put("memberId", Tools.getString(this, "id"));
		params.put("phone", Tools.getString(this, "phone"));
		params.put("carPlate", Tools.getString(this, "carPlate"));
		// RESULT_OK means a park was picked from the list, so its id is sent. 1003 means a park
		// name came back as text in "result", so that name is sent instead.
		if (resultCode == RESULT_OK) {
			params.put("parkId", ((NearbyParkModel.NearbyParkList) data.getSerializableExtra("tag")).getId());
		} else {
			params.put("parkName", data.getStringExtra("result"));
		}
		post("applyMonthCard", params, new RequestFinishListener() {
			@Override
			public void onsuccess(String result) {
				// The list is not reloaded here, because a card exists only after the park
				// approves the application and the order is paid.
				showToast("申请已提交，车场通过后将以消息通知");
			}

			@Override
			public void onFail(String errMsg) {
			}
		});
	}
}

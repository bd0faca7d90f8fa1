/*
 * Parking-record list built on CollectActivity, which receives the layout, the title, the request
 * path and an adapter. The adapter is built from the parsed StopRecordModel and the object
 * returned by BNBaiduUtils.getInstance().guideFor.
 */
package com.bravanor.sxk;

import android.widget.ListAdapter;

import com.bravanor.sxk.adapter.StopRecordAdapter;
import com.bravanor.sxk.model.StopRecordModel;
import com.bravanor.sxk.util.BNBaiduUtils;
import com.bravanor.sxk.util.JsonUtils;

/**
 * 停车记录：停过的车场、入场时间、实付金额和距离，点击距离导航
 */
public class StopCarRecordsActivity extends CollectActivity {

	@Override
	protected int getLayout() {
		return R.layout.activity_stopcar_records;
	}

	@Override
	protected int getTitleText() {
		return R.string.record;
	}

	@Override
	protected String getPath() {
		return "stopRecordList";
	}

	/**
	 * Called with the raw response; the records come from getMsg(), not from a data field.
	 */
	@Override
	protected ListAdapter adapterFor(String result) {
		return new StopRecordAdapter(this, JsonUtils.shareJsonUtils().parseJson2Obj(result, StopRecordModel.class).getMsg(),
				BNBaiduUtils.getInstance().guideFor(this));
	}
}

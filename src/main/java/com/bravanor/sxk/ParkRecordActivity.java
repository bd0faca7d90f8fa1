/*
 * Shows a menu of four record links and opens RecordListActivity for the tapped one, passing its
 * kind as the int extra "type". onCreate sets the layout and registers the activity with
 * ExitApplication, then calls initView, so the view lookups in initView find the inflated views.
 */
package com.bravanor.sxk;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.bravanor.sxk.util.ExitApplication;

public class ParkRecordActivity extends BaseActivity implements View.OnClickListener {

	private TextView top_center;

	public void initView() {

		top_center = (TextView) findViewById(R.id.top_center);
		top_center.setText("消费记录");
		findViewById(R.id.top_left).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		findViewById(R.id.tv_rechage_record).setOnClickListener(this);
		findViewById(R.id.tv_monthcard_record).setOnClickListener(this);
		findViewById(R.id.tv_payment_record).setOnClickListener(this);
		findViewById(R.id.tv_all_record).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(getApplicationContext(),
				RecordListActivity.class);
		// The mapping is recharge 0, month card 1, payment 2 and all records 3; any other view id
		// keeps the default 0 and opens the recharge list.
		int type = 0;
		switch (v.getId()) {
		case R.id.tv_rechage_record:
			type = 0;
			break;
		case R.id.tv_monthcard_record:
			type = 1;
			break;
		case R.id.tv_payment_record:
			type = 2;
			break;
		case R.id.tv_all_record:
			type = 3;
			break;
		}
		intent.putExtra("type", type);
		startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_park_record);
		ExitApplication.getInstanse().addActivity(this);
		initView();
	}

}

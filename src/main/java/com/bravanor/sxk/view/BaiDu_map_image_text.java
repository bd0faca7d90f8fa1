/*
 * Map marker view that inflates its layout into itself and shows the free-space count and charger
 * count it is given; only the free-space text is kept, so that its colour can be changed later.
 */
package com.bravanor.sxk.view;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bravanor.sxk.R;

/**
 * 地图上的车场标记：空余车位数和充电桩数
 */
public class BaiDu_map_image_text extends LinearLayout {

	private TextView tv_space;

	public BaiDu_map_image_text(Context context, String freeSpace, String electricity) {
		super(context);
		inflate(context, R.layout.view_baidi_map_marker, this);
		tv_space = (TextView) findViewById(R.id.tv_count_stall);
		tv_space.setText(freeSpace);
		((TextView) findViewById(R.id.tv_elec)).setText(electricity);
	}

	public void setTextColor(int color) {
		tv_space.setTextColor(color);
	}
}

/*
 * Focusable full-width popup that shows one park's name, address and free-space count, and passes
 * its two buttons to the caller's listener: the navigation button calls Gps() and the booking
 * button calls appint().
 */
package com.bravanor.sxk.view;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.bravanor.sxk.R;
import com.bravanor.sxk.listener.OnCallBackListener;
import com.bravanor.sxk.model.NearbyParkModel;

/**
 * 地图上点击车场后弹出的车场信息：名称、地址、空余车位，可导航或预约
 */
public class ShowParkWindow extends PopupWindow {

	public ShowParkWindow(View parent, NearbyParkModel.NearbyParkList park, Activity activity,
			final OnCallBackListener listener) {
		super(View.inflate(activity, R.layout.popuwindow_showpark, null), ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, true);
		// The free-space value is appended after a fixed label, so a count of 5 reads as that
		// label followed by 5.
		View view = getContentView();
		((TextView) view.findViewById(R.id.tv_park_name)).setText(park.getPark_name());
		((TextView) view.findViewById(R.id.tv_park_address)).setText(park.getAddress());
		((TextView) view.findViewById(R.id.tv_park_stall)).setText("车位：" + park.getFree_space());
		view.findViewById(R.id.btn_gps).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				listener.Gps();
			}
		});
		view.findViewById(R.id.btn_appoint).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				listener.appint();
			}
		});
	}
}

/*
 * Focusable popup, full width and as tall as its content, listing app markets through a
 * SimpleAdapter. Each map in data supplies an "image" value for the icon view and a "text" value
 * for the label, and item clicks go to the listener the caller passes in.
 */
package com.bravanor.sxk.view;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.SimpleAdapter;

import com.bravanor.sxk.R;

import java.util.List;
import java.util.Map;

/**
 * 选择应用市场的弹出列表：每项图标和名称
 */
public class SelectAppMarkketPopupWindow extends PopupWindow {

	public SelectAppMarkketPopupWindow(Activity context, AdapterView.OnItemClickListener itemsOnClick,
			List<Map<String, Object>> data) {
		super(View.inflate(context, R.layout.popwindow_choose_appmarket, null), ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, true);
		ListView list = (ListView) getContentView().findViewById(R.id.lv_list);
		list.setAdapter(new SimpleAdapter(context, data, R.layout.popwindow_choose_appmarket_item,
				new String[] { "image", "text" }, new int[] { R.id.image, R.id.text }));
		list.setOnItemClickListener(itemsOnClick);
	}
}

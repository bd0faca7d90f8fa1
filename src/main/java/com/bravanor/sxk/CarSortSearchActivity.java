/*
 * Lets the user pick a car brand from a fixed list that narrows as they type, and returns the
 * chosen name under "tag" with RESULT_OK. One ArrayAdapter serves both the list and the filter, so
 * the click handler reads from the rows currently shown.
 */
package com.bravanor.sxk;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.bravanor.sxk.util.ExitApplication;

/**
 * 选择车辆品牌：可按输入过滤，选中后以 RESULT_OK 返回 "tag"
 */
public class CarSortSearchActivity extends BaseActivity {

	/**
	 * Brands appear in this order. The returned value is the string itself, so editing an entry
	 * changes what callers receive.
	 */
	private static final String[] BRANDS = { "奥迪", "宝马", "奔驰", "本田", "比亚迪", "别克", "长安", "长城", "大众", "东风",
			"丰田", "福特", "吉利", "江淮", "凯迪拉克", "雷克萨斯", "马自达", "奇瑞", "日产", "荣威", "特斯拉", "沃尔沃", "现代", "雪佛兰",
			"一汽", "起亚", "其他" };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		ExitApplication.getInstanse().addActivity(this);
		setContentView(R.layout.activity_car_sort_search);
		((TextView) findViewById(R.id.top_center)).setText(R.string.title_activity_car_sort_search);
		findViewById(R.id.top_left).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		final ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, BRANDS);
		ListView list = (ListView) findViewById(R.id.country_lvcountry);
		list.setAdapter(adapter);
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// position indexes the filtered rows, so getItem gives the brand actually tapped;
				// e.g. after typing "奔" only "奔驰" remains, at position 0.
				setResult(RESULT_OK, new Intent().putExtra("tag", adapter.getItem(position)));
				finish();
			}
		});
		((EditText) findViewById(R.id.filter_edit)).addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// ArrayAdapter's filter keeps the items that start with the typed text and runs
				// asynchronously; clearing the box restores the full list.
				adapter.getFilter().filter(s);
			}
		});
	}
}

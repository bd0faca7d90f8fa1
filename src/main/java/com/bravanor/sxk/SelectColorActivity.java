/*
 * Builds one tappable row for each entry in COLORS, showing the color's name on its own color. A
 * tap returns that entry's hex string under "selectColor" with RESULT_OK and closes the screen.
 */
package com.bravanor.sxk;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bravanor.sxk.util.ExitApplication;

/**
 * 选择车身颜色：选中后以 RESULT_OK 返回 "selectColor"（#RRGGBB）
 */
public class SelectColorActivity extends BaseActivity {

	/**
	 * Each pair is a display name, then a string for Color.parseColor; rows appear in this order.
	 */
	private static final String[][] COLORS = { { "白色", "#FFFFFF" }, { "黑色", "#000000" }, { "银色", "#C0C0C0" },
			{ "灰色", "#808080" }, { "红色", "#E53935" }, { "蓝色", "#1E88E5" }, { "绿色", "#69C028" }, { "黄色", "#FDD835" },
			{ "棕色", "#795548" } };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		ExitApplication.getInstanse().addActivity(this);
		setContentView(R.layout.activity_select_color);
		((TextView) findViewById(R.id.top_center)).setText(R.string.title_activity_select_color);
		findViewById(R.id.top_left).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		LinearLayout colors = (LinearLayout) findViewById(R.id.ll_confirmcolo);
		for (final String[] color : COLORS) {
			TextView item = new TextView(this);
			item.setText(color[0]);
			item.setPadding(40, 30, 40, 30);
			item.setBackgroundColor(Color.parseColor(color[1]));
			// Only pure black gets white text; "#808080", for example, is not black, so its text
			// is black.
			item.setTextColor(Color.parseColor(color[1]) == Color.BLACK ? Color.WHITE : Color.BLACK);
			item.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// color is a new final variable on each loop pass, so each listener returns
					// its own row's value.
					setResult(RESULT_OK, new Intent().putExtra("selectColor", color[1]));
					finish();
				}
			});
			colors.addView(item);
		}
	}
}

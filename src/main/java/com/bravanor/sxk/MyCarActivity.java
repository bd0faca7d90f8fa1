/*
 * Shows the member's reservations as two ViewPager pages, each a NowSubscribeFragment told its
 * index through setType: 0 is current and 1 is history. The "type" extra picks the starting page
 * and defaults to 0.
 */
package com.bravanor.sxk;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.bravanor.sxk.adapter.FragmentAdapter;
import com.bravanor.sxk.fragment.NowSubscribeFragment;
import com.bravanor.sxk.util.ExitApplication;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的预约：第 0 页为当前预约，第 1 页为历史预约；extra "type" 为打开的页
 */
public class MyCarActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		ExitApplication.getInstanse().addActivity(this);
		setContentView(R.layout.activity_mycar);
		((TextView) findViewById(R.id.top_center)).setText("我的预约");
		findViewById(R.id.top_left).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		List<Fragment> fragments = new ArrayList<Fragment>();
		// Each fragment's type equals its page position, so the adapter index and the setType
		// value always agree.
		for (int type = 0; type < 2; type++) {
			NowSubscribeFragment fragment = new NowSubscribeFragment();
			fragment.setType(type);
			fragments.add(fragment);
		}
		ViewPager viewPager = (ViewPager) findViewById(R.id.activity_viewpager);
		viewPager.setAdapter(new FragmentAdapter(getSupportFragmentManager(), fragments));
		// ViewPager keeps setCurrentItem within the page range, so a "type" value other than 0 or
		// 1 lands on the nearest page.
		viewPager.setCurrentItem(getIntent().getIntExtra("type", 0));
	}
}

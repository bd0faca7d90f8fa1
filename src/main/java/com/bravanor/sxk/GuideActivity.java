/*
 * First-run guide of five pages in a ViewPager. Tapping the image on the last page records that
 * the guide was seen and moves on to login. The pages are inflated once and kept in views, and the
 * pager adapter adds and removes those same View objects.
 */
package com.bravanor.sxk;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.bravanor.sxk.util.ExitApplication;

import java.util.ArrayList;
import java.util.List;

/**
 * 首次启动的引导页：翻到最后一页点击进入登录，并记下已看过引导
 */
public class GuideActivity extends BaseActivity {

	private List<View> views = new ArrayList<View>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		ExitApplication.getInstanse().addActivity(this);
		setContentView(R.layout.guide);
		int[] pages = { R.layout.what_new_one, R.layout.what_new_two, R.layout.what_new_three,
				R.layout.what_new_four, R.layout.what_new_five };
		for (int page : pages) {
			views.add(View.inflate(this, page, null));
		}
		// Only the last page has a way out, so the user must swipe through all five pages.
		views.get(pages.length - 1).findViewById(R.id.guide_five_iv).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				goLogin();
			}
		});
		ViewPager viewPager = (ViewPager) findViewById(R.id.viewpager);
		viewPager.setAdapter(new PagerAdapter() {
			@Override
			public int getCount() {
				return views.size();
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				// instantiateItem returns the page view itself, so an identity comparison is
				// enough.
				return view == object;
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				container.addView(views.get(position));
				return views.get(position);
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				container.removeView((View) object);
			}
		});
	}

	private void goLogin() {
		SharedPreferences preferences = getSharedPreferences("first_pref", MODE_PRIVATE);
		// commit writes synchronously, so the flag is stored before this screen finishes.
		preferences.edit().putBoolean("isFirstIn", false).commit();
		startActivity(new Intent(this, LoginActivity.class));
		// Finishing takes the guide off the back stack, so pressing Back from login does not
		// return here.
		finish();
	}
}

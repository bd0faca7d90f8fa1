/*
 * Shows the user's messages and uploads as two swipeable fragment pages in a ViewPager, under a
 * title bar whose left icon closes the screen. onCreate adds the activity to ExitApplication's
 * shared instance and then builds the pager through initView and pagerAddView.
 */
package com.bravanor.sxk;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bravanor.sxk.adapter.FragmentAdapter;
import com.bravanor.sxk.fragment.MyMessageFragment;
import com.bravanor.sxk.fragment.MyUploadFragment;
import com.bravanor.sxk.util.ExitApplication;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * 消息页面  
 *  
 */
public class MyMessageActivity extends BaseActivity implements View.OnClickListener{

	private static final String TAG = "MyMessageActivity";
	private ViewPager mViewPager;
	private TextView top_center;
	private ImageView top_left;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mycar);
		ExitApplication.getInstanse().addActivity(this);
		initView();
	}

	public void initView(){
		top_center= (TextView)findViewById(R.id.top_center);
		top_left= (ImageView)findViewById(R.id.top_left);
		top_center.setText("我的消息");
		top_left.setOnClickListener(this);
		mViewPager=(ViewPager)findViewById(R.id.activity_viewpager);
		pagerAddView();
	}
	
	private void pagerAddView() {
		// List order sets page order: the message fragment is page 0 and shows first, and the
		// upload fragment is page 1.
		List<Fragment> fragments = new ArrayList<Fragment>();
		MyMessageFragment message = new MyMessageFragment();
		MyUploadFragment upload = new MyUploadFragment();
		fragments.add(message);
		fragments.add(upload);
		FragmentAdapter adapter = new FragmentAdapter(getSupportFragmentManager(), fragments);
		mViewPager.setAdapter(adapter);
		// Every callback is empty, so changing pages triggers no extra work here.
		mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int arg0) {
			}
			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}
			@Override
			public void onPageScrollStateChanged(int arg0) {
				
			}
		});
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.top_left:
			finish();
			break;
		}
	}

	@Override
	protected void onDestroy() {
		finish();
		super.onDestroy();
	}
}

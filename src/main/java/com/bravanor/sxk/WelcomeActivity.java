/*
 * Fades in a welcome image over two seconds and then sends the user on. When the fade ends, a
 * saved "phone" opens MainActivity with autoLogin set to 1. Otherwise the "isFirstIn" flag in
 * "first_pref" chooses the guide (true, also the default) or the login screen, by posting a
 * message that mHandler handles on the main thread. The activity finishes itself in both branches.
 */
package com.bravanor.sxk;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;

import cn.jpush.android.api.JPushInterface;

import com.bravanor.sxk.util.ExitApplication;
import com.bravanor.sxk.util.Tools;

public class WelcomeActivity extends BaseActivity {

	private static final int GO_HOME = 1000;
	private static final int GO_GUIDE = 1001;
	private AlphaAnimation start_anima;
	private static final String SHAREDPREFERENCES_NAME = "first_pref";
	boolean firstIn = false;
	View welcomeView;

	/**
	 * Maps GO_HOME to the login screen and GO_GUIDE to the guide screen, and ignores other codes.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case GO_HOME:
				navigateToLogin();
				break;
			case GO_GUIDE:
				navigateToGuide();
				break;
			}
			super.handleMessage(msg);
		};
	};

	private void init() {
		SharedPreferences preferences = getSharedPreferences(SHAREDPREFERENCES_NAME, MODE_PRIVATE);
		firstIn = preferences.getBoolean("isFirstIn", true);
		// Holds the message code, 1000 or 1001, not a time, and the message goes out with no
		// delay; a missing preference reads as true and gives GO_GUIDE.
		long delayTime = 0;
		if (!firstIn) {
			delayTime = GO_HOME;

		} else {
			delayTime = GO_GUIDE;
		}
		Message msg = new Message();
		msg.what = (int) delayTime;
		mHandler.sendMessage(msg);
	}

	private void initData() {
		// Goes from 30% to full opacity, and the listener's onAnimationEnd starts the redirect.
		start_anima = new AlphaAnimation(0.3f, 1.0f);
		start_anima.setDuration(2000);
		welcomeView.startAnimation(start_anima);
		start_anima.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				redirectTo();
			}
		});
	}

	@SuppressLint("NewApi")
	private void initView() {
		ImageView im = (ImageView) findViewById(R.id.welcome_iv);
		im.setBackground(getResources().getDrawable(R.drawable.welecome_bg));
	}

	/**
	 * 跳转到...
	 */
	private void redirectTo() {
		// A non-empty saved phone skips the preference check and opens the main screen directly.
		if (!TextUtils.isEmpty(Tools.getString(this, "phone"))) {
			Intent intent = new Intent(this, MainActivity.class);
			intent.putExtra("autoLogin", 1);
			startActivity(intent);
		} else {
			init();
		}
		// In the else branch init has only queued its message, so the login or guide screen is
		// started after finish has been requested.
		finish();
	}

	/**
	 * 跳转到登录界面
	 */
	protected void navigateToLogin() {
		startActivity(new Intent(this, LoginActivity.class));
	}

	/**
	 * 跳转到引导页
	 */
	protected void navigateToGuide() {
		startActivity(new Intent(this, GuideActivity.class));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		ExitApplication.getInstanse().addActivity(this);
		welcomeView = View.inflate(this, R.layout.welcome, null);
		setContentView(welcomeView);

		initView();

		initData();
	}

	@Override
	protected void onPause() {
		// Reports pause and resume to the JPush SDK alongside the normal lifecycle calls.
		JPushInterface.onPause(this);
		super.onPause();
	}

	@Override
	protected void onResume() {
		JPushInterface.onResume(this);
		super.onResume();

	}
}

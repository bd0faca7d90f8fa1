/*
 * Screen with a back button and a share button. Tapping share initialises ShareSDK and opens its
 * one-key share panel, filled with the app name and share text. The URL constant serves as the
 * title link, the link and the site link.
 */
package com.bravanor.sxk;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.bravanor.sxk.util.ExitApplication;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;

/**
 * 分享：把应用分享给好友
 */
public class ShareActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * One address used for the title link, the link and the site link.
	 */
	private static final String URL = "http://www.service.example/sxkSystem/";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		ExitApplication.getInstanse().addActivity(this);
		setContentView(R.layout.activity_share);
		((TextView) findViewById(R.id.top_center)).setText(R.string.share);
		findViewById(R.id.top_left).setOnClickListener(this);
		findViewById(R.id.share).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.top_left:
			finish();
			break;
		case R.id.share:
			// The SDK is initialised on each share tap, just before the panel is built.
			ShareSDK.initSDK(this);
			OnekeyShare oks = new OnekeyShare();
			oks.disableSSOWhenAuthorize();
			oks.setTitle(getString(R.string.app_name));
			oks.setTitleUrl(URL);
			oks.setText(getString(R.string.sharee));
			oks.setUrl(URL);
			oks.setSite(getString(R.string.app_name));
			oks.setSiteUrl(URL);
			oks.show(this);
			break;
		}
	}
}

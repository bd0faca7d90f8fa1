/*
 * Shows the About screen: onCreate fills the version label from getVersion and wires the top bar
 * so its left icon closes the screen, while click opens xieYActivity.
 */
package com.bravanor.sxk;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.bravanor.sxk.util.ExitApplication;

public class AboutUsActivity extends BaseActivity implements OnClickListener {
	private ImageView top_left;
	private TextView center_tv,about_version;

	public void click(View v) {
		Intent intent = new Intent(AboutUsActivity.this, xieYActivity.class);
		startActivity(intent);
	}
	/**
	 * Builds the label by prefixing the version_code string resource to the package's versionName;
	 * if the package lookup throws, it returns the not_find_version_code string instead.
	 */
	public String getVersion() {
		try {
			PackageManager manager = this.getPackageManager();
			PackageInfo info = manager.getPackageInfo(this.getPackageName(), 0);
			String version = info.versionName;
			return this.getString(R.string.version_code) + version;
		} catch (Exception e) {
			e.printStackTrace();
			return this.getString(R.string.not_find_version_code);
		}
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
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The no-title feature has to be requested before setContentView, otherwise Android throws
		// at runtime.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		ExitApplication.getInstanse().addActivity(this);
		setContentView(R.layout.activity_about_us);
		about_version = (TextView) findViewById(R.id.about_version);
		about_version.setText(getVersion());
		setTopTitle();
	}
	public void setTopTitle(){
		top_left=(ImageView) findViewById(R.id.top_left);
		center_tv=(TextView) findViewById(R.id.top_center);
		center_tv.setText(R.string.about_us);
		top_left.setOnClickListener(this);
	}
}

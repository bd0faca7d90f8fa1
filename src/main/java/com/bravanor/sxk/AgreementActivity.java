/*
 * Static screen that shows the user agreement and usage notes; it only sets the title and lets the
 * top-left button close the screen.
 */
package com.bravanor.sxk;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.bravanor.sxk.util.ExitApplication;

/**
 * 用户协议与使用说明
 */
public class AgreementActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The title bar has to be turned off before setContentView, because Android rejects window
		// features that are requested after the content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		ExitApplication.getInstanse().addActivity(this);
		setContentView(R.layout.activity_agreement);
		((TextView) findViewById(R.id.top_center)).setText(R.string.xiey);
		findViewById(R.id.top_left).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
}

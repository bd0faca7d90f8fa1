/*
 * Sends the member's feedback text with their id and saved phone number, then thanks them and
 * closes. Empty or whitespace-only text is rejected before any request is made.
 */
package com.bravanor.sxk;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;

import com.bravanor.sxk.listener.RequestFinishListener;
import com.bravanor.sxk.util.ExitApplication;
import com.bravanor.sxk.util.HttpUtils;
import com.bravanor.sxk.util.Tools;
import com.loopj.android.http.RequestParams;

/**
 * 意见反馈
 */
public class FeedBackInfoActivity extends BaseActivity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		ExitApplication.getInstanse().addActivity(this);
		setContentView(R.layout.activity_feed_back_info);
		((TextView) findViewById(R.id.top_center)).setText(R.string.title_activity_feed_back_info);
		findViewById(R.id.top_left).setOnClickListener(this);
		findViewById(R.id.submit).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// The back button and the submit button share this listener, so the id check has to come
		// first.
		if (v.getId() == R.id.top_left) {
			finish();
			return;
		}
		String content = ((EditText) findViewById(R.id.e_content_rg)).getText().toString().trim();
		if (content.length() == 0) {
			Tools.duoDianJiShiJianToast(getApplicationContext(), "请输入反馈内容");
			return;
		}
		RequestParams params = new RequestParams();
		params.put("memberId", Tools.getString(this, "id"));
		params.put("phone", Tools.getString(this, "phone"));
		params.put("content", content);
		// On failure the screen stays open, so the text can be sent again.
		HttpUtils.AsyncHttpPost(new RequestFinishListener() {
			@Override
			public void onsuccess(String result) {
				Tools.duoDianJiShiJianToast(getApplicationContext(), "感谢您的反馈");
				finish();
			}

			@Override
			public void onFail(String errMsg) {
				// A null error message falls back to a generic network-error text.
				Tools.duoDianJiShiJianToast(getApplicationContext(), errMsg != null ? errMsg : "网络异常");
			}
		}, "http://www.service.example/sxkSystem/rest/api/member/feedBack", params);
	}
}

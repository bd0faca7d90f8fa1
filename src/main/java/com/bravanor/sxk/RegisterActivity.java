/*
 * Registers a member with phone and password. Empty fields stop with a toast; otherwise the
 * password is MD5-hashed and posted with the phone to the path from getPath. onDone then returns
 * the phone and password to the caller. getLayout, getTitleText, getPath and onDone are protected
 * hooks read in onCreate and onClick, so a subclass can reuse this flow with another layout,
 * title, endpoint or final step.
 */
package com.bravanor.sxk;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;

import com.bravanor.sxk.listener.RequestFinishListener;
import com.bravanor.sxk.pay.MD5Util;
import com.bravanor.sxk.util.ExitApplication;
import com.bravanor.sxk.util.HttpUtils;
import com.bravanor.sxk.util.Tools;
import com.loopj.android.http.RequestParams;

/**
 * 注册：手机号和密码提交服务器，成功后把手机号和密码带回登录界面（resultCode 1002）
 */
public class RegisterActivity extends BaseActivity implements View.OnClickListener {

	private EditText edt_phone;
	private EditText edt_pwd;

	/**
	 * Read once in onCreate; the layout must contain every id looked up there.
	 */
	protected int getLayout() {
		return R.layout.activity_register;
	}

	protected int getTitleText() {
		return R.string.register;
	}

	/** 服务器上的接口 */
	protected String getPath() {
		// Appended after the member base path and followed by "?" to form the request address.
		return "register";
	}

	/**
	 * The caller receives result code 1002 and the extras "phone" and "pwd", which hold the
	 * trimmed input as typed, not the hash.
	 */
	protected void onDone(String phone, String pwd) {
		Tools.duoDianJiShiJianToast(getApplicationContext(), "注册成功");
		Intent intent = new Intent();
		intent.putExtra("phone", phone);
		intent.putExtra("pwd", pwd);
		setResult(1002, intent);
		finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		ExitApplication.getInstanse().addActivity(this);
		setContentView(getLayout());
		((TextView) findViewById(R.id.top_center)).setText(getTitleText());
		edt_phone = (EditText) findViewById(R.id.edt_register_code);
		edt_pwd = (EditText) findViewById(R.id.edit_register_pwd);
		findViewById(R.id.top_left).setOnClickListener(this);
		findViewById(R.id.register_btn2).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.top_left:
			finish();
			break;
		case R.id.register_btn2:
			final String phone = edt_phone.getText().toString().trim();
			final String pwd = edt_pwd.getText().toString().trim();
			// Values are trimmed before the check, so input of spaces only counts as empty.
			if (TextUtils.isEmpty(phone) || TextUtils.isEmpty(pwd)) {
				Tools.duoDianJiShiJianToast(getApplicationContext(), "帐号密码不能为空");
				return;
			}
			RequestParams params = new RequestParams();
			params.put("phone", phone);
			// Only the hash is sent; the trimmed plain text stays in pwd for onDone.
			params.put("password", MD5Util.MD5Encode(pwd, "utf-8"));
			HttpUtils.AsyncHttpPost(new RequestFinishListener() {
				@Override
				public void onsuccess(String result) {
					// Success is taken from onsuccess alone; the response body is not read.
					onDone(phone, pwd);
				}

				@Override
				public void onFail(String errMsg) {
					Tools.duoDianJiShiJianToast(getApplicationContext(), errMsg != null ? errMsg : "网络异常");
				}
			}, "https://api.example/sxkSystem/rest/api/member/" + getPath() + "?", params);
			break;
		}
	}
}

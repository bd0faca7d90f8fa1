package com.bravanor.sxk;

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
 * 找回密码：手机号和新密码提交服务器重设
 */
public class ForgetPwdActivity extends BaseActivity implements View.OnClickListener {

	private EditText edt_phone;
	private EditText edt_pwd;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		ExitApplication.getInstanse().addActivity(this);
		setContentView(R.layout.activity_pwd);
		((TextView) findViewById(R.id.top_center)).setText(R.string.forget_password);
		edt_phone = (EditText) findViewById(R.id.edit_findpwd_phone);
		edt_pwd = (EditText) findViewById(R.id.edt_pwd_one);
		findViewById(R.id.top_left).setOnClickListener(this);
		findViewById(R.id.forget_pwd_btn).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.top_left:
			finish();
			break;
		case R.id.forget_pwd_btn:
			String phone = edt_phone.getText().toString().trim();
			String pwd = edt_pwd.getText().toString().trim();
			if (TextUtils.isEmpty(phone) || TextUtils.isEmpty(pwd)) {
				Tools.duoDianJiShiJianToast(getApplicationContext(), "帐号密码不能为空");
				return;
			}
			RequestParams params = new RequestParams();
			params.put("phone", phone);
			params.put("password", MD5Util.MD5Encode(pwd, "utf-8"));
			HttpUtils.AsyncHttpPost(new RequestFinishListener() {
				@Override
				public void onsuccess(String result) {
					Tools.duoDianJiShiJianToast(getApplicationContext(), "密码已重设");
					finish();
				}

				@Override
				public void onFail(String errMsg) {
					Tools.duoDianJiShiJianToast(getApplicationContext(), errMsg != null ? errMsg : "网络异常");
				}
			}, "http://api.example/sxkSystem/rest/api/member/forgetPwd?", params);
			break;
		}
	}
}

/*
 * Reuses RegisterActivity's form with its own layout, title and server path to reset a password.
 */
package com.bravanor.sxk;

import com.bravanor.sxk.util.Tools;

/**
 * 找回密码：手机号和新密码提交服务器重设
 */
public class ForgetPwdActivity extends RegisterActivity {

	@Override
	protected int getLayout() {
		return R.layout.activity_pwd;
	}

	@Override
	protected int getTitleText() {
		return R.string.forget_password;
	}

	@Override
	protected String getPath() {
		return "forgetPwd";
	}

	@Override
	protected void onDone(String phone, String pwd) {
		Tools.duoDianJiShiJianToast(getApplicationContext(), "密码已重设");
		finish();
	}
}

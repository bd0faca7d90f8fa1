/*
 * Changes the member's password. Both fields are trimmed and checked locally, then the old and new
 * passwords are sent as MD5 hashes together with the member id. On success the new hash replaces
 * the saved "pwd", which MainActivity's autoLogin later sends as the password.
 */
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
 * 修改密码：原密码、新密码和确认，由服务器核对原密码
 */
public class ChangePwdActivity extends BaseActivity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		ExitApplication.getInstanse().addActivity(this);
		setContentView(R.layout.activity_change_pwd);
		((TextView) findViewById(R.id.top_center)).setText(R.string.set_password);
		findViewById(R.id.top_left).setOnClickListener(this);
		findViewById(R.id.change_pwd_btn).setOnClickListener(this);
	}

	private String text(int id) {
		return ((EditText) findViewById(id)).getText().toString().trim();
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.top_left) {
			finish();
			return;
		}
		// Both values are trimmed, so a password made only of spaces counts as empty.
		String oldPwd = text(R.id.old_pwd_edt), newPwd = text(R.id.new_pwd_edt);
		if (TextUtils.isEmpty(oldPwd) || TextUtils.isEmpty(newPwd)) {
			Tools.duoDianJiShiJianToast(getApplicationContext(), "密码不能为空");
			return;
		}
		// An empty confirmation field also fails this check, because newPwd is already known to be
		// non-empty.
		if (!newPwd.equals(text(R.id.new_pwd_edt2))) {
			Tools.duoDianJiShiJianToast(getApplicationContext(), "两次输入的新密码不一致");
			return;
		}
		// The hash is computed once and kept final, so the success callback saves exactly the
		// value that was sent.
		final String md5Pwd = MD5Util.MD5Encode(newPwd, "utf-8");
		RequestParams params = new RequestParams();
		params.put("memberId", Tools.getString(this, "id"));
		params.put("oldPassword", MD5Util.MD5Encode(oldPwd, "utf-8"));
		params.put("newPassword", md5Pwd);
		HttpUtils.AsyncHttpPost(new RequestFinishListener() {
			@Override
			public void onsuccess(String result) {
				Tools.duoDianJiShiJianToast(getApplicationContext(), "密码修改成功");
				// The hash is stored instead of the plain text, so the saved value is already in
				// the form that autoLogin posts as the password.
				Tools.saveString(getApplicationContext(), "pwd", md5Pwd);
				finish();
			}

			@Override
			public void onFail(String errMsg) {
				Tools.duoDianJiShiJianToast(getApplicationContext(), errMsg != null ? errMsg : "网络异常");
			}
		}, "https://api.example/sxkSystem/rest/api/member/changePwd?", params);
	}
}

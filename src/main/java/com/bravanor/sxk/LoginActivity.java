/*
 * Signs a member in with phone and password and routes to the other entry screens. initView wires
 * the views to onClick, restores the last phone from the password preferences, and must run before
 * login, which uses the preferences it opens. login sends the phone with an MD5 hash of the
 * password. On success it stores the user, the hash and the logged-in flag, registers the phone as
 * push alias, saves the phone and closes. Registration returns through onActivityResult with
 * request 1001 and result 1002 to prefill both fields; the guest area opens the main screen with
 * isLogin false.
 */
package com.bravanor.sxk;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.bravanor.sxk.listener.RequestFinishListener;
import com.bravanor.sxk.model.UserModel;
import com.bravanor.sxk.pay.MD5Util;
import com.bravanor.sxk.util.ExitApplication;
import com.bravanor.sxk.util.HttpUtils;
import com.bravanor.sxk.util.JsonUtils;
import com.bravanor.sxk.util.Tools;
import com.bravanor.sxk.util.UserSaveUtil;
import com.loopj.android.http.RequestParams;
import com.umeng.analytics.MobclickAgent;

import java.util.HashSet;
import java.util.Set;

public class LoginActivity extends BaseActivity implements
		View.OnClickListener {
	private Button login_btn;
	private Button register_btn;
	private Button pwd_btn;
	private EditText edt_phone;
	private EditText edt_pwd;
	private ImageView left_imv;
	private TextView center_tv;
	private TextView right_tv;
	private ImageView right_imv;
	private RelativeLayout rl;

	private String phone;
	/**
	 * Trimmed input captured when login is pressed; login reads these fields rather than the
	 * views.
	 */
	private String passwrod;

	private ImageView iv_clear_phoneno;
	//保存密码
	private SharedPreferences mySharedPreferences;
	//极光推送
	private void setTagAndAsia(final String alias) {
		// Empty or null aliases are skipped; the only tag sent is the literal id.
		if (!Tools.isEmpty(alias)) {
			Set<String> tag = new HashSet<String>();
			tag.add("id");
			JPushInterface.setAliasAndTags(getApplicationContext(), alias, tag,
					new TagAliasCallback() {

						@Override
						public void gotResult(int arg0, String arg1,
								Set<String> arg2) {
							// Result code 6002 makes this call itself again with the same alias;
							// any other code is ignored.
							if (arg0 == 6002) {
								setTagAndAsia(alias);
							}
						}
					});
		}
	}
	/**
	 * 对点击事件进行监听
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.register_btn:
			// 设置返回码跳转到页面
			Intent intent = new Intent(this, RegisterActivity.class);
			// 1001 matches the check in onActivityResult.
			startActivityForResult(intent, 1001);
			break;
		case R.id.rl2:
			Tools.manageSoftInput(getApplicationContext(), edt_pwd, true);
			Tools.manageSoftInput(getApplicationContext(), edt_phone, true);
			Intent intent2 = new Intent(this, MainActivity.class);
			startActivity(intent2);
			// Guest entry: clears the logged-in flag and stores a balance of 0.
			Tools.saveBoolean(getApplicationContext(), "isLogin", false);
			Tools.saveString(getApplicationContext(), "balance", "0");
			break;
		case R.id.pwd_btn:
			Tools.manageSoftInput(getApplicationContext(), edt_pwd, true);
			Tools.manageSoftInput(getApplicationContext(), edt_phone, true);
			Intent intent3 = new Intent(this, ForgetPwdActivity.class);
			startActivity(intent3);
			break;
		case R.id.login_btn:

			Tools.manageSoftInput(getApplicationContext(), edt_pwd, true);
			Tools.manageSoftInput(getApplicationContext(), edt_phone, true);
			phone = edt_phone.getText().toString().trim();
			passwrod = edt_pwd.getText().toString().trim();
			// Both fields must be non-empty after trimming; a password made only of spaces counts
			// as empty.
			if (!(TextUtils.isEmpty(phone) || TextUtils.isEmpty(passwrod))) {
				login();
			} else {
				Tools.duoDianJiShiJianToast(getApplicationContext(), "帐号密码不能为空");
			}
			break;
		// The setText that clears the field fires the watcher, which shows the icon, so hiding it
		// has to come after.
		case R.id.iv_clear_phoneno:
			//点击后设置输入框内容为空
			edt_phone.setText("");
			//设置logo隐藏
			iv_clear_phoneno.setVisibility(View.GONE);
			break;
		}

	}

	/**
	 * 初始化组件
	 */
	public void initView() {
		login_btn = (Button) findViewById(R.id.login_btn);
		register_btn = (Button) findViewById(R.id.register_btn);
		pwd_btn = (Button) findViewById(R.id.pwd_btn);
		edt_phone = (EditText) findViewById(R.id.edt_code);
		edt_pwd = (EditText) findViewById(R.id.edit_pwd);
		left_imv = (ImageView) findViewById(R.id.top_left);
		center_tv = (TextView) findViewById(R.id.top_center);
		right_tv = (TextView) findViewById(R.id.right_tv);
		right_imv = (ImageView) findViewById(R.id.top_right);

		rl = (RelativeLayout) findViewById(R.id.rl2);
		iv_clear_phoneno = (ImageView) findViewById(R.id.iv_clear_phoneno);
		//隐藏图片
		right_imv.setVisibility(View.GONE);
		center_tv.setText(R.string.login);
		left_imv.setVisibility(View.GONE);
		right_tv.setVisibility(View.GONE);
		// Every listed view, including the text fields and title, routes to onClick; views with no
		// case there do nothing.
		setOnListener(right_tv, login_btn, register_btn, pwd_btn, edt_phone,
				edt_pwd, left_imv, center_tv, right_imv, rl,iv_clear_phoneno);
		//给输入框添加TextWatcher监听事件
		edt_phone.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			// Runs after any change, including clearing, so the icon becomes visible even for
			// empty text until the clear case hides it.
			@Override
			public void afterTextChanged(Editable s) {
				//显示图片
				iv_clear_phoneno.setVisibility(View.VISIBLE);

			}
		});
		
		// 获取对象
				mySharedPreferences=getSharedPreferences("password",Activity.MODE_PRIVATE);
				// Restores the phone saved by the last successful login; the watcher above is
				// already attached when this text is set.
				edt_phone.setText(mySharedPreferences.getString("loginMain", ""));
				
				// A successful login removes loginPassword, so after one login this fills an empty
				// string.
				edt_pwd.setText(mySharedPreferences.getString("loginPassword", ""));
				

	}

	/**
	 * 登录操作
	 */
	public void login() {
		RequestParams params = new RequestParams();
		
		
		// The same hash is sent to the server and, after success, stored under pwd.
		final String md5Pwd = MD5Util.MD5Encode(passwrod, "utf-8");

		params.put("phone", phone);
		params.put("password", md5Pwd);
		HttpUtils.AsyncHttpPost(new RequestFinishListener() {

			@Override
			public void onsuccess(String backResult) {
				//重新开启推送
				if(JPushInterface.isPushStopped(getApplicationContext())){
					JPushInterface.resumePush(getApplicationContext());
				}
				UserModel um = JsonUtils.shareJsonUtils().parseJson2Obj(
						backResult, UserModel.class);
				// um.getData() supplies both the saved profile and the phone used as alias.
				UserSaveUtil.savaUserInfo(getApplicationContext(), um.getData());
				Intent intent = new Intent(getApplicationContext(), MainActivity.class);
				startActivity(intent);
				Tools.saveString(getApplicationContext(), "pwd", md5Pwd);
				Tools.saveBoolean(getApplicationContext(), "isLogin", true);
				// The phone becomes the push alias, which is what LoveCarActivity sends as alias
				// when pushing a note to a car owner.
				setTagAndAsia(um.getData().getPhone());

				//保存登录账户；密码不以明文保存，并清除以前保存的明文密码
				mySharedPreferences.edit()
				//通过键值对的形式保存
				.putString("loginMain", phone).remove("loginPassword")
				//提交
				.commit();

				// Closing the login screen keeps Back on the main screen from returning here.
				LoginActivity.this.finish();
			}

			@Override
			public void onFail(String errorResult) {

				// A null error becomes a network message; an empty string is shown as it is.
				if (errorResult != null) {
					Tools.duoDianJiShiJianToast(getApplicationContext(),errorResult);
				} else {
					Tools.duoDianJiShiJianToast(getApplicationContext(),"网络异常");
				}

			}

		}, "https://api.example/sxkSystem/rest/api/member/login?", params);

	}

	// 为所有控件设置点击事件
	public void setOnListener(View... v) {
		for (int i = 0; i < v.length; i++) {
			v[i].setOnClickListener(this);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		ExitApplication.getInstanse().addActivity(this);
		setContentView(R.layout.activity_login);
		initView();
		//创建一个Handler
		Handler handler =new Handler();
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		JPushInterface.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
		JPushInterface.onPause(this);
	}


	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a registration that returns 1002 prefills the fields, using the phone and password
		// it passed back.
		if(requestCode==1001&&resultCode==1002){
			edt_phone.setText(data.getStringExtra("phone"));
			edt_pwd.setText(data.getStringExtra("pwd"));
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	
}

/*
 * Lets the user type one plate number with a custom keyboard and either hand it back to the caller
 * or register it with the server. The requestCode extra read in onCreate decides which: 1005
 * returns the plate as result 1006, and anything else posts it through addCar. On a parsed reply,
 * addCar stores the plate and the server's id through Tools and returns result 1002. A text
 * watcher keeps isTure in step with the field's length, so the add button only acts on seven
 * characters.
 */
package com.bravanor.sxk;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.bravanor.sxk.listener.RequestFinishListener;
import com.bravanor.sxk.model.DataStringModel;
import com.bravanor.sxk.util.ExitApplication;
import com.bravanor.sxk.util.HttpUtils;
import com.bravanor.sxk.util.JsonUtils;
import com.bravanor.sxk.util.KeyboardUtil;
import com.bravanor.sxk.util.ProgreesBarUtils;
import com.bravanor.sxk.util.Tools;
import com.loopj.android.http.RequestParams;

import java.lang.reflect.Method;
import java.util.regex.Pattern;

public class AddCarActivity extends BaseActivity implements OnClickListener{
	private TextView top_center;
	private ImageView top_left;
	private Button btn_add;
	/**
	 * Request code from the launching intent; 1005 selects the return-to-caller path, and 0 when
	 * the extra is absent selects the server path.
	 */
	private int mRequestCode=0;
	private ProgreesBarUtils mProgreesBarUtils;
	private EditText editText;
	/**
	 * True only while the field holds exactly seven characters; onClick ignores the add button
	 * otherwise.
	 */
	private boolean isTure=false;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_addcar);
		ExitApplication.getInstanse().addActivity(this);
		mProgreesBarUtils=new ProgreesBarUtils(this);
		mRequestCode=getIntent().getIntExtra("requestCode", 0);
		initView();
	}

	/**
	 * Splits the trimmed plate at index 2: for a seven-character plate, characters 0-1 go as addr
	 * and 2-6 as plateNo, alongside the phone and id read through Tools. The spinner shown here is
	 * dismissed in both callbacks.
	 */
	private void addCar() {
		mProgreesBarUtils.show();
		final String plate=editText.getText().toString().trim();
		RequestParams params=new RequestParams();
		params.put("phone",Tools.getString(getApplicationContext(), "phone"));
		params.put("memberId", Tools.getString(getApplicationContext(), "id"));
		params.put("addr", plate.substring(0, 2));
		params.put("plateNo", plate.substring(2, plate.length()));
		
		HttpUtils.AsyncHttpPost(new RequestFinishListener() {
			
			@Override
			public void onsuccess(String str) {
				DataStringModel mDataStringModel=JsonUtils.shareJsonUtils().parseJson2Obj(str, DataStringModel.class);
				String show="无法获取数据";
				// Any parsed reply counts as success here; only a null parse keeps the fallback
				// message and leaves the screen open.
				if (mDataStringModel!=null) {
					show=mDataStringModel.getMsg();
					Tools.saveString(getApplicationContext(), "carPlate", plate);
					Tools.saveString(getApplicationContext(), "carId", mDataStringModel.getData());
					AddCarActivity.this.setResult(1002);
					finish();
				}
				
				showToast(show);
				mProgreesBarUtils.dismiss();
				
			}
			
			@Override
			public void onFail(String str) {
				mProgreesBarUtils.dismiss();
				// Shows the failure text when one is given, else a fixed network-error message.
				if (str!=null) {
					Tools.duoDianJiShiJianToast(getApplicationContext(), str);
					return;
				}
				Tools.duoDianJiShiJianToast(getApplicationContext(), "网络异常");
				
			}
		}, "http://api.carplate.example/sxkSystem/rest/api/member/addCar?", params);
		
	}
	public void initView(){
		top_center=(TextView) findViewById(R.id.top_center);
		top_left=(ImageView) findViewById(R.id.top_left);
		 btn_add=(Button) findViewById(R.id.btn_add);
		editText=(EditText) findViewById(R.id.addcar_edit);

		top_center.setText("绑定车牌");
		top_left.setOnClickListener(this);
		btn_add.setOnClickListener(this);
		editText.addTextChangedListener(new TextWatcher() {
			
			@Override
			@SuppressLint({"NewApi", "ResourceAsColor"})
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				
				// The length counts raw characters, including spaces that onClick later trims away
				// before matching.
				if (s.length()==7) {
					btn_add.setBackgroundResource(R.color.main_top_bg);
					isTure=true;
				}else{
					btn_add.setBackgroundResource(R.color.addcar_btn_color);
					isTure=false;
				}
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				
			}
		});
		editText.setOnFocusChangeListener(new OnFocusChangeListener() {
			
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				// Losing focus needs no work; a new KeyboardUtil is built on every gain of focus.
				if (!hasFocus) {
					return;
				}
				int inputBackup = editText.getInputType();
				// 取消InputType，作用：使光标、键盘都不弹出，是个不可以编辑的EditText
				editText.setInputType(InputType.TYPE_NULL);
				KeyboardUtil keyboardUtil = new KeyboardUtil(AddCarActivity.this, getApplicationContext(), editText);
				keyboardUtil.showKeyboard();

				if (android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.GINGERBREAD_MR1) {
					if (android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.GINGERBREAD_MR1) {// 3.0以上，隐藏软键盘，依然显示光标
						AddCarActivity.this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
						try {
							Method setShowSoftInputOnFocus = EditText.class.getMethod("setShowSoftInputOnFocus", boolean.class);
							setShowSoftInputOnFocus.setAccessible(true);
							setShowSoftInputOnFocus.invoke(editText, false);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
					AddCarActivity.this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
					try {
						Method setShowSoftInputOnFocus = EditText.class.getMethod("setShowSoftInputOnFocus", boolean.class);
						setShowSoftInputOnFocus.setAccessible(true);
						setShowSoftInputOnFocus.invoke(editText, false);
					} catch (Exception e) {
						e.printStackTrace();
					}
				} else {
					editText.setInputType(InputType.TYPE_NULL);
				}
				// 最后，还原InputType，作用：光标、键盘都出来了，EditText当然还得恢复
				editText.setInputType(inputBackup);
			}
		});
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.top_left:
			finish();
			break;
		case R.id.btn_add:
			if (!isTure)return;
			String carNo = editText.getText().toString().trim();
			// Accepts exactly seven characters: one CJK ideograph, one uppercase letter, then five
			// uppercase letters, digits or underscores.
			Pattern pattern = Pattern.compile("^[\u4E00-\u9FA5]{1}[A-Z]{1}[A-Z_0-9]{5}$");

			if (!pattern.matcher(carNo).matches()) {
				Tools.duoDianJiShiJianToast(getApplicationContext(), "车牌号格式不对！");
				return;
			}
			// The 1005 path never contacts the server; it hands the plate back with result 1006
			// and then reaches finish below.
			if (mRequestCode==1005) {
				Intent mIntent=new Intent();
				mIntent.putExtra("carPlate", editText.getText().toString().trim());
				setResult(1006, mIntent);
			}else{
				// Returns without finishing, since addCar's success callback finishes the screen
				// itself.
				addCar();
				return;
			}
			finish();
			break;

		}
	}
}

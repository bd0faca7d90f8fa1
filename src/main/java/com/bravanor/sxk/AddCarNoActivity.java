/*
 * Collects a plate number across eight single-character boxes driven by custom keyboards, then
 * either returns it to the caller or registers it with the server. On creation a MoreKeyboardUtil
 * is bound to all eight boxes. After that, focusing a box highlights it through setInputBackGround
 * and binds a fresh OneKeyboardUtil to that box alone. The add button joins the boxes into license
 * and validates it as a seven- or eight-character plate. It then posts the plate through addCar
 * or, when requestCode is 1005, returns it as result 1006. The inputboxs array holds the same
 * views as the named fields, so array index i is box i+1.
 */
package com.bravanor.sxk;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bravanor.sxk.listener.RequestFinishListener;
import com.bravanor.sxk.model.DataStringModel;
import com.bravanor.sxk.util.ExitApplication;
import com.bravanor.sxk.util.HttpUtils;
import com.bravanor.sxk.util.JsonUtils;
import com.bravanor.sxk.util.MoreKeyboardUtil;
import com.bravanor.sxk.util.OneKeyboardUtil;
import com.bravanor.sxk.util.ProgreesBarUtils;
import com.bravanor.sxk.util.Tools;
import com.loopj.android.http.RequestParams;

import java.lang.reflect.Method;
import java.util.regex.Pattern;

public class AddCarNoActivity extends BaseActivity implements OnClickListener {
	private TextView top_center;
	private ImageView top_left, iv_last_no;
	private Button btn_add;
	private OneKeyboardUtil mOneKeyboardUtil;
	private EditText inputbox1, inputbox2, inputbox3, inputbox4, inputbox5, inputbox6, inputbox7, inputbox8;
	public static final int INPUT_TYPE = 3;
	public static final String INPUT_LICENSE_KEY = "LICENSE";
	public static final String INPUT_LICENSE_COMPLETE = "me.sample.licensekeyboard.input.comp";
	private LinearLayout boxesContainer;
	/**
	 * Concatenation of all boxes, rebuilt on each add click and read by addCar.
	 */
	private String license = "";
	private int no = 0;
	private ProgreesBarUtils mProgreesBarUtils;
	/**
	 * False until box one first gains focus; that first focus clears it and restarts the multi-box
	 * keyboard, and later focuses give it the single-box keyboard.
	 */
	private boolean isInPut = false;
	private EditText[] inputboxs = new EditText[8];
	private int mRequestCode = 0;
	private boolean inputFinish = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_add_car_no);
		ExitApplication.getInstanse().addActivity(this);
		mProgreesBarUtils = new ProgreesBarUtils(this);
		// 0 when the extra is absent, which selects the server path in onClick.
		mRequestCode = getIntent().getIntExtra("requestCode", 0);
		initView();
		Listener();
	}

	private void initView() {

		inputbox1 = (EditText) findViewById(R.id.et_car_inputbox1);
		inputbox2 = (EditText) findViewById(R.id.et_car_inputbox2);
		inputbox3 = (EditText) findViewById(R.id.et_car_inputbox3);
		inputbox4 = (EditText) findViewById(R.id.et_car_inputbox4);
		inputbox5 = (EditText) findViewById(R.id.et_car_inputbox5);
		inputbox6 = (EditText) findViewById(R.id.et_car_inputbox6);
		inputbox7 = (EditText) findViewById(R.id.et_car_inputbox7);
		inputbox8 = (EditText) findViewById(R.id.et_car_inputbox8);
		iv_last_no = (ImageView) findViewById(R.id.iv_last_no);
		inputboxs[0] = inputbox1;
		inputboxs[1] = inputbox2;
		inputboxs[2] = inputbox3;
		inputboxs[3] = inputbox4;
		inputboxs[4] = inputbox5;
		inputboxs[5] = inputbox6;
		inputboxs[6] = inputbox7;
		inputboxs[7] = inputbox8;
		// Box one starts highlighted because typing begins there.
		inputbox1.setBackgroundResource(R.drawable.car_license_inputbox_green);

		// Calls setShowSoftInputOnFocus through reflection so that focusing a box does not raise
		// the system keyboard; if the method cannot be found or invoked, the exception is only
		// printed and the boxes keep their default behaviour.
		try {
			Method setShowSoftInputOnFocus = EditText.class.getMethod("setShowSoftInputOnFocus", new Class[] { boolean.class });
			setShowSoftInputOnFocus.setAccessible(true);
			setShowSoftInputOnFocus.invoke(inputbox1, false);
			setShowSoftInputOnFocus.invoke(inputbox2, false);
			setShowSoftInputOnFocus.invoke(inputbox3, false);
			setShowSoftInputOnFocus.invoke(inputbox4, false);
			setShowSoftInputOnFocus.invoke(inputbox5, false);
			setShowSoftInputOnFocus.invoke(inputbox6, false);
			setShowSoftInputOnFocus.invoke(inputbox7, false);
			setShowSoftInputOnFocus.invoke(inputbox8, false);

		} catch (Exception e) {
			e.printStackTrace();
		}
		iv_last_no = (ImageView) findViewById(R.id.iv_last_no);
		top_center = (TextView) findViewById(R.id.top_center);
		top_left = (ImageView) findViewById(R.id.top_left);
		btn_add = (Button) findViewById(R.id.btn_add);
		// Request code 1005 gets a different title, matching the return-to-caller path in onClick.
		if (mRequestCode == 1005) {
			top_center.setText("提示车牌");
		} else {
			top_center.setText("绑定车牌");

		}

		top_left.setOnClickListener(this);
		btn_add.setOnClickListener(this);
		boxesContainer = (LinearLayout) findViewById(R.id.ll_car_license_inputbox_content);
		boxesContainer.setVisibility(View.VISIBLE);
		// Shows the multi-box keyboard right away, bound to all eight boxes plus iv_last_no and
		// the add button.
		MoreKeyboardUtil moreKeyboardUtil = new MoreKeyboardUtil(this, getApplicationContext(), new EditText[] { inputbox1, inputbox2, inputbox3, inputbox4, inputbox5, inputbox6,
				inputbox7, inputbox8 }, iv_last_no, btn_add);
		moreKeyboardUtil.showKeyboard();
	}

	private void Listener() {
		inputbox1.setOnClickListener(this);
		inputbox8.setOnClickListener(this);
		inputbox1.setCursorVisible(false);
		// Each focus listener for boxes two to eight passes its zero-based index, so box two
		// highlights index 1, and replaces mOneKeyboardUtil with one bound to that box.
		inputbox2.setOnFocusChangeListener(new OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					setInputBackGround(1);
					mOneKeyboardUtil = new OneKeyboardUtil(AddCarNoActivity.this, getApplicationContext(), inputbox2, iv_last_no);
					mOneKeyboardUtil.showKeyboard();
				}

			}
		});

		inputbox3.setOnFocusChangeListener(new OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					setInputBackGround(2);
					mOneKeyboardUtil = new OneKeyboardUtil(AddCarNoActivity.this, getApplicationContext(), inputbox3, iv_last_no);
					mOneKeyboardUtil.showKeyboard();
				}
			}
		});
		inputbox4.setOnFocusChangeListener(new OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					setInputBackGround(3);
					mOneKeyboardUtil = new OneKeyboardUtil(AddCarNoActivity.this, getApplicationContext(), inputbox4, iv_last_no);
					mOneKeyboardUtil.showKeyboard();
				}
			}
		});
		inputbox5.setOnFocusChangeListener(new OnFocusChangeListener() {
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					setInputBackGround(4);
					mOneKeyboardUtil = new OneKeyboardUtil(AddCarNoActivity.this, getApplicationContext(), inputbox5, iv_last_no);
					mOneKeyboardUtil.showKeyboard();
				}
			}
		});
		inputbox6.setOnFocusChangeListener(new OnFocusChangeListener() {
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					setInputBackGround(5);
					mOneKeyboardUtil = new OneKeyboardUtil(AddCarNoActivity.this, getApplicationContext(), inputbox6, iv_last_no);
					mOneKeyboardUtil.showKeyboard();
				}
			}
		});
		inputbox7.setOnFocusChangeListener(new OnFocusChangeListener() {
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					setInputBackGround(6);
					mOneKeyboardUtil = new OneKeyboardUtil(AddCarNoActivity.this, getApplicationContext(), inputbox7, iv_last_no);
					mOneKeyboardUtil.showKeyboard();
				}
			}
		});
		inputbox8.setOnFocusChangeListener(new OnFocusChangeListener() {

			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					setInputBackGround(7);
					mOneKeyboardUtil = new OneKeyboardUtil(AddCarNoActivity.this, getApplicationContext(), inputbox8, iv_last_no);
					mOneKeyboardUtil.showKeyboard();
				}
			}
		});
		inputbox1.setOnFocusChangeListener(new OnFocusChangeListener() {

			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					if (isInPut == false) {
						inputbox1.setText("");
						MoreKeyboardUtil moreKeyboardUtil = new MoreKeyboardUtil(AddCarNoActivity.this, getApplicationContext(), new EditText[] { inputbox1, inputbox2, inputbox3,
								inputbox4, inputbox5, inputbox6, inputbox7, inputbox8 }, iv_last_no, btn_add);
						moreKeyboardUtil.showKeyboard();
						isInPut = true;
						return;
					}
					// After the first focus, box one gets a single-box keyboard like the others,
					// though its highlight is not changed on this path.
					mOneKeyboardUtil = new OneKeyboardUtil(AddCarNoActivity.this, getApplicationContext(), inputbox1, iv_last_no);
					mOneKeyboardUtil.showKeyboard();
				}
			}
		});

	}

	/**
	 * Highlights the box at zero-based index p and resets the other seven; a p outside 0-7 resets
	 * all eight.
	 */
	public void setInputBackGround(int p) {
		for (int i = 0; i < 8; i++) {
			if (p == i)
				inputboxs[i].setBackgroundResource(R.drawable.car_license_inputbox_green);
			else
				inputboxs[i].setBackgroundResource(R.drawable.car_license_inputbox);
		}
	}

	/**
	 * license holds at least seven characters by the time this runs, so both substrings are in
	 * range; for an eight-character plate, characters 0-1 go as addr and 2-7 as plateNo.
	 */
	private void addCar() {
		mProgreesBarUtils.show();
		final String plate = license;
		RequestParams params = new RequestParams();
		params.put("phone", Tools.getString(getApplicationContext(), "phone"));
		params.put("memberId", Tools.getString(getApplicationContext(), "id"));
		params.put("addr", plate.substring(0, 2));
		params.put("plateNo", plate.substring(2, plate.length()));

		HttpUtils.AsyncHttpPost(new RequestFinishListener() {

			@Override
			public void onsuccess(String str) {
				DataStringModel mDataStringModel = JsonUtils.shareJsonUtils().parseJson2Obj(str, DataStringModel.class);
				String show = "无法获取数据";
				// A parsed reply stores the plate and server id and closes with result 1002; a
				// null parse keeps the fallback text and leaves the screen open.
				if (mDataStringModel != null) {
					show = mDataStringModel.getMsg();
					Tools.saveString(getApplicationContext(), "carPlate", plate);
					Tools.saveString(getApplicationContext(), "carId", mDataStringModel.getData());
					AddCarNoActivity.this.setResult(1002);
					finish();
				}

				showToast(show);
				mProgreesBarUtils.dismiss();

			}

			@Override
			public void onFail(String str) {
				mProgreesBarUtils.dismiss();
				if (str != null) {
					Tools.duoDianJiShiJianToast(getApplicationContext(), str);
					return;
				}
				Tools.duoDianJiShiJianToast(getApplicationContext(), "网络异常");

			}
		}, "http://api.carplate.example/sxkSystem/rest/api/member/addCar?", params);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.top_left:
			finish();
			return;
		// Tapping box one shows its cursor, highlights index 0 and binds the single-box keyboard
		// to it.
		case R.id.et_car_inputbox1:
			inputbox1.setCursorVisible(true);
			setInputBackGround(0);
			mOneKeyboardUtil = new OneKeyboardUtil(AddCarNoActivity.this, getApplicationContext(), inputbox1, iv_last_no);
			mOneKeyboardUtil.showKeyboard();
			return;
		case R.id.et_car_inputbox2:
			return;
		case R.id.et_car_inputbox3:
			return;
		case R.id.et_car_inputbox4:
			return;
		case R.id.et_car_inputbox5:
			return;
		case R.id.et_car_inputbox6:
			return;
		case R.id.et_car_inputbox7:
			return;
		case R.id.et_car_inputbox8:
			return;
		case R.id.btn_add:
			// Trimming each box means an empty or blank box adds nothing, so the length is the
			// count of filled characters.
			license = "";
			license = inputbox1.getText().toString().trim() + inputbox2.getText().toString().trim() + inputbox3.getText().toString().trim()
					+ inputbox4.getText().toString().trim() + inputbox5.getText().toString().trim() + inputbox6.getText().toString().trim()
					+ inputbox7.getText().toString().trim() + inputbox8.getText().toString().trim();
			int length = license.length();
			if (length < 7) {
				Tools.duoDianJiShiJianToast(getApplicationContext(), "车牌号少于7位！");
				return;
			}
			// A filled eighth box demands all eight characters; for example, box eight filled with
			// one earlier box empty gives length 7 and is rejected here.
			if (inputbox8.getText().toString().trim() != null && !"".equals(inputbox8.getText().toString().trim())) {
				if (length < 8) {
					Tools.duoDianJiShiJianToast(getApplicationContext(), "车牌号输入不完整 ！");
					return;
				}

			}
			if (inputbox7.getText().toString().trim() != null && !"".equals(inputbox7.getText().toString().trim())) {
				if (length < 7) {
					Toast.makeText(getApplicationContext(), "车牌号输入不完整！", Toast.LENGTH_LONG).show();
					return;
				}
				// 常规车牌号
			}
			// Seven characters: a CJK ideograph, an uppercase letter, four uppercase letters,
			// digits or underscores, and a last character that may also be lowercase or CJK.
			if (length == 7) {
				Pattern pattern = Pattern.compile("^[\u4E00-\u9FA5]{1}[A-Z]{1}[A-Z_0-9]{4}[a-zA-Z_0-9_\u4E00-\u9FA5]$");
				if (!pattern.matcher(license).matches()) {
					Tools.duoDianJiShiJianToast(getApplicationContext(), "车牌号格式不对！");
					return;
				}
				// Both branches leave the seven-character case through the length check below,
				// which returns because the length is not 8.
				if (mRequestCode == 1005) {
					Intent mIntent = new Intent();
					mIntent.putExtra("carPlate", license);
					setResult(1006, mIntent);
					this.finish();
				} else {
					addCar();
				}
			}
			// Any length other than 8 stops here; lengths above 8 return without a message.
			if (length != 8)
				return;
			// 新能源车牌号
			Pattern pc = Pattern.compile("^[\u4E00-\u9FA5]{1}[A-Z]{1}[A-Z_0-9]{6}$");
			if (!pc.matcher(license).matches()) {
				Tools.duoDianJiShiJianToast(this.getApplicationContext(), "车牌号格式不对！");
				return;
			}
			// Callers other than 1005 return here, because addCar's success callback finishes the
			// screen.
			if (mRequestCode != 1005) {
				addCar();
				return;
			}
			Intent mIntent = new Intent();
			mIntent.putExtra("carPlate", license);
			setResult(1006, mIntent);
			// The break leads to the finish call after the switch, closing the screen with result
			// 1006.
			break;

		default:
			return;
		}
		finish();
	}
}

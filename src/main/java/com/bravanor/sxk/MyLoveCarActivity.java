/*
 * Shows and edits the stored car's details: plate, brand, color, plate type, authentication and
 * lock state. onCreate builds the views and then calls getCarInfo, whose async reply is parsed
 * into myCarData. setData then fills the views and the fields selectColor, carSort, carSize and
 * carIsAuthen. Brand and color come back from picker screens through onActivityResult, and plate
 * type comes from a bottom popup. The update button posts those same fields through updateCarInfo.
 * The authentication label text, copied into carIsAuthen, decides whether the lock-car row opens
 * the lock screen or sends the user to the authentication form.
 */
package com.bravanor.sxk;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bravanor.sxk.listener.RequestFinishListener;
import com.bravanor.sxk.model.MyLoveCaReqResultModel;
import com.bravanor.sxk.model.MyLoveCarInfoModel;
import com.bravanor.sxk.util.HttpUtils;
import com.bravanor.sxk.util.JsonUtils;
import com.bravanor.sxk.util.Tools;
import com.loopj.android.http.RequestParams;

/**
 * @类说明 我的爱车：车辆信息查看与修改页
 *
 */
public class MyLoveCarActivity extends BaseActivity implements View.OnClickListener{

	private static final String TAG = "MyLoveCarActivity";
	
	private LinearLayout ll_auth,ll_carsort,ll_carColor,ll_lockcar,ll_carstely;
	private TextView tv_mycarno,tv_brand,tv_carstely,tv_authentication,tv_lockcar;
	private ImageView top_left,iv_color;
	private TextView center_tv,right_tv;
	
	//更新车辆资料按钮
	private RelativeLayout rl_updateCarInfo;
	
	/**
	 * 车辆颜色(默认绿色)
	 */
	private String selectColor = "#69C028";
	/**
	 * Filled from the plate text view in initView; both requests read the plate from Tools storage
	 * again instead of using this field.
	 */
	private String carPlate = null;
	/**
	 * Holds the brand sent as carBrand; stays null until the server returns a brand or the brand
	 * picker returns one.
	 */
	private String carSort = null;
	/**
	 * The default matches the "other" popup option and the fallback text that setData shows.
	 */
	private String carSize = "其他车辆";
	/**
	 * Copies the authentication label text, so checks elsewhere compare against that exact string;
	 * it stays null until car info arrives, which makes those checks treat the car as not
	 * authenticated.
	 */
	private String carIsAuthen;
	
	/**
	 * Set only by a successful getCarInfo reply; setData returns early while it is null.
	 */
	private MyLoveCarInfoModel.MyLoveCarData myCarData = null;
	private MyLoveCaReqResultModel.MyLoveCarImage myCarImage = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_love_car);
		// initView must run first, because the reply callback writes into the views that initView
		// looks up.
		initView();
		getCarInfo();
	}

	public void initView(){
		ll_auth = (LinearLayout)findViewById(R.id.ll_auth);
		ll_carsort = (LinearLayout)findViewById(R.id.ll_carsort);
		ll_carColor = (LinearLayout)findViewById(R.id.ll_carColor);
		rl_updateCarInfo = (RelativeLayout)findViewById(R.id.rl_updateCarInfo);
		ll_lockcar = (LinearLayout)findViewById(R.id.ll_go_lockcar);
		ll_carstely = (LinearLayout)findViewById(R.id.ll_carstely);
		tv_mycarno = (TextView)findViewById(R.id.tv_mycarno);
		tv_mycarno.setText(Tools.getString(this, "carPlate"));
		
		carPlate = tv_mycarno.getText().toString().trim();
		tv_brand = (TextView)findViewById(R.id.tv_brand);
		iv_color = (ImageView)findViewById(R.id.iv_color);
		tv_carstely = (TextView)findViewById(R.id.tv_carstely);
		tv_authentication = (TextView)findViewById(R.id.tv_authentication);
		tv_lockcar = (TextView)findViewById(R.id.tv_lockcar);
		
		top_left = (ImageView)findViewById(R.id.top_left);
		center_tv = (TextView)findViewById(R.id.top_center);
		right_tv = (TextView)findViewById(R.id.right_tv);
		
		center_tv.setText("我的爱车");
		right_tv.setText("认证");
		
		tv_authentication.setText("未认证");
		tv_lockcar.setText("未锁车");
		
		right_tv.setVisibility(View.VISIBLE);
		ll_auth.setOnClickListener(this);
		ll_carsort.setOnClickListener(this);
		iv_color.setOnClickListener(this);
		ll_carColor.setOnClickListener(this);
		ll_lockcar.setOnClickListener(this);
		top_left.setOnClickListener(this);
		right_tv.setOnClickListener(this);
		ll_carstely.setOnClickListener(this);
		rl_updateCarInfo.setOnClickListener(this);
	}
	
	/**
	 * Copies each server value into both its view and its field, so a later update resends what
	 * was shown; an empty value shows fallback text and keeps the field's current value.
	 */
	public void setData() {
		if (myCarData == null) {
			return;
		}
		if (!Tools.isEmpty(myCarData.getCar_color())) {
			selectColor = myCarData.getCar_color();
			// Color.parseColor needs a leading '#', so a stored "69C028" is parsed as "#69C028"
			// while "#69C028" is used as is; selectColor keeps the raw server form.
			if (myCarData.getCar_color().indexOf("#") != -1) {
				iv_color.setBackgroundColor(Color.parseColor(myCarData.getCar_color()));
			}else {
				iv_color.setBackgroundColor(Color.parseColor("#" + myCarData.getCar_color()));
			}
			
		}else {
			iv_color.setBackgroundColor(Color.parseColor(selectColor));
		}
		if (!Tools.isEmpty(myCarData.getCar_brand())) {
			carSort = myCarData.getCar_brand();
			tv_brand.setText(myCarData.getCar_brand());
		}else {
			tv_brand.setText("未知");
		}
		if (!Tools.isEmpty(myCarData.getCar_size())) {
			carSize = myCarData.getCar_size();
			tv_carstely.setText(myCarData.getCar_size());
		}else {
			tv_carstely.setText("其他车辆");
		}
		if (!Tools.isEmpty(myCarData.getAuthentication_id())) {
			tv_authentication.setText("已认证");
		}else {
			tv_authentication.setText("未认证");
		}
		carIsAuthen = tv_authentication.getText().toString().trim();
		// Only status 1 shows the locked label; any other value shows not locked.
		if (myCarData.getStatus() == 1) {
			tv_lockcar.setText("已锁车");
		}else {
			tv_lockcar.setText("未锁车");
		}
	}
	
	/**
	 * @方法描述 跳转到认证
	 */
	public void goToAutheCommit(){
		// When the car is already authenticated, only a notice is shown and no screen opens;
		// otherwise the form opens with "-" for person and phone.
		Intent intent = new Intent(this,AttestaInfoComitActivity.class);
		if("已认证".equals(carIsAuthen)){
			Tools.shortToast(getApplicationContext(), "车辆已认证，不能重复认证!");
			intent.putExtra("authetag", true);
		}else {
			intent.putExtra("authetag", false);
			intent.putExtra("person", "-");
			intent.putExtra("phone", "-");
			startActivity(intent);
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		Log.d(TAG, requestCode + "  " + resultCode);
		// 1001 is the brand picker, which returns its choice in the "tag" extra; 1002 is the color
		// picker, whose "selectColor" extra is parsed directly, so it must already carry the '#'.
		if (requestCode == 1001 && resultCode == Activity.RESULT_OK) {
			if (data != null) {
				carSort = data.getStringExtra("tag");
				tv_brand.setText(carSort);
			}
		}else if (requestCode == 1002 && resultCode == Activity.RESULT_OK) {
			if (data != null) {
				selectColor = data.getStringExtra("selectColor");
				iv_color.setBackgroundColor(Color.parseColor(selectColor));
			}
		}
	}

	/**
	 * @方法描述设置车型
	 */
	private void showPopwindow(){
		
		// The first child of the content view serves only as the anchor that showAtLocation needs.
		View titls = ((ViewGroup)findViewById(android.R.id.content)).getChildAt(0);
		//初始化弹出层
		View view =View.inflate(this, R.layout.popwind_select_carkind, null);
		//默认弹出层的view的ID
		Button btn_blucar = (Button) view.findViewById(R.id.btn_blucar);
		Button btn_yellcar = (Button) view.findViewById(R.id.btn_yellcar);
		Button btn_greecar = (Button) view.findViewById(R.id.btn_greecar);
		Button btn_othercar = (Button) view.findViewById(R.id.btn_othercar);		
		//弹出层取消按钮
		Button btn_camera_pop_cancel = (Button) view.findViewById(R.id.btn_camera_pop_cancel);		
		//定义popwindow的宽度和高度
		int width = getResources().getDisplayMetrics().widthPixels;
		int height = getResources().getDisplayMetrics().heightPixels;
		// The popup covers the whole screen, so the translucent background set below dims
		// everything behind the buttons.
		final PopupWindow popupWindow = new PopupWindow(view, width, height);
		//设置出来的动画效果
		popupWindow.setAnimationStyle(R.style.AnimBottom);
		popupWindow.setFocusable(true);
		//点击窗口外的时候不消失
		popupWindow.setOutsideTouchable(false);
		//为每一个控件添加监听事件
		View.OnClickListener listener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The cancel button matches no case, so it leaves carSize unchanged; every button,
				// cancel included, dismisses the popup.
				switch (v.getId()) {
				case R.id.btn_blucar:
					carSize = "蓝牌车";
					tv_carstely.setText(carSize);
					break;
				case R.id.btn_yellcar:
					carSize = "黄牌车";
					tv_carstely.setText(carSize);
					break;
				case R.id.btn_greecar:
					carSize = "绿牌车";
					tv_carstely.setText(carSize);
					break;
				case R.id.btn_othercar:
					carSize = "其他车辆";
					tv_carstely.setText(carSize);
					break;
				}
				popupWindow.dismiss();
				
			}
		};
		btn_blucar.setOnClickListener(listener);
		btn_yellcar.setOnClickListener(listener);
		btn_greecar.setOnClickListener(listener);
		btn_othercar.setOnClickListener(listener);
		btn_camera_pop_cancel.setOnClickListener(listener);
		//出现黑色透明背景
		popupWindow.setBackgroundDrawable(new ColorDrawable(0x30000000));
		popupWindow.showAtLocation(titls, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
	}
	
	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
		case R.id.ll_auth:
			goToAutheCommit();
			break;
		case R.id.ll_carsort:
			intent = new Intent(this, CarSortSearchActivity.class);
			startActivityForResult(intent, 1001);
			break;
		case R.id.ll_carColor:
			intent = new Intent(this, SelectColorActivity.class);
			startActivityForResult(intent, 1002);
			break;
		case R.id.ll_go_lockcar:
			//判断是否停车
			if("已认证".equals(carIsAuthen)){
				if(Tools.getBoolean(getApplicationContext(), "isInPark")){
					startActivity(new Intent(this,LockCarActivity.class));
				}else{
					Tools.shortToast(getApplicationContext(), "车辆未停车，请入场停车后再进行锁车操作!");
				}
			}else{
				Tools.duoDianJiShiJianToast(getApplicationContext(), "未认证车辆，请提交资料认证！");
				goToAutheCommit();
			}
			break;
		case R.id.top_left:
			finish();
			break;
		case R.id.right_tv:
			goToAutheCommit();
			break;
		case R.id.ll_carstely:
			//车型
			showPopwindow();
			break;
		case R.id.rl_updateCarInfo:
			// Only color and size are checked before sending; both fields start with defaults.
			if (!Tools.isEmpty(selectColor)&& !Tools.isEmpty(carSize)) {
				updateCarInfo();
			}else {
				Tools.duoDianJiShiJianToast(this, "请选择颜色、品牌和车型资料信息！");
			}
			break;
		}
	}

	/**
	 * @TODO 修改车辆信息（车牌号码、品牌、车型、联系电话、车辆颜色）
	 */
	public void updateCarInfo() {
		// The '#' is removed from the field itself, so "#69C028" is sent as "69C028"; setData adds
		// the '#' back when it reads the value again.
		selectColor = selectColor.replace("#", "");
		RequestParams params = new RequestParams();
		// Plate and phone come from Tools storage rather than from this screen's fields.
		params.put("carPlate", Tools.getString(getApplicationContext(), "carPlate"));
		params.put("carBrand", carSort);
		params.put("carSize", carSize);
		params.put("contactNumber", Tools.getString(getApplicationContext(), "phone"));
		params.put("carColor",selectColor);
		params.put("note", "-");
		HttpUtils.AsyncHttpPost(new RequestFinishListener() {
			@Override
			public void onsuccess(String json) {
				// The reply body is not read, and the views keep their local values.
				Tools.duoDianJiShiJianToast(getApplicationContext(), "资料修改成功!");
			}
			
			@Override
			public void onFail(String errorInfo) {
				// A null error text falls back to a generic network-error message.
				if (errorInfo != null) {
					Tools.duoDianJiShiJianToast(getApplicationContext(), errorInfo);
				}else {
					Tools.duoDianJiShiJianToast(getApplicationContext(), "网络异常");
				}
			}
		}, "http://www.sample-host.example/sxkSystem/rest/api/member/updateCarInfo", params);
	}

	/**
	 * @TODO 获取用户车辆资料信息
	 */
	public void getCarInfo() {
		RequestParams params = new RequestParams();
		params.put("carPlate", Tools.getString(getApplicationContext(), "carPlate"));
		HttpUtils.AsyncHttpPost(new RequestFinishListener() {
			@Override
			public void onsuccess(String json) {
				// The parsed data is stored first because setData reads only myCarData.
				MyLoveCarInfoModel car = JsonUtils.shareJsonUtils().parseJson2Obj(json, MyLoveCarInfoModel.class);
				myCarData = car.getData();
				setData();
			}
			
			@Override
			public void onFail(String errorInfo) {
				if (errorInfo != null) {
					Tools.duoDianJiShiJianToast(getApplicationContext(), errorInfo);
				}else {
					Tools.duoDianJiShiJianToast(getApplicationContext(), "网络异常");
				}
			}
		}, "http://www.sample-host.example/sxkSystem/rest/api/member/carInfo", params);
	}
}

/*
 * Home screen with a side menu holding the member's details, balance and feature entries, two
 * message pages in a pager, and inputs that open a device by its number. Menu rows, the car-plate
 * button and device opening all check the saved "isLogin" flag; when it is false they show the
 * login dialog instead. The side menu is refreshed from saved values on every resume. When started
 * with "autoLogin" 1, the screen logs in again with the saved phone and password hash, then
 * refreshes the menu once more.
 */
package com.bravanor.sxk;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;

import com.bravanor.sxk.ResideMenu.ResideMenu;
import com.bravanor.sxk.ResideMenu.ResideMenuCost;
import com.bravanor.sxk.ResideMenu.ResideMenuInfo;
import com.bravanor.sxk.ResideMenu.ResideMenuItem;
import com.bravanor.sxk.adapter.FragmentAdapter;
import com.bravanor.sxk.fragment.MessageFragment;
import com.bravanor.sxk.listener.RequestFinishListener;
import com.bravanor.sxk.model.UserModel;
import com.bravanor.sxk.util.BNBaiduUtils;
import com.bravanor.sxk.util.ExitApplication;
import com.bravanor.sxk.util.HttpUtils;
import com.bravanor.sxk.util.JsonUtils;
import com.bravanor.sxk.util.Tools;
import com.bravanor.sxk.util.UserSaveUtil;
import com.loopj.android.http.RequestParams;

import java.util.Arrays;

/**
 * 首页：侧滑菜单（头像、昵称、余额和各功能入口）；autoLogin 为 1 时用保存的手机号和密码重新登录
 */
public class MainActivity extends BaseActivity implements View.OnClickListener {

	private ResideMenu resideMenu;
	private ResideMenuInfo menuInfo;
	private ResideMenuCost menuCost;

	/** 侧滑菜单项：图标、标题、打开的界面 */
	private final Object[][] menus = {
			{ R.drawable.menu_icon_set, "我的信息", MyInfoActivity.class },
			{ R.drawable.menu_icon_car, "绑定车牌", AddCarNoActivity.class },
			{ R.drawable.menu_icon_opendoor, "我要停车", RecordCarActivity.class },
			{ R.drawable.menu_icon_car, "锁车", LockCarActivity.class },
			{ R.drawable.menu_icon_message, "爱车便签", LoveCarActivity.class },
			{ R.drawable.menu_icon_message, "我的消息", MyMessageActivity.class },
			{ R.drawable.menu_icon_pay, "消费记录", ParkRecordActivity.class },
			{ R.drawable.menu_icon_park, "停车记录", StopCarRecordsActivity.class },
			{ R.drawable.menu_icon_park, "车场上传", ParkUploadActivity.class },
			{ R.drawable.menu_icon_opendoor, "吸尘服务", DustCollectionActivity.class },
			{ R.drawable.menu_icon_set, "设置", SetActivity.class },
			{ R.drawable.menu_icon_shou, "我的收藏", CollectActivity.class },
			{ R.drawable.menu_icon_car, "我的预约", MyCarActivity.class },
			{ R.drawable.menu_icon_card, "月卡", MonthCardActivity.class },
			{ R.drawable.menu_icon_pay, "停车缴费", PaymentActivity.class },
			{ R.drawable.menu_icon_youhui, "优惠券", CouponActivity.class },
			{ R.drawable.menu_icon_share, "分享", ShareActivity.class },
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		ExitApplication.getInstanse().addActivity(this);
		setContentView(R.layout.activity_main);
		((TextView) findViewById(R.id.top_center)).setText(R.string.app_name);
		// Each of these ids must exist in activity_main, because a null from findViewById would
		// crash here.
		for (int id : new int[] { R.id.top_left, R.id.top_right, R.id.tv_more_park, R.id.sm_shoudong, R.id.sm_shoudong_c, R.id.tv_mycarno }) {
			findViewById(id).setOnClickListener(this);
		}
		BNBaiduUtils.getInstance().initNavi(this);

		resideMenu = new ResideMenu(this);
		resideMenu.attachToActivity(this);
		menuInfo = new ResideMenuInfo(this);
		menuCost = new ResideMenuCost(this);
		resideMenu.setMenuInfo(menuInfo);
		resideMenu.setMenuCost(menuCost);
		// Rows are added in table order, and each listener captures its own row through the final
		// loop variable.
		for (final Object[] menu : menus) {
			ResideMenuItem item = new ResideMenuItem(this, (Integer) menu[0], (String) menu[1]);
			item.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					resideMenu.closeMenu();
					// The login check runs on every tap, so a menu built while logged out still
					// works after the member logs in.
					if (!Tools.getBoolean(MainActivity.this, "isLogin")) {
						Tools.showDialog(MainActivity.this);
						return;
					}
					// The third column must hold an Activity class; the cast only checks that it
					// is a Class.
					startActivity(new Intent(MainActivity.this, (Class<?>) menu[2]));
				}
			});
			resideMenu.addMenuItem(item);
		}
		// 首页下方两页：消息（10）和我上传的车场（11）
		MessageFragment messages = new MessageFragment(), uploads = new MessageFragment();
		messages.setType(10);
		uploads.setType(11);
		((ViewPager) findViewById(R.id.layoutContainer)).setAdapter(
				new FragmentAdapter(getSupportFragmentManager(), Arrays.<Fragment> asList(messages, uploads)));
		// Without the extra the default 0 applies and no request is made, so the menu shows
		// whatever was saved.
		if (getIntent().getIntExtra("autoLogin", 0) == 1) {
			autoLogin();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Refreshing on every resume picks up values saved by other screens, such as the balance a
		// payment stores.
		showUser();
	}

	/** 侧滑菜单中的用户信息和余额 */
	private void showUser() {
		boolean isLogin = Tools.getBoolean(this, "isLogin");
		if (isLogin) {
			menuInfo.setView(Tools.getString(this, "headImg"), Tools.getString(this, "nickName"),
					Tools.getString(this, "phone"));
		} else {
			// Guests get an empty avatar, no nickname and "游客" in the phone slot, and their
			// balance and coupons show 0.
			menuInfo.setView("", null, "游客");
		}
		menuCost.setCost(isLogin ? Tools.getString(this, "balance") : "0");
		menuCost.setCoupon("优惠券:" + (isLogin ? Tools.getString(this, "couponCount") : "0"));
		((TextView) findViewById(R.id.tv_mycarno)).setText(isLogin ? Tools.getString(this, "carPlate") : "");
	}

	/** 用保存的手机号和加密后的密码重新登录 */
	private void autoLogin() {
		RequestParams params = new RequestParams();
		params.put("phone", Tools.getString(this, "phone"));
		// ChangePwdActivity saves "pwd" as an MD5 hash, so this request sends that hash.
		params.put("password", Tools.getString(this, "pwd"));
		HttpUtils.AsyncHttpPost(new RequestFinishListener() {
			@Override
			public void onsuccess(String result) {
				UserModel um = JsonUtils.shareJsonUtils().parseJson2Obj(result, UserModel.class);
				// User details are saved before isLogin is set, so showUser reads the new values.
				UserSaveUtil.savaUserInfo(getApplicationContext(), um.getData());
				Tools.saveBoolean(getApplicationContext(), "isLogin", true);
				showUser();
			}

			@Override
			public void onFail(String errMsg) {
				// A failed login clears isLogin, so the menu falls back to the guest view and
				// gated entries show the login dialog.
				Tools.saveBoolean(getApplicationContext(), "isLogin", false);
				Tools.duoDianJiShiJianToast(getApplicationContext(), errMsg != null ? errMsg : "网络异常");
				showUser();
			}
		}, "https://api.example/sxkSystem/rest/api/member/login?", params);
	}

	/** 输入设备号后打开洗车或充电（flag 为 true 表示手动输入） */
	private void openDevice(Class<?> cls, int equipmentFlag) {
		String devId = ((EditText) findViewById(R.id.saomiao_shebeihao)).getText().toString().trim();
		// The empty check runs before the login check, so a guest who has entered no number sees
		// the input prompt first.
		if (devId.length() == 0) {
			Tools.duoDianJiShiJianToast(this, "请输入设备号");
			return;
		}
		if (!Tools.getBoolean(this, "isLogin")) {
			Tools.showDialog(this);
			return;
		}
		Intent intent = new Intent(this, cls);
		// The same number is stored under both "shebeihao" and "mDevid".
		intent.putExtra("flag", true);
		intent.putExtra("shebeihao", devId);
		intent.putExtra("mDevid", devId);
		intent.putExtra("equipmentFlag", equipmentFlag);
		startActivity(intent);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.top_left:
			// The title-bar button toggles the menu instead of only opening it.
			if (resideMenu.isOpened()) {
				resideMenu.closeMenu();
			} else {
				resideMenu.openMenu();
			}
			break;
		case R.id.top_right:
			startActivity(new Intent(this, MapActivity.class));
			break;
		case R.id.tv_more_park:
			startActivity(new Intent(this, NearbyParkActivity.class));
			break;
		case R.id.sm_shoudong:
			// sm_shoudong opens ErWeiMaRsultActivity with equipmentFlag 1; sm_shoudong_c below
			// opens ChargeServiceActivity with 0.
			openDevice(ErWeiMaRsultActivity.class, 1);
			break;
		case R.id.tv_mycarno:
			// The map and nearby-park screens open for guests, but the car-plate screen requires
			// login.
			if (!Tools.getBoolean(this, "isLogin")) {
				Tools.showDialog(this);
				return;
			}
			startActivity(new Intent(this, AddCarActivity.class));
			break;
		case R.id.sm_shoudong_c:
			openDevice(ChargeServiceActivity.class, 0);
			break;
		}
	}
}

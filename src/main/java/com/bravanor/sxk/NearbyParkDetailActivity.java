/*
 * Shows one parking lot's details, keyed by the "id" extra, and lets the user mark it as a
 * favourite, navigate to it, read its fees and book it. When online, onCreate sends two
 * independent requests: getNearbyParkDetail fills mParkDetail and the views through setView, and
 * getIsCollect sets the favourite box. Until the detail reply arrives, mParkDetail is null and
 * is_can_yu_yue is false, so navigation does nothing and booking is refused. The favourite box
 * calls collect or delet depending on its state after the click, and it stays disabled while
 * either of those requests is in flight.
 */
package com.bravanor.sxk;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.bravanor.sxk.listener.RequestFinishListener;
import com.bravanor.sxk.model.NearbyParkDetailModel;
import com.bravanor.sxk.model.NearbyParkModel;
import com.bravanor.sxk.util.BNBaiduUtils;
import com.bravanor.sxk.util.ExitApplication;
import com.bravanor.sxk.util.HttpReqListener;
import com.bravanor.sxk.util.HttpUrlUtils;
import com.bravanor.sxk.util.HttpUtils;
import com.bravanor.sxk.util.JsonUtils;
import com.bravanor.sxk.util.ProgreesBarUtils;
import com.bravanor.sxk.util.Tools;
import com.bravanor.sxk.view.AlertDialog;
import com.loopj.android.http.RequestParams;

public class NearbyParkDetailActivity extends BaseActivity implements
		View.OnClickListener {
	private static final String TAG = "NearbyParkDetailActivity";
	private String id;
	/**
	 * Row passed in under the "tag" extra. It is forwarded to the booking screen with its id
	 * overwritten by this screen's id.
	 */
	private NearbyParkModel.NearbyParkList data;
	private ProgreesBarUtils mProgreesBarUtils;
	private TextView tv_count_stall;// 总车位数
	private TextView tv_null_carstall;// 空余车位
	private TextView tv_one_text;
	private TextView tv_two_text;
	private TextView tv_park_address;// 停车场地址
	private TextView textView_che_chang_miao_shu;// 停车场描述
	private TextView tv_park_name;// 停车场名
	private ImageView imageView_parklogo;// 停车场图片
	private NearbyParkModel.NearbyParkList mParkDetail;
	private TextView park_type;
	/**
	 * True only when the detail reply's is_appoint is 0. It starts false, so booking is refused
	 * until that reply arrives.
	 */
	private boolean is_can_yu_yue;
	// 顶部
	private ImageView top_left;
	private TextView top_center;
	private CheckBox park_collect;// 收藏
	private CheckBox park_wash;// 洗车
	private CheckBox park_month;// 月卡
	private CheckBox park_chong_dian;// 充电状态

	/**
	 * Removes this park from the member's favourites. The box stays disabled until the reply comes
	 * back, so a second tap cannot send another request.
	 */
	private void delet() {
		park_collect.setEnabled(false);
		RequestParams params = new RequestParams();
		params.put("memberId", Tools.getString(
				getApplicationContext(), "id"));
		params.put("parkId", id);
		HttpUrlUtils.doDeletCollect(this, "delet", params,
				new HttpReqListener() {

					@Override
					public void onSucces(Object tag, String response) {
						showToast("已取消收藏");
						park_collect.setChecked(false);
						park_collect.setEnabled(true);
					}

					@Override
					public void onFail(Object tag, String msg) {
						showToast(msg);
						park_collect.setEnabled(true);
					}
				});
	}
	private void getIsCollect(){
		RequestParams paramsString = new RequestParams();
		paramsString.put("parkId", id);
		paramsString.put("memberId", Tools.getString(this, "id"));
		HttpUrlUtils.doIsCollect(this, "isCollect", paramsString, new HttpReqListener() {
			
			@Override
			public void onSucces(Object tag, String response) {
				park_collect.setChecked(true);
			}
			
			@Override
			public void onFail(Object tag, String msg) {
				// One exact failure message is taken to mean the park is not a favourite, and it
				// only clears the box; any other message is shown to the user.
				if("停车场未被收藏".equals(msg)){
					park_collect.setChecked(false);
				}else{
					showToast(msg);
				}
			}
		});
	}
	/**
	 * Colours the free-space count by threshold: 20 or fewer gives actionsheet_red, 21 to 49 gives
	 * ju_huang_se, and 50 or more gives green_login. Example: 35 free spaces gets ju_huang_se. The
	 * chosen values are resource ids, resolved to colours on the last line.
	 */
	private void setTextView_che_wei_color(TextView mView, int mtext) {
		int color = 0;
		if (mtext <= 20) {
			color = R.color.actionsheet_red;
		} else if (mtext < 50) {
			color = R.color.ju_huang_se;
		} else {
			color = R.color.green_login;
		}
		mView.setTextColor(getResources().getColor(color));
	}

	/**
	 * Adds the park to the favourites. It works like delet but also shows the progress bar, and an
	 * empty failure message is replaced by a default one.
	 */
	public void collect() {
		park_collect.setEnabled(false);
		mProgreesBarUtils.show();
		RequestParams params = new RequestParams();
		params.put("memberId", Tools.getString(
				getApplicationContext(), "id"));
		params.put("parkId", id);
		HttpUtils.AsyncHttpPost(new RequestFinishListener() {

			@Override
			public void onsuccess(String result) {
				mProgreesBarUtils.dismiss();
				Tools.duoDianJiShiJianToast(
						getApplicationContext(), "收藏成功");
				park_collect.setChecked(true);
				park_collect.setEnabled(true);
			}

			@Override
			public void onFail(String msg) {
				mProgreesBarUtils.dismiss();
				if (Tools.isEmpty(msg)) {
					msg = "网络异常";
				}
				showToast(msg);
				park_collect.setEnabled(true);
			}
		}, "http://www.service.example/sxkSystem/rest/api/member/collectPark?", params);
	}

	public void getNearbyParkDetail() {
		RequestParams params = new RequestParams();
		params.put("memberId", Tools.getString(getApplicationContext(),
				"id"));
		params.put("parkId", id);
		// Uses the same position keys as the list request: positionX is the longitude and
		// positionY the latitude.
		params.put("positionX", Double.valueOf(MainApplication.getLongitude()));
		params.put("positionY", Double.valueOf(MainApplication.getLatitude()));
		HttpUtils.AsyncHttpPost(new RequestFinishListener() {

			@Override
			public void onsuccess(String result) {
				Log.d(TAG, result);
				NearbyParkDetailModel mNearbyParkDetailModel = JsonUtils
						.shareJsonUtils().parseJson2Obj(result,
								NearbyParkDetailModel.class);
				// mParkDetail stays null until this reply arrives; until then the navigate button
				// does nothing and the fee button shows that there are no fee details.
				mParkDetail = mNearbyParkDetailModel.getData();
				// The progress bar shown in onCreate is dismissed here, after setView has filled
				// the screen.
				setView();
				mProgreesBarUtils.dismiss();
			}

			@Override
			public void onFail(String msg) {
				mProgreesBarUtils.dismiss();
				if (Tools.isEmpty(msg)) {
					msg = "网络异常";
				}
				showToast(msg);
			}
		}, "http://www.service.example/sxkSystem/rest/api/member/companyParkInfo?",
				params);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_park_detail);
		ExitApplication.getInstanse().addActivity(this);
		id = getIntent().getStringExtra("id");
		data = (NearbyParkModel.NearbyParkList) getIntent().getSerializableExtra("tag");
		mProgreesBarUtils = new ProgreesBarUtils(this);
		initView();
		if (Tools.isNetWorkConnected(getApplicationContext())) {
			// The progress bar is closed by the detail request's reply, not by the favourite
			// check.
			mProgreesBarUtils.show();
			getNearbyParkDetail();
			getIsCollect();
			// This listener is attached only when online, and it opens the month-card screen only
			// while the box is checked.
			park_month.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if(park_month.isChecked()){
						startActivity(new Intent(NearbyParkDetailActivity.this, MonthCardActivity.class));
					}
				}
			});
		} else {
			Tools.duoDianJiShiJianToast(getApplicationContext(), "请连接网络");
		}
	}

	// 初始化view
	public void initView() {
		park_collect = (CheckBox) findViewById(R.id.park_collect);
		top_center = (TextView) findViewById(R.id.top_center);
		top_left = (ImageView) findViewById(R.id.top_left);
		tv_count_stall = (TextView) findViewById(R.id.tv_count_stall);
		tv_null_carstall = (TextView) findViewById(R.id.tv_null_carstall);
		tv_one_text = (TextView) findViewById(R.id.tv_one_text);
		tv_park_address = (TextView) findViewById(R.id.tv_park_address);
		tv_park_name = (TextView) findViewById(R.id.park_name);
		tv_two_text = (TextView) findViewById(R.id.tv_two_text);
		textView_che_chang_miao_shu = (TextView) findViewById(R.id.textView_che_chang_miao_shu);
		park_wash = (CheckBox) findViewById(R.id.park_wash);
		park_month = (CheckBox) findViewById(R.id.park_month);
		park_chong_dian = (CheckBox) findViewById(R.id.park_chong_dian);
		imageView_parklogo = (ImageView) findViewById(R.id.imageView_parklogo);
		top_center.setText("车场详情");
		top_left.setOnClickListener(this);
		findViewById(R.id.btn_appoint).setOnClickListener(this);
		findViewById(R.id.btn_gps).setOnClickListener(this);
		park_collect.setOnClickListener(this);
		findViewById(R.id.park_price).setOnClickListener(this);
		// These three boxes only display flags from the detail reply, so taps on them are
		// disabled.
		park_wash.setEnabled(false);
		park_month.setEnabled(false);
		park_chong_dian.setEnabled(false);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.top_left:
			finish();
			break;
		case R.id.btn_gps: // 导航
			// Does nothing until the detail reply has set mParkDetail; longitude is passed before
			// latitude.
			if (mParkDetail != null) {
				BNBaiduUtils.getInstance().routeplanToNavi(mParkDetail.getT_lon(), mParkDetail.getT_lat(), this);
			}
			break;
		case R.id.park_collect:// 收藏或取消收藏
			// A CheckBox toggles itself before onClick runs, so the state here is the one the user
			// asked for: checked adds the favourite and unchecked removes it.
			if(((CheckBox)v).isChecked()){
				collect();
			}else{
				delet();
			}
			break;
		case R.id.park_price: // 收费详情
			String content = "暂无收费详情";
			// The default text is kept when the detail has not arrived or has no fee text.
			if (mParkDetail != null && !Tools.isEmpty(mParkDetail.getFeeIntroduce())) {
				content = mParkDetail.getFeeIntroduce();
			}
			new AlertDialog(NearbyParkDetailActivity.this)
					.builder()
					.setTitle("收费详情")
					.setMsg(content)
					.setPositiveButton("", new View.OnClickListener() {

						@Override
						public void onClick(View v) {

						}
					}).show();
			break;
		case R.id.btn_appoint:
			// Booking needs is_can_yu_yue from the detail reply and a login. Without a "tag" extra
			// an empty row is created so that the id can still be sent.
			if(is_can_yu_yue){
				if(!Tools.getBoolean(NearbyParkDetailActivity.this, "isLogin")){
					Tools.showDialog(this);
					return;
				}
				Intent intent = new Intent(this, YuYueCheChangActivity.class);
				if(data == null){
					data = new NearbyParkModel.NearbyParkList();
				}
				data.setId(id);
				intent.putExtra("tag", data);
				startActivity(intent);
			}else{
				showToast("该停车场暂不支持预约");
			}
			break;
		default:
			break;
		}
	}

	// 设置view
	public void setView() {
		tv_count_stall.setText(mParkDetail.getTotal_space() + "");
		tv_null_carstall.setText(mParkDetail.getFree_space() + "");
		tv_one_text.setText(mParkDetail.getInfo_price_one());
		tv_two_text.setText(mParkDetail.getInfo_price_two());
		tv_park_address.setText(mParkDetail.getAddress());
		tv_park_name.setText(mParkDetail.getPark_name());
		textView_che_chang_miao_shu.setText(mParkDetail.getParkIntroduce());
		setTextView_che_wei_color(tv_null_carstall,
				mParkDetail.getFree_space());
		String parklogo = mParkDetail.getParklogo();
		if (!Tools.isEmpty(parklogo)) {
			// A logo path that does not contain "http" is taken as relative and prefixed with the
			// service base address; an empty logo goes to the image loader unchanged.
			if (!parklogo.contains("http")) {
				parklogo = "http://www.service.example/sxkSystem/"
						+ parklogo;
			}
		}
		// Each feature flag maps 0 to unchecked and any other value to checked.
		if(mParkDetail.getIs_month() == 0){
			park_month.setChecked(false);
		}else{
			park_month.setChecked(true);
		}
		if(mParkDetail.getIs_wash() == 0){
			park_wash.setChecked(false);
		}else{
			park_wash.setChecked(true);
		}
		if(mParkDetail.getParkelec() == 0){
			park_chong_dian.setChecked(false);
		}else{
			park_chong_dian.setChecked(true);
		}
		// is_appoint is read the other way round: 0 makes the park bookable.
		if(mParkDetail.getIs_appoint() == 0){
			is_can_yu_yue = true;
		}else{
			is_can_yu_yue = false;
		}
		MainApplication.imageLoader.displayImage(parklogo,
				imageView_parklogo, MainApplication.options);
	}
}

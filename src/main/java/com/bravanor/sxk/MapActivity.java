/*
 * Map screen that centres on the user's position and draws one marker per park entry, labelled
 * with its free space and officetime value. The filter tabs send queries through getData. Its
 * success callback replaces mList and redraws the markers, so mMarkers and mList share indexes for
 * the click lookup. A search result returned through onActivityResult replaces them with a single
 * marker and sets isMarker, which makes any marker click open that result. A separate location
 * client polls every second to move the position dot and is stopped in onDestroy.
 */
package com.bravanor.sxk;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.bravanor.sxk.listener.OnCallBackListener;
import com.bravanor.sxk.listener.RequestFinishListener;
import com.bravanor.sxk.model.NearbyParkModel;
import com.bravanor.sxk.model.NearbyParkModel.NearbyParkList;
import com.bravanor.sxk.util.BNBaiduUtils;
import com.bravanor.sxk.util.ExitApplication;
import com.bravanor.sxk.util.HttpUtils;
import com.bravanor.sxk.util.JsonUtils;
import com.bravanor.sxk.util.ProgreesBarUtils;
import com.bravanor.sxk.util.Tools;
import com.bravanor.sxk.view.BaiDu_map_image_text;
import com.bravanor.sxk.view.ShowParkWindow;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

public class MapActivity extends BaseActivity implements View.OnClickListener {
	private MapView mMapView;
	private RelativeLayout maptop_center;
	private ImageView maptop_left, maptop_right;
	private BaiduMap mBaiduMap;
	private RelativeLayout rl_map;
	private TextView tv_all, tv_joint, tv_elec;
	/**
	 * Entries behind the current markers; after initOverlay, entry i belongs to mMarkers entry i.
	 */
	private List<NearbyParkList> mList = new ArrayList<NearbyParkList>();
	LocationClient locationClient;
	/**
	 * True until the first fix arrives. Only that fix recentres the map; later fixes just move the
	 * dot.
	 */
	boolean firstLocate = true;
	private ProgreesBarUtils mProgreesBarUtils;
	/**
	 * Entry whose detail window is shown, set from the search result or from the clicked marker's
	 * index in mList.
	 */
	private NearbyParkList resultData;
	/**
	 * True while the map shows a single search-result marker; each filter tab resets it.
	 */
	private boolean  isMarker = false;
	
	public MyLocationListenner myListener = new MyLocationListenner();
	private List<Marker> mMarkers = new ArrayList<Marker>();
	/**
	 * Handles the search screen started with request code 1001. A null intent returns before
	 * anything changes. Otherwise old markers are removed before the extra is read, so a null
	 * extra leaves an empty map with isMarker set. The new marker carries a bundle with id 0 and
	 * the entry's longitude and latitude. Its label shows the raw free space, without the cap of
	 * 99 that initOverlay applies.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 1001 && resultCode == RESULT_OK) {
			if (data == null) {
				return;
			}
			isMarker = true;
			removeMarkers();
			resultData=(NearbyParkList) data.getSerializableExtra("tag");
			if (resultData == null) {
				showToast("搜索车场失败");
				return;
			}
			Bundle bundle = new Bundle();
			bundle.putInt("id", 0);
			bundle.putDouble("position_x", resultData.getT_lon());
			bundle.putDouble("position_y", resultData.getT_lat());
			LatLng point = new LatLng(Double.valueOf(resultData.getT_lat()),
					Double.valueOf(resultData.getT_lon()));
			String electricity = resultData.getOfficetime();
			if (electricity == null || electricity.equals("null")) {
				electricity = "1";
			}
			BaiDu_map_image_text images_text = new BaiDu_map_image_text(
					MapActivity.this, resultData.getFree_space()+"" , electricity);
			images_text
					.setTextColor(setTextView_che_wei_color(resultData
							.getFree_space()));
			Bitmap bitmap = Tools.getViewBitmap(images_text);
			OverlayOptions option = new MarkerOptions().position(point).icon(
					BitmapDescriptorFactory.fromBitmap(bitmap)).extraInfo(bundle);
			
			mMarkers.add((Marker) mBaiduMap.addOverlay(option));
		}
		
	};
	/**
	 * Entry point for the tabs; the third argument is fixed at 10.
	 */
	public void getData(RequestParams parrms, String url) {
		getData(parrms, url, 10);
	}
	/**
	 * Adds a page size of 10 and the application's last saved coordinates, with longitude as
	 * positionX and latitude as positionY, then posts asynchronously. Both callbacks dismiss the
	 * progress bar, and a success with data swaps mList and redraws every marker.
	 */
	private void getData(RequestParams parrms, String url, int page) {
		parrms.put("pageSize", 10);
		parrms.put("positionX", MainApplication.getLongitude());
		parrms.put("positionY", MainApplication.getLatitude());
		HttpUtils.AsyncHttpPost(new RequestFinishListener() {
			@Override
			public void onsuccess(String result) {
				NearbyParkModel model = JsonUtils.shareJsonUtils().parseJson2Obj(
						result, NearbyParkModel.class);
				// An empty result removes the old markers; a null data list would throw here.
				if (model.getData().size() != 0) {
					mList = model.getData();
					initOverlay();
				} else {
					removeMarkers();
				}
				mProgreesBarUtils.dismiss();
			}

			@Override
			public void onFail(String error) {
				mProgreesBarUtils.dismiss();
				if (error != null) {
					Tools.duoDianJiShiJianToast(getApplicationContext(), error);
				} else {
					Tools.duoDianJiShiJianToast(getApplicationContext(), "网络异常");
				}
			}
		}, url, parrms);
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 在使用SDK各组件之前初始化context信息，传入ApplicationContext
		// 注意该方法要再setContentView方法之前实现
		SDKInitializer.initialize(getApplicationContext());
		setContentView(R.layout.activity_map);
		ExitApplication.getInstanse().addActivity(this);
		mProgreesBarUtils = new ProgreesBarUtils(this);
		// The bar stays up until the first request finishes, or is dismissed at once when offline.
		mProgreesBarUtils.show();
		initView();
		initBaiduMap();
		if (Tools.isNetWorkConnected(getApplicationContext())) {
			getData(new RequestParams(),
					"http://www.backend.example/sxkSystem/rest/api/member/parkList?",
					30);
		} else {
			mProgreesBarUtils.dismiss();
			Tools.duoDianJiShiJianToast(getApplicationContext(), "网络未连接!");
		}
	}

	/**
	 * Stops the 1 s client started in initBaiduMap so it no longer feeds fixes to this destroyed
	 * screen.
	 */
	@Override
	protected void onDestroy() {
		locationClient.stop();
		super.onDestroy();
	}

	private void initBaiduMap() {
		mMapView.showZoomControls(false);
		mBaiduMap = mMapView.getMap();
		mBaiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);
		mBaiduMap.setMyLocationEnabled(true);
		// Seeds the dot from the application's statics, which read 0.0 before its first saved fix,
		// until this screen's own client reports.
		MyLocationData locData = new MyLocationData.Builder()
				.accuracy(MainApplication.getRadius())
				.direction(100)
				.latitude(MainApplication.getLatitude())
				.longitude(MainApplication.getLongitude()).build();
		mBaiduMap.setMyLocationData(locData);
		locationClient = new LocationClient(this);
		locationClient.registerLocationListener(myListener);
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true);// 打开gps
		option.setCoorType("bd09ll");
		// This screen polls every 1 s, independently of the application's 10 s client, until it
		// is destroyed.
		option.setScanSpan(1000);
		locationClient.setLocOption(option);
		locationClient.start();
		// Every branch returns true, consuming the click. With isMarker set, the search result
		// opens whichever marker was hit. Otherwise the marker's index in mMarkers selects the
		// entry at the same index in mList, and a marker that is not found opens nothing.
		mBaiduMap.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {
			@Override
			public boolean onMarkerClick(Marker marker) {
				if (isMarker&&resultData != null) {
					chooseStop();
					return true;
				}
				for (int i = 0; i < mMarkers.size(); i++) {
					if (mMarkers.get(i) == marker) {
						resultData = mList.get(i);
						chooseStop();
						return true;
					}
				}
				return true;
			}
		});
		// The all tab starts highlighted, matching the parkList query sent from onCreate.
		tv_all.setBackgroundColor(Color.parseColor("#FFFFCC"));
		tv_all.setTextColor(Color.parseColor("#FF9999"));

	}
	
	/**
	 * Maps free space to a text colour: 20 or less gives actionsheet_red, 21 to 49 gives
	 * ju_huang_se, and 50 or more gives green_login. For example, 20 shows red and 50 shows green.
	 */
	private int setTextView_che_wei_color(int ft) {
		int color = ft;
		if (color <= 20) {
			color = R.color.actionsheet_red;
		} else if (color < 50) {
			color = R.color.ju_huang_se;
		} else {
			color = R.color.green_login;
		}
		return getResources().getColor(color);
	}
	/**
	 * Clears old markers first, then adds one marker per mList entry in order, which keeps marker
	 * i matched to entry i for the click lookup.
	 */
	private void initOverlay() {
		removeMarkers();
		for (int i = 0; i < mList.size(); i++) {
			// 位置
			LatLng point = new LatLng(Double.valueOf(mList.get(i).getT_lat()),
					Double.valueOf(mList.get(i).getT_lon()));
			String electricity = mList.get(i).getOfficetime();
			// A missing officetime, or the literal text null, is shown as 1.
			if (electricity == null || electricity.equals("null")) {
				electricity = "1";
			}
			int freespace = mList.get(i).getFree_space();
			// Only the label is capped; the colour uses the raw count, so 150 free spaces shows 99
			// in green_login.
			if (freespace>99) {
				freespace = 99;
			}
			BaiDu_map_image_text images_text = new BaiDu_map_image_text(
					MapActivity.this, freespace + "", electricity);
			images_text.setTextColor(setTextView_che_wei_color(mList.get(i)
					.getFree_space()));
			Bitmap bitmap = Tools.getViewBitmap(images_text);
			OverlayOptions option = new MarkerOptions().position(point).icon(
					BitmapDescriptorFactory.fromBitmap(bitmap));
			mMarkers.add((Marker) mBaiduMap.addOverlay(option));
		}
	}
	public void initView() {
		maptop_center = (RelativeLayout) findViewById(R.id.maptop_center);
		maptop_left = (ImageView) findViewById(R.id.maptop_left);
		maptop_right = (ImageView) findViewById(R.id.maptop_right);
		mMapView = (MapView) findViewById(R.id.bmapView);
		tv_all = (TextView) findViewById(R.id.tv_all);
		tv_joint = (TextView) findViewById(R.id.tv_joint);
		tv_elec = (TextView) findViewById(R.id.tv_elec);
		// Alpha 200 of 255 leaves the tab backgrounds partly see-through over the map.
		tv_all.getBackground().setAlpha(200);
		tv_joint.getBackground().setAlpha(200);
		tv_elec.getBackground().setAlpha(200);
		rl_map = (RelativeLayout) findViewById(R.id.rl_map);
		tv_all.setOnClickListener(this);
		tv_joint.setOnClickListener(this);
		tv_elec.setOnClickListener(this);
		maptop_center.setOnClickListener(this);
		maptop_left.setOnClickListener(this);
		maptop_right.setOnClickListener(this);
	}

	/**
	 * Each tab clears isMarker, sends its query and paints itself #FFFFCC with #FF9999 text, while
	 * the other two tabs go #61B4E5 with white text. Only the joint tab adds status 1. A fresh
	 * RequestParams per click keeps parameters from carrying over between queries.
	 */
	@Override
	public void onClick(View arg0) {
		RequestParams params = new RequestParams();
		switch (arg0.getId()) {
		case R.id.maptop_left:
			finish();
			break;
		case R.id.tv_all:
			isMarker = false;
			getData(params, "http://www.backend.example/sxkSystem/rest/api/member/parkList?", 30);
			tv_elec.setBackgroundColor(Color
					.parseColor("#61B4E5"));
			tv_joint.setBackgroundColor(Color
					.parseColor("#61B4E5"));
			tv_elec.setTextColor(Color.parseColor("#FFFFFF"));
			tv_joint.setTextColor(Color.parseColor("#FFFFFF"));
			tv_all.setBackgroundColor(Color.parseColor("#FFFFCC"));
			tv_all.setTextColor(Color.parseColor("#FF9999"));
			break;
		case R.id.maptop_right:
			Intent intent = new Intent(getApplicationContext(), NearbyParkActivity.class);
			startActivity(intent);
			break;
		case R.id.maptop_center:
			Intent intent1 = new Intent(getApplicationContext(),
					AddContactActivity.class);
			intent1.putExtra("name", "搜索");
			// 1001 is the request code onActivityResult checks before reading a search result.
			startActivityForResult(intent1, 1001);
			break;
		case R.id.tv_elec:
			isMarker = false;
			getData(params, "http://www.backend.example/sxkSystem/rest/api/member/parkElecList?");
			tv_all.setBackgroundColor(Color.parseColor("#61B4E5"));
			tv_joint.setBackgroundColor(Color
					.parseColor("#61B4E5"));
			tv_all.setTextColor(Color.parseColor("#FFFFFF"));
			tv_joint.setTextColor(Color.parseColor("#FFFFFF"));
			tv_elec.setBackgroundColor(Color.parseColor("#FFFFCC"));
			tv_elec.setTextColor(Color.parseColor("#FF9999"));
			break;
		case R.id.tv_joint:
			isMarker = false;
			params.put("status", 1);
			getData(params, "http://www.backend.example/sxkSystem/rest/api/member/parkJointList?");
			tv_all.setBackgroundColor(Color.parseColor("#61B4E5"));
			tv_elec.setBackgroundColor(Color.parseColor("#61B4E5"));
			tv_all.setTextColor(Color.parseColor("#FFFFFF"));
			tv_elec.setTextColor(Color.parseColor("#FFFFFF"));
			tv_joint.setBackgroundColor(Color
					.parseColor("#FFFFCC"));
			tv_joint.setTextColor(Color.parseColor("#FF9999"));
			break;
		default:
			break;
		}
	}

	/**
	 * Receives fixes from this screen's own client. A null fix or a missing map view is skipped,
	 * and every update uses direction 100.
	 */
	public class MyLocationListenner implements BDLocationListener {

		@Override
		public void onReceiveLocation(BDLocation location) {
			if (location == null || mMapView == null) {
				return;
			}
			MyLocationData locData = new MyLocationData.Builder()
					.accuracy(location.getRadius())
					// 此处设置开发者获取到的方向信息，顺时针0-360
					.direction(100).latitude(location.getLatitude())
					.longitude(location.getLongitude()).build();
			mBaiduMap.setMyLocationData(locData);
			if (firstLocate) {
				firstLocate = false;
				LatLng point_cnter = new LatLng(location.getLatitude(),
						location.getLongitude());// 新坐标点
				MapStatusUpdate mstatusupdate = MapStatusUpdateFactory
						.newLatLng(point_cnter);
				mBaiduMap.animateMapStatus(mstatusupdate);
			}

		}

		public void onReceivePoi(BDLocation poiLocation) {
		}
	}

	/**
	 * 显示或关闭车场详情弹窗
	 */
	private void chooseStop() {

		// Builds a new window for resultData on each call. Its callbacks read the resultData field
		// when pressed, not when built, so a later selection changes where Gps navigates and what
		// appint passes on. appint opens YuYueCheChangActivity with resultData as the tag extra
		// only when the saved isLogin flag is true, and calls Tools.showDialog otherwise.
		final ShowParkWindow window = new ShowParkWindow(rl_map, resultData,
				MapActivity.this, new OnCallBackListener() {

					@Override
					public void Gps() {
						BNBaiduUtils.getInstance().routeplanToNavi(resultData.getT_lon(),
								resultData.getT_lat(), MapActivity.this);
					}

					@Override
					public void appint() {
						if (Tools.getBoolean(MapActivity.this,
								"isLogin")) {
							Intent intent = new Intent(MapActivity.this,
									YuYueCheChangActivity.class);
							intent.putExtra("tag", resultData);
							startActivity(intent);
						} else {
							Tools.showDialog(MapActivity.this);
						}
					}
				});

		if (window.isShowing()) {
			window.dismiss();
		} else {
			window.showAtLocation(rl_map, Gravity.BOTTOM, 0, 0);
		}

	}

	/**
	 * Removes each marker from the map, then empties the list so index lookups start fresh with
	 * the next redraw.
	 */
	private void removeMarkers() {
		for (int i = 0; i < mMarkers.size(); i++) {
			mMarkers.get(i).remove();
		}
		mMarkers.clear();
	}
}

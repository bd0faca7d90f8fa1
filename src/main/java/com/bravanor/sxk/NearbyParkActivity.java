/*
 * Shows a pull-to-refresh list of parking lots near the device's stored location, fetched by POST
 * from one of three endpoints picked in a drop-down filter popup. Every fetch goes through
 * getData. The isRefresh and isLodeMore flags, set by the pull listeners just before the call,
 * decide how the reply is applied, and with neither flag set a new adapter is built. Paging does
 * not append: pulling up grows pageSize by 10 and reloads the whole list from the first row. Rows
 * are copied into mListXshi, the list the adapter holds, and tapping a row opens
 * NearbyParkDetailActivity for a logged-in user.
 */
package com.bravanor.sxk;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.mapapi.SDKInitializer;
import com.baidu.navisdk.adapter.BaiduNaviManager;
import com.bravanor.sxk.adapter.NearbyParkAdapter;
import com.bravanor.sxk.listener.RequestFinishListener;
import com.bravanor.sxk.model.NearbyParkModel;
import com.bravanor.sxk.util.BNBaiduUtils;
import com.bravanor.sxk.util.ExitApplication;
import com.bravanor.sxk.util.HttpUtils;
import com.bravanor.sxk.util.JsonUtils;
import com.bravanor.sxk.util.ProgreesBarUtils;
import com.bravanor.sxk.util.Tools;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

public class NearbyParkActivity extends BaseActivity implements
		View.OnClickListener {
	private static final String TAG = "NearbyParkActivity";
	private RelativeLayout rl_seleced_park;// 停车场选择
	private RelativeLayout rl_all_park;
	private RelativeLayout rl_payment_park;
	private RelativeLayout rl_elec_park;
	private PullToRefreshListView mListView;
	/**
	 * Row count asked for in each request: it starts at 10, grows by 10 on each pull-up and goes
	 * back to 10 on pull-down or a filter change. Example: after two pull-ups a request asks for
	 * 30 rows.
	 */
	private int pageSize = 10;
	private List<NearbyParkModel.NearbyParkList> mList = new ArrayList<NearbyParkModel.NearbyParkList>();
	/**
	 * The list handed to the adapter. It is cleared and refilled in place and never reassigned, so
	 * the adapter sees the current rows after notifyDataSetChanged.
	 */
	private List<NearbyParkModel.NearbyParkList> mListXshi = new ArrayList<NearbyParkModel.NearbyParkList>();
	private NearbyParkAdapter mAdapter = null;
	private ProgreesBarUtils mProgreesBarUtils;
	/**
	 * Set by the pull listeners just before getData. The reply handlers read them to choose a
	 * branch and clear them on both success and failure.
	 */
	private boolean isRefresh = false;
	private boolean isLodeMore = false;
	private String time = "刚刚";
	private PopupWindow mPopupWindow = null;
	/**
	 * Endpoint used by getData; the filter popup switches it between three list endpoints.
	 */
	private String url = "http://www.service.example/sxkSystem/rest/api/member/parkList?";
	// 顶部
	private ImageView top_left;
	private TextView top_center;
	public static final String ROUTE_PLAN_NODE = "routePlanNode";
	/**
	 * When true, getData adds status=1 to the request; only the third filter choice sets it.
	 */
	private boolean isJoint = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SDKInitializer.initialize(getApplicationContext());
		setContentView(R.layout.activity_nearby_park);
		ExitApplication.getInstanse().addActivity(this);
		mProgreesBarUtils = new ProgreesBarUtils(this);
		initView();
		Log.d(TAG, MainApplication.getLatitude() + "  "
				+ MainApplication.getLongitude());
		// Without a connection nothing is requested, and the list has no adapter until a later
		// pull or filter choice calls getData.
		if (Tools.isNetWorkConnected(getApplicationContext())) {
			mProgreesBarUtils.show();
			getData();
		} else {
			Tools.duoDianJiShiJianToast(getApplicationContext(), "请连接网络?");
		}
	}

	/**
	 * Ends the pull-to-refresh animation; it is called after every pull-triggered reply, whether
	 * it succeeded or failed.
	 */
	private void onLoad() {
		mListView.onRefreshComplete();
	}

	/**
	 * 显示PopupWindow
	 */
	@SuppressLint("InflateParams")
	private void showPopuwindow() {
		// A new popup is inflated on each tap, and its three rows are wired to onClick, whose
		// filter cases dismiss it after starting the reload.
		View view = LayoutInflater.from(getApplicationContext()).inflate(
				R.layout.popuwindow_select_park, null);
		mPopupWindow = new PopupWindow(view,
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		int[] location = new int[2];
		rl_all_park = (RelativeLayout) view.findViewById(R.id.rl_all_park);
		rl_payment_park = (RelativeLayout) view
				.findViewById(R.id.rl_payment_park);
		rl_elec_park = (RelativeLayout) view.findViewById(R.id.rl_elec_park);
		rl_all_park.setOnClickListener(this);
		rl_payment_park.setOnClickListener(this);
		rl_elec_park.setOnClickListener(this);
		rl_seleced_park.getLocationOnScreen(location);
		mPopupWindow.setFocusable(true);
		mPopupWindow.setOutsideTouchable(true);
		// An empty background drawable together with setOutsideTouchable lets a tap outside close
		// the popup, and setFocusable lets the back key close it.
		mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
		mPopupWindow.setAnimationStyle(R.style.popwin_anim_style);
		// Drops the popup 6 pixels below the filter bar.
		mPopupWindow.showAsDropDown(rl_seleced_park, 0, 6);
	}

	/**
	 * 获取附近停车场出租列表
	 */
	@SuppressWarnings("unchecked")
	public void getData() {
		RequestParams params = new RequestParams();
		// No page index or offset is sent, only pageSize, so each reply is taken as the whole list
		// from the first row and replaces what is shown.
		params.put("pageSize", pageSize);
		if(isJoint){
			params.put("status", 1);
		}
		// positionX carries the longitude and positionY the latitude.
		params.put("positionX", Double.valueOf(MainApplication.getLongitude()));
		params.put("positionY", Double.valueOf(MainApplication.getLatitude()));
		HttpUtils.AsyncHttpPost(new RequestFinishListener() {

			@Override
			public void onsuccess(String result) {
				Log.d(TAG, "result data+===" + result);
				NearbyParkModel model = JsonUtils.shareJsonUtils().parseJson2Obj(
						result, NearbyParkModel.class);
				// A refresh before any list was shown (the first load never ran or failed) is
				// handled as the first load, which creates the adapter.
				if (model.getData().size() != 0) {
					if(isRefresh && mAdapter != null){
						mList.clear();
						mList = model.getData();
						if(mListXshi != null)
							mListXshi.clear();
						mListXshi.addAll(mList);
						mAdapter.notifyDataSetChanged();
						isRefresh = false;
						// A reply shorter than pageSize means there are no more rows. Pulling up is
						// disabled so the user cannot keep asking; pulling down still refreshes.
						if (model.getData().size() != pageSize) {
							mListView.onRefreshComplete();
							mListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
						}
						onLoad();
					}else if(isLodeMore){
						// Load-more replaces the rows rather than appending, since the reply
						// already covers every row up to the larger pageSize. Example: with
						// pageSize 20, a reply of 20 rows keeps pull-up on and a reply of 14 turns
						// it off.
						mList = model.getData();
						if(mListXshi != null)
							mListXshi.clear();
						mListXshi.addAll(mList);
						isLodeMore = false;
						mAdapter.notifyDataSetChanged();
						if (model.getData().size() != pageSize) {
							mListView.onRefreshComplete();
							mListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
						}
						onLoad();
					}else {
						mList = model.getData();
						if(mListXshi != null)
							mListXshi.clear();
						mListXshi.addAll(mList);
						// The adapter is given mListXshi itself, so later replies only need to
						// refill that list and notify.
						mAdapter = new NearbyParkAdapter(getApplicationContext(),
								mListXshi, new NearbyParkAdapter.BNGuide() {
									
									@Override
									public void getInfor(double sx, double sy) {
										
									}

									@Override
									public void getInfor(String sx, String sy) {
										if (BaiduNaviManager.isNaviInited()) {
											BNBaiduUtils.getInstance().routeplanToNavi(Double.valueOf(sy), Double.valueOf(sx),NearbyParkActivity.this);
										}
									}
								});
						mListView.setAdapter(mAdapter);
						// Pulling in both directions is turned on only when the first page comes
						// back with exactly 10 rows; otherwise the mode is left as it was.
						if(model.getData().size() == 10){
							mListView.onRefreshComplete();
							mListView.setMode(PullToRefreshBase.Mode.BOTH);
						}
						// Reached by a pull-down made before any adapter existed, so that pull
						// still has to be ended here.
						if (isRefresh) {
							isRefresh = false;
							onLoad();
						}
					}
				} else {
					// An empty result clears the rows and ends the pull.
					mListXshi.clear();
					if (mAdapter != null) {
						mAdapter.notifyDataSetChanged();
					}
					isRefresh = false;
					isLodeMore = false;
					onLoad();
				}
				mProgreesBarUtils.dismiss();
			}

			@Override
			public void onFail(String msg) {
				mProgreesBarUtils.dismiss();
				// A failed pull only ends the pull animation and clears its flag, with no toast.
				// The message is shown only when a first load or a filter reload fails.
				if(isLodeMore){
					onLoad();
					isLodeMore = false;
					return;
				}
				if(isRefresh){
					onLoad();
					isRefresh = false;
					return;
				}
				if (msg != null) {
					Tools.duoDianJiShiJianToast(getApplicationContext(), msg);
				} else {
					Tools.duoDianJiShiJianToast(
							getApplicationContext(), "网络异常");
				}
			}
		}, url, params);
	}

	/**
	 * 初始化
	 */
	public void initView() {
		top_center = (TextView) findViewById(R.id.top_center);
		top_left = (ImageView) findViewById(R.id.top_left);
		top_center.setText("找车位");
		rl_seleced_park = (RelativeLayout) findViewById(R.id.rl_seleced_park);
		mListView = (PullToRefreshListView) findViewById(R.id.park_list);
		mListView
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						// Pull-down goes back to the first 10 rows.
						isRefresh = true;
						pageSize = 10;
						getData();
					}

					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						// mList only points at the previous reply's rows, which were already
						// copied into mListXshi, so clearing it leaves the shown rows in place
						// until the reply arrives.
						mList.clear();
						isLodeMore = true;
						pageSize += 10;
						getData();
					}
				});
		// 设置listener
		top_left.setOnClickListener(this);
		findViewById(R.id.top_right).setOnClickListener(this);
		rl_seleced_park.setOnClickListener(this);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long rowId) {
				// Opening a lot's details needs a login; without one a dialog is shown instead.
				if(!Tools.getBoolean(NearbyParkActivity.this, "isLogin")){
					Tools.showDialog(NearbyParkActivity.this);
					return;
				}
				Intent intent = new Intent(getApplicationContext(),
						NearbyParkDetailActivity.class);
				// rowId, not position, is the index into mListXshi, so the adapter's item ids must
				// equal row indexes.
				NearbyParkModel.NearbyParkList list = mListXshi.get((int)rowId);
				// The whole row goes along as a Serializable extra under "tag", next to its id,
				// longitude and latitude.
				intent.putExtra("tag", list);
				intent.putExtra("id", list.getId());
				intent.putExtra("position_x", list.getT_lon());
				intent.putExtra("position_y", list.getT_lat());
				startActivity(intent);
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.top_left:
			finish();
			return;
		case R.id.rl_seleced_park:
			showPopuwindow();
			return;
		case R.id.top_right:
			Intent intent = new Intent(getApplicationContext(), MapActivity.class);
			startActivity(intent);
			return;
		// The filter rows exist only after showPopuwindow has run, so mPopupWindow is set whenever
		// these cases run.
		case R.id.rl_all_park:
			url = "http://www.service.example/sxkSystem/rest/api/member/parkList?";
			isJoint = false;
			mList.clear();
			break;
		case R.id.rl_elec_park:
			url = "http://www.service.example/sxkSystem/rest/api/member/parkElecList?";
			mList.clear();
			isJoint = false;
			break;
		case R.id.rl_payment_park:
			isJoint = true;
			url = "http://www.service.example/sxkSystem/rest/api/member/parkJointList?";
			mList.clear();
			break;
		default:
			return;
		}
		// All three filter choices fall through to here: they reload the first page with the new
		// URL and flag, then close the popup. The other clicks return early.
		pageSize = 10;
		// Both pull flags are false here, so a non-empty reply goes through the first-load branch
		// and builds a new adapter.
		getData();
		mPopupWindow.dismiss();
	}
}

/*
 * Shows a car's remote lock state and lets the user change it with a slider. onCreate reads the
 * stored plate, and initView asks the server for the current state, which sets the status field
 * and the slider. The slider posts message 0 to lock or 1 to unlock to the handler. The handler
 * relabels the screen and calls lock only when status differs. lock sends the change and writes
 * the outcome back into status and the slider, so status is the value every path shares.
 */
package com.bravanor.sxk;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bravanor.sxk.listener.RequestFinishListener;
import com.bravanor.sxk.model.DataStringModel;
import com.bravanor.sxk.util.ExitApplication;
import com.bravanor.sxk.util.HttpReqListener;
import com.bravanor.sxk.util.HttpUrlUtils;
import com.bravanor.sxk.util.HttpUtils;
import com.bravanor.sxk.util.JsonUtils;
import com.bravanor.sxk.util.ProgreesBarUtils;
import com.bravanor.sxk.util.Tools;
import com.bravanor.sxk.view.SliderRelativeLayout;
import com.loopj.android.http.RequestParams;

public class LockCarActivity extends BaseActivity {
	private SliderRelativeLayout slider_rl;
	private TextView top_center;
	private ImageView top_left;
	/**
	 * Current lock state as this screen knows it: 0 unlocked, 1 locked, and 0 until the first
	 * status reply arrives.
	 */
	private int status;
	private TextView lock_text;
	private String carNum;
	private ProgreesBarUtils mProgreesBarUtils;
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {

			int what = msg.what;
			switch (what) {
			case 0:// 上锁
				lock_text.setText(getResources().getString(R.string.lock_off));
				// Skips the request when already locked; for example, status 0 with message 0
				// sends lock(1).
				if (status != 1) {
					lock(1);
				}
				;
				break;
			case 1:// 解锁
				lock_text.setText(getResources().getString(R.string.lock_on));
				// Sends lock(0) only when status is not already 0.
				if (status != 0) {
					lock(0);
				}
				;
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_lockcar);
		ExitApplication.getInstanse().addActivity(this);
		mProgreesBarUtils=new ProgreesBarUtils(LockCarActivity.this);
		// Plate saved under carPlate; both the status and the lock requests send it.
		carNum=Tools.getString(LockCarActivity.this, "carPlate");
		initView();
	}

	/***
	 * 获取车辆状态
	 */
	public void getStatus() {
		mProgreesBarUtils.show();
		RequestParams params = new RequestParams();
		params.put("carPlate", carNum);
		params.put("memberId", Tools.getString(getApplicationContext(), "id"));
		HttpUrlUtils.doGetCarLockStatus(LockCarActivity.this, "status", params,
				new HttpReqListener() {

					@Override
					public void onSucces(Object TAG, String result) {
						closeProgreesBar();
						DataStringModel dsm = JsonUtils.shareJsonUtils().parseJson2Obj(
								result, DataStringModel.class);
						// Only the data strings 0 and 1 change status; any other value leaves it
						// as it was, but the slider is still redrawn below.
						if ("0".equals(dsm.getData())) {
							lock_text.setText(getResources().getString(
									R.string.lock_on));
							status = 0;
						} else if ("1".equals(dsm.getData())) {
							lock_text.setText(getResources().getString(
									R.string.lock_off));
							status = 1;
						}
						slider_rl.status(status);
					}

					@Override
					public void onFail(Object TAG, String result) {
						closeProgreesBar();
						if (Tools.isEmpty(result)) {
							result = "服务器异常";
						}
						showToast(result);
					}
				});

	}

	public void initView() {
		top_center = (TextView) findViewById(R.id.top_center);
		slider_rl = (SliderRelativeLayout) findViewById(R.id.slider_rl);
		lock_text = (TextView) findViewById(R.id.lock_text);
		slider_rl.setMainHandler(handler);
		top_left = (ImageView) findViewById(R.id.top_left);
		top_center.setText("云锁车");
		getStatus();
		top_left.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	/***
	 * 锁车 0关闭锁车（解锁） 1 开锁 （锁车）
	 */
	public void lock(final int flag) {
		RequestParams params = new RequestParams();
		params.put("carPlate", carNum);
		params.put("status", flag);
		params.put("memberId", Tools.getString(this, "id"));
		// Both callbacks reset the slider from status, so the slider ends up showing the stored
		// value rather than where it was dragged.
		HttpUtils.AsyncHttpYdt(new RequestFinishListener() {
			
			@Override
			public void onsuccess(String backResult) {
				DataStringModel dsm = JsonUtils.shareJsonUtils().parseJson2Obj(
						backResult, DataStringModel.class);
				showToast(dsm.getMsg());
				// A success reply sets status to 0 whatever flag was sent.
				status = 0;
				slider_rl.status(status);
			}

			@Override
			public void onFail(String errorResult) {
				if (!Tools.isEmpty(errorResult)) {
					// Only the exact text 锁车成功 moves status to 1; other error text leaves status
					// as it was, and empty text is replaced with a network message.
					if ("锁车成功".equals(errorResult)) {
						status = 1;
					}
				} else {
					errorResult = "网络异常";
				}
				
				showToast(errorResult);
				slider_rl.status(status);
			}
		}, "http://api.example/sxkSystem/rest/api/member/lockCar",
				params);
	}
//	关闭进度条
		private void closeProgreesBar(){
			// Called from both status callbacks to hide the dialog that getStatus shows.
			if(mProgreesBarUtils!=null){
				mProgreesBarUtils.dismiss();
			}
		}
}

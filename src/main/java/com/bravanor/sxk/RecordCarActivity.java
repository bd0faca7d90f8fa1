/*
 * Records where the member parked. A two-page ViewPager holds a photo page and a page for the area
 * and space numbers, and two tabs switch between them. Submit requires both numbers, joins them
 * into one space code and posts it with the photos. On success it saves the code, the returned
 * image value and an in-park flag locally, then closes.
 */
package com.bravanor.sxk;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.bravanor.sxk.adapter.FragmentAdapter;
import com.bravanor.sxk.fragment.PhotoFragment;
import com.bravanor.sxk.fragment.StallFindcar;
import com.bravanor.sxk.listener.RequestFinishListener;
import com.bravanor.sxk.model.DataStringModel;
import com.bravanor.sxk.util.ExitApplication;
import com.bravanor.sxk.util.HttpUtils;
import com.bravanor.sxk.util.JsonUtils;
import com.bravanor.sxk.util.Tools;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

/**
 * 我要停车：拍下车位照片、记下区号和车位号，提交后记为在场，便于找车和锁车
 */
public class RecordCarActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Fragments are created with the activity and kept in fields so submit can read their input;
	 * page 0 is photos and page 1 is the stall fields.
	 */
	private PhotoFragment photoFragment = new PhotoFragment();
	private StallFindcar stallFindcar = new StallFindcar();
	private ViewPager viewPager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		ExitApplication.getInstanse().addActivity(this);
		setContentView(R.layout.activity_record_car);
		((TextView) findViewById(R.id.top_center)).setText(R.string.find_car_text);
		List<Fragment> fragments = new ArrayList<Fragment>();
		fragments.add(photoFragment);
		fragments.add(stallFindcar);
		viewPager = (ViewPager) findViewById(R.id.activity_viewpager);
		viewPager.setAdapter(new FragmentAdapter(getSupportFragmentManager(), fragments));
		// One listener handles the back button, both tabs and submit, and onClick dispatches by
		// view id.
		for (int id : new int[] { R.id.top_left, R.id.tv_photo_findcar, R.id.tv_stall_findcar, R.id.submit }) {
			findViewById(id).setOnClickListener(this);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.top_left:
			finish();
			break;
		case R.id.tv_photo_findcar:
			viewPager.setCurrentItem(0);
			break;
		case R.id.tv_stall_findcar:
			viewPager.setCurrentItem(1);
			break;
		case R.id.submit:
			// Both the area and the space number are required; if either is empty, a toast shows
			// and no request is sent.
			if (Tools.isEmpty(stallFindcar.getQuHao()) || Tools.isEmpty(stallFindcar.getCheHao())) {
				Tools.duoDianJiShiJianToast(this, getString(R.string.recore_stallcar_toast));
				return;
			}
			// For example, area "B" and space "12" give "B-12"; final so the callback can use it.
			final String spaceNo = stallFindcar.getQuHao() + "-" + stallFindcar.getCheHao();
			RequestParams params = new RequestParams();
			params.put("memberId", Tools.getString(this, "id"));
			params.put("spaceNo", spaceNo);
			// Sends whatever photoFragment.getPhotos() returns as the pic parameter.
			params.put("pic", photoFragment.getPhotos());
			HttpUtils.AsyncHttpPost(new RequestFinishListener() {
				@Override
				public void onsuccess(String result) {
					// Stored only after the server accepts the record.
					Tools.saveString(getApplicationContext(), "spaceNo", spaceNo);
					Tools.saveString(getApplicationContext(), "spaceImg",
							JsonUtils.shareJsonUtils().parseJson2Obj(result, DataStringModel.class).getData());
					// The in-park flag is set after the space code and image are saved.
					Tools.saveBoolean(getApplicationContext(), "isInPark", true);
					Tools.duoDianJiShiJianToast(getApplicationContext(), getString(R.string.recore_car_toast));
					finish();
				}

				@Override
				public void onFail(String errMsg) {
					// Nothing is saved on failure, so earlier stored values remain.
					Tools.duoDianJiShiJianToast(getApplicationContext(), errMsg != null ? errMsg : "网络异常");
				}
			}, "http://www.service.example/sxkSystem/rest/api/member/recordCar", params);
			break;
		}
	}
}

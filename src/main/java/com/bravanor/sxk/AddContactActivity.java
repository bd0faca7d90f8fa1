/*
 * Lets the user search parking lots near the current location, or type free text, and hands the
 * choice back to the calling screen. An empty-keyword request runs on open, and each edit of the
 * text field sends another, each carrying the phone's longitude and latitude. Answers fill mList,
 * which the list adapter reads at draw time. Tapping a row returns that lot as "tag" with
 * RESULT_OK, while the confirm button returns the typed text as "result" with code 1003.
 */
package com.bravanor.sxk;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.bravanor.sxk.listener.RequestFinishListener;
import com.bravanor.sxk.model.NearbyParkModel;
import com.bravanor.sxk.util.ExitApplication;
import com.bravanor.sxk.util.HttpUtils;
import com.bravanor.sxk.util.JsonUtils;
import com.bravanor.sxk.util.Tools;
import com.loopj.android.http.RequestParams;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class AddContactActivity extends BaseActivity implements View.OnClickListener {
	private EditText editText;
	private ImageView left_imv;
	private TextView center_tv;
	private TextView right_tv;
	private String title;
	private ListView serch_list;
	private List<NearbyParkModel.NearbyParkList> mList = new ArrayList<NearbyParkModel.NearbyParkList>();
	private MyAdapter myAdapter = null;
	/**
	 * Set once the first non-empty answer has created and attached the adapter; later answers only
	 * refresh it.
	 */
	private boolean isFrist = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_add_contact);
		ExitApplication.getInstanse().addActivity(this);
		title = getIntent().getStringExtra("name");
		setTopTitle();
		// The field is still empty here, so this answer passes the stale-keyword check in getData.
		getData("");// 只根据经纬度搜索
	}

	public void setTopTitle() {
		editText = (EditText) findViewById(R.id.edit_note);
		left_imv = (ImageView) findViewById(R.id.top_left);
		center_tv = (TextView) findViewById(R.id.top_center);
		right_tv = (TextView) findViewById(R.id.right_tv);
		serch_list = (ListView) findViewById(R.id.serch_list);
		center_tv.setText(title);
		right_tv.setText("确定");
		right_tv.setVisibility(View.VISIBLE);
		left_imv.setOnClickListener(this);
		right_tv.setOnClickListener(this);

		editText.setOnClickListener(this);

		serch_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View itemView, int position,
					long id) {
				Intent intent = new Intent();
				// getItemId returns the position, so id is the row index into mList.
				intent.putExtra("tag", (Serializable) mList.get((int) id));
				setResult(RESULT_OK, intent);
				finish();
			}
		});

		// In search mode only a tapped row can be returned, so the confirm button is hidden.
		if ("搜索".equals(title)) {
			right_tv.setVisibility(View.GONE);
		}
		editText.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Every edit sends a new request; getData drops an answer whose keyword is no longer
				// the text typed, so an older answer arriving late doesn't overwrite a newer list.
				getData(s.toString());
			}
		});
	}

	public void getData(final String keyword) {
		RequestParams params = new RequestParams();
		params.put("content", keyword);
		params.put("positionX", MainApplication.getLongitude());
		params.put("positionY", MainApplication.getLatitude());
		HttpUtils.AsyncHttpPost(new RequestFinishListener() {

			@Override
			public void onFail(String error) {
				// Stale answer: the field has changed since this request was sent.
				if (!keyword.equals(editText.getText().toString())) {
					return;
				}
				// Before any adapter exists nothing is on screen, so there is nothing to clear.
				if (myAdapter != null) {
					mList.clear();
					myAdapter.notifyDataSetChanged();
				}
				if (error != null) {
					Tools.duoDianJiShiJianToast(getApplicationContext(), error);
				} else {
					Tools.duoDianJiShiJianToast(getApplicationContext(), "网络异常");
				}

			}

			@Override
			public void onsuccess(String json) {
				if (!keyword.equals(editText.getText().toString())) {
					return;
				}
				NearbyParkModel model = JsonUtils.shareJsonUtils()
						.parseJson2Obj(json, NearbyParkModel.class);
				if (model != null && model.getData() != null
						&& model.getData().size() > 0) {
					// mList now points to the parsed list; MyAdapter reads the field on every
					// call, so it sees the new list.
					mList = model.getData();
					if (!isFrist) {
						myAdapter = new MyAdapter();
						serch_list.setAdapter(myAdapter);
						isFrist = true;
						// setAdapter draws the new list itself, so no notify is needed on this
						// first fill.
						return;
					}
				} else {
					// A null model, null data or empty data empties whatever list is currently
					// shown.
					mList.clear();
				}
				if (myAdapter != null) {
					myAdapter.notifyDataSetChanged();
				}
			}
		}, "http://www.parking.example/sxkSystem/rest/api/member/CompanyParkList", params);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.right_tv:
			// Blank or whitespace-only text is refused and the screen stays open.
			if (editText.getText().toString().trim().length() == 0) {
				Tools.duoDianJiShiJianToast(getApplicationContext(), "输入不能为空");
				return;
			}
			Intent intent = new Intent();
			intent.putExtra("result", editText.getText().toString().trim());
			setResult(1003, intent);
			// falls through to finish the activity
		case R.id.top_left:
			// The back arrow closes without calling setResult; the confirm path reaches here after
			// setting code 1003.
			finish();
			break;

		// Clicks on the text field itself land here and do nothing.
		default:
			break;
		}
	}

	class MyAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return mList.size();
		}

		@Override
		public Object getItem(int position) {
			return mList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		/**
		 * Recycles row views: a fresh view gets a Holder stored in its tag, and a reused one takes
		 * its Holder back from the tag.
		 */
		@SuppressLint("InflateParams")
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			Holder holder = null;
			View view = null;
			if (convertView == null) {
				holder = new Holder();
				view = LayoutInflater.from(getApplicationContext()).inflate(
						R.layout.serch_item, null);
				holder.carName = (TextView) view.findViewById(R.id.car);
				holder.carAddress = (TextView) view
						.findViewById(R.id.car_address);
				view.setTag(holder);
			} else {
				view = convertView;
				holder = (Holder) convertView.getTag();
			}
			String car;
			// Prefers park_name and falls back to parkName when it is empty.
			if (!Tools.isEmpty(mList.get(position).getPark_name())) {
				car = mList.get(position).getPark_name();
			} else {
				car = mList.get(position).getParkName();
			}
			holder.carName.setText(car);
			holder.carAddress.setText(mList.get(position).getAddress());
			return view;
		}

	}

	class Holder {

		TextView carName;
		TextView carAddress;

	}

}

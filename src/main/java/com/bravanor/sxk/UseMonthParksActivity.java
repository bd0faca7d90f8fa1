/*
 * Shows a searchable list of parks for the logged-in phone and returns the user's choice to the
 * calling activity. onCreate reads the "name" title and "carPlate" extras, wires the views and
 * fetches the unfiltered list, and each edit of the text box fetches again with the new text. A
 * tapped row comes back under "tag" with RESULT_OK, while the confirm button returns the typed
 * text under "result" with code 1003. mList is shared by the reply handlers and the adapter, which
 * reads the field on every call, so after the list is replaced a notify is enough.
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

public class UseMonthParksActivity extends BaseActivity implements View.OnClickListener {
	
	private TextView center_tv,right_tv;
	private ListView serch_list ;
	private ImageView left_imv;
	private String title;
	/**
	 * Each non-empty reply replaces this reference with the reply's own list instead of copying
	 * into it, so MyAdapter must read the field and never keep its own reference.
	 */
	private List<NearbyParkModel.NearbyParkList> mList = new ArrayList<NearbyParkModel.NearbyParkList>();
	/**
	 * Null until the first non-empty reply, so every notify is guarded by a null check.
	 */
	private MyAdapter myAdapter = null;
	/**
	 * Set once the adapter has been attached, so later replies only notify it.
	 */
	private boolean isFrist=false;
	/**
	 * Null when the starting intent lacks the extra, and sent as-is with every request.
	 */
	private String carPlate = null;
	private EditText editText;
	
	/**
	 * Posts the phone, the filter text and the car plate, then replaces the list with the parks in
	 * the reply. Called with "" on start and again after every edit, so each keystroke sends its
	 * own request; a reply for text that is no longer in the box is dropped.
	 */
	public void getData(final String context){
		RequestParams params = new RequestParams();
		params.put("phone", Tools.getString(getApplicationContext(), "phone"));
		params.put("content", context);
		params.put("carPlate", carPlate);
		HttpUtils.AsyncHttpPost(new RequestFinishListener() {
						@Override
						public void onFail(String e) {
							// Requests can finish out of order, so comparing with the box's
							// current text drops answers to superseded keystrokes; typing "ab"
							// sends "a" and then "ab", and a late answer for "a" is ignored.
							if (!context.equals(editText.getText().toString())) {
								return;
							}
							// Empties the list that was shown, so rows from an earlier text are
							// not left on screen after a failure.
							if (null != myAdapter) {
								mList.clear();
								myAdapter.notifyDataSetChanged();
							}
							// A fixed network-error message stands in when the failure carries no
							// reason.
							if (null != e) {
								Tools.duoDianJiShiJianToast(getApplicationContext(), e);
							}else {
								Tools.duoDianJiShiJianToast(getApplicationContext(), "网络异常");
							}
						}
						@Override
						public void onsuccess(String s) {
							if (!context.equals(editText.getText().toString())) {
								return;
							}
							NearbyParkModel nearbyParkModel = JsonUtils.shareJsonUtils().parseJson2Obj(s, NearbyParkModel.class);
							pareData(nearbyParkModel);
						}
						private void pareData(NearbyParkModel nearbyParkModel) {
							// A null model, null data or zero items all count as no result.
							if (null!=nearbyParkModel&&nearbyParkModel.getData()!=null&&nearbyParkModel.getData().size()>0) {
								mList = nearbyParkModel.getData();
								// The newly attached adapter draws the list by itself, so the
								// first non-empty reply returns without a notify.
								if (!isFrist) {
									myAdapter=new MyAdapter();
									serch_list.setAdapter(myAdapter);
									isFrist=true;
									return;
								}
							}else {
								// Clears whichever list is current, which after an earlier success
								// is that reply's list.
								mList.clear();
							}
						   // the adapter only exists once a non-empty result has arrived
						   if (null != myAdapter) {
							   myAdapter.notifyDataSetChanged();
						   }
						}
		}, "http://www.backend.example/sxkSystem/rest/api/member/CompanyParkList", params);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_add_contact);
		ExitApplication.getInstanse().addActivity(this);
		title = getIntent().getStringExtra("name");
		carPlate = getIntent().getStringExtra("carPlate");
		setTopTitle();
		getData("");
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
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent();
				// The id is the position from getItemId, so this picks the tapped park; it is cast
				// to Serializable to go into the intent extra.
				intent.putExtra("tag", (Serializable)mList.get((int)id));
				setResult(RESULT_OK, intent);
				finish();
			}
		});
		// For the "搜索" title the confirm button is hidden, so only tapping a row returns a result.
		if ("搜索".equals(title)) {
			right_tv.setVisibility(View.GONE);
		}
		editText.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}
			@Override
			public void afterTextChanged(Editable s) {
				// Runs after every change, including deleting down to empty text, which fetches
				// the unfiltered list again.
				getData(s.toString());
			}
		});
	}


	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.top_left:
			finish();
			break;
		case R.id.right_tv:
			// Blank or whitespace-only text is rejected with a toast and the screen stays open.
			if (editText.getText().toString().trim().isEmpty()) {
				Tools.duoDianJiShiJianToast(getApplicationContext(), "输入不能为空");
				return;
			}
			Intent intent = new Intent();
			intent.putExtra("result", editText.getText().toString().trim());
			// Code 1003 lets the caller tell typed text apart from a picked row, which arrives as
			// RESULT_OK.
			setResult(1003, intent);
			finish();
			break;
		default:
			break;
		}
	}
	
	class MyAdapter extends BaseAdapter{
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
			// The position doubles as the id that the item-click handler uses to index mList.
			return position;
		}

		@SuppressLint("InflateParams")
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			Holder holder = null ;
			// A recycled row keeps its Holder in the tag, so the child views are looked up only
			// when a row is first inflated.
			if (convertView==null) {
				holder = new Holder();
				convertView= LayoutInflater.from(getApplicationContext()).inflate(R.layout.serch_item, null);
				holder.carName= (TextView) convertView.findViewById(R.id.car);
				holder.carAddress= (TextView) convertView.findViewById(R.id.car_address);
				convertView.setTag(holder);
			}else {
				holder = (Holder) convertView.getTag();
			}
			String name ="";
			// Uses park_name when it is non-empty and falls back to parkName otherwise.
			if (!Tools.isEmpty(mList.get(position).getPark_name())) {
				name=mList.get(position).getPark_name();
			}else {
				name=mList.get(position).getParkName();
			}
			holder.carName.setText(name);
			holder.carAddress.setText(mList.get(position).getAddress());
			return convertView;
		}
	}
	
	
	/**
	 * Caches one row's name and address views.
	 */
	class Holder{
		TextView carName;
		TextView carAddress;
	}
}

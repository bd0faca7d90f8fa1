/*
 * Lists the member's reservations in a PullToRefreshListView and fetches pages of 10 through
 * HttpUrlUtils with the type given by setType. A pull refresh resets page to 1 and replaces the
 * adapter's rows. Reaching the last visible item asks for the next page, whose rows are appended.
 * Each success recomputes isNotMore, which stops further next-page requests, and each callback
 * ends the refresh indicator only when a pull refresh started it.
 */
package com.bravanor.sxk.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.bravanor.sxk.R;
import com.bravanor.sxk.YuYueCheChangActivity;
import com.bravanor.sxk.adapter.SubscribeAdapter;
import com.bravanor.sxk.model.SubscribeModel;
import com.bravanor.sxk.util.CustomToast;
import com.bravanor.sxk.util.HttpReqListener;
import com.bravanor.sxk.util.HttpUrlUtils;
import com.bravanor.sxk.util.JsonUtils;
import com.bravanor.sxk.util.ProgreesBarUtils;
import com.bravanor.sxk.util.Tools;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.loopj.android.http.RequestParams;

public class NowSubscribeFragment extends Fragment implements PullToRefreshBase.OnRefreshListener<ListView>{
	private PullToRefreshListView listView;
	private View mView;
	private SubscribeAdapter mSubscribeAdapter;
	private ProgreesBarUtils mProgreesBarUtils;
	public String msgs = "";
	private int page = 1;
	private int pageSize = 10;
	
	private boolean isRefresh = false;
	private boolean isNotMore = false;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mView = inflater.inflate(R.layout.fragment_subscribe, container, false);
		
		mProgreesBarUtils = new ProgreesBarUtils(getActivity());
		
		initView();
		
		if(Tools.isNetWorkConnected(getActivity())){
			mProgreesBarUtils.show();
			// type stays -1 unless setType was called before the view was created, and in that
			// case no request is made.
			if(type!=-1){
				getData();
			}
		}else{
			Tools.duoDianJiShiJianToast(getActivity(), "请连接网络");
		}
		return mView;
	}
	
	private void initView(){
		listView = (PullToRefreshListView) mView.findViewById(R.id.listView);
		mSubscribeAdapter = new SubscribeAdapter(getActivity());
		listView.setAdapter(mSubscribeAdapter);
		// This anonymous listener is the one the list calls on a pull refresh; it does the same
		// work as the fragment's own onRefresh.
		listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				isRefresh = true;
				page = 1;
				getData();
			}
		});
		
		listView.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
			@Override
			public void onLastItemVisible() {
				getNextData();
			}
		});
		
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The row is looked up by the id the list reports, and its getId value is passed
				// to YuYueCheChangActivity under the "id" extra.
				SubscribeModel.SubscribeData data = (SubscribeModel.SubscribeData) mSubscribeAdapter.getItem((int)id);
				Intent intent = new Intent(getActivity(),YuYueCheChangActivity.class);
				intent.putExtra("id", data.getId());
				getActivity().startActivity(intent);
			}
		});
	}
	
	/**
	 * Passed as the last argument of doGetDataList; -1 means it has not been set.
	 */
	private int type = -1;
	
	public void setType(int type){
		this.type = type;
	}
	
	public void getData(){
		RequestParams params = new RequestParams();
		params.put("memberId", Tools.getString(getActivity(), "id"));
		params.put("pageNo", page);
		params.put("pageSize", pageSize);
		
		HttpUrlUtils.doGetDataList(getActivity(), "yuyue", params,new HttpReqListener() {
			
			@Override
			public void onSucces(Object requestCode, String result) {
				mProgreesBarUtils.dismiss();
				SubscribeModel mSubscribeModel = JsonUtils.shareJsonUtils().parseJson2Obj(result, SubscribeModel.class);
				// A refresh replaces the rows; a first load or a next-page load appends them.
				if(isRefresh)
					mSubscribeAdapter.setDatas(mSubscribeModel.getData());
				else
					mSubscribeAdapter.addDatas(mSubscribeModel.getData());
				
				
				// A short page means the last page was reached: 7 rows with pageSize 10 set
				// isNotMore, and the next getNextData only shows a toast. A later refresh that
				// returns 10 rows clears it.
				isNotMore = mSubscribeModel.getData().size() < pageSize;
				stopRefresh();
			}
			
			@Override
			public void onFail(Object requestCode, String msg) {
				mProgreesBarUtils.dismiss();
				// Keeps the latest failure message in a public field.
				msgs = msg;
				// the next page that failed is asked for again next time
				if(!isRefresh && page > 1)
					page--;
				stopRefresh();
			}
		},type);
	}
	
	private void getNextData(){
		// isNotMore turns false again only after a successful load returns a full page.
		if(isNotMore){
			CustomToast.showToast(getActivity(), "没有更多数据了");
			return;
		}
		page++;
		getData();
	}
	
	/**
	 * Loads started from the last visible item show no indicator, so only a pull refresh needs
	 * onRefreshComplete.
	 */
	private void stopRefresh(){
		if(isRefresh){
			isRefresh = false;
			listView.onRefreshComplete();
		}
	}
	
	@Override
	public void onRefresh(PullToRefreshBase<ListView> refreshView) {
		isRefresh = true;
		page = 1;
		getData();
	}
	
}

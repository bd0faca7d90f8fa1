/*
 * Shows the signed-in member's uploads in a paged pull-to-refresh list. onCreateView sends the
 * first request when a network is present. onRefresh and onLoadMore set a mode flag and adjust
 * page before calling getData. The success or failure callback reads that flag to replace rows,
 * append them or build the adapter, and then clears it. mResultCollects is the list the adapter
 * shows, so it is changed in place and followed by notifyDataSetChanged, and load-more is switched
 * on only after a full page arrives.
 */
package com.bravanor.sxk.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bravanor.sxk.R;
import com.bravanor.sxk.adapter.MyUploadAdapter;
import com.bravanor.sxk.listener.RequestFinishListener;
import com.bravanor.sxk.model.MyUploadModel;
import com.bravanor.sxk.util.HttpUtils;
import com.bravanor.sxk.util.JsonUtils;
import com.bravanor.sxk.util.ProgreesBarUtils;
import com.bravanor.sxk.util.Tools;
import com.bravanor.sxk.view.XListView;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

public class MyUploadFragment extends Fragment implements XListView.IXListViewListener{
	
	private View mView;
	
	private XListView mListView;
	private MyUploadAdapter mAdapter;
	
	private int page = 1;
	private int pageSize = 10;
	
	private List<MyUploadModel.MyUploadData> mResultCollects = new ArrayList<MyUploadModel.MyUploadData>();
	
	/**
	 * Label text for the refresh header; onLoad shows this value and then replaces it with
	 * Tools.getDate1(), so each header shows the value saved by the load before it.
	 */
	private String time = "刚刚";
	
	/**
	 * Mode flags set by onRefresh and onLoadMore; when both are false a successful response is
	 * handled as the first load.
	 */
	private boolean isRefresh = false;
	private boolean isLodeMore = false;
	
	private ProgreesBarUtils mProgreesBarUtils;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mView = inflater.inflate(R.layout.fragment_subscribe, null);
		mListView = (XListView) mView.findViewById(R.id.xlistview);
		
		mProgreesBarUtils = new ProgreesBarUtils(getActivity());
		
		initView();
		
		// With no network no request is sent, and the list stays empty until a pull refresh.
		if(Tools.isNetWorkConnected(getActivity())){
			mProgreesBarUtils.show();
			getData();
		}else{
			Tools.duoDianJiShiJianToast(getActivity(), "请连接网络");
		}
		return mView;
	}
	
	private void initView(){
		mListView.setXListViewListener(this);
		// Load-more stays off until a full page has arrived.
		mListView.setPullLoadEnable(false);
	}
	
	/**
	 * Ends whichever header or footer animation is running; the refresh and load-more branches of
	 * both callbacks call it so the indicator stops.
	 */
	private void onLoad() {
		mListView.stopRefresh();
		mListView.stopLoadMore();
		mListView.setRefreshTime(time);
		time = Tools.getDate1();
	}
	
	
	public void getData(){
		RequestParams params = new RequestParams();
		// memberId is read from the value stored under "id"; page and pageSize select the slice,
		// e.g. page 3 with size 10 asks for rows 21 to 30.
		params.put("memberId", Tools.getString(getActivity(), "id"));
		params.put("pageNo", page);
		params.put("pageSize", pageSize);
		
		HttpUtils.AsyncHttpPost(new RequestFinishListener() {
			
			@Override
			public void onsuccess(String response) {
				Log.d("tag", response);
				MyUploadModel mResultCollections = JsonUtils.shareJsonUtils().parseJson2Obj(response, MyUploadModel.class);
				
				// An empty page leaves the current rows untouched, shows a toast and ends the
				// refresh or load-more. A refresh before any list was shown is handled as the
				// first load.
				if(mResultCollections.getData().size()!=0){
					// A refresh replaces all rows inside the same list object, so the adapter,
					// which was built on that list, sees the new page.
					if(isRefresh && mAdapter != null){
						mResultCollects.clear();
						mResultCollects.addAll(mResultCollections.getData());
						mAdapter.notifyDataSetChanged();
						
						isRefresh = false;
						
						// The full-page test uses 10 directly: 10 rows turn load-more on, while 7
						// rows turn it off because no further page is expected.
						if(mResultCollections.getData().size()!=10){
							mListView.setPullLoadEnable(false);
						}else{
							mListView.setPullLoadEnable(true);
						}
						onLoad();
					}else if(isLodeMore){
						mResultCollects.addAll(mResultCollections.getData());
						isLodeMore = false;
						mAdapter.notifyDataSetChanged();
						
						if(mResultCollections.getData().size()!=10){
							mListView.setPullLoadEnable(false);
						}else{
							mListView.setPullLoadEnable(true);
						}
						onLoad();
					}else{
						mResultCollects.addAll(mResultCollections.getData());
						// On a first load the list was empty, so its size equals the length of the
						// page just received.
						if(mResultCollects.size()==10){
							mListView.setPullLoadEnable(true);
						}
						// A new adapter is bound on the first load and also on a refresh that
						// arrives before any adapter exists.
						mAdapter = new MyUploadAdapter(getActivity(),mResultCollects);
						mListView.setAdapter(mAdapter);
						if(isRefresh){
							isRefresh = false;
							onLoad();
						}
					}
				}else{
					Tools.duoDianJiShiJianToast(getActivity(), "暂无数据");
					if(isRefresh || isLodeMore){
						isRefresh = false;
						isLodeMore = false;
						onLoad();
					}
				}
				mProgreesBarUtils.dismiss();
			}
			
			@Override
			public void onFail(String reponse) {
				mProgreesBarUtils.dismiss();
				
				if(isLodeMore){
					// On a load-more failure with exactly this message, load-more is turned off
					// and a no-more-data toast is shown; any other message only restores page.
					if("无预约".equals(reponse)){
						mListView.setPullLoadEnable(false);
						Tools.duoDianJiShiJianToast(getActivity(),"没有更多数据");
					}
					isLodeMore = false;
					// the page that failed is asked for again next time
					page--;
					onLoad();
				}else if(isRefresh){
					isRefresh = false;
					onLoad();
				}else{
					// Outside a refresh or load-more, the server message is shown, or a line is
					// logged when the response is null.
					if (reponse != null) {
						Tools.duoDianJiShiJianToast(getActivity(), reponse);
					} else {
						Log.d("tag","网络异常");
					}
				}
			}
		}, "http://www.app-server.example/sxkSystem/rest/api/member/getUploadParkList?", params);
	}
	
	@Override
	public void onRefresh() {
		isRefresh = true;
		page = 1;
		getData();
	}
	@Override
	public void onLoadMore() {
		isLodeMore = true;
		// page is raised before the request, and onFail lowers it again if the request fails.
		page++;
		getData();
	}
}

/*
 * Shows the user's push messages in a pull-to-refresh, load-more list, paged ten at a time by
 * phone number. onCreateView starts the first load when online; onRefresh and onLoadMore set
 * isRefresh or isLodeMore and adjust page before calling getData, whose reply branches on those
 * flags to replace rows, append them, or build the adapter on first load. Load-more is switched on
 * only after a page with exactly ten rows.
 */
package com.bravanor.sxk.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bravanor.sxk.R;
import com.bravanor.sxk.adapter.MyMessageAdapter;
import com.bravanor.sxk.listener.RequestFinishListener;
import com.bravanor.sxk.model.MyMessageModel;
import com.bravanor.sxk.util.HttpUtils;
import com.bravanor.sxk.util.JsonUtils;
import com.bravanor.sxk.util.ProgreesBarUtils;
import com.bravanor.sxk.util.Tools;
import com.bravanor.sxk.view.XListView;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

public class MyMessageFragment extends Fragment implements XListView.IXListViewListener
{
	private View mView;
	private XListView mListView;
	private int page = 1;
	private int pageSize = 10;

	private ProgreesBarUtils mProgreesBarUtils;
	/**
	 * Backing list shared with the adapter; the adapter is built once over it, so later replies
	 * change this list and call notifyDataSetChanged.
	 */
	private List<MyMessageModel.MyMessageData> mResultCollects = new ArrayList<MyMessageModel.MyMessageData>();
	private MyMessageAdapter mAdapter;
	/**
	 * Label for the next refresh; onLoad shows it and then stores the current date, so the label
	 * shown always names the previous refresh.
	 */
	private String time = "刚刚";
	private boolean isRefresh = false;
	private boolean isLodeMore = false;

	private void initView()
	{
		mListView.setXListViewListener(this);
		// Load-more stays off until a full page arrives.
		mListView.setPullLoadEnable(false);
	}

	private void onLoad()
	{
		// Both stops are called whichever animation is running.
		mListView.stopRefresh();
		mListView.stopLoadMore();
		mListView.setRefreshTime(time);
		time = Tools.getDate1();
	}

	public void getData()
	{
		RequestParams requestParams = new RequestParams();
		requestParams.put("phone", Tools.getString(getActivity(), "phone"));
		requestParams.put("pageNo", page);
		requestParams.put("pageSize", pageSize);
		HttpUtils.AsyncHttpPost(new RequestFinishListener()
		{

			@Override
			public void onsuccess(String value)
			{
				Log.d("tag", value);
				MyMessageModel result = JsonUtils.shareJsonUtils().parseJson2Obj(value, MyMessageModel.class);
				if (result.getData().size() != 0)
				{
					// A refresh before any list was shown is handled as the first load.
					if (isRefresh && mAdapter != null)
					{
						mResultCollects.clear();
						mResultCollects.addAll(result.getData());
						mAdapter.notifyDataSetChanged();
						isRefresh = false;
						// Ten is the page size: a page of 10 rows enables load-more, while a page
						// of 7 disables it.
						if (result.getData().size() != 10)
						{
							mListView.setPullLoadEnable(false);
						}
						else
						{
							mListView.setPullLoadEnable(true);
						}
						onLoad();
					}
					else if (isLodeMore)
					{
						mResultCollects.addAll(result.getData());
						isLodeMore = false;
						mAdapter.notifyDataSetChanged();
						if (result.getData().size() != 10)
						{
							mListView.setPullLoadEnable(false);
						}
						else
						{
							mListView.setPullLoadEnable(true);
						}
						onLoad();
					}
					else
					{
						mResultCollects.addAll(result.getData());
						// Checks the total size, which on a first load equals this page's size.
						if (mResultCollects.size() == 10)
						{
							mListView.setPullLoadEnable(true);
						}
						mAdapter = new MyMessageAdapter(getActivity(), mResultCollects);
						mListView.setAdapter(mAdapter);
						if (isRefresh)
						{
							isRefresh = false;
							onLoad();
						}
					}

				}
				else
				{
					// An empty page ends the refresh or load-more.
					Tools.duoDianJiShiJianToast(getActivity(), "暂无数据");
					// An empty load-more page keeps the advanced page number, unlike a failed one.
					if (isRefresh || isLodeMore)
					{
						isRefresh = false;
						isLodeMore = false;
						onLoad();
					}
				}
				mProgreesBarUtils.dismiss();
			}

			@Override
			public void onFail(String value)
			{
				mProgreesBarUtils.dismiss();
				if (isLodeMore)
				{
					// This server text on a load-more failure is taken as the end of the list and
					// switches load-more off.
					if ("无预约".equals(value))
					{
						mListView.setPullLoadEnable(false);
						Tools.duoDianJiShiJianToast(getActivity(), "没有更多数据");
					}
					isLodeMore = false;
					// the page that failed is asked for again next time
					page--;
					onLoad();
				}
				else if (isRefresh)
				{
					isRefresh = false;
					onLoad();
				}
				else
				{
					if (value != null)
					{
						Tools.duoDianJiShiJianToast(getActivity(), value);
					}
					else
					{
						Log.d("tag", "网络异常");
					}
				}
			}
		}, "https://www.service.example/sxkSystem/rest/api/member/pushInfoList?", requestParams);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		mView = inflater.inflate(R.layout.fragment_subscribe, null);
		mListView = (XListView) mView.findViewById(R.id.xlistview);
		mProgreesBarUtils = new ProgreesBarUtils(getActivity());
		initView();
		// Offline, nothing is requested until the user pulls to refresh, which calls getData
		// without this check.
		if (Tools.isNetWorkConnected(getActivity()))
		{
			mProgreesBarUtils.show();
			getData();
		}
		else
		{
			Tools.duoDianJiShiJianToast(getActivity(), "请连接网络");
		}
		return mView;
	}

	@Override
	public void onRefresh()
	{
		isRefresh = true;
		page = 1;
		getData();
	}

	@Override
	public void onLoadMore()
	{
		isLodeMore = true;
		// page goes up before the request and back down if the request fails, so a retry asks
		// for the same page.
		page++;
		getData();
	}

}

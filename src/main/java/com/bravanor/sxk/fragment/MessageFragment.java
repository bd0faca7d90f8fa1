/*
 * Shows one of two server-backed lists in a pull-to-refresh list, chosen by the integer passed to
 * setType before the views are built: 10 for push messages, 11 for parks the member uploaded.
 * Pulling down resets page to 1 and sets isRefresh so the reply replaces the adapter's rows;
 * reaching the last row advances page and appends, until isNotMore blocks it. Tapping a message
 * marks it read if its type is 0, then fetches the month-card order named by its accessories field
 * and opens the order details screen when that reply has status 200. Tapping an uploaded park
 * opens the upload screen with that row's item.
 */
package com.bravanor.sxk.fragment;

import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.bravanor.sxk.ApplyDatailsAcitvity;
import com.bravanor.sxk.ParkUploadActivity;
import com.bravanor.sxk.R;
import com.bravanor.sxk.adapter.MessageAdapter;
import com.bravanor.sxk.adapter.UpLoadPrakListAdapter;
import com.bravanor.sxk.model.DataStringModel;
import com.bravanor.sxk.model.MonthOrderDetailData;
import com.bravanor.sxk.model.MonthOrderDetailModel;
import com.bravanor.sxk.model.MyMessageModel;
import com.bravanor.sxk.model.MyUploadModel;
import com.bravanor.sxk.util.CustomToast;
import com.bravanor.sxk.util.HttpReqListener;
import com.bravanor.sxk.util.HttpUrlUtils;
import com.bravanor.sxk.util.JsonUtils;
import com.bravanor.sxk.util.ProgreesBarUtils;
import com.bravanor.sxk.util.Tools;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.loopj.android.http.RequestParams;

public class MessageFragment extends BaseFragment implements PullToRefreshBase.OnRefreshListener<ListView> {
    /**
     * List kind set through setType; 10 and 11 are the values with an adapter and a request, and
     * loadDatas returns at once for -1.
     */
    private int type;
    private PullToRefreshListView listView;
    /**
     * 1-based page number sent as pageNo for the park list; the message request does not send it.
     */
    private int page = 1;
    private int pageSize = 10;
    private ProgreesBarUtils mProgreesBarUtils;
    /**
     * True between a pull-down and its reply; it makes the park reply replace rather than append,
     * and tells stopRefresh to end the pull animation.
     */
    private boolean isRefresh = false;
    /**
     * Once true, reaching the last row only shows a toast instead of loading another page; each
     * reply sets it again.
     */
    private boolean isNotMore = false;
    private String TAG = "MessageFragment";
    private MessageAdapter adapter_Message;
    private UpLoadPrakListAdapter adapter_UpLoadPark;
    /**
     * Time in milliseconds of the last accepted message tap, used for the one-second tap guard.
     */
    private long lastClick = 0;
    /**
     * Row id from the last tap; every later getItem call uses it as the index, including calls
     * inside replies that arrive after further taps.
     */
    private int position_id = 0;
    private String orderNum = null;

    /**
     * Message at position_id; doJudge, doRead and doGoToApplyDatails each reload it, and
     * getOrderDatails reads its accessories as the order number.
     */
    private MyMessageModel.MyMessageData data;
    /**
     * Order from the latest order-details reply; doGoToApplyDatails copies its fields into the
     * intent.
     */
    private MonthOrderDetailData orderDetailData;
    private MonthOrderDetailModel orderDetail;


    @Override
    protected void initViews(View v) {
        super.initViews(v);
        listView = (PullToRefreshListView) v.findViewById(R.id.listView);
        mProgreesBarUtils = new ProgreesBarUtils(getActivity());

        adapter_Message = new MessageAdapter(getActivity());
        adapter_UpLoadPark = new UpLoadPrakListAdapter(getActivity());
        // Both adapters are built, but only the one matching type is attached; with any other type
        // the list gets no adapter.
        switch (type) {
            case 10:
                listView.setAdapter(adapter_Message);
                break;
            case 11:
                listView.setAdapter(adapter_UpLoadPark);
                break;
        }
        // A pull-down restarts at page 1 with isRefresh set, so the park reply replaces the rows
        // instead of appending to them.
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                isRefresh = true;
                page = 1;
                loadDatas();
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
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

                // The adapter's row id, not the click position, is what the later getItem calls
                // use.
                position_id = (int) l;
                //请不要重复点击
                switch (type) {
                    case 10:
                        // An accepted tap at 5000 ms and another at 5800 ms differ by 800, which
                        // is at most 1000, so the second is refused; lastClick stays 5000, so a
                        // tap at 6001 goes through. Park taps have no such guard.
                        if (System.currentTimeMillis() - lastClick <= 1000) {
                            Tools.shortToast(getActivity(), "请不要重复点击");
                            return;
                        }
                        lastClick = System.currentTimeMillis();
                        doJudge();
                        break;
                    case 11:
                        doUpLoadPrak();
                        break;
                }

            }
        });
    }

    @Override
    public View bindFragmentView(LayoutInflater inflater) {
        return inflater.inflate(R.layout.fragment_subscribe, null);
    }

    @Override
    public void loadDatas() {
        super.loadDatas();
        // Connectivity is checked before the progress bar is shown, so an offline call shows only
        // a toast.
        if (Tools.isNetWorkConnected(getActivity())) {
            // Returning before show() means there is no progress bar to dismiss.
            if (type == -1) {
                return;
            }
            mProgreesBarUtils.show();
            RequestParams requestParams = new RequestParams();
            switch (type) {
                case 10:
                    doGetMessageData(requestParams);
                    break;
                case 11:
                    doGetUpLoadParkData(requestParams);
                    break;
            }
        } else {
            Tools.duoDianJiShiJianToast(getActivity(), "请连接网络");
        }
    }

    //消息列表
    private void doGetMessageData(RequestParams requestParams) {
        // Messages are fetched by the stored phone number without paging parameters, so each reply
        // is the whole list and replaces the adapter's rows.
        requestParams.put("phone", Tools.getString(getActivity(), "phone"));

        HttpUrlUtils.doGetMessageList(getActivity(), "getMessageList", requestParams, new HttpReqListener() {
            @Override
            public void onSucces(Object tag, String response) {
                MyMessageModel result = (MyMessageModel) JsonUtils.shareJsonUtils().parseJson2Obj(response, MyMessageModel.class);
                adapter_Message.setDatas(result.getData());
                // Messages have no next page, so reaching the last row only shows the no-more
                // toast.
                isNotMore = true;
                stopRefresh();
                closeDialog();
            }

            @Override
            public void onFail(Object tag, String error) {
                CustomToast.showToast(getActivity(), error);
                stopRefresh();
                closeDialog();
            }
        });
    }

    //上传停车场列表
    private void doGetUpLoadParkData(RequestParams requestParams) {
        // The park list is paged by member id, pageNo and pageSize.
        requestParams.put("memberId", Tools.getString(getActivity(), "id"));
        requestParams.put("pageNo", page);
        requestParams.put("pageSize", pageSize);

        HttpUrlUtils.doGetUpLoadParkList(getActivity(), "getUpLoadParkList", requestParams, new HttpReqListener() {
            @Override
            public void onSucces(Object tag, String response) {
                MyUploadModel result = (MyUploadModel) JsonUtils.shareJsonUtils().parseJson2Obj(response, MyUploadModel.class);

                // Replies that are not refreshes, the first load and each next page, append to the
                // rows already shown.
                if (isRefresh) {
                    adapter_UpLoadPark.setDatas(result.getData());
                } else {
                    adapter_UpLoadPark.addDatas(result.getData());
                }
                // A short page ends paging: with pageSize 10, a reply of 7 rows sets isNotMore,
                // while exactly 10 leaves it false and the next last-row event asks for page + 1.
                isNotMore = result.getData().size() < pageSize ? true : false;

                stopRefresh();
                closeDialog();
            }

            @Override
            public void onFail(Object tag, String error) {
                CustomToast.showToast(getActivity(), error);
                stopRefresh();
                closeDialog();
            }
        });
    }

    /**
     * Runs when the last row becomes visible; page goes up only while more rows may exist.
     */
    private void getNextData() {
        if (isNotMore) {
            CustomToast.showToast(getActivity(), "没有更多数据了");
            return;
        }
        page++;
        loadDatas();
    }

    /**
     * Ends the pull animation only when a pull-down started the request, and clears the flag so
     * later appends are not taken for refreshes.
     */
    private void stopRefresh() {
        if (isRefresh) {
            isRefresh = false;
            listView.onRefreshComplete();
        }
    }


    /**
     * Dismisses the progress bar shown by loadDatas; both the success and failure paths of each
     * list request call it.
     */
    private void closeDialog() {
        if (mProgreesBarUtils != null) {
            mProgreesBarUtils.dismiss();
        }
    }

    /**
     * Must be called before initViews, which attaches the adapter chosen by type, and before any
     * load.
     */
    public void setType(int type) {
        this.type = type;
    }

    @Override
    public void onRefresh(PullToRefreshBase<ListView> refreshView) {
        isRefresh = true;
        page = 1;
        loadDatas();
    }

    //判断跳转到哪页
    private void doJudge() {
        // The read request goes only to unread messages (type 0), but the order lookup runs for
        // every message, so both requests can be in flight at once.
        data = adapter_Message.getItem(position_id);

        if (data.getType() == 0) {
            doRead();
        }
        getOrderDatails();
    }

    //跳转到停车场上传页
    private void doUpLoadPrak() {
        Intent intent = new Intent(getActivity(), ParkUploadActivity.class);
        intent.putExtra("type", adapter_UpLoadPark.getItem(position_id));
        Log.d(TAG, position_id + " ====== ");
        getActivity().startActivity(intent);
    }

    //标记消息已读
    private void doRead() {
        data = adapter_Message.getItem(position_id);
        // Final copy for the callback, because the data field is overwritten by later taps.
        final MyMessageModel.MyMessageData read = data;

        // Re-checks type 0, so a call for a message already read sends nothing.
        if (data.getType() == 0) {
            RequestParams requestParams = new RequestParams();
            // The server identifies the message by its id under pushInfoId.
            requestParams.put("pushInfoId", data.getId());
            HttpUrlUtils.doReadMessage(getActivity(), "read", requestParams, new HttpReqListener() {
                @Override
                public void onSucces(Object tag, String response) {
                    DataStringModel result = (DataStringModel) JsonUtils.shareJsonUtils().parseJson2Obj(response, DataStringModel.class);
                    CustomToast.showToast(getActivity(), result.getMsg());
                    // The message tapped is marked, even if another row was tapped since.
                    read.setType(1);
                    adapter_Message.notifyDataSetChanged();

                }

                @Override
                public void onFail(Object tag, String error) {
                    CustomToast.showToast(getActivity(), error);
                }
            });
        }
    }

    public void getOrderDatails() {
        // Captured at request time and compared in the reply with the row then at position_id.
        final MyMessageModel.MyMessageData item = adapter_Message.getItem(position_id);

        // The order number comes from the data field, which doJudge set to this same row just
        // before the call.
        String orderNo = data.getAccessories();
        RequestParams requestParams = new RequestParams();
        requestParams.put("orderNo", orderNo);
        HttpUrlUtils.getMonthCardOrder(getActivity(), "orderdata", requestParams, new HttpReqListener() {
            @Override
            public void onSucces(Object tag, String response) {
                orderDetail = (MonthOrderDetailModel) JsonUtils.shareJsonUtils().parseJson2Obj(response, MonthOrderDetailModel.class);
                Log.d(TAG, orderDetail+"orderDetail AAAAA====== ");
                orderDetailData = orderDetail.getData();
                int status = orderDetail.getStatus();
                // Any other status leaves orderDetailData updated but opens nothing, and so does a
                // reply for a message that is no longer the one tapped last.
                if (status == 200 && item == adapter_Message.getItem(position_id)) {
                    doGoToApplyDatails();
                }
                Log.d(TAG, orderDetailData + " AAAAA====== ");

            }

            @Override
            public void onFail(Object tag, String error) {
                // Falls back to a fixed text when the error is null.
                Tools.duoDianJiShiJianToast(getActivity(), error != null ? error : "服务器异常");

            }
        });
    }

    private void doGoToApplyDatails() {
        // Reloads the row at position_id; the status check in the reply already matched it to the
        // tapped message.
        data = adapter_Message.getItem(position_id);
        orderNum = data.getAccessories();
        // A message without an order number opens nothing, even after a successful lookup.
        if (orderNum == null || "".equals(orderNum)) {
            return;
        }
        Intent intent = new Intent(getActivity(), ApplyDatailsAcitvity.class);
        // Copies the fetched order into extras, one field per key; parkName is read from the
        // nested park object, so that object must be present.
        intent.putExtra("carcode", orderDetailData.getCarcode());
        intent.putExtra("startTime", orderDetailData.getStartTime());
        intent.putExtra("endTime", orderDetailData.getEndTime());
        intent.putExtra("applymonth", orderDetailData.getApplymonth());
        intent.putExtra("orderNo", orderDetailData.getOrderNo());
        intent.putExtra("allprice", orderDetailData.getAllprice());
        intent.putExtra("applyprice", orderDetailData.getApplyprice());
        intent.putExtra("phone", orderDetailData.getPhone());
        intent.putExtra("person", orderDetailData.getPerson());
        intent.putExtra("parkid", orderDetailData.getParkid());
        intent.putExtra("parkName", orderDetailData.getPark().getParkName());
        intent.putExtra("id", orderDetailData.getId());// 订单id
        intent.putExtra("manager", orderDetailData.getManager());
        Log.d(TAG, position_id + " ====== ");
        startActivity(intent);
    }

}

/*
 * Lets a user reserve a parking space or view an existing reservation. Without an "id" extra, it
 * fills the form from the park in the "tag" extra and asks the server whether this plate may
 * reserve there. The user then picks start and end times; when a picker closes, the range is
 * validated and the expected fee is fetched. The button then opens a payment popup, and success by
 * balance or Alipay leads to doPay, which submits the reservation and moves to MyCarActivity. With
 * an "id" extra, it loads the reservation details, locks the time fields and turns the button into
 * navigation to the park.
 */
package com.bravanor.sxk;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.bravanor.sxk.listener.RequestFinishListener;
import com.bravanor.sxk.model.AppointmentDetailsModel;
import com.bravanor.sxk.model.DataStringModel;
import com.bravanor.sxk.model.NearbyParkModel;
import com.bravanor.sxk.model.SubscribeModel;
import com.bravanor.sxk.pay.AliPay;
import com.bravanor.sxk.pay.OrderModle;
import com.bravanor.sxk.pay.WxPay;
import com.bravanor.sxk.util.BNBaiduUtils;
import com.bravanor.sxk.util.HttpReqListener;
import com.bravanor.sxk.util.HttpUrlUtils;
import com.bravanor.sxk.util.JsonUtils;
import com.bravanor.sxk.util.Tools;
import com.bigkoo.pickerview.TimePickerView;
import com.bigkoo.pickerview.listener.OnDismissListener;
import com.loopj.android.http.RequestParams;

import java.util.Date;

/**
 * Handles every click on the page and in the payment popup itself, and serves as the dismiss
 * listener of both time pickers.
 */
public class YuYueCheChangActivity extends BaseActivity implements View.OnClickListener, OnDismissListener {
    /*  View  */
    public static YuYueCheChangActivity mYuYueCheChangActivity;
    /**
     * Park passed as the serializable "tag" extra; the reservation flow reads its id and
     * appointment fee from it.
     */
    private NearbyParkModel.NearbyParkList data;
    private TimePickerView pickerView_start;
    private TimePickerView pickerView_end;
    private TextView textView_title;
    private TextView tv_start_time;
    private TextView tv_end_time;
    private TextView textView_yu_ji;
    private TextView textView__che_pai;
    private TextView textView_ding_jin;
    private TextView textView_name;
    private Button button;
    private ImageView imageView_yu_e;
    private ImageView imageView_wei_xin;
    private ImageView imageView_zhi_fu_bao;

    /*    变量   */
    private String title;
    /**
     * Payment method sent as "type" by doPay: 0 for balance, 1 for Alipay, 2 for WeChat, as
     * assigned in onClick.
     */
    private int pay_type = 0;
    /**
     * Deposit charged and sent as appointFee; taken from the park's appointment fee when
     * reserving, or from the loaded details.
     */
    private double money = 0.00;
    /**
     * Expected parking fee from getParkFee, sent as parkFee; stays 0 until a valid time range has
     * been priced.
     */
    private double money_yu_ji;
    private static final String FORMAT_DATE = "yyyy-MM-dd HH:mm";
    /**
     * Picker selections in epoch milliseconds; onDismiss formats them back into the time fields
     * and compares them.
     */
    private long start_time;
    private long end_time;
    /**
     * True only after onDismiss has found start strictly before end.
     */
    private boolean isTimeTrue = false;
    /**
     * False until the availability check answers successfully, so a slow or failed reply keeps the
     * payment popup from opening.
     */
    private boolean isYuYue = false;
    private boolean canReservation = true;//true 时提示暂不能预约
    private String id;//不为空代表这个页面要显示预约详情
    private SubscribeModel.SubscribeData mParkDetail;//预约的详情

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_yu_yue_che_chang);
        data = (NearbyParkModel.NearbyParkList) getIntent().getSerializableExtra("tag");
        //接收预约信息的ID
        id = getIntent().getStringExtra("id");
        // Assigned before any request starts, so callbacks that complete later find the static
        // field already pointing here.
        mYuYueCheChangActivity = this;
        initView();
        initPickerView();
        // Offline, neither branch runs, so the page keeps its layout defaults apart from the
        // toast.
        if (Tools.isNetWorkConnected(getApplicationContext())) {
            //区分页面是预约详情，还是填写预约信息
            if (Tools.isEmpty(id)) {
                // Fills the form from the park, then asks asynchronously whether this plate may
                // reserve here; the answer lands in isYuYue.
                setDataView();
                getIsAppointment();
            } else {
                // Details arrive asynchronously, and setNullDataView fills the page in the success
                // callback.
                getAppointmentDetails();
                textView_title.setText("预约详情");
            }
        } else {
            Tools.duoDianJiShiJianToast(getApplicationContext(), "请连接网络");
        }
        // Both picker times start at now, so closing a picker without choosing compares two nearly
        // identical instants and fails validation.
        start_time = System.currentTimeMillis();
        end_time = System.currentTimeMillis();
    }

    /**
     * 初始化控件
     */
    private void initView() {
        textView_title = (TextView) findViewById(R.id.top_center);
        ImageView imageView_left = (ImageView) findViewById(R.id.top_left);
        imageView_left.setVisibility(View.VISIBLE);
        tv_start_time = (TextView) findViewById(R.id.textView_start_time);
        tv_end_time = (TextView) findViewById(R.id.textView_end_time);
        textView_yu_ji = (TextView) findViewById(R.id.textView_yu_ji);
        textView__che_pai = (TextView) findViewById(R.id.textView__che_pai);
        textView_ding_jin = (TextView) findViewById(R.id.textView_ding_jin);
        textView_name = (TextView) findViewById(R.id.textView_name);
        button = (Button) findViewById(R.id.button);
        imageView_left.setOnClickListener(this);
        tv_start_time.setOnClickListener(this);
        tv_end_time.setOnClickListener(this);
        button.setOnClickListener(this);
    }

    /**
     * 初始化选择日期控件
     */
    private void initPickerView() {
        // Selecting a time only stores it; displaying and validating happen in onDismiss, which
        // both pickers share.
        pickerView_start = new TimePickerView(this, TimePickerView.Type.ALL);
        pickerView_end = new TimePickerView(this, TimePickerView.Type.ALL);
        pickerView_start.setOnTimeSelectListener(new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date) {
                start_time = date.getTime();
            }
        });
        pickerView_end.setOnTimeSelectListener(new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date) {
                end_time = date.getTime();
            }
        });
        pickerView_start.setOnDismissListener(this);
        pickerView_end.setOnDismissListener(this);
    }

    /**
     * 设置数据
     */
    private void setDataView() {
        if (data != null) {
            title = "预约停车";
            money = data.getAppoint_fee();
            textView_title.setText(title);
            tv_start_time.setText(Tools.getDate(FORMAT_DATE));
            tv_end_time.setText(Tools.getDate(FORMAT_DATE));
            textView__che_pai.setText(Tools.getString(this, "carPlate"));
            textView_ding_jin.setText(getString(R.string.rmb) + money);
            textView_name.setText(data.getPark_name());
        }
    }

    /**
     * Switches the page to details mode: the button gets the navigation label, the fields show the
     * loaded reservation, and the time fields are disabled so no picker can open.
     */
    private void setNullDataView() {
        button.setText(getString(R.string.gps));
        if (mParkDetail != null) {
            money = mParkDetail.getAppoint_money();
            tv_start_time.setText(mParkDetail.getStart_time());
            tv_end_time.setText(mParkDetail.getEnd_time());
            tv_start_time.setEnabled(false);
            tv_end_time.setEnabled(false);
            textView__che_pai.setText(mParkDetail.getAppoint_carPlate());
            textView_ding_jin.setText(getString(R.string.rmb) + mParkDetail.getAppoint_money());
            textView_name.setText(mParkDetail.getPark_name());
            textView_yu_ji.setText(getString(R.string.rmb) + mParkDetail.getPark_fee());
        }
    }

    /**
     * 预约停车场
     */
    public void doPay() {
        RequestParams params = new RequestParams();
        params.put("appointCarplate", Tools.getString(this, "carPlate"));
        params.put("memberId", Tools.getString(this, "id"));
        // Sends the text as displayed, in FORMAT_DATE form, rather than the millisecond fields.
        params.put("startTime", tv_start_time.getText());
        params.put("endTime", tv_end_time.getText());
        params.put("parkFee", money_yu_ji);
        params.put("parkId", data.getId());
        params.put("appointFee", money);
        params.put("type", pay_type);
        HttpUrlUtils.doAppointParkInfo(this, "pay", params, new HttpReqListener() {

            @Override
            public void onSucces(Object object, String json) {

                DataStringModel dataStringModel = JsonUtils.shareJsonUtils().parseJson2Obj(json,
                        DataStringModel.class);
                showToast(dataStringModel.getMsg());
                Intent intent = new Intent();
                intent.setClass(getApplicationContext(), MyCarActivity.class);
                intent.putExtra("type", 0);
                startActivity(intent);
                finish();
            }

            @Override
            public void onFail(Object object, String failResult) {
                showToast(failResult);
            }

        });
    }

    /**
     * 查询当前时间段是否可以预约
     */
    private void getIsAppointment() {
        RequestParams params = new RequestParams();
        params.put("appointCarplate", Tools.getString(this, "carPlate"));
        params.put("memberId", Tools.getString(this, "id"));
        params.put("parkId", data.getId());
        HttpUrlUtils.doGetIsAppointment(this, "is_yu", params, new HttpReqListener() {

            @Override
            public void onSucces(Object object, String json) {
                // Only a successful reply allows reserving; the button checks this flag before
                // opening the payment popup.
                isYuYue = true;
            }

            @Override
            public void onFail(Object object, String failResult) {
                showToast(failResult);
                // A failure shows the server message and keeps reserving blocked.
                isYuYue = false;
            }

        });
    }

    /**
     * 获得预约详情
     */
    private void getAppointmentDetails() {
        RequestParams params = new RequestParams();
        params.put("appointId", id);
        HttpUrlUtils.doGetAppointmentDetails(this, "yu_yue_xiang_qing", params, new HttpReqListener() {

            @Override
            public void onSucces(Object object, String json) {
                AppointmentDetailsModel appointmentDetailsModel = JsonUtils.shareJsonUtils().parseJson2Obj(json,
                        AppointmentDetailsModel.class);
                // Stored before setNullDataView runs, because that method and the navigation click
                // both read mParkDetail.
                mParkDetail = appointmentDetailsModel.getData();
                setNullDataView();
            }

            @Override
            public void onFail(Object object, String failResult) {
                showToast(failResult);
            }

        });
    }

    /**
     * 获得预计停车费用
     */
    private void getParkFee() {
        RequestParams params = new RequestParams();
        // Uses the field texts, which onDismiss sets just before calling this method, so the
        // priced range matches what is shown.
        params.put("inTime", tv_start_time.getText());
        params.put("outTime", tv_end_time.getText());
        params.put("parkId", data.getId());
        HttpUrlUtils.doGetParkFee_Yu_Ji(this, "yu_ji_fee", params, new HttpReqListener() {

            @Override
            public void onSucces(Object object, String json) {
                DataStringModel dataStringModel = JsonUtils.shareJsonUtils().parseJson2Obj(json,
                        DataStringModel.class);
                textView_yu_ji.setText(getString(R.string.rmb) + dataStringModel.getData());
                // The data string must be numeric, because Double.valueOf throws
                // NumberFormatException otherwise.
                money_yu_ji = Double.valueOf(dataStringModel.getData());
            }

            @Override
            public void onFail(Object object, String failResult) {
                showToast(failResult);
            }

        });
    }

    /**
     * 微信 支付
     */
    private void payWeiXin() {
        // The three payment icons exist only after showPopuWindow has inflated them, so all three
        // pay methods need the popup to have been shown first.
        Tools.saveString(this, "pkName", textView_name.getText().toString().trim());
        imageView_wei_xin.setImageResource(R.drawable.icon_pay_xuan_checked);
        imageView_yu_e.setImageResource(R.drawable.icon_pay_unchecked);
        imageView_zhi_fu_bao.setImageResource(R.drawable.icon_pay_unchecked);
        OrderModle.getInstance().setType(3);
        // WxPay receives no completion callback here, so this method itself does not call doPay.
        WxPay.getInstance(this).Pay(money, title);
    }

    /**
     * 支付宝支付
     */
    private void payZhiFuBao() {
        imageView_wei_xin.setImageResource(R.drawable.icon_pay_unchecked);
        imageView_yu_e.setImageResource(R.drawable.icon_pay_unchecked);
        imageView_zhi_fu_bao.setImageResource(R.drawable.icon_pay_xuan_checked);
        // The amount is passed as a string built from money; for example, 5.0 becomes "5.0".
        AliPay.getInstance(this).pay(money + "", "预约停车", new RequestFinishListener() {
            @Override
            public void onsuccess(String value) {
                doPay();
            }

            @Override
            public void onFail(String value) {

            }
        });
    }

    /**
     * 余额支付
     */
    private void doPayForYuE() {
        imageView_wei_xin.setImageResource(R.drawable.icon_pay_unchecked);
        imageView_yu_e.setImageResource(R.drawable.icon_pay_xuan_checked);
        imageView_zhi_fu_bao.setImageResource(R.drawable.icon_pay_unchecked);
        // Charges the deposit from the balance first; doPay runs only in the success callback, so
        // a failed charge stops before any reservation is sent.
        RequestParams params = new RequestParams();
        params.put("memberId", Tools.getString(this, "id"));
        params.put("fee", money);
        HttpUrlUtils.doPayParkFeeForYuE(this, "pay_yu_e", params, new HttpReqListener() {

            @Override
            public void onSucces(Object object, String json) {
                DataStringModel dataStringModel = JsonUtils.shareJsonUtils().parseJson2Obj(json,
                        DataStringModel.class);
                showToast(dataStringModel.getMsg());
                doPay();
            }

            @Override
            public void onFail(Object object, String failResult) {
                showToast(failResult);
            }

        });
    }


    /**
     * 常用支付，提示
     */
    private void showPopuWindow() {
        // A new popup is built on each call, and the icon fields are rebound to the views of this
        // latest one.
        View view = LayoutInflater.from(YuYueCheChangActivity.this).inflate(R.layout.view_popupwindow_pay, null);
        imageView_yu_e = (ImageView) view.findViewById(R.id.imageView_yu_e);
        imageView_wei_xin = (ImageView) view.findViewById(R.id.imageView_wei_xin);
        imageView_zhi_fu_bao = (ImageView) view.findViewById(R.id.imageView_zhi_fu_bao);
        view.findViewById(R.id.linearLayout_yu_e).setOnClickListener(this);
        view.findViewById(R.id.linearLayout_wei_xin).setOnClickListener(this);
        view.findViewById(R.id.linearLayout_zhi_fu_bao).setOnClickListener(this);
        // The transparent background drawable, together with setOutsideTouchable, lets a touch
        // outside the popup dismiss it.
        final PopupWindow popupWindow = new PopupWindow(view, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);
        popupWindow.setTouchable(true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(0x00000000));
        popupWindow.setAnimationStyle(R.style.popwin_anim_style);
        // Vertical gap of 14 dp below the button, converted to pixels for showAsDropDown.
        int x = Tools.dip2px(this, 14);
        if (popupWindow.isShowing()) {
            popupWindow.dismiss();
        } else {
            // While the popup is open the button shows the cancel label, and the dismiss listener
            // below restores the pay label.
            button.setText(getString(R.string.pay_quxiao));
            popupWindow.showAsDropDown(button, 0, x);
        }
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                button.setText(getString(R.string.pay_zhifu));
            }
        });
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.top_left:
                finish();
                break;
            case R.id.button:
                // Checked first in both modes: while canReservation is true, the button only shows
                // a toast.
                if (canReservation) {
                    Tools.shortToast(getApplicationContext(), "暂不能预约!");
                } else {
                    // In details mode the button navigates to the reservation's longitude and
                    // latitude instead of paying.
                    if (!Tools.isEmpty(id)) {
                        // 详情尚未加载完成时不导航
                        if (mParkDetail != null) {
                            BNBaiduUtils.getInstance().routeplanToNavi(mParkDetail.getT_lon(), mParkDetail.getT_lat(), this);
                        }
                        // Returning here keeps details mode away from the time and availability
                        // checks below.
                        return;
                    }
                    // Both asynchronous results must be in place: a valid range from onDismiss and
                    // a successful availability reply.
                    if (isTimeTrue) {
                        if (isYuYue) {
                            showPopuWindow();
                        } else {
                            showToast("不能重复预约");
                        }
                    } else {
                        showToast("请选择正确的开始时间和结束时间");
                    }
                }

                break;
            case R.id.linearLayout_yu_e:
                // Each payment row records its type code before paying, because doPay later sends
                // pay_type.
                pay_type = 0;
                doPayForYuE();
                break;
            case R.id.linearLayout_wei_xin:
                pay_type = 2;
                payWeiXin();
                break;
            case R.id.linearLayout_zhi_fu_bao:
                pay_type = 1;
                payZhiFuBao();
                break;
            // The time fields are disabled in details mode, so these cases only fire while filling
            // in a reservation.
            case R.id.textView_start_time:
                pickerView_start.show();
                break;
            case R.id.textView_end_time:
                pickerView_end.show();
                break;
            default:
                break;
        }
    }

    @Override
    public void onDismiss(Object o) {
        tv_start_time.setText(Tools.getFormatedDateTime(FORMAT_DATE, start_time));
        tv_end_time.setText(Tools.getFormatedDateTime(FORMAT_DATE, end_time));
        // Compared in milliseconds, so equality needs identical instants, not merely the same
        // displayed minute.
        if (start_time == end_time) {
            showToast("开始时间等于结束时间");
            isTimeTrue = false;
        } else if (start_time > end_time) {
            showToast("开始时间大于于结束时间");
            isTimeTrue = false;
        } else {
            isTimeTrue = true;
            getParkFee();
        }
    }
}

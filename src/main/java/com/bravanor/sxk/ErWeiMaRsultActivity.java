/*
 * Lets the user pay for one use of a car-wash or vacuum device whose number arrives in the
 * launching Intent. onCreate binds the views, reads the device number, generates an order number
 * and wires the listeners, then asks the server whether the device is available. Any failure of
 * that check sets isUseCarWash and a message, and from then on the pay button shows a dialog
 * instead of the payment popup. The popup offers balance, WeChat and Alipay. The balance choice
 * and a successful Alipay result both reach submitWashCarOrder, which signs the order fields,
 * posts them and closes the screen on success. WashCarorderNo is shared by every payment path and
 * is regenerated each time the pay button opens the popup.
 */
package com.bravanor.sxk;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.bravanor.sxk.listener.RequestFinishListener;
import com.bravanor.sxk.model.CouponModel;
import com.bravanor.sxk.model.DataStringModel;
import com.bravanor.sxk.model.XiCheZhiF;
import com.bravanor.sxk.pay.AliPayWashCar;
import com.bravanor.sxk.pay.MD5Util;
import com.bravanor.sxk.pay.OrderModle;
import com.bravanor.sxk.pay.WxPayWashCar;
import com.bravanor.sxk.util.AesCBC;
import com.bravanor.sxk.util.HttpUtils;
import com.bravanor.sxk.util.HttpUtilsHavaStatus;
import com.bravanor.sxk.util.JsonUtils;
import com.bravanor.sxk.util.LogUtils;
import com.bravanor.sxk.util.Tools;
import com.bravanor.sxk.view.AlertDialog;
import com.loopj.android.http.RequestParams;

import java.text.SimpleDateFormat;
import java.util.Date;

public class ErWeiMaRsultActivity extends BaseActivity implements View.OnClickListener{
    private String TAG = "ErWeiMaRsultActivity";
    /**
     * Holds the most recently created instance; initview assigns it.
     */
    public static ErWeiMaRsultActivity mErWeiMaRsultActivity;

    private String mDevName, mDevid, mNeiRong, mCanShu;
    private String[] mSplit, mSone, mStwo, mSth;

    private TextView mDingDanHao, mCarno, mJiaoFei, mYouHui, mParkName, mSheBeiH;
    private EditText mFeiYong;
    private Button mPay;
    private String mparkName = null;
    /*判断设备是否可用*/
    private boolean isUseCarWash = false;

    /*判断设备是否可用后返回的msg*/
    private String isWork = null;
    /*设备号所对应的停车场名称*/
    private String mGetParkName = null;
    /*判断设备是在线否数据类*/
    private DataStringModel mDataStringModel = null;

    /*唯一标识*/
    private String OrderNo = null;
    /*洗车订单号*/
    private String WashCarorderNo = null;
    /*支付订单号*/
    private String payMoneyOrderNo = null;
    /*防止重复提交*/
    private boolean payForYuE = true;

    private
    ImageView imageView_yu_e, imageView_wei_xin, imageView_zhi_fu_bao;
    /**
     * Set from mJiaoFei only when the balance row is tapped.
     */
    int payAmount = 0;
    private String title = "洗车支付";//微信统一下单里面的body，描述

    /**
     * Set when a coupon comes back from CouponActivity and cleared whenever the amount is edited;
     * it is sent in the WeChat extra data.
     */
    private String couponId;
    /*设备判断标识 1为洗车机，其他为吸尘机*/
    private int equipmentFlag;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_xinche);
        initview();
        initdata();
        listener();
        chenckCarWasherisUse();
        this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
    }

    /**
     * Two launch modes. With "flag" true the device number comes from the "shebeihao" extra;
     * otherwise it comes from the scan "result" extra. Both read equipmentFlag, where 1 labels the
     * device as a washer and anything else as a vacuum.
     */
    private void initdata() {
        if (getIntent().getBooleanExtra("flag", false)) {
            mDevid = getIntent().getStringExtra("shebeihao");
            equipmentFlag = getIntent().getIntExtra("equipmentFlag", 0);

            if (equipmentFlag == 1) {
                mSheBeiH.setText(mDevid + "号洗车机");
            } else {
                mSheBeiH.setText(mDevid + "号吸尘机");
            }

            /*通过解码后获得的设备号来获取停车场名称*/
            if (mGetParkName == null || "".equals(mGetParkName)) {
                mParkName.setText(Tools.getString(getApplicationContext(), "parkName"));
            } else {
                mParkName.setText(mGetParkName);
            }

        } else {
            /*拿到Bitmap*/
            Bitmap bitmap = getIntent().getParcelableExtra("bitmap");
            //拿到扫描结果
            mDevid = getIntent().getStringExtra("result");
            equipmentFlag = getIntent().getIntExtra("equipmentFlag", 0);

            if (equipmentFlag == 1) {
                mSheBeiH.setText(mDevid + "号洗车机");
            } else {
                mSheBeiH.setText(mDevid + "号吸尘机");
            }
        }

        // getOrderNo sets WashCarorderNo itself, so its return value is not needed here.
        getOrderNo();
        mDingDanHao.setText("" + WashCarorderNo);
        mCarno.setText(Tools.getString(getApplicationContext(), "carPlate"));
    }

    private void initview() {
        mErWeiMaRsultActivity = this;

        mParkName = (TextView) findViewById(R.id.xieche_parkname);
        mSheBeiH = (TextView) findViewById(R.id.xieche_shebei);
        mDingDanHao = (TextView) findViewById(R.id.xieche_dingdan);
        mCarno = (TextView) findViewById(R.id.xieche_carno);
        mFeiYong = (EditText) findViewById(R.id.xieche_pay);
        mYouHui = (TextView) findViewById(R.id.xieche_youhui);
        mJiaoFei = (TextView) findViewById(R.id.xieche_pay2);
        mPay = (Button) findViewById(R.id.pay);

        ((TextView) findViewById(R.id.top_center)).setText("洗车订单支付");
    }

    private void listener() {
        findViewById(R.id.share).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(ErWeiMaRsultActivity.this, ShareActivity.class));
            }
        });
        findViewById(R.id.top_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Opens coupon selection with request code 1; onActivityResult only acts on result code 6.
        mYouHui.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ErWeiMaRsultActivity.this, CouponActivity.class);
                intent.putExtra("leixing", 1);
                startActivityForResult(intent, 1);
            }
        });
        mFeiYong.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                //费用改了，已选的优惠券不再抵扣，也不随支付提交
                couponId = null;
                // Mirrors the raw typed amount, so any coupon-reduced amount shown in mJiaoFei is
                // replaced too.
                mJiaoFei.setText(editable.toString());
            }
        });
        mPay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // True only after the availability check failed; isWork then holds the message for
                // the dialog.
                if (isUseCarWash) {
                    goChoiceCarWash();
                } else {
                    // A fresh order number is made each time the popup opens, so a retry does not
                    // reuse the previous attempt's number.
                    WashCarorderNo = getOrderNo();
                    mDingDanHao.setText(WashCarorderNo);
                    LogUtils.i(TAG, WashCarorderNo + "==");
                    showPopuWindow();
                }
            }
        });
    }

    private boolean flag = false;

    /*前往再次选择设备*/
    private void goChoiceCarWash() {
        // The positive button sends the user to MainActivity to pick another device; the negative
        // button only closes the dialog.
        new AlertDialog(this).builder().setTitle("提示")
                .setMsg(isWork)
                .setPositiveButton("", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(ErWeiMaRsultActivity.this, MainActivity.class);
                        startActivity(intent);
                    }
                }).setNegativeButton("", new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        }).show();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.top_left:
                finish();
                break;
            case R.id.linearLayout_yu_e:
                if ((mJiaoFei.getText().toString().trim() == null) || ("".equals(mJiaoFei.getText().toString().trim()))) {
                    Tools.duoDianJiShiJianToast(getApplicationContext(), "请输入金额！");
                    return;
                }
                // parseInt needs whole-number text, so an amount with a decimal part will not
                // parse here.
                payAmount = Integer.parseInt(mJiaoFei.getText().toString().trim());
                // Guards against double submission. Once it is cleared, later balance taps on this
                // screen only show a toast.
                if (payForYuE) {
                    submitWashCarOrder(5);
                    payForYuE = false;
                } else {
                    Tools.duoDianJiShiJianToast(getApplicationContext(), "请不要重复点击！");
                }
                break;
            case R.id.linearLayout_wei_xin:
                payWeiXin();
                break;
            case R.id.linearLayout_zhi_fu_bao:
                payZhiFuBao();
                break;
            case R.id.pay:
                WashCarorderNo = getOrderNo();
                LogUtils.i(TAG, WashCarorderNo + "==");
                showPopuWindow();
                break;
        }
    }

    /**
     * 微信支付
     */
    private void payWeiXin() {
        imageView_wei_xin.setImageResource(R.drawable.icon_pay_xuan_checked);
        imageView_yu_e.setImageResource(R.drawable.icon_pay_unchecked);
        imageView_zhi_fu_bao.setImageResource(R.drawable.icon_pay_unchecked);
        if ((mJiaoFei.getText().toString().trim() == null) || ("".equals(mJiaoFei.getText().toString().trim()))) {
            Tools.duoDianJiShiJianToast(getApplicationContext(), "请输入金额！");
            return;
        }
        // Records type 4 in the shared order singleton before the WeChat payment starts.
        OrderModle.getInstance().setType(4);
        int money = Integer.parseInt(mJiaoFei.getText().toString().trim());
        // The saved phone number goes into the extra data; if it is empty the payment is not
        // started.
        String phone = Tools.getString(this, "phone");
        if (Tools.isEmpty(phone)) {
            Tools.duoDianJiShiJianToast(getApplicationContext(), "获取数据失败，请稍后支付");
            return;
        }
        // Passes the whole-number amount, the description, the callback, the "phone=…&couponId=…"
        // extra data and the current order number. No order is submitted from this class for
        // WeChat.
        WxPayWashCar.getInstance(this).Pay(
                money, //支付的金额
                title,//微信统一下单里面的body，描述
                "http://www.carwash-service.example/sxkSystem/rest/weixin/WashCarCallBack",//支付回调
                "phone=" + phone + "&couponId=" + couponId,//需要传递的数据
                WashCarorderNo);//订单唯一标识
    }

    /**
     * 支付宝支付
     */
    private void payZhiFuBao() {
        imageView_wei_xin.setImageResource(R.drawable.icon_pay_unchecked);
        imageView_yu_e.setImageResource(R.drawable.icon_pay_unchecked);
        imageView_zhi_fu_bao.setImageResource(R.drawable.icon_pay_xuan_checked);
        String money = mJiaoFei.getText().toString().trim();
        // Pays the typed amount text under the current order number. Only a success leads to
        // submitWashCarOrder with type 4; a failure does nothing here.
        AliPayWashCar.getInstance(this).pay(
                money + "",
                title,
                WashCarorderNo,
                new RequestFinishListener() {

                    @Override
                    public void onsuccess(String result) {
                        submitWashCarOrder(4);
                    }

                    @Override
                    public void onFail(String error) {
                    }
                }
        );

    }

    /**
     * Builds a new popup on every call and points the three icon fields at its views, so later
     * icon updates affect the popup most recently shown. While the popup is open the pay button
     * reads as cancel, and dismissing it restores the pay text.
     */
    private void showPopuWindow() {
        View contentView = LayoutInflater.from(this).inflate(R.layout.view_popupwindow_pay, null);
        imageView_yu_e = (ImageView) contentView.findViewById(R.id.imageView_yu_e);
        imageView_wei_xin = (ImageView) contentView.findViewById(R.id.imageView_wei_xin);
        imageView_zhi_fu_bao = (ImageView) contentView.findViewById(R.id.imageView_zhi_fu_bao);
        contentView.findViewById(R.id.linearLayout_yu_e).setOnClickListener(this);
        contentView.findViewById(R.id.linearLayout_wei_xin).setOnClickListener(this);
        contentView.findViewById(R.id.linearLayout_zhi_fu_bao).setOnClickListener(this);
        PopupWindow window = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        window.setOutsideTouchable(true);
        window.setFocusable(true);
        window.setTouchable(true);
        window.setBackgroundDrawable(new ColorDrawable(0));
        window.setAnimationStyle(R.style.popwin_anim_style);
        // Shows the popup 14dp below the pay button.
        int height = Tools.dip2px(this, 14);
        if (window.isShowing()) {
            window.dismiss();
        } else {
            mPay.setText(getString(R.string.pay_quxiao));
            window.showAsDropDown(mPay, 0, height);
        }
        window.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                mPay.setText(getString(R.string.pay_zhifu));
            }
        });
    }

    /*判断设备是否可用*/
    public void chenckCarWasherisUse() {
        // On success the response data is taken as the park name and shown when non-empty. On
        // failure the error text is matched exactly to pick the message. Every branch sets
        // isUseCarWash, so any failure blocks payment and the dialog appears immediately.
        RequestParams params = new RequestParams();
        params.put("devid", mDevid);
        HttpUtils.AsyncHttpPost(new RequestFinishListener() {
            @Override
            public void onsuccess(String result) {
                mDataStringModel = JsonUtils.shareJsonUtils().parseJson2Obj(result, DataStringModel.class);
                mGetParkName = mDataStringModel.getData();
                if (!Tools.isEmpty(mGetParkName)) {
                    mParkName.setText(mGetParkName);
                }
            }

            @Override
            public void onFail(String error) {
                if ("设备使用中".equals(error)) {
                    isUseCarWash = true;
                    isWork = "设备使用中，请重选择其他设备！";
                } else if ("设备不存在".equals(error)) {
                    isUseCarWash = true;
                    isWork = "设备不存在，请重新扫码输入设备号！";
                } else {
                    isUseCarWash = true;
                    isWork = "网络异常，请重新扫码输入设备号！";
                }
                goChoiceCarWash();
            }


        }, "http://www.carwash-service.example/sxkSystem/rest/api/washDevice/isWork", params);
    }

    /*生成订单号*/
    public String getOrderNo() {
        // Builds the number from a 14-digit timestamp, six random digits and the device number. d
        // lies in [1,10), so d*100000 truncates to a value from 100000 to 999999. For example,
        // d=3.1415 gives 314150, and with device "12" the number is the stamp followed by
        // "31415012". The result is also saved under "WashCarorderNo".
        SimpleDateFormat sd = new SimpleDateFormat("yyyyMMddHHmmss");
        Double d = Math.random() * 9 + 1;
        OrderNo = sd.format(new Date()) + Integer.toString((int) (d * 100000));
        WashCarorderNo = OrderNo + mDevid;
        Tools.saveString(this, "WashCarorderNo", WashCarorderNo);
        System.out.println(WashCarorderNo);


        return WashCarorderNo;
    }

    /**
     * 洗车机下单接口
     *
     * @param payType 支付方式
     */
    public void submitWashCarOrder(final int payType) {
        // Highlights the chosen method: 3 is WeChat, 5 is balance and 4 is Alipay.
        imageView_wei_xin.setImageResource(payType == 3 ? R.drawable.icon_pay_xuan_checked : R.drawable.icon_pay_unchecked);
        imageView_yu_e.setImageResource(payType == 5 ? R.drawable.icon_pay_xuan_checked : R.drawable.icon_pay_unchecked);
        imageView_zhi_fu_bao.setImageResource(payType == 4 ? R.drawable.icon_pay_xuan_checked : R.drawable.icon_pay_unchecked);
        String memberId = Tools.getString(getApplicationContext(), "id");
        // Converts the amount into fen; "12.5" becomes 12.5*100, giving 1250.
        int orderFeeFen = (int) (Double.valueOf(mJiaoFei.getText().toString().trim()) * 100);
        // The signed text lists the fields in alphabetical key order with the same values posted
        // below. It is hashed with MD5 and then AES-encrypted into sign.
        String md5 = MD5Util.MD5Encode("deviceNo="
                + mDevid + "&memberId=" + memberId + "&orderFee=" + orderFeeFen
                + "&orderNo=" + WashCarorderNo + "&payType=" + payType, "UTF-8");
        String sign = AesCBC.encrypt(md5);
        LogUtils.i("deviceNo=" + mDevid + "&memberId=" + memberId + "&orderFee=" + orderFeeFen
                + "&orderNo=" + WashCarorderNo + "&payType=" + payType);
        RequestParams params = new RequestParams();
        params.put("memberId", memberId);
        params.put("deviceNo", mDevid);
        params.put("orderFee", orderFeeFen + "");
        params.put("orderNo", WashCarorderNo);
        params.put("payType", payType);
        // Balance payments are posted without the sign field.
        if (payType != 5) {
            params.put("sign", sign);
        }
        params.put("apiKey", "YOUR_API_KEY");
        params.put("apiToken", "YOUR_API_TOKEN");
        HttpUtilsHavaStatus.AsyncHttpPost(new RequestFinishListener() {
            @Override
            public void onsuccess(String result) {
                XiCheZhiF data = JsonUtils.shareJsonUtils().parseJson2Obj(result, XiCheZhiF.class);
                int status = data.getStatus();
                // 200 and 202 both count as success and close the screen. On 200 a balance payment
                // also saves the returned data as the new balance. 201 shows the server message,
                // and 500 and other codes show a toast, all without closing. onFail closes the
                // screen in every case.
                if (status == 200) {
                    Tools.shortToast(getApplicationContext(), "支付成功!");
                    if (payType == 5) {
                        if (!Tools.isEmpty(data.getData())) {
                            Tools.saveString(getApplicationContext(), "balance", data.getData());
                        }
                    }
                } else if (status == 201) {
                    Tools.shortToast(getApplicationContext(), data.getMsg());
                    return;
                } else if (status == 202) {
                    Tools.shortToast(getApplicationContext(), "支付成功!");
                } else if (status == 500) {
                    Tools.shortToast(getApplicationContext(), "系统异常!");
                    return;
                } else {
                    Tools.duoDianJiShiJianToast(getApplicationContext(), "网络错误!");
                    return;
                }
                finish();
            }

            @Override
            public void onFail(String error) {
                if (!Tools.isEmpty(error)) {
                    Tools.duoDianJiShiJianToast(getApplicationContext(), error);
                } else {
                    Tools.duoDianJiShiJianToast(getApplicationContext(), "网络异常");
                }
                finish();
            }
        }, "http://www.carwash-service.example/sxkSystem/rest/api/member/submitWashCarOrder", params);
    }

    /**
     * 选择优惠券后的回调
     *
     * @param requestCode 请求
     * @param resultCode  结果
     * @param data        数据
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Subtracts the coupon value from the amount in mFeiYong and shows the result in mJiaoFei;
        // for example, 20 with a 5 coupon shows 15. mFeiYong itself is not edited, so the
        // TextWatcher does not fire and couponId survives until the user changes the amount.
        if (requestCode == 1 && resultCode == 6) {
            if (data != null) {
                if (data.getSerializableExtra("duixiang") != null) {
                    CouponModel.CouponResult duixiang = (CouponModel.CouponResult) data.getSerializableExtra("duixiang");
                    // The coupon is ignored when no amount has been typed yet, so couponId stays
                    // unchanged.
                    if (Tools.isEmpty(mFeiYong.getText().toString().trim())) {
                        Tools.duoDianJiShiJianToast(getApplicationContext(), "请输入金额！");
                        return;
                    }
                    int value = duixiang.getValue();
                    couponId = duixiang.getCouponId();

                    String money = mFeiYong.getText().toString().trim();
                    int Allmoney = Integer.parseInt(money);
                    money = "" + (Allmoney - value);
                    mJiaoFei.setText(money);
                }
            }
        }
    }
}

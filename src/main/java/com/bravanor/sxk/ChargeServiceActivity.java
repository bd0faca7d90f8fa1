/*
 * Drives a charging-pile screen through four states held in the field type: start charging,
 * charging (the tap asks to stop), device used by someone else, and finished (the tap opens the
 * bill). onCreate reads the stored balance, phone and device id, then fetches pile info. A tap on
 * the charging area either posts a start or stop control request or opens a dialog or the order
 * screen, depending on type. After a start is accepted, a one-shot task fetches the charging
 * result 10 seconds later, and a "00" result switches to charging and starts a Timer that posts a
 * pile-info request onto the main-thread Handler every 3 seconds. A stop is confirmed by the same
 * pile-info request, which controlStopType routes to stopChargeState, and onStop and onResume
 * pause and resume the polling.
 */
package com.bravanor.sxk;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bravanor.sxk.listener.RequestFinishListener;
import com.bravanor.sxk.model.ChargeControlModel;
import com.bravanor.sxk.model.ChargingPileDeviceModel;
import com.bravanor.sxk.model.ChargingResultModel;
import com.bravanor.sxk.util.CustomToast;
import com.bravanor.sxk.util.HttpUtils;
import com.bravanor.sxk.util.JsonUtils;
import com.bravanor.sxk.util.Tools;
import com.bravanor.sxk.view.AlertDialog;
import com.bravanor.sxk.view.CustomProgress;
import com.loopj.android.http.RequestParams;

import java.util.Timer;
import java.util.TimerTask;

public class ChargeServiceActivity extends Activity implements View.OnClickListener {

    /**
     * Time of the last start request in milliseconds. It starts at zero, so the first tap always
     * passes the 5000 ms check in onClick.
     */
    private long lastClick;
    private TextView top_title;
    private TextView right_tv;
    private ImageView top_left;
    private TextView tv_volt;
    private TextView tv_curr;
    private TextView tv_chargemony;
    private TextView tv_charge_energy;
    private TextView tv_charge_min;
    private TextView tv_bill_money;
    private TextView tv_dev_id;
    private TextView tv_controlcharge;
    private EditText et_chargemony;
    /**
     * Latest pile info from getChargingPileInfo; null until the first response arrives, and read
     * by setChargingPileData, stopChargeState and toastStatu.
     */
    private ChargingPileDeviceModel.ChargingPileInfo ChargingInfo;

    /**
     * Device id from the launching intent; sent as terminalAddr or devId in every request and
     * passed on to the order screen.
     */
    private String mChargeDevid;

    /**
     * Current polling task; getChargeStates cancels the old one before scheduling a new one, so at
     * most one is live.
     */
    private HttpTimerCharge httpTimer;
    private String balance;
    private double money;
    /**
     * Selects the tap action: 1 start, 2 charging and the tap asks to stop, 3 device taken by
     * another user, 4 open the bill. It is also sent as the type parameter of chargeControl, where
     * 1 starts and 2 stops.
     */
    private int type = 1;
    private ImageView iv_chargestate;
    private double wMoney;
    /**
     * Stored phone, compared with the pile's phone to tell whether the session on the pile belongs
     * to this user.
     */
    private String phone;
    private TextView tv_chargingresult;
    private String controlData;
    private int dialogType;
    /**
     * Parsed in getChargingResult; its data string is the status code read by handleChargingResult
     * and toastChargingState.
     */
    private ChargingResultModel ChargingResult;
    private LinearLayout ll_charging;
    private int controlType = 1;
    private String parkName;
    /**
     * Set to 1 after a stop request is accepted, so the next pile-info response goes to
     * stopChargeState instead of refreshing the screen; set back to 0 when the pile is not yet
     * idle.
     */
    private int controlStopType = 0;
    private int runCount = 1;
    /**
     * True once the "device is charging" toast has been shown or no longer applies, so the 3
     * second polling does not repeat it.
     */
    private boolean chargeFrist = false;
    /**
     * Set in onStop and cleared in onResume; getChargeStates returns early while it is true.
     */
    private boolean isStop = false;

    /**
     * Runs once, 10 seconds after a start request is accepted. It sets chargeFrist so later
     * polling does not show the charging toast again after the start flow.
     */
    Runnable chargeResultTask = new Runnable() {
        public void run() {
            getChargingResult();
            chargeFrist = true;
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_charge_service);
        // initView must run before initData and listener, which write to the views, and
        // getChargingPileInfo needs the mChargeDevid that initData sets.
        initView();
        initData();
        listener();
        getChargingPileInfo();
    }

    private void listener() {
        et_chargemony.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Mirrors the typed amount into the display label on every edit. controlCharging
                // reads the EditText, not this label.
                tv_chargemony.setText(s.toString());
            }
        });
    }

    private void initData() {
        balance = Tools.getString(getApplicationContext(), "balance");
        phone = Tools.getString(getApplicationContext(), "phone");
        // The prefilled amount is the balance capped at 100: a balance of 250.5 shows "100", while
        // 42 shows "42" unchanged.
        money = Double.parseDouble(balance);
        if (money > 100) {
            tv_chargemony.setText("100");
            et_chargemony.setText("100");
        } else {
            tv_chargemony.setText(balance);
            et_chargemony.setText(balance);
        }
        parkName = Tools.getString(getApplicationContext(), "parkName");
        // There are two launch paths. With flag true the id comes from the "shebeihao" extra,
        // otherwise from "mDevid", and both fill mChargeDevid and the same label.
        if (getIntent().getBooleanExtra("flag", false)) {
            String id = getIntent().getStringExtra("shebeihao");
            mChargeDevid = id;
            tv_dev_id.setText(parkName + id + "号充电桩");
        } else {
            Bitmap bitmap = (Bitmap) getIntent().getParcelableExtra("bitmap");
            mChargeDevid = getIntent().getStringExtra("mDevid");
            tv_dev_id.setText(parkName + mChargeDevid + "号充电桩");
        }
    }

    private void initView() {
        top_title = (TextView) findViewById(R.id.top_center);
        top_left = (ImageView) findViewById(R.id.top_left);
        iv_chargestate = (ImageView) findViewById(R.id.iv_chargestate);
        right_tv = (TextView) findViewById(R.id.right_tv);
        tv_chargemony = (TextView) findViewById(R.id.tv_chargemony);
        et_chargemony = (EditText) findViewById(R.id.et_chargemony);
        top_title.setText("充电桩服务");
        right_tv.setVisibility(View.VISIBLE);
        right_tv.setText("帮助");
        tv_volt = (TextView) findViewById(R.id.tv_volt);
        tv_curr = (TextView) findViewById(R.id.tv_curr);
        tv_charge_energy = (TextView) findViewById(R.id.tv_charge_energy);
        tv_charge_min = (TextView) findViewById(R.id.tv_charge_min);
        tv_bill_money = (TextView) findViewById(R.id.tv_bill_money);
        tv_dev_id = (TextView) findViewById(R.id.tv_dev_id);
        tv_controlcharge = (TextView) findViewById(R.id.tv_controlcharge);
        tv_chargingresult = (TextView) findViewById(R.id.tv_chargingresult);
        ll_charging = (LinearLayout) findViewById(R.id.ll_charging);
        ll_charging.setOnClickListener(this);
        right_tv.setOnClickListener(this);
        top_left.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.top_left:
                finish();
                break;
            case R.id.right_tv:
                break;
            case R.id.ll_charging:
                if (type == 1) {
                    // A second tap within 5 seconds, for example at 3 s, only shows a toast.
                    // lastClick is set before the request, so a failed request also blocks taps
                    // for 5 seconds.
                    if ((System.currentTimeMillis() - lastClick) <= 5000) {
                        Tools.duoDianJiShiJianToast(ChargeServiceActivity.this, "已发送充电指令,请5秒后再点击!");
                        return;
                    }
                    lastClick = System.currentTimeMillis();
                    CustomProgress.show(ChargeServiceActivity.this, "充电启动中...", true, null);
                    controlCharging();
                } else if (type == 2) {
                    // While charging, the tap only opens a confirmation; the stop request is sent
                    // from the dialog's positive button.
                    controlType = 1;
                    isStopCharge(1);
                } else if (type == 3) {
                    isStopCharge(2);
                } else if (type == 4) {
                    openChargeOrder();
                }
                break;
        }
    }

    /**
     * Message and actions depend on i. Positive: 1 sends the stop request, 2 opens MainActivity, 3
     * opens the order screen and finishes this one, 4 opens the order screen and keeps this one.
     * Negative: only 2 and 3 change state.
     */
    private void isStopCharge(final int i) {
        String str = "";
        if (i == 1) {
            str = "正在充电中,确定停止充电!";
        } else if (i == 2) {
            str = "当前设备被占用,前往选择其他设备!";
        } else if (i == 3 || i == 4) {
            str = "您当前设备已停止充电,前往查看账单!";
        }
        AlertDialog alertDialog = new AlertDialog(ChargeServiceActivity.this).builder()
                .setTitle("提示")
                .setMsg(str)
                .setPositiveButton("", new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        if (i == 1) {
                            type = 2;
                            // type is 2 here, so controlCharging sends a stop command, and on
                            // success the Handler gets message 1.
                            controlCharging();
                            return;
                        } else if (i == 2) {
                            Intent intent = new Intent(ChargeServiceActivity.this, MainActivity.class);
                            startActivity(intent);
                        } else if (i == 3) {
                            openChargeOrder();
                            return;
                        } else if (i == 4) {
                            Intent intent = new Intent(ChargeServiceActivity.this, ChargeOrderActivity.class);
                            intent.putExtra("devId", mChargeDevid);
                            startActivity(intent);
                        }
                    }
                }).setNegativeButton("", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Declining keeps the screen but changes what the next tap does: after 2
                        // the tap reopens this dialog (type 3); after 3 the tap opens the bill
                        // directly (type 4).
                        if (i == 2) {
                            tv_controlcharge.setText("前往选择其他设备");
                            type = 3;
                        } else if (i == 3) {
                            type = 4;
                            tv_controlcharge.setText("前\t往\t查\t看\t账\t单");
                        }
                    }
                });
        alertDialog.show();
    }

    @Override
    protected void onResume() {
        super.onResume();
        isStop = false;
        // Polling restarts only when charging (type 2). onStop cancelled and cleared the timer, so
        // getChargeStates builds a new one.
        if (type == 2) {
            getChargeStates();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        //停止后到达的回复不再开始定时请求，回到页面时 onResume 重新开始
        isStop = true;
        if (httpTimer != null) {
            httpTimer.cancel();
        }
        // A cancelled Timer cannot schedule tasks again, so it is set to null and getChargeStates
        // creates a fresh one.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes a pending result task so its request does not fire after the activity is gone.
        mHandler.removeCallbacks(chargeResultTask);
    }

    private void controlCharging() {
        double amount;
        // Empty or non-numeric input counts as 0.
        try {
            amount = Double.parseDouble(et_chargemony.getText().toString().trim());
        } catch (NumberFormatException e) {
            amount = 0;
        }
        // Only a start (type 1) needs a positive amount. A stop request is sent whatever the field
        // holds, even when it is empty.
        if (amount <= 0 && type == 1) {
            CustomProgress.dismiss(ChargeServiceActivity.this);
            Tools.duoDianJiShiJianToast(getApplicationContext(), "请输入有效金额!");
            return;
        }
        String mchargemony = et_chargemony.getText().toString().trim();
        RequestParams params = new RequestParams();
        params.put("phone", Tools.getString(getApplicationContext(), "phone"));
        params.put("terminalAddr", mChargeDevid);
        params.put("money", mchargemony);
        params.put("type", type);
        // Success here only means the command was accepted. A start is checked later by
        // getChargingResult, after the 10 second delay; a stop is checked by a fresh pile-info
        // request.
        HttpUtils.AsyncHttpPost(new RequestFinishListener() {
            @Override
            public void onsuccess(String result) {
                ChargeControlModel result1 = JsonUtils.shareJsonUtils().parseJson2Obj(result, ChargeControlModel.class);
                Message msg = new Message();
                controlData = result1.getData();
                // type is read when the response arrives, not when the request was sent.
                if (type == 1) {
                    msg.what = 0;
                } else {
                    msg.what = 1;
                }
                mHandler.sendMessage(msg);
            }

            @Override
            public void onFail(String errorMsg) {
                CustomProgress.dismiss(ChargeServiceActivity.this);
                if (errorMsg != null) {
                    // The server's low-balance message is replaced by a longer prompt, and other
                    // server messages are shown as they are. A null message shows a network error
                    // instead.
                    if (!"余额不足".equals(errorMsg)) {
                        Tools.duoDianJiShiJianToast(getApplicationContext(), errorMsg);
                    } else {
                        Tools.duoDianJiShiJianToast(getApplicationContext(), "余额不足，请充值后再进行充电!");
                    }
                    return;
                }
                Tools.duoDianJiShiJianToast(getApplicationContext(), "网络异常");
            }
        }, "https://api.charging.example/sxkSystem/rest/api/member/chargeControl", params);
    }

    /**
     * Created in a field initializer without a Looper argument, so it binds to the thread that
     * builds the activity, the main thread. Posts from the Timer thread therefore run on the UI
     * thread.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                //开始充电
                case 0:
                    waitTimer();
                    break;
                //停止成功后重新获取设备信息类型
                case 1:
                    controlStopType = 1;
                    getChargingPileInfo();
                    break;
                case 2:
                    waitTimer();
                    break;
                case 3:
                    stopChargeState();
                    break;
            }
        }
    };

    public void waitTimer() {
        mHandler.postDelayed(chargeResultTask, 10000);// 提交一次性任务（这个任务会延时10秒后，自动被调用）（延迟时间单位是毫秒）
    }

    /**
     * Runs for message 3, right after ChargingInfo is refreshed following a stop. Work status 0
     * counts as stopped, and the order screen replaces this one; any other status reports failure.
     */
    public void stopChargeState() {
        if (ChargingInfo.getWork_statu() == 0) {
            Tools.duoDianJiShiJianToast(getApplicationContext(), "停止充电成功!");
            openChargeOrder();
        } else {
            controlStopType = 0;
            Tools.duoDianJiShiJianToast(getApplicationContext(), "停止充电失败!");
        }
    }

    /**
     * Used at start, by each 3 second poll, and to confirm a stop.
     */
    private void getChargingPileInfo() {
        RequestParams params = new RequestParams();
        params.put("devId", mChargeDevid);
        HttpUtils.AsyncHttpPost(new RequestFinishListener() {
            @Override
            public void onsuccess(String result) {
                ChargingPileDeviceModel ChargingPileDevices = JsonUtils.shareJsonUtils().parseJson2Obj(result, ChargingPileDeviceModel.class);
                ChargingInfo = ChargingPileDevices.getData();
                Message msg = new Message();
                // While a stop is waiting for confirmation, the response goes through the handler
                // to stopChargeState and does not update the views.
                if (controlStopType == 1) {
                    msg.what = 3;
                    mHandler.sendMessage(msg);
                } else {
                    setChargingPileData();
                }
            }

            @Override
            public void onFail(String errorMsg) {
                if (errorMsg != null) {
                    Tools.duoDianJiShiJianToast(getApplicationContext(), errorMsg);
                    return;
                }
                Tools.duoDianJiShiJianToast(getApplicationContext(), "网络异常");
            }
        }, "http://api.charging.example/sxkSystem/rest/api/member/getChargingPileDeviceInfo", params);
    }

    /**
     * Called by chargeResultTask. It closes the progress dialog opened by the start tap, on both
     * success and failure.
     */
    private void getChargingResult() {
        RequestParams params = new RequestParams();
        params.put("phone", Tools.getString(getApplicationContext(), "phone"));
        params.put("devId", mChargeDevid);
        HttpUtils.AsyncHttpPost(new RequestFinishListener() {
            @Override
            public void onsuccess(String result) {
                ChargingResult = JsonUtils.shareJsonUtils().parseJson2Obj(result, ChargingResultModel.class);
                CustomProgress.dismiss(ChargeServiceActivity.this);
                handleChargingResult();
            }

            @Override
            public void onFail(String errorMsg) {
                CustomProgress.dismiss(ChargeServiceActivity.this);
                if (errorMsg != null) {
                    Tools.duoDianJiShiJianToast(getApplicationContext(), errorMsg);
                    return;
                }
                Tools.duoDianJiShiJianToast(getApplicationContext(), "网络异常");
            }
        }, "http://api.charging.example/sxkSystem/rest/api/member/getChargingResult", params);
    }

    /**
     * Acts only while still in the start state with non-null data. "00" switches to charging and
     * starts polling; any other code only shows its text through toastChargingState.
     */
    protected void handleChargingResult() {
        if (ChargingResult.getData() != null) {
            if (type == 1) {
                if ("00".equals(ChargingResult.getData())) {
                    type = 2;
                    tv_controlcharge.setText("结\t束\t充\t电");
                    tv_chargingresult.setText("正在充电");
                    Tools.duoDianJiShiJianToast(this, "连接充电成功!");
                    iv_chargestate.setImageResource(R.drawable.charging);
                    getChargeStates();
                } else {
                    toastChargingState();
                }
            }
        }
    }

    protected void openChargeOrder() {
        Intent intent = new Intent(this, ChargeOrderActivity.class);
        intent.putExtra("devId", mChargeDevid);
        startActivity(intent);
        this.finish();
    }

    /**
     * Each charging response calls this again, which cancels the old task and schedules a new one
     * with a 3 second delay. As a result, each request follows about 3 seconds after the previous
     * response instead of stacking up.
     */
    private void getChargeStates() {
        if (isStop) {
            return;
        }
        if (timer == null) {
            timer = new Timer();
        }
        if (httpTimer != null) {
            httpTimer.cancel();
        }
        httpTimer = new HttpTimerCharge();
        timer.scheduleAtFixedRate(httpTimer, 3 * 1000, 3 * 1000);
    }

    /**
     * Runs on the Timer thread and only posts the request to mHandler, so the HTTP call and the
     * view updates start from the main thread.
     */
    public class HttpTimerCharge extends TimerTask {
        @Override
        public void run() {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    getChargingPileInfo();
                }
            });
        }
    }

    private Timer timer;

    /**
     * Only work status 0 (idle) and 1 (charging) change the state. Other values update just the
     * voltage, current and device label.
     */
    private void setChargingPileData() {
        if (ChargingInfo != null) {
            tv_volt.setText(ChargingInfo.getVolt() + "");
            tv_curr.setText(ChargingInfo.getCurr() + "");
            String dev_id = ChargingInfo.getDev_id();
            tv_dev_id.setText(parkName + dev_id + "号充电桩");
            if (ChargingInfo.getWork_statu() == 0) {
                //充电完成后停止充电方可查看订单信息
                if (phone.equals(ChargingInfo.getPhone())) {
                    isStopCharge(4);
                    chargeFrist = true;
                    //取消定时请求
                    if (httpTimer != null) {
                        httpTimer.cancel();
                    }
                }
                chargeFrist = true;
                tv_controlcharge.setText("开\t始\t充\t电");
                iv_chargestate.setImageResource(R.drawable.no_used_charge);
                type = 1;
            } else if (ChargingInfo.getWork_statu() == 1) {
                // A charging pile with this phone is this user's session. Any other phone means
                // the pile is taken, so the occupied icon and dialog are shown.
                if (phone.equals(ChargingInfo.getPhone())) {
                    //只提示一次
                    if (!chargeFrist) {
                        Tools.duoDianJiShiJianToast(getApplicationContext(), "您的设备当前正在充电!");
                        chargeFrist = true;
                    }
                    type = 2;
                    tv_controlcharge.setText("结\t束\t充\t电");
                    tv_chargingresult.setText("正在充电");
                    iv_chargestate.setImageResource(R.drawable.charging);
                    // Polling is rescheduled on every charging response; see getChargeStates.
                    getChargeStates();
                    tv_charge_min.setText(ChargingInfo.getCharge_min() + "分钟");
                    tv_charge_energy.setText(ChargingInfo.getCharge_energy() + "");
                    tv_bill_money.setText(ChargingInfo.getBill_money() + "元");
                } else {
                    iv_chargestate.setImageResource(R.drawable.used_charge);
                    isStopCharge(2);
                }
            }
        }
    }

    /**
     * Writes the text for a result code into tv_chargingresult instead of showing a toast. Codes
     * not listed leave the text unchanged.
     */
    public void toastChargingState() {
        switch (ChargingResult.getData()) {
            case "01":
                tv_chargingresult.setText("枪断开");
                break;
            case "02":
                tv_chargingresult.setText("保留");
                break;
            case "03":
                tv_chargingresult.setText("电能表故障");
                break;
            case "04":
                tv_chargingresult.setText("电压过压");
                break;
            case "05":
                tv_chargingresult.setText("电压欠压");
                break;
            case "06":
                tv_chargingresult.setText("余额不足");
                break;
            case "00":
            case "F0":
                tv_chargingresult.setText("正在充电");
                break;
            default:
                break;
        }
    }

    /**
     * Shows a toast for each listed work status. 110 and 111 share one message, and any other
     * value shows nothing.
     */
    public void toastStatu() {
        switch (ChargingInfo.getWork_statu()) {
            case 0:
                CustomToast.showToast(getApplicationContext(), "正常-合闸-正常-正常");
                break;
            case 1:
                CustomToast.showToast(getApplicationContext(), "正常-合闸-正常-读卡器故障");
                break;
            case 10:
                CustomToast.showToast(getApplicationContext(), "正常-合闸-电能表通讯故障-正常");
                break;
            case 11:
                CustomToast.showToast(getApplicationContext(), "正常-合闸-电能表通讯故障-读卡器故障");
                break;
            case 100:
                CustomToast.showToast(getApplicationContext(), "正常-分闸-正常-正常");
                break;
            case 101:
                CustomToast.showToast(getApplicationContext(), "正常-分闸-正常-读卡器故障");
                break;
            case 110:
            case 111:
                CustomToast.showToast(getApplicationContext(), "正常-分闸-电能表通讯故障-正常");
                break;
            case 1000:
                CustomToast.showToast(getApplicationContext(), "按下-合闸-正常-正常");
                break;
            case 1001:
                CustomToast.showToast(getApplicationContext(), "按下-合闸-正常-读卡器故障");
                break;
            case 1010:
                CustomToast.showToast(getApplicationContext(), "按下-合闸-电能表通讯故障-正常");
                break;
            case 1011:
                CustomToast.showToast(getApplicationContext(), "按下-合闸-电能表通讯故障-读卡器故障");
                break;
            case 1100:
                CustomToast.showToast(getApplicationContext(), "按下-分闸-正常-正常");
                break;
            case 1101:
                CustomToast.showToast(getApplicationContext(), "按下-分闸-正常-读卡器故障");
                break;
            case 1110:
                CustomToast.showToast(getApplicationContext(), "按下-分闸-电能表通讯故障-正常");
                break;
            case 1111:
                CustomToast.showToast(getApplicationContext(), "按下-分闸-电能表通讯故障-读卡器故障");
                break;
        }
    }

}

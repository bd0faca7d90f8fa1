/*
 * Sends a preset note to a car's owner by push, using the plate to find the owner. The user picks
 * a plate in AddCarNoActivity, which returns it with result 1006. The user also picks a message
 * from an action sheet that fills tv_toast. The send button asks the server for the phone tied to
 * the plate, then pushes the message and the sender's stored nickname with that phone as the
 * alias. Nothing is pushed until the button is pressed; choosing a plate only triggers a lookup
 * whose reply is logged.
 */
package com.bravanor.sxk;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.bravanor.sxk.listener.RequestFinishListener;
import com.bravanor.sxk.model.DataStringModel;
import com.bravanor.sxk.util.CustomToast;
import com.bravanor.sxk.util.HttpReqListener;
import com.bravanor.sxk.util.HttpUrlUtils;
import com.bravanor.sxk.util.HttpUtils;
import com.bravanor.sxk.util.JsonUtils;
import com.bravanor.sxk.util.Tools;
import com.bravanor.sxk.view.ActionSheetDialog;
import com.loopj.android.http.RequestParams;

public class LoveCarActivity extends BaseActivity implements View.OnClickListener{
    /**
     * Holds the chosen preset message; its text is the content pushed.
     */
    private TextView tv_toast;
    /**
     * Shows the plate returned by the plate screen; its text drives both lookups.
     */
    private TextView tv_car_plate;
    private TextView top_center;
    /**
     * Back, the send button, the message and the plate views all route clicks to onClick.
     */
    private void initView(){
        top_center=(TextView)findViewById(R.id.top_center);
        tv_toast = (TextView)findViewById(R.id.tv_toast);
        tv_car_plate = (TextView)findViewById(R.id.tv_car_plate);
        top_center.setText("爱车便签");
        findViewById(R.id.top_left).setOnClickListener(this);
        findViewById(R.id.button).setOnClickListener(this);
        tv_toast.setOnClickListener(this);
        tv_car_plate.setOnClickListener(this);
    }
    private void getPhone(){
        // Only the plate is checked here; the message text is sent as it stands, even if empty.
        if(Tools.isEmpty(tv_car_plate.getText().toString().trim())){
            Tools.duoDianJiShiJianToast(getApplicationContext(), "车牌为空");
            return;
        }
        RequestParams params = new RequestParams();
        params.put("carPlate", tv_car_plate.getText().toString().trim());
        // Tagged getphone; on failure the server text is shown in a custom toast.
        HttpUrlUtils.doGetPhoneNumber(LoveCarActivity.this, "getphone", params,
                new HttpReqListener() {
                    @Override
                    public void onSucces(Object TAG, String result) {
                        DataStringModel dsm = JsonUtils.shareJsonUtils().parseJson2Obj(
                                result, DataStringModel.class);
                        // The reply's data field is taken as the owner's phone and passed straight
                        // on as the push alias.
                        pushMessage(dsm.getData());

                    }

                    @Override
                    public void onFail(Object TAG, String result) {
                        CustomToast.showToast(LoveCarActivity.this, result);
                    }
                });
    }
    /**
     * Looks up the same plate as getPhone but only logs the reply; nothing on screen changes.
     */
    private void getPhoneBycarPlate(String carPlate){
        RequestParams params = new RequestParams();
        params.put("carPlate", carPlate);
        HttpUtils.AsyncHttpPost(new RequestFinishListener() {

            @Override
            public void onsuccess(String backResult) {
                Log.d("tag", backResult);
            }

            @Override
            public void onFail(String errorResult) {
                // Null error text is logged as a network message.
                if(errorResult!=null){
                    Log.d("tag", errorResult);
                }else{
                    Log.d("tag", "网络异常！");
                }

            }
        }, "http://api.example/sxkSystem/rest/api/member/phoneBycarPlate?", params);
    }
    /**
     * Pushing to alias phone targets the account whose phone that is, since LoginActivity
     * registers each user's phone as alias.
     */
    private void pushMessage(String phone){
        RequestParams params = new RequestParams();
        params.put("content", tv_toast.getText().toString().trim());
        params.put("alias", phone);
        // Sender nickname comes from stored preferences.
        params.put("nickName", Tools.getString(getApplicationContext(), "nickName"));
        HttpUtils.AsyncHttpPost(new RequestFinishListener() {

            @Override
            public void onsuccess(String backResult) {
                Tools.duoDianJiShiJianToast(LoveCarActivity.this, "发送成功！");
            }

            @Override
            public void onFail(String errorResult) {
                // Non-empty errors are logged and shown; null or empty text becomes a network
                // message.
                if(!Tools.isEmpty(errorResult)){
                    Log.d("tag", errorResult);
                }else{
                    errorResult ="网络异常！";
                }
                Tools.duoDianJiShiJianToast(LoveCarActivity.this, errorResult);
            }
        }, "http://api.example/sxkSystem/rest/api/member/pushInfo?", params);
    }
    /**
     * Each item copies its message into tv_toast and shows a reply toast; the dialog can be
     * cancelled, but not by touching outside it.
     */
    private void showDialog(){
        new ActionSheetDialog(this).builder().setCancelable(true)
                .setCanceledOnTouchOutside(false)
                .addSheetItem("请帮忙移一移您的车!",
                        ActionSheetDialog.SheetItemColor.Blue,
                        new ActionSheetDialog.OnSheetItemClickListener() {
                            @Override
                            public void onClick(int which) {
                                tv_toast.setText("请帮忙移一移您的车!");
                                // The first item gets its own reply; the other three share one.
                                Tools.duoDianJiShiJianToast(getApplicationContext(), "我们马上通知车主，请稍等!");
                            }
                        })
                .addSheetItem("您的车窗未关!",
                        ActionSheetDialog.SheetItemColor.Blue,
                        new ActionSheetDialog.OnSheetItemClickListener() {
                            @Override
                            public void onClick(int which) {
                                tv_toast.setText("您的车窗未关!");
                                Tools.duoDianJiShiJianToast(getApplicationContext(), "送人玫瑰,手留余香,\n我们替车主感谢您的提醒哦!");
                            }
                        })
                .addSheetItem("您的车灯未关!",
                        ActionSheetDialog.SheetItemColor.Blue,
                        new ActionSheetDialog.OnSheetItemClickListener() {
                            @Override
                            public void onClick(int which) {
                                tv_toast.setText("您的车灯未关!");
                                Tools.duoDianJiShiJianToast(getApplicationContext(), "送人玫瑰,手留余香,\n我们替车主感谢您的提醒哦!");
                            }
                        })
                .addSheetItem("您的车辆有异常!",
                        ActionSheetDialog.SheetItemColor.Blue,
                        new ActionSheetDialog.OnSheetItemClickListener() {
                            @Override
                            public void onClick(int which) {
                                tv_toast.setText("您的车辆有异常!");
                                Tools.duoDianJiShiJianToast(getApplicationContext(), "送人玫瑰,手留余香,\n我们替车主感谢您的提醒哦!");
                            }
                        })
                .show();
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_love_car);
        initView();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tv_toast:
                showDialog();
                break;
            case R.id.top_left:
                finish();
                break;
            case R.id.button:
                getPhone();
                break;
            case R.id.tv_car_plate:
                Intent intent = new Intent(getApplicationContext(), AddCarNoActivity.class);
                // 1005 is sent both as the request code and as an extra named requestCode.
                intent.putExtra("requestCode", 1005);
                startActivityForResult(intent, 1005);
                break;
            default:
                break;
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a 1006 result from the plate screen is used; the plate is looked up, then shown,
        // and getPhone later reads it back from the view.
        if(requestCode==1005&&resultCode==1006){
            getPhoneBycarPlate(data.getStringExtra("carPlate"));
            tv_car_plate.setText(data.getStringExtra("carPlate"));
        }
    }

    /**
     * Only calls through to the base class.
     */
    @Override
    protected void onResume() {
        super.onResume();
    }
}

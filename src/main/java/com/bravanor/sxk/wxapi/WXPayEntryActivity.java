/*
 * Receives WeChat Pay results and confirms them with an order query before notifying the screen
 * that started the payment. The SDK passes the launch or new intent to onResp. A success code
 * starts GetPrepayIdTask, which posts the order's query string to the order-query endpoint off the
 * UI thread and parses the XML reply into a map. handleQueryResult then calls the pay method of
 * the activity that matches OrderModle's type through that activity's static instance, and
 * finishes. Cancel and other failure codes only show a toast and close.
 */
package com.bravanor.sxk.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;

import com.bravanor.sxk.ApplyDatailsAcitvity;
import com.bravanor.sxk.ErWeiMaRsultActivity;
import com.bravanor.sxk.MonthPayActivity;
import com.bravanor.sxk.PaymentActivity;
import com.bravanor.sxk.R;
import com.bravanor.sxk.RechargeActivity;
import com.bravanor.sxk.YuYueCheChangActivity;
import com.bravanor.sxk.pay.OrderModle;
import com.bravanor.sxk.pay.Util;
import com.bravanor.sxk.util.Tools;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.util.Map;

public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler{
	
	private static final String TAG = "MicroMsg.SDKSample.WXPayEntryActivity";
	
    private IWXAPI api;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pay_result);
    	
    	api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
        api.handleIntent(getIntent(), this);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// setIntent keeps getIntent current, and the new intent is handled because the existing
		// instance is reused.
		setIntent(intent);
        api.handleIntent(intent, this);
	}

	@Override
	public void onReq(BaseReq req) {
	}

	@Override
	public void onResp(BaseResp resp) {
		// Responses of any other type do nothing and leave this activity open.
		Log.d(TAG, "onPayFinish, errCode = " + resp.errCode);
		
		// 5: 微信支付的回调
		if (resp.getType() == 5) {
			if (resp.errCode == 0){
				
				// A success code still leads to a server order query, and the outcome depends on
				// that reply.
				new GetPrepayIdTask().execute();
				
			}else{
				String msg = null;
				// -2 means the user cancelled; every other non-zero code counts as failure.
				if (resp.errCode == -2)
					msg = "取消支付";
				else
					msg = "支付失败";
				Tools.duoDianJiShiJianToast(WXPayEntryActivity.this, msg);
				finish();
			}
		}
	}
	

		private class GetPrepayIdTask extends AsyncTask<Void, Void, Map<String,String>> {

		@Override
		protected void onPreExecute() {
			
		}
		
	    @Override
	    protected Map<String,String> doInBackground(Void... params) {
	    	// String.format with no arguments returns the text unchanged.
	    	String url = String.format("https://api.mch.weixin.qq.com/pay/orderquery");
			// The request body comes from the OrderModle singleton, so it must hold the current
			// order's query data before payment starts.
			byte[] buf = Util.httpPost(url, OrderModle.getInstance().getWxPayRetModle().getQueryStr());
			if (buf != null) {
				String content = new String(buf);
				Log.e("orion",content);
				Map<String,String> xml=Util.decodeXml(content);			
				return xml;
			} else {
				// A null result reaches handleQueryResult, which treats it as failure.
				return null;
			}
	    }
		
	    @Override
	    protected void onPostExecute(Map<String,String> result) {
	    	handleQueryResult(result);
	    }

	    @Override
	    protected void onCancelled() {
	    	super.onCancelled();
	    }
	}
		
		protected void handleQueryResult(Map<String,String> result){
            // All three fields must equal "SUCCESS"; a missing key fails the check because equals
            // on null is false.
            if(result != null && "SUCCESS".equals(result.get("return_code"))
            		&& "SUCCESS".equals(result.get("result_code"))
            		&& "SUCCESS".equals(result.get("trade_state"))){
            	// Types 0 to 6 each call one activity's static instance; types 1 and 5 both use
            	// PaymentActivity with different methods, and any other type calls nothing.
            	if (OrderModle.getInstance().getType() == 1){
        			PaymentActivity.mPaymentActivity.doPay(5);
        		}else if (OrderModle.getInstance().getType() == 0){
        			RechargeActivity.sendMessage(1);
        		}else if (OrderModle.getInstance().getType() == 2){
        			MonthPayActivity.mPayActivity.monthPay(2);
        		}else if (OrderModle.getInstance().getType() == 3){
        			YuYueCheChangActivity.mYuYueCheChangActivity.doPay();
        		}else if(OrderModle.getInstance().getType() == 4){
        			ErWeiMaRsultActivity.mErWeiMaRsultActivity.submitWashCarOrder(3);	//微信支付洗车
        		}else if(OrderModle.getInstance().getType() == 5){
        			PaymentActivity.mPaymentActivity.doPayOutFee(5); //欠费微信支付
        		}else if(OrderModle.getInstance().getType() == 6){
        			ApplyDatailsAcitvity.mApplyDatailsAcitvity.payNewMonthCard(2); //开通月卡微信支付
        		}
            }else{
            	Tools.duoDianJiShiJianToast(WXPayEntryActivity.this, "支付失败");
            	
            }
			// Runs for every outcome, so this activity always closes after the query.
			WXPayEntryActivity.this.finish();		
		}
}

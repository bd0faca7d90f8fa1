/*
 * Stand-in for ShareSDK's WeChat callback activity. WeChat is not there; a message it would
 * deliver comes as an intent with "wx_show" (true: show it, false: get it) and "wx_extInfo".
 */
package cn.sharesdk.wechat.utils;

import android.app.Activity;
import android.os.Bundle;

public class WechatHandlerActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		WXMediaMessage msg = new WXMediaMessage();
		if (getIntent().hasExtra("wx_extInfo")) {
			WXAppExtendObject obj = new WXAppExtendObject();
			obj.extInfo = getIntent().getStringExtra("wx_extInfo");
			msg.mediaObject = obj;
		}
		if (getIntent().getBooleanExtra("wx_show", false)) {
			onShowMessageFromWXReq(msg);
		} else {
			onGetMessageFromWXReq(msg);
		}
		finish();
	}

	public void onGetMessageFromWXReq(WXMediaMessage msg) {
	}

	public void onShowMessageFromWXReq(WXMediaMessage msg) {
	}
}

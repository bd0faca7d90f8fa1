/* Stand-in for ShareSDK's WeChat app-extend payload. */
package cn.sharesdk.wechat.utils;

public class WXAppExtendObject {
	public String extInfo;
}

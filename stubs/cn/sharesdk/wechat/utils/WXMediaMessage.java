/* Stand-in for ShareSDK's WeChat message: what WeChat hands the app. */
package cn.sharesdk.wechat.utils;

public class WXMediaMessage {
	public Object mediaObject;
}

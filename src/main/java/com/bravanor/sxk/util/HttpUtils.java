/*
 * getClient lazily builds the one AsyncHttpClient that every request shares. AsyncHttpPost and
 * AsyncHttpYdt both call post with status checking on, and HttpUtilsHavaStatus calls it with
 * checking off.
 */
package com.bravanor.sxk.util;

import com.bravanor.sxk.listener.RequestFinishListener;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * 异步 POST 请求：服务器返回 {status, msg, data}，status 为 200 时回调 onsuccess(整个返回串)，
 * 否则回调 onFail(msg)；网络错误时 onFail(null)。回调都在主线程。
 */
public class HttpUtils {

	private static AsyncHttpClient client;

	/** 共用的客户端；设置了 http.proxyHost / http.proxyPort 时经由该代理 */
	public static synchronized AsyncHttpClient getClient() {
		// getClient is synchronized, so threads calling it at the same moment still create only
		// one client.
		if (client == null) {
			client = new AsyncHttpClient();
		}
		// The proxy is read and applied on every call, so a change to the system properties takes
		// effect on the next request.
		String host = System.getProperty("http.proxyHost");
		if (host != null && host.length() > 0) {
			// The port defaults to 80; a non-numeric http.proxyPort makes parseInt throw out of
			// getClient.
			client.setProxy(host, Integer.parseInt(System.getProperty("http.proxyPort", "80")));
		}
		return client;
	}

	public static void AsyncHttpPost(RequestFinishListener listener, String url, RequestParams params) {
		post(listener, url, params, true);
	}

	/** 锁车等请求：与 AsyncHttpPost 相同的约定 */
	public static void AsyncHttpYdt(RequestFinishListener listener, String url, RequestParams params) {
		post(listener, url, params, true);
	}

	/**
	 * @param checkStatus false 时不看 status，返回串一律交给 onsuccess
	 */
	static void post(final RequestFinishListener listener, String url, RequestParams params,
			final boolean checkStatus) {
		getClient().post(url, params, new TextHttpResponseHandler("UTF-8") {
			@Override
			public void onSuccess(int statusCode, Header[] headers, String responseString) {
				if (!checkStatus) {
					listener.onsuccess(responseString);
					return;
				}
				try {
					JSONObject json = new JSONObject(responseString);
					// optInt gives 0 when status is missing or not a number, which falls through
					// to onFail.
					if (json.optInt("status") == 200) {
						listener.onsuccess(responseString);
					} else {
						listener.onFail(json.optString("msg", null));
					}
				} catch (Exception e) {
					// A body that is not a JSON object also ends in onFail(null).
					listener.onFail(null);
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
				listener.onFail(null);
			}
		});
	}
}

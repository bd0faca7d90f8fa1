/*
 * Calls HttpUtils.post with checkStatus false, so any body that arrives reaches onsuccess;
 * transport failures still give onFail(null).
 */
package com.bravanor.sxk.util;

import com.bravanor.sxk.listener.RequestFinishListener;
import com.loopj.android.http.RequestParams;

/**
 * 与 HttpUtils 相同，但返回串不论 status 都交给 onsuccess，由调用者自己判断 status
 */
public class HttpUtilsHavaStatus {

	public static void AsyncHttpPost(RequestFinishListener listener, String url, RequestParams params) {
		HttpUtils.post(listener, url, params, false);
	}
}

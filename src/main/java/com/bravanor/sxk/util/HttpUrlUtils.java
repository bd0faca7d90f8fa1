/*
 * Each public method hands its params to the private post, which appends the method's name to
 * BASE_URL and sends them through HttpUtils.AsyncHttpPost. The RequestFinishListener of that call
 * is adapted to HttpReqListener by passing the caller's tag back with every result, letting one
 * listener tell requests apart by tag. Success therefore means the server replied with status 200,
 * and onFail receives the server msg or null.
 */
package com.bravanor.sxk.util;

import android.content.Context;

import com.bravanor.sxk.listener.RequestFinishListener;
import com.loopj.android.http.RequestParams;

/**
 * 接口地址：每个方法把参数 POST 到 /sxkSystem/rest/api/ 下与方法同名的路径
 */
public class HttpUrlUtils {

	/**
	 * BASE_URL ends with a slash and paths are appended unchanged, so doReadMessage posts to the
	 * api/doReadMessage address under this base.
	 */
	private static final String BASE_URL = "http://www.service.example/sxkSystem/rest/api/";

	/**
	 * The tag is never sent; the closures only hold it and return it unchanged in onSucces or
	 * onFail.
	 */
	private static void post(String path, final Object tag, RequestParams params, final HttpReqListener listener) {
		HttpUtils.AsyncHttpPost(new RequestFinishListener() {
			@Override
			public void onsuccess(String result) {
				listener.onSucces(tag, result);
			}

			@Override
			public void onFail(String errMsg) {
				listener.onFail(tag, errMsg);
			}
		}, BASE_URL + path, params);
	}

	/** 我的预约列表，type 为列表页的类别 */
	public static void doGetDataList(Context context, Object tag, RequestParams params, HttpReqListener listener, int type) {
		// Writes type into the caller's own params object, so it is still there if that object is
		// reused.
		params.put("type", type);
		post("doGetDataList", tag, params, listener);
	}

	public static void doGetPayAutoStatus(Context context, Object tag, RequestParams params, HttpReqListener listener) {
		post("doGetPayAutoStatus", tag, params, listener);
	}

	public static void doPayAuto(Context context, Object tag, RequestParams params, HttpReqListener listener) {
		post("doPayAuto", tag, params, listener);
	}

	public static void doGetMessageList(Context context, Object tag, RequestParams params, HttpReqListener listener) {
		post("doGetMessageList", tag, params, listener);
	}

	public static void doGetUpLoadParkList(Context context, Object tag, RequestParams params, HttpReqListener listener) {
		post("doGetUpLoadParkList", tag, params, listener);
	}

	public static void doReadMessage(Context context, Object tag, RequestParams params, HttpReqListener listener) {
		post("doReadMessage", tag, params, listener);
	}

	public static void getMonthCardOrder(Context context, Object tag, RequestParams params, HttpReqListener listener) {
		post("getMonthCardOrder", tag, params, listener);
	}

	public static void doGetPhoneNumber(Context context, Object tag, RequestParams params, HttpReqListener listener) {
		post("doGetPhoneNumber", tag, params, listener);
	}

	public static void doParkUpload(Context context, Object tag, RequestParams params, HttpReqListener listener) {
		post("doParkUpload", tag, params, listener);
	}

	public static void doGetCarLockStatus(Context context, Object tag, RequestParams params, HttpReqListener listener) {
		post("doGetCarLockStatus", tag, params, listener);
	}

	/**
	 * The posted path is spelled exactly as the method name, doDeletCollect.
	 */
	public static void doDeletCollect(Context context, Object tag, RequestParams params, HttpReqListener listener) {
		post("doDeletCollect", tag, params, listener);
	}

	public static void doIsCollect(Context context, Object tag, RequestParams params, HttpReqListener listener) {
		post("doIsCollect", tag, params, listener);
	}

	public static void doAppointParkInfo(Context context, Object tag, RequestParams params, HttpReqListener listener) {
		post("doAppointParkInfo", tag, params, listener);
	}

	public static void doGetIsAppointment(Context context, Object tag, RequestParams params, HttpReqListener listener) {
		post("doGetIsAppointment", tag, params, listener);
	}

	public static void doGetAppointmentDetails(Context context, Object tag, RequestParams params, HttpReqListener listener) {
		post("doGetAppointmentDetails", tag, params, listener);
	}

	/**
	 * The underscores in the method name are part of the posted path.
	 */
	public static void doGetParkFee_Yu_Ji(Context context, Object tag, RequestParams params, HttpReqListener listener) {
		post("doGetParkFee_Yu_Ji", tag, params, listener);
	}

	public static void doPayParkFeeForYuE(Context context, Object tag, RequestParams params, HttpReqListener listener) {
		post("doPayParkFeeForYuE", tag, params, listener);
	}
}

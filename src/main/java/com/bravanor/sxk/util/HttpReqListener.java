package com.bravanor.sxk.util;

/**
 * HttpUrlUtils 的回调：onSucces 为 status 200，onFail 带服务器的 msg（网络错误时为 null）
 */
public interface HttpReqListener {
	/**
	 * tag is handed back exactly as the caller passed it, to tell requests apart.
	 */
	void onSucces(Object tag, String response);

	void onFail(Object tag, String msg);
}

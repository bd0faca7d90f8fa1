package com.bravanor.sxk.interfac;

/**
 * 支付回调接口
 */
public interface PayResultInterface {
	/**
	 * 支付开始
	 */
	void onPayStart();

	/**
	 * 支付失败
	 */
	void onPayFailed();

	/**
	 * 结束支付
	 */
	void OnEnd();

	/**
	 * 支付成功
	 */
	void onPaySuccess();

}

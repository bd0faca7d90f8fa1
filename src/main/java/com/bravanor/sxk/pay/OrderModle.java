/*
 * One lazily created shared instance keeps the current order category and a WxPayRetModle. WxPay
 * writes the query string into it before sending each request.
 */
package com.bravanor.sxk.pay;

/**
 * 当前支付订单：订单类别（0 充值，1 停车缴费，2 月卡续费，3 预约，4 洗车，5 欠费，6 开通月卡）和微信订单查询串
 */
public class OrderModle {

	private static OrderModle instance;
	private int type;
	/**
	 * Created together with the instance, so the getter never returns null and each payment
	 * overwrites this same object.
	 */
	private WxPayRetModle wxPayRetModle = new WxPayRetModle();

	public static OrderModle getInstance() {
		if (instance == null) {
			instance = new OrderModle();
		}
		return instance;
	}

	public void setType(int type) {
		this.type = type;
	}

	public int getType() {
		return type;
	}

	public WxPayRetModle getWxPayRetModle() {
		return wxPayRetModle;
	}

	/** 微信下单结果，支付后据此查询订单 */
	public static class WxPayRetModle {
		private String queryStr;

		public String getQueryStr() {
			return queryStr;
		}

		public void setQueryStr(String queryStr) {
			this.queryStr = queryStr;
		}
	}
}

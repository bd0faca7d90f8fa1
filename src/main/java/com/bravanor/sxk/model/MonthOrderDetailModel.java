/*
 * Reply carrying status and msg, with one MonthOrderDetailData object as its data.
 */
package com.bravanor.sxk.model;

/**
 * 月卡订单详情
 */
public class MonthOrderDetailModel {

	public int status;
	public String msg;
	public MonthOrderDetailData data;

	public int getStatus() {
		return status;
	}

	public MonthOrderDetailData getData() {
		return data;
	}
}

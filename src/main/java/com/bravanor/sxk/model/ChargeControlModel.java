package com.bravanor.sxk.model;

/**
 * 充电控制结果
 */
public class ChargeControlModel {

	public int status;
	public String msg;
	public String data;

	public String getData() {
		return data;
	}
}

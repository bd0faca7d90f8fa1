/*
 * Common reply shape for the subclasses: an integer status, a text msg and a plain string payload
 * in data.
 */
package com.bravanor.sxk.model;

/**
 * 通用返回：data 为字符串
 */
public class DataStringModel {

	public int status;
	public String msg;
	public String data;

	public int getStatus() {
		return status;
	}

	public String getMsg() {
		return msg;
	}

	public String getData() {
		return data;
	}
}

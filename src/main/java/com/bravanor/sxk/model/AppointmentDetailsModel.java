/*
 * Response holder with a status, a message and one reservation's SubscribeData, read through
 * getData.
 */
package com.bravanor.sxk.model;

/**
 * 预约详情
 */
public class AppointmentDetailsModel {

	public int status;
	public String msg;
	public SubscribeModel.SubscribeData data;

	public SubscribeModel.SubscribeData getData() {
		return data;
	}
}

/*
 * Holds a parking-record detail response whose shape differs from the status/msg/data envelopes:
 * an int code plus a list of RecordDetailsResult stored under msg. Each result is a plain holder
 * that keeps every value as a string, positions and payment included, so any numeric use requires
 * parsing by the caller.
 */
package com.bravanor.sxk.model;

import java.util.List;

/**
 * 停车记录详情
 */
public class StopRecordDetailsModel {

	public int code;
	/**
	 * msg is a list of results here, not a text message, so code written for the other models'
	 * String msg does not apply.
	 */
	public List<RecordDetailsResult> msg;

	public int getCode() {
		return code;
	}

	public List<RecordDetailsResult> getMsg() {
		return msg;
	}

	public void setCode(int code) {
		this.code = code;
	}

	public void setMsg(List<RecordDetailsResult> msg) {
		this.msg = msg;
	}

	public static class RecordDetailsResult {

		public String orderId;
		public String parkName;
		public String carPlate;
		public String positionY;
		public String positionX;
		public String inTime;
		public String stopTime;
		public String actualPay;
		public String address;
		// 0 : 无券　1：钱券　2:时间券
		public String type ;
		// 0: 分钟收费，其他 ：00:00-01:00(参考阿拉伯数字 ，套餐 ，目前以封顶天数为准)
		public String chargeType ;
		/**
		 * type and chargeType hold their codes as strings, so a check for code 0 must compare
		 * against "0" with equals; comparing with the int 0, or comparing strings with ==, will
		 * not reliably match.
		 */
		public String getOrderId() {
			return orderId;
		}
		public String getParkName() {
			return parkName;
		}
		public String getCarPlate() {
			return carPlate;
		}
		public String getType() {
			return type;
		}
		public String getPositionY() {
			return positionY;
		}
		public String getPositionX() {
			return positionX;
		}
		public String getInTime() {
			return inTime;
		}
		public String getStopTime() {
			return stopTime;
		}
		public String getActualPay() {
			return actualPay;
		}
		public String getAddress() {
			return address;
		}
		public void setOrderId(String orderId) {
			this.orderId = orderId;
		}
		public void setParkName(String parkName) {
			this.parkName = parkName;
		}
		public void setCarPlate(String carPlate) {
			this.carPlate = carPlate;
		}
		public void setType(String type) {
			this.type = type;
		}
		public void setPositionY(String positionY) {
			this.positionY = positionY;
		}
		public void setPositionX(String positionX) {
			this.positionX = positionX;
		}
		public void setInTime(String inTime) {
			this.inTime = inTime;
		}
		public void setStopTime(String stopTime) {
			this.stopTime = stopTime;
		}
		public void setActualPay(String actualPay) {
			this.actualPay = actualPay;
		}
		public void setAddress(String address) {
			this.address = address;
		}
		public String getChargeType() {
			return chargeType;
		}
		public void setChargeType(String chargeType) {
			this.chargeType = chargeType;
		}
	}
}

/*
 * Holds a parking-record list response: an int code and a list of StopRecordResult entries under
 * msg, each a plain holder for one record's id, park name, entry time, payment, distance and
 * position.
 */
package com.bravanor.sxk.model;

import java.util.List;

/**
 * 停车记录类
 */
public class StopRecordModel {

	public int code;
	public List<StopRecordResult> msg;

	public int getCode() {
		return code;
	}

	public List<StopRecordResult> getMsg() {
		return msg;
	}

	public void setCode(int code) {
		this.code = code;
	}

	public void setMsg(List<StopRecordResult> msg) {
		this.msg = msg;
	}

	/**
	 * Unlike RecordDetailsResult, this entry keeps positionX and positionY as doubles, which
	 * default to 0.0 when never set, while distance and actualPay stay strings.
	 */
	public static class StopRecordResult {

		public String id;
		public String parkName;
		public String inTime;
		public String actualPay;
		public String distance;
		public double positionY;
		public double positionX;
		public String getId() {
			return id;
		}
		public String getParkName() {
			return parkName;
		}
		public String getInTime() {
			return inTime;
		}
		public String getActualPay() {
			return actualPay;
		}
		public String getDistance() {
			return distance;
		}
		public double getPositionY() {
			return positionY;
		}
		public double getPositionX() {
			return positionX;
		}
		public void setId(String id) {
			this.id = id;
		}
		public void setParkName(String parkName) {
			this.parkName = parkName;
		}
		public void setInTime(String inTime) {
			this.inTime = inTime;
		}
		public void setActualPay(String actualPay) {
			this.actualPay = actualPay;
		}
		public void setDistance(String distance) {
			this.distance = distance;
		}
		public void setPositionY(double positionY) {
			this.positionY = positionY;
		}
		public void setPositionX(double positionX) {
			this.positionX = positionX;
		}
	}
}

/*
 * Holds a status code, a message and a list of month-card records. Each record has a park name, a
 * whole-number payment amount, an order time kept as a long and a record id. Fields are public and
 * have plain getters and setters that do no checks.
 */
package com.bravanor.sxk.model;

import java.util.List;

/**
 * 月卡记录
 * */

public class MonthCardRecordModel {
	
	public int status;
	public String msg;
	public List<MonthRecordData> data;
	
	
	
	public List<MonthRecordData> getData() {
		return data;
	}
	public String getMsg() {
		return msg;
	}
	public int getStatus() {
		return status;
	}
	public void setData(List<MonthRecordData> data) {
		this.data = data;
	}
	public void setMsg(String msg) {
		this.msg = msg;
	}
	public void setStatus(int status) {
		this.status = status;
	}
	
	
	/**
	 * Unlike MonthCardResult, this class is not Serializable and has no toString, so printing it
	 * shows only the default class name and hash form.
	 */
	public static class MonthRecordData {
		public String parkName;
		public int monthCarPay;
		public long orderTime;
		public String recordId;
		public String getParkName() {
			return parkName;
		}
		public int getMonthCarPay() {
			return monthCarPay;
		}
		public long getOrderTime() {
			return orderTime;
		}
		public String getRecordId() {
			return recordId;
		}
		public void setParkName(String parkName) {
			this.parkName = parkName;
		}
		public void setMonthCarPay(int monthCarPay) {
			this.monthCarPay = monthCarPay;
		}
		public void setOrderTime(long orderTime) {
			this.orderTime = orderTime;
		}
		public void setRecordId(String recordId) {
			this.recordId = recordId;
		}
		
		
		
	}
	
}

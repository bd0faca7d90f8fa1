/*
 * Holds a payment-record response: an int status, a String msg and a list of PaymentData rows,
 * each a plain holder of a record id, park name, fee and order time, with no logic beyond get and
 * set.
 */
package com.bravanor.sxk.model;

import java.util.List;

/**
 * 交费记录model
 */
public class PaymentRecordModel {

	public int status;
	public String msg;
	public List<PaymentData> data ;
	
	public List<PaymentData> getData() {
		return data;
	}

	public String getMsg() {
		return msg;
	}

	public int getStatus() {
		return status;
	}

	public void setData(List<PaymentData> data) {
		this.data = data;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public void setStatus(int status) {
		this.status = status;
	}
	/**
	 * Has no explicit constructor, so only the implicit no-arg one exists; payFee is an int here,
	 * while comparable amounts elsewhere in this package are doubles.
	 */
	public static class PaymentData{
		public String recordId;
		public String parkName;
		public int payFee;
		public long orderTime;
		public String getRecordId() {
			return recordId;
		}
		public String getParkName() {
			return parkName;
		}
		public int getPayFee() {
			return payFee;
		}
		public long getOrderTime() {
			return orderTime;
		}
		public void setRecordId(String recordId) {
			this.recordId = recordId;
		}
		public void setParkName(String parkName) {
			this.parkName = parkName;
		}
		public void setPayFee(int payFee) {
			this.payFee = payFee;
		}
		public void setOrderTime(long orderTime) {
			this.orderTime = orderTime;
		}
	}
}

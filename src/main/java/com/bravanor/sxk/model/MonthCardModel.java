/*
 * Holds a status code, a message and a list of month-card entries. Each entry records one car's
 * card at one park, with its period, fee and order number. Every field is public and also has a
 * getter and setter, so direct field writes and setter calls change the same state. No method
 * validates or derives anything; values are stored exactly as given.
 */
package com.bravanor.sxk.model;

import java.io.Serializable;
import java.util.List;

/**
 * The outer holder is not Serializable, although its entries are, so serializing a MonthCardModel
 * itself with Java serialization throws NotSerializableException.
 */
public class MonthCardModel {
	public int status;
	public String msg;
	/**
	 * Stays null until set; toString then prints "data=null" rather than failing.
	 */
	public List<MonthCardResult> data;
	
	
	public List<MonthCardResult> getData() {
		return data;
	}

	public String getMsg() {
		return msg;
	}

	public int getStatus() {
		return status;
	}

	public void setData(List<MonthCardResult> data) {
		this.data = data;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	@Override
	public String toString() {
		// For lists built on AbstractCollection, the concatenation prints each MonthCardResult
		// through its own toString inside square brackets.
		return "MonthCardModel [status=" + status + ", msg=" + msg + ", data=" + data + "]";
	}



	/**
	 * Implements Serializable without a declared serialVersionUID, so the JVM computes one from
	 * the class shape; adding, removing or retyping a field changes it, and entries serialized
	 * earlier then fail to deserialize.
	 */
	public static class MonthCardResult implements Serializable{
		public String startTime;
		public int carType;
		public String id;
		public String parkName;
		public String parkId;
		public String updateTime;
		public String parkCarId;
		public int scrapMCordTime;
		public String endTime;
		public double monthFee;
		public String carPlate;
		/**
		 * Capitalized unlike its sibling fields; getOrderNo and setOrderNo are its accessors, and
		 * toString labels it "OrderNo".
		 */
		public String OrderNo;
		
		public String getCarPlate() {
			return carPlate;
		}
		public int getCarType() {
			return carType;
		}
		public String getEndTime() {
			return endTime;
		}
		public String getId() {
			return id;
		}
		public double getMonthFee() {
			return monthFee;
		}
		public String getOrderNo() {
			return OrderNo;
		}
		public String getParkCarId() {
			return parkCarId;
		}
		public String getParkId() {
			return parkId;
		}
		public String getParkName() {
			return parkName;
		}
		public int getScrapMCordTime() {
			return scrapMCordTime;
		}
		public String getStartTime() {
			return startTime;
		}
		public String getUpdateTime() {
			return updateTime;
		}
		public void setCarType(int carType) {
			this.carType = carType;
		}
		public void setCarPlate(String carPlate) {
			this.carPlate = carPlate;
		}
		
		public void setEndTime(String endTime) {
			this.endTime = endTime;
		}
		public void setId(String id) {
			this.id = id;
		}
		public void setMonthFee(double monthFee) {
			this.monthFee = monthFee;
		}
		/**
		 * The parameter differs from the field only in case, so the bare name OrderNo already
		 * refers to the field and needs no this.
		 */
		public void setOrderNo(String orderNo) {
			OrderNo = orderNo;
		}
		public void setParkCarId(String parkCarId) {
			this.parkCarId = parkCarId;
		}
		public void setParkId(String parkId) {
			this.parkId = parkId;
		}
		public void setParkName(String parkName) {
			this.parkName = parkName;
		}
		public void setScrapMCordTime(int scrapMCordTime) {
			this.scrapMCordTime = scrapMCordTime;
		}
		public void setStartTime(String startTime) {
			this.startTime = startTime;
		}
		public void setUpdateTime(String updateTime) {
			this.updateTime = updateTime;
		}
		@Override
		public String toString() {
			return "MonthCardResult [startTime=" + startTime + ", carType=" + carType + ", id=" + id + ", parkName="
					+ parkName + ", parkId=" + parkId + ", updateTime=" + updateTime + ", parkCarId=" + parkCarId
					+ ", scrapMCordTime=" + scrapMCordTime + ", endTime=" + endTime + ", monthFee=" + monthFee
					+ ", carPlate=" + carPlate + ", OrderNo=" + OrderNo + "]";
		}

		
		
	}
	
}

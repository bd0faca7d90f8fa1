/*
 * Holds an integer code and a list of CarMessageResult records. Each class keeps its values in
 * public fields that can be read or written directly or through the matching getters and setters,
 * which do no checks or conversion. msg is null until it is set, so callers must check it before
 * iterating.
 */
package com.bravanor.sxk.model;

import java.util.List;

public class CarMessageModel {
	public int code;
	public List<CarMessageResult> msg;
	
	public int getCode() {
		return code;
	}
	public List<CarMessageResult> getMsg() {
		return msg;
	}
	public void setCode(int code) {
		this.code = code;
	}
	public void setMsg(List<CarMessageResult> msg) {
		this.msg = msg;
	}
	
	/**
	 * One record whose six values, including inTime and status, are kept as raw strings; nothing
	 * here parses or validates them.
	 */
	public static class CarMessageResult {
		public String carPlate;
		public String id;
		public String inTime;
		public String parkId;
		public String parkName;
		public String status;
		
		public String getCarPlate() {
			return carPlate;
		}
		public String getId() {
			return id;
		}
		public String getInTime() {
			return inTime;
		}
		public String getParkId() {
			return parkId;
		}
		public String getParkName() {
			return parkName;
		}
		public String getStatus() {
			return status;
		}
		public void setCarPlate(String carPlate) {
			this.carPlate = carPlate;
		}
		public void setId(String id) {
			this.id = id;
		}
		public void setInTime(String inTime) {
			this.inTime = inTime;
		}
		public void setParkId(String parkId) {
			this.parkId = parkId;
		}
		public void setParkName(String parkName) {
			this.parkName = parkName;
		}
		public void setStatus(String status) {
			this.status = status;
		}
	}
}

/*
 * Holds a numeric code and, in a field named msg, a list of cars. Each car has a plate, an id, a
 * member id and a payAuto value kept as a String. The fields are plain public fields with matching
 * accessors; nothing is checked or derived.
 */
package com.bravanor.sxk.model;

import java.util.List;

public class MyCarModel {
	public int code;
	/**
	 * Unlike the status/msg/data holders, the list itself sits in msg, and there is no separate
	 * message text.
	 */
	public List<CarData> msg;

	public int getCode() {
		return code;
	}

	public List<CarData> getMsg() {
		return msg;
	}

	public void setCode(int code) {
		this.code = code;
	}

	public void setMsg(List<CarData> msg) {
		this.msg = msg;
	}

	public static class CarData {
		public String carPlate;
		public String id;
		public String memberId;
		public String payAuto;

		public String getCarPlate() {
			return carPlate;
		}

		public String getId() {
			return id;
		}

		public String getMemberId() {
			return memberId;
		}

		public String getPayAuto() {
			return payAuto;
		}

		public void setCarPlate(String carPlate) {
			this.carPlate = carPlate;
		}

		public void setId(String id) {
			this.id = id;
		}

		public void setMemberId(String memberId) {
			this.memberId = memberId;
		}

		public void setPayAuto(String payAuto) {
			this.payAuto = payAuto;
		}

	}
}

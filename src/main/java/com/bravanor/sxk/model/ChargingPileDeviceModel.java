/*
 * Holds an integer status, a message and one ChargingPileInfo snapshot; the outer fields are
 * public and the nested ones are private behind getters and setters. ChargingPileInfo stores
 * thirteen values that mix strings, ints and doubles. Both classes override toString, so printing
 * the outer object also prints every value in the snapshot.
 */
package com.bravanor.sxk.model;

public class ChargingPileDeviceModel {
	public int status;
	public String msg;
	public ChargingPileInfo data;
	public ChargingPileDeviceModel() {
		super();
	}
	public ChargingPileDeviceModel(int status, String msg, ChargingPileInfo data) {
		super();
		this.status = status;
		this.msg = msg;
		this.data = data;
	}
	public ChargingPileInfo getData() {
		return data;
	}
	public String getMsg() {
		return msg;
	}
	public int getStatus() {
		return status;
	}
	public void setData(ChargingPileInfo data) {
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
		// A null data prints as data=null.
		return "ChargingPileDeviceModel [status=" + status + ", msg=" + msg + ", data=" + data + "]";
	}
	
	/**
	 * Snapshot of one device; charge_energy is a double here, unlike the string of the same name
	 * in ChargingOrderModel's record.
	 */
	public static class ChargingPileInfo {
		private String phone;
		private String dev_id;
		private String card_no;
		/**
		 * The field is spelled SOC in capitals, while the constructor parameter and setter
		 * argument are named sOC and the accessors are getSOC and setSOC.
		 */
		private String SOC;
		private int min;
		private double charge_energy;
		private double bill_money;
		private int charge_min;
		private double volt;
		private double curr;
		private double temp;
		private int statu;
		private int work_statu;
		public ChargingPileInfo() {
			super();
		}
		/**
		 * Takes all thirteen values in declaration order; min and charge_min are both ints, and
		 * volt, curr and temp are all doubles, so a misordered argument still compiles.
		 */
		public ChargingPileInfo(String phone, String dev_id, String card_no, String sOC, int min, double charge_energy,
				double bill_money, int charge_min, double volt, double curr, double temp, int statu, int work_statu) {
			super();
			this.phone = phone;
			this.dev_id = dev_id;
			this.card_no = card_no;
			this.SOC = sOC;
			this.min = min;
			this.charge_energy = charge_energy;
			this.bill_money = bill_money;
			this.charge_min = charge_min;
			this.volt = volt;
			this.curr = curr;
			this.temp = temp;
			this.statu = statu;
			this.work_statu = work_statu;
		}
		public double getBill_money() {
			return bill_money;
		}
		public String getCard_no() {
			return card_no;
		}
		public double getCharge_energy() {
			return charge_energy;
		}
		public int getCharge_min() {
			return charge_min;
		}
		public double getCurr() {
			return curr;
		}
		public String getDev_id() {
			return dev_id;
		}
		public int getMin() {
			return min;
		}
		public String getPhone() {
			return phone;
		}
		public String getSOC() {
			return SOC;
		}
		public int getStatu() {
			return statu;
		}
		public double getTemp() {
			return temp;
		}
		public double getVolt() {
			return volt;
		}
		public int getWork_statu() {
			return work_statu;
		}
		public void setBill_money(double bill_money) {
			this.bill_money = bill_money;
		}
		public void setCard_no(String card_no) {
			this.card_no = card_no;
		}
		public void setCharge_energy(double charge_energy) {
			this.charge_energy = charge_energy;
		}
		public void setCharge_min(int charge_min) {
			this.charge_min = charge_min;
		}
		public void setCurr(double curr) {
			this.curr = curr;
		}
		public void setDev_id(String dev_id) {
			this.dev_id = dev_id;
		}
		public void setMin(int min) {
			this.min = min;
		}
		public void setPhone(String phone) {
			this.phone = phone;
		}
		/**
		 * Assigns SOC without this because the parameter is named sOC and does not hide the field.
		 */
		public void setSOC(String sOC) {
			SOC = sOC;
		}
		public void setStatu(int statu) {
			this.statu = statu;
		}
		public void setTemp(double temp) {
			this.temp = temp;
		}
		public void setVolt(double volt) {
			this.volt = volt;
		}
		public void setWork_statu(int work_statu) {
			this.work_statu = work_statu;
		}
		@Override
		public String toString() {
			// Prints every field by name, including the two separate status ints statu and
			// work_statu.
			return "ChargingPileInfo [phone=" + phone + ", dev_id=" + dev_id + ", card_no=" + card_no + ", SOC=" + SOC
					+ ", min=" + min + ", charge_energy=" + charge_energy + ", bill_money=" + bill_money
					+ ", charge_min=" + charge_min + ", volt=" + volt + ", curr=" + curr + ", temp=" + temp + ", statu="
					+ statu + ", work_statu=" + work_statu + "]";
		}
		
	}
	
}

/*
 * Holds an integer status, a message and one ChargingOrderInfo record, with public outer fields
 * and private fields in the nested class. Both classes offer a no-argument constructor plus a
 * constructor taking every field in declaration order. Both override toString, and the outer one
 * embeds the inner one's output, so a single call prints the whole order.
 */
package com.bravanor.sxk.model;

public class ChargingOrderModel {
	public int status;
	public String msg;
	public ChargingOrderInfo data;
	public ChargingOrderModel() {
		super();
	}
	public ChargingOrderModel(int status, String msg, ChargingOrderInfo data) {
		super();
		this.status = status;
		this.msg = msg;
		this.data = data;
	}
	public ChargingOrderInfo getData() {
		return data;
	}
	public String getMsg() {
		return msg;
	}
	public int getStatus() {
		return status;
	}
	public void setData(ChargingOrderInfo data) {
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
		// data is concatenated directly, so a null record prints as data=null rather than
		// throwing.
		return "ChargingOrderModel [status=" + status + ", msg=" + msg + ", data=" + data + "]";
	}
	
	/**
	 * Seven order values; the all-argument constructor expects them in exactly its parameter
	 * order, so swapping the two doubles or two of the strings still compiles but assigns the
	 * wrong fields.
	 */
	public static class ChargingOrderInfo {
		private String dev_addr;
		private String phone;
		/**
		 * charge_total_energy is a double while charge_energy is a string, so the two energy
		 * values cannot be compared without parsing the latter.
		 */
		private double charge_total_energy;
		private int charge_miniutes;
		private String charge_energy;
		private double bill_money;
		private String stop_chg_reson;
		
		public ChargingOrderInfo() {
			super();
		}
		
		public ChargingOrderInfo(String dev_addr, String phone, double charge_total_energy, int charge_miniutes,
				String charge_energy, double bill_money, String stop_chg_reson) {
			super();
			this.dev_addr = dev_addr;
			this.phone = phone;
			this.charge_total_energy = charge_total_energy;
			this.charge_miniutes = charge_miniutes;
			this.charge_energy = charge_energy;
			this.bill_money = bill_money;
			this.stop_chg_reson = stop_chg_reson;
		}

		public double getBill_money() {
			return bill_money;
		}

		public String getCharge_energy() {
			return charge_energy;
		}

		public int getCharge_miniutes() {
			return charge_miniutes;
		}

		public double getCharge_total_energy() {
			return charge_total_energy;
		}

		public String getDev_addr() {
			return dev_addr;
		}

		public String getPhone() {
			return phone;
		}

		public String getStop_chg_reson() {
			return stop_chg_reson;
		}

		public void setBill_money(double bill_money) {
			this.bill_money = bill_money;
		}

		public void setCharge_energy(String charge_energy) {
			this.charge_energy = charge_energy;
		}

		public void setCharge_miniutes(int charge_miniutes) {
			this.charge_miniutes = charge_miniutes;
		}

		public void setCharge_total_energy(double charge_total_energy) {
			this.charge_total_energy = charge_total_energy;
		}

		public void setDev_addr(String dev_addr) {
			this.dev_addr = dev_addr;
		}

		public void setPhone(String phone) {
			this.phone = phone;
		}

		public void setStop_chg_reson(String stop_chg_reson) {
			this.stop_chg_reson = stop_chg_reson;
		}

		@Override
		public String toString() {
			// Lists all seven fields by name, in declaration order.
			return "ChargingOrderInfo [dev_addr=" + dev_addr + ", phone=" + phone + ", charge_total_energy="
					+ charge_total_energy + ", charge_miniutes=" + charge_miniutes + ", charge_energy=" + charge_energy
					+ ", bill_money=" + bill_money + ", stop_chg_reson=" + stop_chg_reson + "]";
		}
		
	}
	
}

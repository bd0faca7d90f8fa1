/*
 * Holds a parking-payment response: an int status, a String msg and one TingCheJiaoFeiData object,
 * not a list, describing a single stay with its times and fees.
 */
package com.bravanor.sxk.model;

/**
 * 停车缴费类
 */
public class TingCheJiaoFeiModel {

	public int status;
	public String msg;
	public TingCheJiaoFeiData data;

	public TingCheJiaoFeiData getData() {
		return data;
	}

	public String getMsg() {
		return msg;
	}

	public int getStatus() {
		return status;
	}

	public void setData(TingCheJiaoFeiData data) {
		this.data = data;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public static class TingCheJiaoFeiData {
		public long timeOut;
		public String parkName;
		public long inTime;
		public double parkFee;
		public long payTime;
		public double timeOutFee;
		public String parkInOutId;

		/**
		 * Leaves all fields at their defaults: null strings and zero numbers.
		 */
		public TingCheJiaoFeiData() {
			super();
		}

		/**
		 * Takes the fee as an int and widens it into the double parkFee, so 12 is stored as 12.0;
		 * setParkFee accepts a double directly. inTime, payTime and timeOut are all longs, so
		 * callers must keep this signature's order, which differs from the field declaration
		 * order.
		 */
		public TingCheJiaoFeiData(String parkInOutId, String parkName, long inTime, int fee,
				long payTime, long timeOut, double timeOutFee) {
			super();
			this.parkInOutId = parkInOutId;
			this.parkName = parkName;
			this.inTime = inTime;
			this.parkFee = fee;
			this.payTime = payTime;
			this.timeOut = timeOut;
			this.timeOutFee = timeOutFee;
		}

		public long getInTime() {
			return inTime;
		}

		public double getParkFee() {
			return parkFee;
		}

		public String getParkInOutId() {
			return parkInOutId;
		}

		public String getParkName() {
			return parkName;
		}

		public long getPayTime() {
			return payTime;
		}

		public long getTimeOut() {
			return timeOut;
		}

		public double getTimeOutFee() {
			return timeOutFee;
		}

		public void setInTime(long inTime) {
			this.inTime = inTime;
		}

		public void setParkFee(double fee) {
			this.parkFee = fee;
		}

		public void setParkInOutId(String parkInOutId) {
			this.parkInOutId = parkInOutId;
		}

		public void setParkName(String parkName) {
			this.parkName = parkName;
		}

		public void setPayTime(long payTime) {
			this.payTime = payTime;
		}

		public void setTimeOut(long timeOut) {
			this.timeOut = timeOut;
		}

		public void setTimeOutFee(double timeOutFee) {
			this.timeOutFee = timeOutFee;
		}
	}
}

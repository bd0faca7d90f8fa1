/*
 * Holds one consumption record as a standalone top-level class rather than a nested entry: an id,
 * a park name, three separate amounts, an order time and an int type, with no logic besides
 * accessors.
 */
package com.bravanor.sxk.model;

/**
 * 消费信息类
 */
public class XiaoFeiData {
	public String recordId;
	public String parkName;
	public double monthCarPay;
	public double chargePay;
	public double payFee;
	public long orderTime;
	// 0:充值  1:月租车缴费记录 2:停车缴费记录
	public int type;
	
	public double getChargePay() {
		return chargePay;
	}
	public double getMonthCarPay() {
		return monthCarPay;
	}
	public long getOrderTime() {
		return orderTime;
	}
	public String getParkName() {
		return parkName;
	}
	public double getPayFee() {
		return payFee;
	}
	public String getRecordId() {
		return recordId;
	}
	public int getType() {
		return type;
	}
	public void setChargePay(double chargePay) {
		this.chargePay = chargePay;
	}
	public void setMonthCarPay(double monthCarPay) {
		this.monthCarPay = monthCarPay;
	}
	public void setOrderTime(long orderTime) {
		this.orderTime = orderTime;
	}
	public void setParkName(String parkName) {
		this.parkName = parkName;
	}
	public void setPayFee(double payFee) {
		this.payFee = payFee;
	}
	public void setRecordId(String recordId) {
		this.recordId = recordId;
	}
	public void setType(int type) {
		this.type = type;
	}
	/**
	 * Assigns each argument to the same-named field; the three double amounts are adjacent, so
	 * swapping monthCarPay, chargePay and payFee still compiles.
	 */
	public XiaoFeiData(String recordId, String parkName, double monthCarPay,
			double chargePay, double payFee, long orderTime, int type) {
		super();
		this.recordId = recordId;
		this.parkName = parkName;
		this.monthCarPay = monthCarPay;
		this.chargePay = chargePay;
		this.payFee = payFee;
		this.orderTime = orderTime;
		this.type = type;
	}
	/**
	 * Leaves type at 0, the first code in the list above, so a record whose type is never set
	 * reads as that kind.
	 */
	public XiaoFeiData(){
		
	}
	
	
}

/*
 * Holds one entry as thirteen private values: two name strings, a type int, six long time values
 * and four double amounts. It offers an empty constructor and an all-value constructor. Its plain
 * getters and setters never derive one value from another.
 */
package com.bravanor.sxk.model;

/**
 * 缴费以及记录流水实体类
 */
public class JiaoFeiXiangQing {
	
	private String parkName;
	private String carPlate;
	private int type;
	private long startTime;
	private long endTime;
	private long orderTime;
	private double monthCarPay;
	private long times;
	private long inTime;
	/**
	 * Named OutTime with a capital, though its accessors are getOutTime and setOutTime; code
	 * reaching the field directly must use that spelling.
	 */
	private long OutTime;
	private double parkFee;
	
	/**
	 * payFee is stored as given and nothing here computes it from parkFee and couponValue, so any
	 * relation between the three is up to the caller.
	 */
	private double couponValue;
	private double payFee;
	
	public JiaoFeiXiangQing() {
		super();
	}

	/**
	 * Parameters follow declaration order; ten of them are longs or doubles, and a long passed
	 * where a double is expected is widened without error, so a misplaced argument compiles and
	 * lands in the wrong field.
	 */
	public JiaoFeiXiangQing(String parkName, String carPlate, int type, long startTime, long endTime, long orderTime,
			double monthCarPay, long times, long inTime, long outTime, double parkFee, double couponValue,
			double payFee) {
		super();
		this.parkName = parkName;
		this.carPlate = carPlate;
		this.type = type;
		this.startTime = startTime;
		this.endTime = endTime;
		this.orderTime = orderTime;
		this.monthCarPay = monthCarPay;
		this.times = times;
		this.inTime = inTime;
		// Assigns OutTime without this, since the parameter outTime differs in case.
		OutTime = outTime;
		this.parkFee = parkFee;
		this.couponValue = couponValue;
		this.payFee = payFee;
	}

	public String getCarPlate() {
		return carPlate;
	}

	public double getCouponValue() {
		return couponValue;
	}

	public long getEndTime() {
		return endTime;
	}

	public long getInTime() {
		return inTime;
	}

	public double getMonthCarPay() {
		return monthCarPay;
	}

	public long getOrderTime() {
		return orderTime;
	}

	public long getOutTime() {
		return OutTime;
	}

	public double getParkFee() {
		return parkFee;
	}

	public String getParkName() {
		return parkName;
	}

	public double getPayFee() {
		return payFee;
	}

	public long getStartTime() {
		return startTime;
	}

	public long getTimes() {
		return times;
	}

	public int getType() {
		return type;
	}

	public void setCarPlate(String carPlate) {
		this.carPlate = carPlate;
	}

	public void setCouponValue(double couponValue) {
		this.couponValue = couponValue;
	}

	public void setEndTime(long endTime) {
		this.endTime = endTime;
	}

	public void setInTime(long inTime) {
		this.inTime = inTime;
	}

	public void setMonthCarPay(double monthCarPay) {
		this.monthCarPay = monthCarPay;
	}

	public void setOrderTime(long orderTime) {
		this.orderTime = orderTime;
	}

	public void setOutTime(long outTime) {
		OutTime = outTime;
	}

	public void setParkFee(double parkFee) {
		this.parkFee = parkFee;
	}

	public void setParkName(String parkName) {
		this.parkName = parkName;
	}

	public void setPayFee(double payFee) {
		this.payFee = payFee;
	}

	public void setStartTime(long startTime) {
		this.startTime = startTime;
	}

	public void setTimes(long times) {
		this.times = times;
	}

	public void setType(int type) {
		this.type = type;
	}

}

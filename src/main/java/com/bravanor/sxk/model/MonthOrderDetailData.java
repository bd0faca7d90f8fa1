/*
 * Carries the details of one month-card order: car plate, application time and month, order
 * number, prices, contact phone and person, park id, start and end times, id, manager, and a
 * nested park record with address, id and name. Every value except the park is a String, so prices
 * and times need parsing before any arithmetic or comparison. Both classes offer an empty
 * constructor for filling by setters and an all-arguments constructor. toString renders the park
 * through its own toString.
 */
package com.bravanor.sxk.model;

public class MonthOrderDetailData {
	public String carcode;// 车牌
	public String applytime;// 办月卡时间
	public String applymonth;
	public String orderNo;
	public String allprice;// 总的办月卡价格
	public String applyprice;
	public String phone;
	public String person;
	public String parkid;
	public String endTime;
	public String startTime;
	public String id;
	public String manager;
	/**
	 * Held apart from parkid; nothing here keeps park.id and parkid in step.
	 */
	public MonthOrderParkDate park;
	
	/**
	 * Leaves every field null, to be filled through setters or direct field access.
	 */
	public MonthOrderDetailData() {}
	
	/**
	 * Thirteen String parameters come positionally before the park, so swapping two arguments
	 * still compiles. Note that endTime comes before startTime here; passing the start time first
	 * silently stores the two times reversed.
	 */
	public MonthOrderDetailData(String carcode, String applytime,
			String applymonth, String orderNo, String allprice,
			String applyprice, String phone, String person, String parkid,
			String endTime, String startTime, String id, String manager,
			MonthOrderParkDate park) {
		super();
		this.carcode = carcode;
		this.applytime = applytime;
		this.applymonth = applymonth;
		this.orderNo = orderNo;
		this.allprice = allprice;
		this.applyprice = applyprice;
		this.phone = phone;
		this.person = person;
		this.parkid = parkid;
		this.endTime = endTime;
		this.startTime = startTime;
		this.id = id;
		this.manager = manager;
		this.park = park;
	}
	public String getAllprice() {
		return allprice;
	}
	public String getApplymonth() {
		return applymonth;
	}
	public String getApplyprice() {
		return applyprice;
	}
	public String getApplytime() {
		return applytime;
	}
	public String getCarcode() {
		return carcode;
	}
	public String getEndTime() {
		return endTime;
	}
	public String getId() {
		return id;
	}
	public String getManager() {
		return manager;
	}
	public String getOrderNo() {
		return orderNo;
	}
	public MonthOrderParkDate getPark() {
		return park;
	}
	public String getParkid() {
		return parkid;
	}
	public String getPerson() {
		return person;
	}
	public String getPhone() {
		return phone;
	}
	public String getStartTime() {
		return startTime;
	}
	public void setAllprice(String allprice) {
		this.allprice = allprice;
	}
	public void setApplymonth(String applymonth) {
		this.applymonth = applymonth;
	}
	public void setApplyprice(String applyprice) {
		this.applyprice = applyprice;
	}
	public void setApplytime(String applytime) {
		this.applytime = applytime;
	}
	public void setCarcode(String carcode) {
		this.carcode = carcode;
	}
	public void setEndTime(String endTime) {
		this.endTime = endTime;
	}
	public void setId(String id) {
		this.id = id;
	}
	public void setManager(String manager) {
		this.manager = manager;
	}
	public void setOrderNo(String orderNo) {
		this.orderNo = orderNo;
	}
	public void setPark(MonthOrderParkDate park) {
		this.park = park;
	}
	public void setParkid(String parkid) {
		this.parkid = parkid;
	}
	public void setPerson(String person) {
		this.person = person;
	}
	public void setPhone(String phone) {
		this.phone = phone;
	}
	public void setStartTime(String startTime) {
		this.startTime = startTime;
	}
	
	@Override
	public String toString() {
		// A null park prints as "park=null"; otherwise MonthOrderParkDate.toString supplies that
		// part of the text.
		return "MonthOrderDetailData [carcode=" + carcode + ", applytime="
				+ applytime + ", applymonth=" + applymonth + ", orderNo="
				+ orderNo + ", allprice=" + allprice + ", applyprice="
				+ applyprice + ", phone=" + phone + ", person=" + person
				+ ", parkid=" + parkid + ", endTime=" + endTime
				+ ", startTime=" + startTime + ", id=" + id + ", manager="
				+ manager + ", park=" + park + "]";
	}

	/**
	 * Declared static, so instances can be built on their own without an enclosing
	 * MonthOrderDetailData and then attached with setPark or the constructor.
	 */
	public static class MonthOrderParkDate {
		public String address;
		public String id;
		public String parkName;
		
		public MonthOrderParkDate() {}
		
		/**
		 * All three parameters are Strings, in the order address, id, parkName, so a misordered
		 * call compiles and stores the values in the wrong fields.
		 */
		public MonthOrderParkDate(String address, String id, String parkName) {
			super();
			this.address = address;
			this.id = id;
			this.parkName = parkName;
		}
		public String getAddress() {
			return address;
		}
		public String getId() {
			return id;
		}
		public String getParkName() {
			return parkName;
		}
		public void setAddress(String address) {
			this.address = address;
		}
		public void setId(String id) {
			this.id = id;
		}
		public void setParkName(String parkName) {
			this.parkName = parkName;
		}
		@Override
		public String toString() {
			return "MonthOrderParkDate [address=" + address + ", id=" + id
					+ ", parkName=" + parkName + "]";
		}
		
		
		
		
	}
}

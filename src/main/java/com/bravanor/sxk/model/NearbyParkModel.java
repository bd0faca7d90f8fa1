/*
 * Holds a response envelope for a list of parks: an int status, a String msg and a list of
 * NearbyParkList entries, each a flat record of park, price, space and account values. Every value
 * moves in and out through public fields or plain getters and setters, with no checks, parsing or
 * derived values, so a later read returns exactly what a caller or deserializer stored. The nested
 * record keeps its own status, separate from the envelope's. Both toString methods build one-line
 * text dumps, and the outer one embeds the list's own text form.
 */
package com.bravanor.sxk.model;

import java.io.Serializable;
import java.util.List;

public class NearbyParkModel {

	/**
	 * status, data and msg are public, so code can read or write them directly instead of using
	 * the accessors below; the accessors add no behaviour, so both routes give the same value.
	 */
	public int status;
	public List<NearbyParkList> data;
	public String msg;

	public List<NearbyParkList> getData() {
		return data;
	}

	public String getMsg() {
		return msg;
	}

	public int getStatus() {
		return status;
	}

	public void setData(List<NearbyParkList> data) {
		this.data = data;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	/**
	 * Concatenation turns data into String.valueOf(data), so the list's own text appears inline,
	 * including each element's toString when the list prints its elements; a null field prints as
	 * the word null rather than throwing.
	 */
	@Override
	public String toString() {
		// data, msg and status may be anything, null included.
		return "NearbyParkModel [status=" + status + ", data=" + data	+ ", msg=" + msg + "]";
	}

	/**
	 * Implements Serializable while the outer class does not, so an entry can be written by Java
	 * serialization on its own but the envelope holding it cannot.
	 */
	public static class NearbyParkList implements Serializable {
		
		/**
		 * Fields mix private and public access: private ones such as id and address are reachable
		 * only through accessors, while public ones can also be read and written directly.
		 */
		private String id;
		private String address;	
		public String price_id;
		/**
		 * month_fee is separate from monthFee below: the full constructor never sets it and
		 * toString leaves it out, so it changes only through setMonth_fee and otherwise stays 0.0.
		 */
		private double month_fee;
		public String park_name;
		public String park_account;
		public double appoint_fee;
		public String map_price_describe;
		public String park_password;
		public int free_elec;
		/**
		 * t_lon is declared before t_lat, but the full constructor takes t_lat first; callers must
		 * match the parameter order, not this one.
		 */
		public double t_lon;
		public double t_lat;
		public String info_price_one;
		public String info_price_two;
		public double distance;
		public int is_pay;
		public int is_month;
		public int is_wash;
		public int is_appoint;
		/**
		 * parkName and park_name are two independent fields; setting one leaves the other
		 * unchanged, and both are passed to the constructor and printed by toString.
		 */
		public String parkName;// 停车场名称
		public int total_space;// 总车位
		public int free_space;// 空车位
		private String parklogo;
		private String officetime;
		private double elecfee;
		private double washfee;
		private double price;
		private double monthFee;
		private String token;
		private int expireAppoint;
		private String parkIntroduce;
		private String feeIntroduce;
		/**
		 * This status belongs to each entry and is distinct from the envelope's status field;
		 * getStatus on each class reads its own.
		 */
		private int status;
		private int parkelec;
		/**
		 * Copies its 33 arguments one-to-one into every field except month_fee, with no
		 * validation. Many adjacent parameters share a type, such as t_lat, t_lon and distance as
		 * doubles or the trailing is_ values as ints, so swapped arguments still compile. The
		 * order also differs from the field order: info_price_one comes first although id is
		 * declared first.
		 */
		public NearbyParkList(String info_price_one,int free_elec,double t_lat, double t_lon,double distance, String park_password,String map_price_describe, double appoint_fee, String park_account,String park_name, String parkName,  String info_price_two,int total_space, int free_space, String price_id, String id,String address, String parklogo, String officetime,double elecfee, double washfee, double price,double monthFee, String token, int expireAppoint,String parkIntroduce, String feeIntroduce, int status,int parkelec,int is_pay,int is_month,int is_wash,int is_appoint) {
			super();
			this.info_price_one = info_price_one;
			this.free_elec = free_elec;
			this.t_lat = t_lat;
			this.t_lon = t_lon;
			this.distance = distance;
			this.park_password = park_password;
			this.map_price_describe = map_price_describe;
			this.appoint_fee = appoint_fee;
			this.park_account = park_account;
			this.park_name = park_name;
			this.parkName = parkName;
			this.info_price_two = info_price_two;
			this.total_space = total_space;
			this.free_space = free_space;
			this.price_id = price_id;
			this.id = id;
			this.address = address;
			this.parklogo = parklogo;
			this.officetime = officetime;
			this.elecfee = elecfee;
			this.washfee = washfee;
			this.price = price;
			this.monthFee = monthFee;
			this.token = token;
			this.expireAppoint = expireAppoint;
			this.parkIntroduce = parkIntroduce;
			this.feeIntroduce = feeIntroduce;
			this.status = status;
			this.parkelec = parkelec;
			this.is_pay = is_pay;
			this.is_month = is_month;
			this.is_wash = is_wash;
			this.is_appoint = is_appoint;
		}


		/**
		 * Leaves every field at its Java default, null for strings, 0 for ints and 0.0 for
		 * doubles, to be filled afterwards by setters or direct field access.
		 */
		public NearbyParkList() {
			super();
		}


		public String getAddress() {
			return address;
		}

		public double getAppoint_fee() {
			return appoint_fee;
		}

		public double getDistance() {
			return distance;
		}

		public double getElecfee() {
			return elecfee;
		}

		public int getExpireAppoint() {
			return expireAppoint;
		}

		public String getFeeIntroduce() {
			return feeIntroduce;
		}

		public int getFree_elec() {
			return free_elec;
		}

		public int getFree_space() {
			return free_space;
		}

		public String getId() {
			return id;
		}

		public String getInfo_price_one() {
			return info_price_one;
		}

		public String getInfo_price_two() {
			return info_price_two;
		}

		public int getIs_appoint() {
			return is_appoint;
		}

		public int getIs_month() {
			return is_month;
		}

		public int getIs_pay() {
			return is_pay;
		}

		public int getIs_wash() {
			return is_wash;
		}

		public String getMap_price_describe() {
			return map_price_describe;
		}

		/**
		 * Reads monthFee, the field the constructor and toString use; getMonth_fee below reads the
		 * separate month_fee, so after the full constructor receives 150.0 for monthFee this
		 * returns 150.0 while getMonth_fee returns 0.0.
		 */
		public double getMonthFee() {
			return monthFee;
		}

		public double getMonth_fee() {
			return month_fee;
		}

		public String getOfficetime() {
			return officetime;
		}

		public String getParkIntroduce() {
			return parkIntroduce;
		}

		public String getParkName() {
			return parkName;
		}

		public String getPark_account() {
			return park_account;
		}

		public String getPark_name() {
			return park_name;
		}

		public String getPark_password() {
			return park_password;
		}

		public int getParkelec() {
			return parkelec;
		}

		public String getParklogo() {
			return parklogo;
		}

		public double getPrice() {
			return price;
		}

		public String getPrice_id() {
			return price_id;
		}

		public int getStatus() {
			return status;
		}

		public double getT_lat() {
			return t_lat;
		}

		public double getT_lon() {
			return t_lon;
		}

		public String getToken() {
			return token;
		}

		public int getTotal_space() {
			return total_space;
		}

		public double getWashfee() {
			return washfee;
		}

		public void setAddress(String address) {
			this.address = address;
		}

		public void setAppoint_fee(double appoint_fee) {
			this.appoint_fee = appoint_fee;
		}

		public void setDistance(double distance) {
			this.distance = distance;
		}

		public void setElecfee(double elecfee) {
			this.elecfee = elecfee;
		}

		public void setExpireAppoint(int expireAppoint) {
			this.expireAppoint = expireAppoint;
		}

		public void setFeeIntroduce(String feeIntroduce) {
			this.feeIntroduce = feeIntroduce;
		}
		public void setFree_elec(int free_elec) {
			this.free_elec = free_elec;
		}

		public void setFree_space(int free_space) {
			this.free_space = free_space;
		}

		public void setId(String id) {
			this.id = id;
		}

		public void setInfo_price_one(String info_price_one) {
			this.info_price_one = info_price_one;
		}

		public void setInfo_price_two(String info_price_two) {
			this.info_price_two = info_price_two;
		}

		public void setIs_appoint(int is_appoint) {
			this.is_appoint = is_appoint;
		}

		public void setIs_month(int is_month) {
			this.is_month = is_month;
		}

		public void setIs_pay(int is_pay) {
			this.is_pay = is_pay;
		}

		public void setIs_wash(int is_wash) {
			this.is_wash = is_wash;
		}

		public void setMap_price_describe(String map_price_describe) {
			this.map_price_describe = map_price_describe;
		}

		public void setMonthFee(double monthFee) {
			this.monthFee = monthFee;
		}

		public void setMonth_fee(double month_fee) {
			this.month_fee = month_fee;
		}

		public void setOfficetime(String officetime) {
			this.officetime = officetime;
		}

		public void setParkIntroduce(String parkIntroduce) {
			this.parkIntroduce = parkIntroduce;
		}

		public void setParkName(String parkName) {
			this.parkName = parkName;
		}

		public void setPark_account(String park_account) {
			this.park_account = park_account;
		}
		public void setPark_name(String park_name) {
			this.park_name = park_name;
		}

		public void setPark_password(String park_password) {
			this.park_password = park_password;
		}

		public void setParkelec(int parkelec) {
			this.parkelec = parkelec;
		}

		public void setParklogo(String parklogo) {
			this.parklogo = parklogo;
		}

		public void setPrice(double price) {
			this.price = price;
		}

		public void setPrice_id(String price_id) {
			this.price_id = price_id;
		}

		public void setStatus(int status) {
			this.status = status;
		}

		public void setT_lat(double t_lat) {
			this.t_lat = t_lat;
		}

		public void setT_lon(double t_lon) {
			this.t_lon = t_lon;
		}
		public void setToken(String token) {
			this.token = token;
		}

		public void setTotal_space(int total_space) {
			this.total_space = total_space;
		}

		public void setWashfee(double washfee) {
			this.washfee = washfee;
		}

		/**
		 * Lists every field except month_fee, in constructor-parameter order rather than
		 * declaration order; null strings print as null.
		 */
		@Override
		public String toString() {
			return "NearbyParkList [info_price_one=" + info_price_one
					+ ", free_elec=" + free_elec + ", t_lat=" + t_lat + ", t_lon="
					+ t_lon + ", distance=" + distance + ", park_password="
					+ park_password + ", map_price_describe="
					+ map_price_describe + ", appoint_fee=" + appoint_fee
					+ ", park_account=" + park_account + ", park_name="
					+ park_name + ", parkName=" + parkName + ", info_price_two="
					+ info_price_two + ", total_space=" + total_space
					+ ", free_space=" + free_space + ", price_id=" + price_id
					+ ", id=" + id + ", address=" + address + ", parklogo="
					+ parklogo + ", officetime=" + officetime + ", elecfee="
					+ elecfee + ", washfee=" + washfee + ", price=" + price
					+ ", monthFee=" + monthFee + ", token=" + token
					+ ", expireAppoint=" + expireAppoint + ", parkIntroduce="
					+ parkIntroduce + ", feeIntroduce=" + feeIntroduce
					+ ", status=" + status + ", parkelec=" + parkelec
					+ ", is_pay=" + is_pay + ", is_month=" + is_month
					+ ", is_wash=" + is_wash + ", is_appoint=" + is_appoint
					+ "]";
		}
	}

}

/*
 * Holds an appointment-list response: an int status, a String msg and a list of SubscribeData
 * entries. Each entry is a plain holder with no logic. Times arrive in two forms, start_time and
 * end_time as strings and appoint_time and expireTime as longs, and the class neither converts nor
 * relates them.
 */
package com.bravanor.sxk.model;

import java.util.List;

/**
 * 预约model类
 */
public class SubscribeModel {

	public int status;
	public String msg;
	public List<SubscribeData> data;

	public List<SubscribeData> getData() {
		return data;
	}

	public String getMsg() {
		return msg;
	}

	public int getStatus() {
		return status;
	}

	public void setData(List<SubscribeData> data) {
		this.data = data;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	/**
	 * Has only the implicit no-arg constructor, so every field keeps its Java default until set:
	 * null for strings, 0 for numbers.
	 */
	public static class SubscribeData {

		public String end_time;
		public String order_id;
		public long appoint_time;
		public String park_name;
		public String appoint_carPlate;
		public String park_id;
		public String member_id;
		public double t_lon;
		/**
		 * appoint_money is an int while park_fee is a double; mixing them in arithmetic promotes
		 * the int to double.
		 */
		public int appoint_money;
		public String start_time;
		public long expireTime;
		public double t_lat;
		public String id;
		public double park_fee;

		/**
		 * type is an int separate from appoint_type below, with no values defined here; the two
		 * are read and written independently.
		 */
		public int type;

		// 0代表未使用
		// 1代表已使用
		// 2代表已过期
		public int appoint_type;
		public String getEnd_time() {
			return end_time;
		}
		public String getOrder_id() {
			return order_id;
		}
		public long getAppoint_time() {
			return appoint_time;
		}
		public String getPark_name() {
			return park_name;
		}
		public String getAppoint_carPlate() {
			return appoint_carPlate;
		}
		public String getPark_id() {
			return park_id;
		}
		public String getMember_id() {
			return member_id;
		}
		public double getT_lon() {
			return t_lon;
		}
		public int getAppoint_money() {
			return appoint_money;
		}
		public String getStart_time() {
			return start_time;
		}
		public long getExpireTime() {
			return expireTime;
		}
		public double getT_lat() {
			return t_lat;
		}
		public String getId() {
			return id;
		}
		public double getPark_fee() {
			return park_fee;
		}
		public int getType() {
			return type;
		}
		/**
		 * An entry whose appoint_type was never set returns 0 here, which the listed codes give to
		 * the first state, so a missing value cannot be told apart from that state.
		 */
		public int getAppoint_type() {
			return appoint_type;
		}
		public void setEnd_time(String end_time) {
			this.end_time = end_time;
		}
		public void setOrder_id(String order_id) {
			this.order_id = order_id;
		}
		public void setAppoint_time(long appoint_time) {
			this.appoint_time = appoint_time;
		}
		public void setPark_name(String park_name) {
			this.park_name = park_name;
		}
		public void setAppoint_carPlate(String appoint_carPlate) {
			this.appoint_carPlate = appoint_carPlate;
		}
		public void setPark_id(String park_id) {
			this.park_id = park_id;
		}
		public void setMember_id(String member_id) {
			this.member_id = member_id;
		}
		public void setT_lon(double t_lon) {
			this.t_lon = t_lon;
		}
		public void setAppoint_money(int appoint_money) {
			this.appoint_money = appoint_money;
		}
		public void setStart_time(String start_time) {
			this.start_time = start_time;
		}
		public void setExpireTime(long expireTime) {
			this.expireTime = expireTime;
		}
		public void setT_lat(double t_lat) {
			this.t_lat = t_lat;
		}
		public void setId(String id) {
			this.id = id;
		}
		public void setPark_fee(double park_fee) {
			this.park_fee = park_fee;
		}
		public void setType(int type) {
			this.type = type;
		}
		public void setAppoint_type(int appoint_type) {
			this.appoint_type = appoint_type;
		}
	}
}

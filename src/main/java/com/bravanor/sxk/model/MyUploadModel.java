/*
 * Holds a status code, a message and a list of upload entries. Each entry describes a park with
 * its address, area, city, creation time, ids, image and name, plus three integer type codes. Only
 * the entry class implements Serializable; the outer holder does not, so serializing it whole with
 * Java serialization throws NotSerializableException. Fields are public and have accessors that
 * store values unchanged.
 */
package com.bravanor.sxk.model;

import java.io.Serializable;
import java.util.List;

public class MyUploadModel {
	public int status;
	public String msg;
	public List<MyUploadData> data;

	public List<MyUploadData> getData() {
		return data;
	}

	public String getMsg() {
		return msg;
	}

	public int getStatus() {
		return status;
	}

	public void setData(List<MyUploadData> data) {
		this.data = data;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	/**
	 * No serialVersionUID is declared, so the JVM derives one from the class shape; changing the
	 * fields breaks reading instances that were serialized earlier.
	 */
	public static class MyUploadData implements Serializable {

		public String address;
		public int amount_type;
		public String area;
		public String city;
		/**
		 * A long, unlike the String times in the other models; this code does not fix its unit.
		 */
		public long create_time;
		public String id;
		public String member_id;
		public String park_id;
		public String park_img;
		public String park_name;
		public int park_type;
		public int type;

		public String getAddress() {
			return address;
		}

		public int getAmount_type() {
			return amount_type;
		}

		public String getArea() {
			return area;
		}

		public String getCity() {
			return city;
		}

		public long getCreate_time() {
			return create_time;
		}

		public String getId() {
			return id;
		}

		public String getMember_id() {
			return member_id;
		}

		public String getPark_id() {
			return park_id;
		}

		public String getPark_img() {
			return park_img;
		}

		public String getPark_name() {
			return park_name;
		}

		public int getPark_type() {
			return park_type;
		}

		public int getType() {
			return type;
		}

		public void setAddress(String address) {
			this.address = address;
		}

		public void setAmount_type(int amount_type) {
			this.amount_type = amount_type;
		}

		public void setArea(String area) {
			this.area = area;
		}

		public void setCity(String city) {
			this.city = city;
		}

		/**
		 * The camelCase parameter name differs from the snake_case field, so this is optional
		 * here; the value is stored unchanged.
		 */
		public void setCreate_time(long createTime) {
			this.create_time = createTime;
		}

		public void setId(String id) {
			this.id = id;
		}

		public void setMember_id(String member_id) {
			this.member_id = member_id;
		}

		public void setPark_id(String park_id) {
			this.park_id = park_id;
		}

		public void setPark_img(String park_img) {
			this.park_img = park_img;
		}

		public void setPark_name(String park_name) {
			this.park_name = park_name;
		}

		public void setPark_type(int park_type) {
			this.park_type = park_type;
		}

		public void setType(int type) {
			this.type = type;
		}

	}

}

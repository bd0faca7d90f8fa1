/*
 * Holds a message, a status and one car record. The car record has a plate, brand, colour, size,
 * an authentication id and its own status. Fields are private and reached only through the
 * constructors and accessors; the no-argument constructors leave the Strings null and status zero.
 * toString nests the car record's text inside the outer text.
 */
package com.bravanor.sxk.model;

public class MyLoveCarInfoModel {

	private String msg;
	/**
	 * Kept apart from MyLoveCarData.status; the two are set independently and nothing ties their
	 * values together.
	 */
	private int status;
	private MyLoveCarData data;

	public MyLoveCarInfoModel() {
	}

	public MyLoveCarInfoModel(String msg, int status, MyLoveCarData data) {
		super();
		this.msg = msg;
		this.status = status;
		this.data = data;
	}

	public MyLoveCarData getData() {
		return data;
	}

	public String getMsg() {
		return msg;
	}

	public int getStatus() {
		return status;
	}

	public void setData(MyLoveCarData data) {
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
		return "MyLoveCarInfoModel [msg=" + msg + ", status=" + status
				+ ", data=" + data + "]";
	}

	public static class MyLoveCarData {
		private String car_plate;
		private String car_brand;
		private String car_color;
		private String car_size;
		private String authentication_id;
		/**
		 * Has the same name as the outer status but is a distinct field; the inner toString prints
		 * this one.
		 */
		private int status;

		public MyLoveCarData() {
		}

		/**
		 * Five String parameters come before the int status, in the order plate, brand, color,
		 * size, authentication id; swapping two Strings compiles and stores them in the wrong
		 * fields.
		 */
		public MyLoveCarData(String car_plate, String car_brand,
				String car_color, String car_size, String authentication_id,
				int status) {
			super();
			this.car_plate = car_plate;
			this.car_brand = car_brand;
			this.car_color = car_color;
			this.car_size = car_size;
			this.authentication_id = authentication_id;
			this.status = status;
		}

		public String getAuthentication_id() {
			return authentication_id;
		}

		public String getCar_brand() {
			return car_brand;
		}

		public String getCar_color() {
			return car_color;
		}

		/**
		 * The accessors keep the underscore names, so under JavaBeans naming the property read by
		 * getCar_plate is car_plate, matching the field.
		 */
		public String getCar_plate() {
			return car_plate;
		}

		public String getCar_size() {
			return car_size;
		}

		public int getStatus() {
			return status;
		}

		public void setAuthentication_id(String authentication_id) {
			this.authentication_id = authentication_id;
		}

		public void setCar_brand(String car_brand) {
			this.car_brand = car_brand;
		}

		public void setCar_color(String car_color) {
			this.car_color = car_color;
		}

		public void setCar_plate(String car_plate) {
			this.car_plate = car_plate;
		}

		public void setCar_size(String car_size) {
			this.car_size = car_size;
		}

		public void setStatus(int status) {
			this.status = status;
		}

		@Override
		public String toString() {
			return "MyLoveCarData [car_plate=" + car_plate + ", car_brand="
					+ car_brand + ", car_color=" + car_color + ", car_size="
					+ car_size + ", authentication_id=" + authentication_id
					+ ", status=" + status + "]";
		}
	}

}

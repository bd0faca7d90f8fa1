/*
 * Holds a message, a status and one image record with car, driver and runlicense image strings.
 * Unlike the public-field models, these fields are private, so the constructors and setters are
 * the only way to set them. Both classes offer a no-argument constructor, which leaves the Strings
 * null and status zero, and an all-field constructor.
 */
package com.bravanor.sxk.model;

public class MyLoveCaReqResultModel {

	private String msg;
	private int status;
	private MyLoveCarImage data;

	public MyLoveCaReqResultModel() {
	}

	/**
	 * data may be passed as null; toString then prints "data=null" instead of the nested record.
	 */
	public MyLoveCaReqResultModel(String msg, int status, MyLoveCarImage data) {
		super();
		this.msg = msg;
		this.status = status;
		this.data = data;
	}

	public MyLoveCarImage getData() {
		return data;
	}

	public String getMsg() {
		return msg;
	}

	public int getStatus() {
		return status;
	}

	public void setData(MyLoveCarImage data) {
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
		return "MyLoveCaReqResultModel [msg=" + msg + ", status=" + status
				+ ", data=" + data + "]";
	}

	public static class MyLoveCarImage {
		private String carImg;
		private String driverImg;
		private String runlicense;

		public MyLoveCarImage() {
		}

		/**
		 * All three parameters are Strings, so callers must keep the order carImg, driverImg,
		 * runlicense; a swapped call compiles silently and misplaces the values.
		 */
		public MyLoveCarImage(String carImg, String driverImg, String runlicense) {
			super();
			this.carImg = carImg;
			this.driverImg = driverImg;
			this.runlicense = runlicense;
		}

		public String getCarImg() {
			return carImg;
		}

		public String getDriverImg() {
			return driverImg;
		}

		public String getRunlicense() {
			return runlicense;
		}

		public void setCarImg(String carImg) {
			this.carImg = carImg;
		}

		public void setDriverImg(String driverImg) {
			this.driverImg = driverImg;
		}

		public void setRunlicense(String runlicense) {
			this.runlicense = runlicense;
		}

		@Override
		public String toString() {
			return "MyLoveCarImage [carImg=" + carImg + ", driverImg="
					+ driverImg + ", runlicense=" + runlicense + "]";
		}

	}

}

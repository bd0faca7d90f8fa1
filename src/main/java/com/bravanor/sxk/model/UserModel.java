/*
 * Holds a user-profile response: an int status, a String msg and a single UserModelData object
 * with the user's account, car, park and balance values. All values pass through public fields or
 * plain accessors with no checks. Both classes override toString to print their fields on one
 * line, and the outer one nests the inner one's text.
 */
package com.bravanor.sxk.model;

/**
 * 用户信息model
 */
public class UserModel {

	public int status;
	public String msg;
	public UserModelData data;

	public UserModelData getData() {
		return data;
	}

	public String getMsg() {
		return msg;
	}

	public int getStatus() {
		return status;
	}

	public void setData(UserModelData data) {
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
		// data is concatenated, so a present UserModelData contributes its own toString text,
		// while a null data prints as data=null instead of throwing.
		return "UserModel [status=" + status + ", msg=" + msg + ", data=" + data + "]";
	}

	/**
	 * Has only the implicit no-arg constructor; every field starts as null except balance, which
	 * starts at 0.0.
	 */
	public static class UserModelData {
		public String carPlate;
		public String spaceNo;
		public String parkId;
		public String nickname;
		public String id;
		public String password;
		public String spaceImg;
		public String phone;
		/**
		 * couponCount is a String while balance is a double, so counting coupons needs parsing; an
		 * unset couponCount is null, not 0.
		 */
		public String couponCount;
		public String inTime;
		public String parkName;
		public double balance;
		public String carId;
		public String headImg;
		public String address;

		public String getAddress() {
			return address;
		}
		public double getBalance() {
			return balance;
		}
		public String getCarId() {
			return carId;
		}
		public String getCarPlate() {
			return carPlate;
		}
		public String getCouponCount() {
			return couponCount;
		}
		public String getHeadImg() {
			return headImg;
		}
		public String getId() {
			return id;
		}
		public String getInTime() {
			return inTime;
		}
		public String getNickname() {
			return nickname;
		}
		public String getParkId() {
			return parkId;
		}
		public String getParkName() {
			return parkName;
		}
		public String getPassword() {
			return password;
		}
		public String getPhone() {
			return phone;
		}
		public String getSpaceImg() {
			return spaceImg;
		}
		public String getSpaceNo() {
			return spaceNo;
		}
		public void setAddress(String address) {
			this.address = address;
		}
		public void setBalance(double balance) {
			this.balance = balance;
		}
		public void setCarId(String carId) {
			this.carId = carId;
		}
		public void setCarPlate(String carPlate) {
			this.carPlate = carPlate;
		}
		public void setCouponCount(String couponCount) {
			this.couponCount = couponCount;
		}
		public void setHeadImg(String headImg) {
			this.headImg = headImg;
		}
		public void setId(String id) {
			this.id = id;
		}
		public void setInTime(String inTime) {
			this.inTime = inTime;
		}
		public void setNickname(String nickname) {
			this.nickname = nickname;
		}
		public void setParkId(String parkId) {
			this.parkId = parkId;
		}
		public void setParkName(String parkName) {
			this.parkName = parkName;
		}
		public void setPassword(String password) {
			this.password = password;
		}
		public void setPhone(String phone) {
			this.phone = phone;
		}
		public void setSpaceImg(String spaceImg) {
			this.spaceImg = spaceImg;
		}
		public void setSpaceNo(String spaceNo) {
			this.spaceNo = spaceNo;
		}
		@Override
		public String toString() {
			// Prints all 15 fields in an order unrelated to their declaration; null strings appear
			// as null, and balance appears in Java's default double form, such as 0.0.
			return "UserModelData [phone=" + phone + ", carId=" + carId + ", parkId=" + parkId + ", balance=" + balance + ", nickname=" + nickname + ", inTime=" + inTime + ", spaceImg=" + spaceImg + ", password=" + password + ", carPlate=" + carPlate + ", id=" + id + ", parkName=" + parkName + ", headImg=" + headImg + ", spaceNo=" + spaceNo + ", address=" + address + ", couponCount=" + couponCount + "]";
		}
	}
}

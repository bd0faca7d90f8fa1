/*
 * Holds a numeric code and, under msg, a list of member profiles. Each profile has a balance, an
 * avatar image, an id, an identity card number and image, an openid, a password, a phone number, a
 * password level, a real name, a registration time and a sex. Fields are public and have getters
 * and setters that store values unchanged. No toString is defined, so printing yields the default
 * class-name-and-hash form.
 */
package com.bravanor.sxk.model;

import java.util.List;

public class MyInfoModel {
	public int code;
	
	public List<MyInfoData> msg;

	public int getCode() {
		return code;
	}

	public List<MyInfoData> getMsg() {
		return msg;
	}

	public void setCode(int code) {
		this.code = code;
	}

	public void setMsg(List<MyInfoData> msg) {
		this.msg = msg;
	}

	public static class MyInfoData {
		/**
		 * Kept as a String, so any sum or comparison on it needs parsing first.
		 */
		public String balance;
		public String headImg;
		/**
		 * An int here, while the car and card models keep their ids as Strings.
		 */
		public int id;
		public String idCard;
		public String idCardImg;
		public String openid;
		public String password;
		public String phone;
		public int pwdSaveLevel;
		public String realname;
		public String regTime;
		public int sex;

		public String getBalance() {
			return balance;
		}

		public String getHeadImg() {
			return headImg;
		}

		public int getId() {
			return id;
		}

		public String getIdCard() {
			return idCard;
		}

		public String getIdCardImg() {
			return idCardImg;
		}

		public String getOpenid() {
			return openid;
		}

		public String getPassword() {
			return password;
		}

		public String getPhone() {
			return phone;
		}

		public int getPwdSaveLevel() {
			return pwdSaveLevel;
		}

		public String getRealname() {
			return realname;
		}

		public String getRegTime() {
			return regTime;
		}

		public int getSex() {
			return sex;
		}

		/**
		 * The parameter name blance differs from the field name, so nothing is shadowed and the
		 * value lands in balance.
		 */
		public void setBalance(String blance) {
			this.balance = blance;
		}

		public void setHeadImg(String headImg) {
			this.headImg = headImg;
		}

		public void setId(int id) {
			this.id = id;
		}

		public void setIdCard(String idCard) {
			this.idCard = idCard;
		}

		public void setIdCardImg(String idCardImg) {
			this.idCardImg = idCardImg;
		}

		public void setOpenid(String openid) {
			this.openid = openid;
		}

		public void setPassword(String password) {
			this.password = password;
		}

		public void setPhone(String phone) {
			this.phone = phone;
		}

		public void setPwdSaveLevel(int pwdSaveLevel) {
			this.pwdSaveLevel = pwdSaveLevel;
		}

		public void setRealname(String realname) {
			this.realname = realname;
		}

		public void setRegTime(String regTime) {
			this.regTime = regTime;
		}

		public void setSex(int sex) {
			this.sex = sex;
		}

	}
}

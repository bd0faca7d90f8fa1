/*
 * Moves user data between model objects and key-value storage reached through Tools. savaUserInfo
 * writes each field of a login result under its own string key. getMyInfo builds a new MyInfoData
 * from keys read back, integers through getInt and text through getString.
 */
package com.bravanor.sxk.util;

import android.content.Context;
import android.text.TextUtils;

import com.bravanor.sxk.model.MyInfoModel;
import com.bravanor.sxk.model.UserModel;

/**
 * 用户保存，获取
 */
public class UserSaveUtil {

	/**
	 * Builds a fresh object on each call: id, pwdSaveLevel and sex go through Tools.getInt, and
	 * every other field goes through Tools.getString.
	 */
	public static MyInfoModel.MyInfoData getMyInfo(Context mContext) {
		MyInfoModel.MyInfoData myInfo = new MyInfoModel.MyInfoData();
		myInfo.setId(Tools.getInt(mContext, "id"));
		myInfo.setPassword(Tools.getString(mContext, "pwd"));
		myInfo.setIdCard(Tools.getString(mContext, "idCard"));
		myInfo.setPhone(Tools.getString(mContext, "phone"));
		myInfo.setBalance(Tools.getString(mContext, "balance"));
		myInfo.setRegTime(Tools.getString(mContext, "regTime"));
		myInfo.setHeadImg(Tools.getString(mContext, "headImg"));
		myInfo.setOpenid(Tools.getString(mContext, "openid"));
		myInfo.setRealname(Tools.getString(mContext, "realname"));
		myInfo.setPwdSaveLevel(Tools.getInt(mContext, "pwdSaveLevel"));
		myInfo.setSex(Tools.getInt(mContext, "sex"));
		myInfo.setIdCardImg(Tools.getString(mContext, "idCardImg"));
		return myInfo;
	}


	/**
	 * Reads nothing from storage and always returns a new, empty UserModel.
	 */
	public static UserModel getUserInfo(Context mContext) {

		return new UserModel();

	}
	/**
	 * 
	 * @param mContext
	 * @param userDate
	 *            是登录后的信息 包含 ： id spaceNo spaceImg address inTime phone headImg
	 *            nickName carId carPlate parkName couponCount balance parkId，headImg 加上服务器地址前缀保存
	 */
	public static void savaUserInfo(Context mContext, UserModel.UserModelData userDate) {
		Tools.saveString(mContext, "id", userDate.getId());
		// The saved headImg starts with the server prefix; a member without one gets "".
		Tools.saveString(mContext, "headImg", Tools.isEmpty(userDate.getHeadImg()) ? "" :
				"http://www.server.example/app/"
						+ userDate.getHeadImg());
		Tools.saveString(mContext, "phone", userDate.getPhone());
		// Balance is concatenated with "", so it is stored as its string form.
		Tools.saveString(mContext, "balance", userDate.getBalance() + "");
		Tools.saveString(mContext, "nickName", userDate.getNickname());
		Tools.saveString(mContext, "spaceNo", userDate.getSpaceNo());
		Tools.saveString(mContext, "carId", userDate.getCarId());
		Tools.saveString(mContext, "parkId", userDate.getParkId());
		Tools.saveString(mContext, "inTime", userDate.getInTime());
		Tools.saveString(mContext, "spaceImg", userDate.getSpaceImg());
		// TextUtils.isEmpty treats null and "" alike, so either one stores the placeholder text in
		// place of a plate.
		Tools.saveString(mContext, "carPlate", TextUtils.isEmpty(userDate.getCarPlate())?"未绑定车牌":userDate.getCarPlate());
		Tools.saveString(mContext, "parkName", userDate.getParkName());
		Tools.saveString(mContext, "address", userDate.getAddress());
		Tools.saveString(mContext, "couponCount", userDate.getCouponCount());

	}

}

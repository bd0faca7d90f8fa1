/*
 * Holds a member's coupon reply: status, msg and a list of CouponResult entries with id, title, an
 * integer value and expiry text. CouponResult implements Serializable.
 */
package com.bravanor.sxk.model;

import java.io.Serializable;
import java.util.List;

/**
 * 会员的优惠券
 */
public class CouponModel {

	public int status;
	public String msg;
	public List<CouponResult> data;

	public List<CouponResult> getData() {
		return data;
	}

	public static class CouponResult implements Serializable {
		public String couponId;
		public String title;
		public int value;
		public String expiryDate;

		public String getCouponId() {
			return couponId;
		}

		public int getValue() {
			return value;
		}
	}
}

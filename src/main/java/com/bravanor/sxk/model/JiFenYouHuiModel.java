/*
 * Bundles two ints and two strings behind plain getters and setters; the expiry date is kept as
 * text, so nothing here parses or compares it.
 */
package com.bravanor.sxk.model;

/**
 * 我的积分优惠Model
 */
public class JiFenYouHuiModel {
	
	//使用条件
	private int useCondition;
	//面值
	private int value;
	//名称
	private String title;
	//有效期
	private String expiryDate;
	
	public String getExpiryDate() {
		return expiryDate;
	}
	public String getTitle() {
		return title;
	}
	public int getUseCondition() {
		return useCondition;
	}
	public int getValue() {
		return value;
	}
	public void setExpiryDate(String expiryDate) {
		this.expiryDate = expiryDate;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public void setUseCondition(int useCondition) {
		this.useCondition = useCondition;
	}
	public void setValue(int value) {
		this.value = value;
	}
	@Override
	public String toString() {
		// Prints all four fields by name, in declaration order.
		return "JiFenYouHuiModel [useCondition=" + useCondition + ", value=" + value + ", title=" + title
				+ ", expiryDate=" + expiryDate + "]";
	}

	
}

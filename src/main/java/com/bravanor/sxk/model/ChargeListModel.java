/*
 * Holds a code, a message and a list of DataBean payment records as private fields behind getters
 * and setters, and turns those records into XiaoFeiData items through getXiaoFeiData. Every
 * DataBean value is a string, so amounts and times are parsed only during that conversion. The
 * conversion reads the current data list on each call, so its result reflects whatever list was
 * last set.
 */
package com.bravanor.sxk.model;

import com.bravanor.sxk.util.Tools;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;

public class ChargeListModel {
	
	private int code;
	private String msg;
	private List<DataBean> data;
	public int getCode() {
		return code;
	}
	public List<DataBean> getData() {
		return data;
	}
	public String getMsg() {
		return msg;
	}
	public void setCode(int code) {
		this.code = code;
	}
	public void setData(List<DataBean> data) {
		this.data = data;
	}
	public void setMsg(String msg) {
		this.msg = msg;
	}
	
	/**
	 * One payment record; its fourteen values stay as unparsed strings until getXiaoFeiData reads
	 * fact_spending, dev_id, pay_time and id.
	 */
	public static class DataBean{
		
		private String benefit_fee;
		private String coupon_no;
		private String dev_id;
		private String fact_spending;
		private String id;
		private String is_use;
		private String money;
		private String note;
		private String open_id;
		private String pay_fee;
		private String pay_no;
		private String pay_time;
		private String pay_type;
		private String phone;
		public String getBenefit_fee() {
			return benefit_fee;
		}
		public String getCoupon_no() {
			return coupon_no;
		}
		public String getDev_id() {
			return dev_id;
		}
		public String getFact_spending() {
			return fact_spending;
		}
		public String getId() {
			return id;
		}
		public String getIs_use() {
			return is_use;
		}
		public String getMoney() {
			return money;
		}
		public String getNote() {
			return note;
		}
		public String getOpen_id() {
			return open_id;
		}
		public String getPay_fee() {
			return pay_fee;
		}
		public String getPay_no() {
			return pay_no;
		}
		public String getPay_time() {
			return pay_time;
		}
		public String getPay_type() {
			return pay_type;
		}
		public String getPhone() {
			return phone;
		}
		public void setBenefit_fee(String benefit_fee) {
			this.benefit_fee = benefit_fee;
		}
		public void setCoupon_no(String coupon_no) {
			this.coupon_no = coupon_no;
		}
		public void setDev_id(String dev_id) {
			this.dev_id = dev_id;
		}
		public void setFact_spending(String fact_spending) {
			this.fact_spending = fact_spending;
		}
		public void setId(String id) {
			this.id = id;
		}
		public void setIs_use(String is_use) {
			this.is_use = is_use;
		}
		public void setMoney(String money) {
			this.money = money;
		}
		public void setNote(String note) {
			this.note = note;
		}
		public void setOpen_id(String open_id) {
			this.open_id = open_id;
		}
		public void setPay_fee(String pay_fee) {
			this.pay_fee = pay_fee;
		}
		public void setPay_no(String pay_no) {
			this.pay_no = pay_no;
		}
		public void setPay_time(String pay_time) {
			this.pay_time = pay_time;
		}
		public void setPay_type(String pay_type) {
			this.pay_type = pay_type;
		}
		public void setPhone(String phone) {
			this.phone = phone;
		}
		
	}
	
	/**
	 * Builds a new list with one XiaoFeiData per record, in the same order; a null data list
	 * yields an empty list rather than null.
	 */
	public List<XiaoFeiData> getXiaoFeiData(){
		List<XiaoFeiData> list = new ArrayList<XiaoFeiData>();
		
		if(data != null){
			for (int i = 0; i < data.size(); i++) {
				XiaoFeiData xiaoFeiData = new XiaoFeiData();
				// Double.valueOf parses the string, so "12.5" becomes 12.5; a null value throws
				// NullPointerException and a non-numeric one NumberFormatException, and either
				// ends the whole conversion with no list returned.
				xiaoFeiData.setMonthCarPay(Double.valueOf(data.get(i).getFact_spending()));
				// The record's dev_id, not a name field, is what fills the park name.
				xiaoFeiData.setParkName(data.get(i).getDev_id());
				// A ParseException from Tools.dateToStamp is only printed; the item is still
				// added, with its order time left unset.
				try {
					xiaoFeiData.setOrderTime(Tools.dateToStamp(data.get(i).getPay_time()));
				} catch (ParseException e) {
					e.printStackTrace();
				}
				// Every converted item gets type 3.
				xiaoFeiData.setType(3);
				xiaoFeiData.setRecordId(data.get(i).getId());
				
				list.add(xiaoFeiData);
			}
		}
		return list;
		
	}
	
}

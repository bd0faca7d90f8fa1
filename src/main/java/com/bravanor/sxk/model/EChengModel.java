/*
 * Holds an integer status, a message and a Bao wrapper, which in turn holds a list of DoneList
 * entries; every field is public and is also reachable through getters and setters. The three
 * levels nest as static classes, and each overrides toString, so printing the outer object prints
 * every entry through the list's own toString.
 */
package com.bravanor.sxk.model;

import java.util.List;

public class EChengModel {
	
	public int status;
	public String msg;
	public Bao data;
	public int getStatus() {
		return status;
	}
	public String getMsg() {
		return msg;
	}
	
	
	public void setStatus(int status) {
		this.status = status;
	}
	public void setMsg(String msg) {
		this.msg = msg;
	}
	
	public Bao getData() {
		return data;
	}
	public void setData(Bao data) {
		this.data = data;
	}
	@Override
	public String toString() {
		return "EChengModel [status=" + status + ", msg=" + msg + ", data=" + data + "]";
	}

	/**
	 * Only wraps the list; goodsList stays null until it is set, and toString then shows
	 * goodsList=null.
	 */
	public static class Bao {
		
		public List<DoneList> goodsList;

		public List<DoneList> getGoodsList() {
			return goodsList;
		}

		public void setGoodsList(List<DoneList> goodsList) {
			this.goodsList = goodsList;
		}

		@Override
		public String toString() {
			return "Bao [goodsList=" + goodsList + "]";
		}
		
		/**
		 * One entry with image, number and title strings, an integer integralValue and a
		 * recordTime kept as a string.
		 */
		public static class DoneList{
			public String goodsImg;
			public String goodsNo;
			public String goodsTitle;
			public int integralValue;
			public String recordTime;
			
			public String getGoodsImg() {
				return goodsImg;
			}
			public String getGoodsNo() {
				return goodsNo;
			}
			public String getGoodsTitle() {
				return goodsTitle;
			}
			public int getIntegralValue() {
				return integralValue;
			}
			public String getRecordTime() {
				return recordTime;
			}
			public void setGoodsImg(String goodsImg) {
				this.goodsImg = goodsImg;
			}
			public void setGoodsNo(String goodsNo) {
				this.goodsNo = goodsNo;
			}
			public void setGoodsTitle(String goodsTitle) {
				this.goodsTitle = goodsTitle;
			}
			public void setIntegralValue(int integralValue) {
				this.integralValue = integralValue;
			}
			public void setRecordTime(String recordTime) {
				this.recordTime = recordTime;
			}
			@Override
			public String toString() {
				// Prints goodsTitle before goodsNo, unlike the declaration order.
				return "DoneList [goodsImg=" + goodsImg + ", goodsTitle=" + goodsTitle + ", goodsNo=" + goodsNo
						+ ", integralValue=" + integralValue + ", recordTime=" + recordTime + "]";
			}
			
		}
		
	}
	
}

/*
 * Holds an integer status, a message and one KenDi payload, which groups a list of KenDiSan
 * entries and a list of KenDiEr entries with an integer myIntegral. All fields are public and
 * mirrored by getters and setters that store and return values unchanged. Each of the four classes
 * overrides toString, so printing the outer object prints both lists and every entry in them.
 */
package com.bravanor.sxk.model;

import java.util.List;

public class EFenShangChengModel {
	
	public int status;
	public String msg;
	public KenDi data;
	public int getStatus() {
		return status;
	}
	
	public void setStatus(int status) {
		this.status = status;
	}
	
	public KenDi getData() {
		return data;
	}
	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public void setData(KenDi data) {
		this.data = data;
	}
	@Override
	public String toString() {
		return "EFenShangChengModel [status=" + status + ", msg=" + msg + ", data=" + data + "]";
	}
	
	/**
	 * Both lists are null until set, and nothing here substitutes empty lists, so callers must
	 * check them before iterating.
	 */
	public static class KenDi {
		
		public List<KenDiSan> adList;
		public List<KenDiEr> goodsList;
		public int myIntegral;
		public List<KenDiSan> getAdList() {
			return adList;
		}
		public List<KenDiEr> getGoodsList() {
			return goodsList;
		}
		public int getMyIntegral() {
			return myIntegral;
		}
		public void setAdList(List<KenDiSan> adList) {
			this.adList = adList;
		}
		public void setGoodsList(List<KenDiEr> goodsList) {
			this.goodsList = goodsList;
		}
		public void setMyIntegral(int myIntegral) {
			this.myIntegral = myIntegral;
		}
		@Override
		public String toString() {
			// Prints goodsList first, then myIntegral, then adList, which differs from the
			// declaration order.
			return "KenDi [goodsList=" + goodsList + ", myIntegral=" + myIntegral + ", adList=" + adList + "]";
		}

		/**
		 * Element type of adList: id, content, title and adImg as strings, with createTime and
		 * isUse as ints.
		 */
		public static class KenDiSan{
			
			public String id;
			public String content;
			public String title;
			public String adImg;
			/**
			 * createTime is held as an int, so its range ends at Integer.MAX_VALUE.
			 */
			public int createTime;
			public int isUse;
			public String getId() {
				return id;
			}
			public String getContent() {
				return content;
			}
			public String getTitle() {
				return title;
			}
			public String getAdImg() {
				return adImg;
			}
			public int getCreateTime() {
				return createTime;
			}
			public int getIsUse() {
				return isUse;
			}
			public void setId(String id) {
				this.id = id;
			}
			public void setContent(String content) {
				this.content = content;
			}
			public void setTitle(String title) {
				this.title = title;
			}
			public void setAdImg(String adImg) {
				this.adImg = adImg;
			}
			public void setCreateTime(int createTime) {
				this.createTime = createTime;
			}
			public void setIsUse(int isUse) {
				this.isUse = isUse;
			}
			@Override
			public String toString() {
				return "KenDiSan [id=" + id + ", content=" + content + ", title=" + title + ", adImg=" + adImg
						+ ", createTime=" + createTime + ", isUse=" + isUse + "]";
			}
				
		}
		
		/**
		 * Element type of goodsList: goodsId, title, goodsImg and content as strings, with
		 * integral and goodsType as ints.
		 */
		public static class KenDiEr{
			
			public String goodsId;
			public String title;
			public String goodsImg;
			public String content;
			public int  integral;
			public int goodsType;
			public String getGoodsId() {
				return goodsId;
			}
			public String getTitle() {
				return title;
			}
			public String getGoodsImg() {
				return goodsImg;
			}
			public String getContent() {
				return content;
			}
			public int getIntegral() {
				return integral;
			}
			public int getGoodsType() {
				return goodsType;
			}
			public void setGoodsId(String goodsId) {
				this.goodsId = goodsId;
			}
			public void setTitle(String title) {
				this.title = title;
			}
			public void setGoodsImg(String goodsImg) {
				this.goodsImg = goodsImg;
			}
			public void setContent(String content) {
				this.content = content;
			}
			public void setIntegral(int integral) {
				this.integral = integral;
			}
			public void setGoodsType(int goodsType) {
				this.goodsType = goodsType;
			}
			@Override
			public String toString() {
				// Lists all six fields in declaration order.
				return "KenDiEr [goodsId=" + goodsId + ", title=" + title + ", goodsImg=" + goodsImg + ", content="
						+ content + ", integral=" + integral + ", goodsType=" + goodsType + "]";
			}
			
		}
		
	}
	
}

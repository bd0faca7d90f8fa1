/*
 * Holds an integer status, a message and a list of HotData entries in public fields with matching
 * getters and setters. Only HotData implements Serializable, so single entries can be serialized
 * while the outer holder cannot. Neither class overrides toString, so printing either one shows
 * only the default identity form.
 */
package com.bravanor.sxk.model;

import java.io.Serializable;
import java.util.List;

public class HotActivityModel {
	public int status;
	public String msg;
	public List<HotData> data;
	
	public List<HotData> getData() {
		return data;
	}
	
	public String getMsg() {
		return msg;
	}
	public int getStatus() {
		return status;
	}
	
	public void setData(List<HotData> data) {
		this.data = data;
	}
	
	public void setMsg(String msg) {
		this.msg = msg;
	}
	public void setStatus(int status) {
		this.status = status;
	}

	/**
	 * Serializable with no declared serialVersionUID, so the JVM computes one from the class
	 * shape, and any field change breaks compatibility with previously serialized forms.
	 */
	public static class HotData implements Serializable{
		private String activityContent;
		/**
		 * The start date, end date and createtime are longs, while the text values and id stay
		 * strings.
		 */
		private long activityEndDate;
		private String activityPublicityImage;
		private long activityStartDate;
		private String activityTitle;
		private long createtime;
		private String id;
		private String sponsor;
		
		public String getActivityContent() {
			return activityContent;
		}
		public long getActivityEndDate() {
			return activityEndDate;
		}
		public String getActivityPublicityImage() {
			return activityPublicityImage;
		}
		public long getActivityStartDate() {
			return activityStartDate;
		}
		public String getActivityTitle() {
			return activityTitle;
		}
		public long getCreatetime() {
			return createtime;
		}
		public String getId() {
			return id;
		}
		public String getSponsor() {
			return sponsor;
		}
		public void setActivityContent(String activityContent) {
			this.activityContent = activityContent;
		}
		public void setActivityEndDate(long activityEndDate) {
			this.activityEndDate = activityEndDate;
		}
		public void setActivityPublicityImage(String activityPublicityImage) {
			this.activityPublicityImage = activityPublicityImage;
		}
		public void setActivityStartDate(long activityStartDate) {
			this.activityStartDate = activityStartDate;
		}
		public void setActivityTitle(String activityTitle) {
			this.activityTitle = activityTitle;
		}
		public void setCreatetime(long createtime) {
			this.createtime = createtime;
		}
		public void setId(String id) {
			this.id = id;
		}
		public void setSponsor(String sponsor) {
			this.sponsor = sponsor;
		}
		
		
	}
}

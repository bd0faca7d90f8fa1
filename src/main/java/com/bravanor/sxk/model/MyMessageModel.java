/*
 * Reply holding a list of push messages, each with id, title, content, a long create_time, a read
 * flag in type, and accessories.
 */
package com.bravanor.sxk.model;

import java.util.List;

/**
 * 推送消息：type 0 未读、1 已读；accessories 为关联的月卡订单号
 */
public class MyMessageModel {

	public int status;
	public String msg;
	public List<MyMessageData> data;

	public List<MyMessageData> getData() {
		return data;
	}

	public static class MyMessageData {
		public String id;
		public String title;
		public String content;
		public long create_time;
		public int type;
		public String accessories;

		public String getId() {
			return id;
		}

		public int getType() {
			return type;
		}

		/**
		 * Changes only this in-memory entry; nothing here tells the server.
		 */
		public void setType(int type) {
			this.type = type;
		}

		public String getAccessories() {
			return accessories;
		}
	}
}

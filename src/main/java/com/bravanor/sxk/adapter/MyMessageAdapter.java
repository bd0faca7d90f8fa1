/*
 * Message adapter whose rows are the caller's own list object, so items the caller adds show after
 * notifyDataSetChanged.
 */
package com.bravanor.sxk.adapter;

import android.content.Context;

import com.bravanor.sxk.model.MyMessageModel;

import java.util.List;

/**
 * 我的消息（XListView 中的列表），直接显示调用者的列表
 */
public class MyMessageAdapter extends MessageAdapter {

	public MyMessageAdapter(Context context, List<MyMessageModel.MyMessageData> list) {
		super(context);
		// Replaces the base class's empty list, so setDatas would also clear the caller's list.
		datas = list;
	}
}

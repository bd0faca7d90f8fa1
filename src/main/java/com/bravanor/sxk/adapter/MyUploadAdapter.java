/*
 * Upload adapter that keeps the caller's list object as its rows instead of a copy.
 */
package com.bravanor.sxk.adapter;

import android.content.Context;

import com.bravanor.sxk.model.MyUploadModel;

import java.util.List;

/**
 * 我上传的车场（XListView 中的列表），直接显示调用者的列表
 */
public class MyUploadAdapter extends UpLoadPrakListAdapter {

	public MyUploadAdapter(Context context, List<MyUploadModel.MyUploadData> list) {
		super(context);
		// The caller's later changes to this list show after the adapter is notified.
		datas = list;
	}
}

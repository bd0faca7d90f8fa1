/*
 * Generic ListView adapter over one row layout. getView inflates a row only when no recycled view
 * is given, keeps a ViewHolder in the view's tag and passes it with the item to bindDatas.
 * ViewHolder caches child views by id, so recycled rows avoid repeated findViewById.
 */
package com.bravanor.sxk.adapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 列表适配器基类：一种行布局，子类在 bindDatas 中填充一行
 */
public abstract class AbsBaseAdapter<T> extends BaseAdapter {

	protected Context context;
	private int layoutRes;
	/**
	 * Subclasses may replace this list, and setDatas then clears and refills that same object.
	 */
	protected List<T> datas = new ArrayList<T>();

	public AbsBaseAdapter(Context context, int layoutRes) {
		this.context = context;
		this.layoutRes = layoutRes;
	}

	/**
	 * Clears, then appends through addDatas, so the list is refreshed once.
	 */
	public void setDatas(List<T> list) {
		datas.clear();
		addDatas(list);
	}

	public void addDatas(List<T> list) {
		datas.addAll(list);
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return datas.size();
	}

	@Override
	public T getItem(int position) {
		return datas.get(position);
	}

	/** 行 id 即数据下标 */
	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Recycled rows reuse their holder, so bindDatas must set every field or the previous
		// item's values stay visible.
		if (convertView == null) {
			convertView = View.inflate(context, layoutRes, null);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		bindDatas(holder, getItem(position), position);
		return convertView;
	}

	public abstract void bindDatas(ViewHolder holder, T data, int position);

	public class ViewHolder {
		private View convertView;
		private SparseArray<View> views = new SparseArray<View>();

		ViewHolder(View convertView) {
			this.convertView = convertView;
		}

		public View getView(int id) {
			// The first lookup for an id uses findViewById; later lookups return the cached view.
			View view = views.get(id);
			if (view == null) {
				view = convertView.findViewById(id);
				views.put(id, view);
			}
			return view;
		}
	}
}

/*
 * List view with a pull-to-refresh header and a tap-to-load footer. Both are inflated in the
 * constructor and added when the first adapter is set. A touch that comes up more than
 * PULL_DISTANCE pixels below where it went down, while row 0 is visible, marks the header as
 * loading and calls onRefresh. A tap on the footer marks it as loading and calls onLoadMore. The
 * owner calls stopRefresh or stopLoadMore to restore the hint texts.
 */
package com.bravanor.sxk.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.bravanor.sxk.R;

/**
 * 可下拉刷新、点底部加载更多的列表：在顶部下拉超过一定距离松手即刷新
 */
public class XListView extends ListView {

	public interface IXListViewListener {
		void onRefresh();

		void onLoadMore();
	}

	private static final int PULL_DISTANCE = 100;
	private IXListViewListener listener;
	private View header;
	private View footer;
	private TextView headerTime;
	private float downY;

	public XListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		header = inflate(context, R.layout.xlistview_header, null);
		headerTime = (TextView) header.findViewById(R.id.xlistview_header_time);
		footer = inflate(context, R.layout.xlistview_footer, null);
		footer.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				((TextView) footer.findViewById(R.id.xlistview_footer_hint_textview))
						.setText(R.string.xlistview_header_hint_loading);
				listener.onLoadMore();
			}
		});
		// The footer stays hidden until setPullLoadEnable(true).
		footer.setVisibility(GONE);
	}

	/** 头部和底部随列表内容一起出现 */
	@Override
	public void setAdapter(ListAdapter adapter) {
		// This check stops a second setAdapter from adding a second header and footer.
		if (getHeaderViewsCount() == 0) {
			addHeaderView(header, null, false);
			addFooterView(footer, null, false);
		}
		super.setAdapter(adapter);
	}

	public void setXListViewListener(IXListViewListener listener) {
		this.listener = listener;
	}

	public void setPullLoadEnable(boolean enable) {
		footer.setVisibility(enable ? VISIBLE : GONE);
	}

	public void stopRefresh() {
		((TextView) header.findViewById(R.id.xlistview_header_hint_textview)).setText(R.string.xlistview_header_hint_normal);
	}

	public void stopLoadMore() {
		((TextView) footer.findViewById(R.id.xlistview_footer_hint_textview)).setText(R.string.xlistview_footer_hint_normal);
	}

	public void setRefreshTime(String time) {
		headerTime.setText(time);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// Example: down at y=10 and up at y=300 gives 290, which is over the 100 threshold, so a
		// refresh fires. The event is still passed to ListView for normal scrolling.
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			downY = ev.getY();
		} else if (ev.getAction() == MotionEvent.ACTION_UP && getFirstVisiblePosition() == 0
				&& ev.getY() - downY > PULL_DISTANCE && listener != null) {
			((TextView) header.findViewById(R.id.xlistview_header_hint_textview)).setText(R.string.xlistview_header_hint_loading);
			listener.onRefresh();
		}
		return super.onTouchEvent(ev);
	}
}

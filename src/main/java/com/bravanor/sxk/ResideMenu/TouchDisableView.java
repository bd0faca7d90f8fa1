/*
 * Hosts one content view, sized to fill this group, and can block touches to it. setContent must
 * be called before the first measure or layout, because both use the content view directly.
 */
package com.bravanor.sxk.ResideMenu;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

class TouchDisableView extends ViewGroup {
	private boolean mTouchDisabled = false;
	private View mContent;

	public TouchDisableView(Context context) {
		this(context, null);
	}

	public TouchDisableView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	void setTouchDisabled(boolean disabled) {
		mTouchDisabled = disabled;
	}

	public View getContent() {
		return mContent;
	}

	/**
	 * Returning true while disabled intercepts each touch, so the content child receives none.
	 */
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		return mTouchDisabled;
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		mContent.layout(0, 0, r - l, b - t);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// A spec size is kept unless the mode is UNSPECIFIED, which gives 0. For example, an
		// EXACTLY 1080 width yields 1080, and the child spec below becomes EXACTLY 1080.
		final int width = getDefaultSize(0, widthMeasureSpec);
		final int height = getDefaultSize(0, heightMeasureSpec);
		setMeasuredDimension(width, height);
		final int contentWidth = getChildMeasureSpec(widthMeasureSpec, 0, width);
		final int contentHeight = getChildMeasureSpec(heightMeasureSpec, 0, height);
		mContent.measure(contentWidth, contentHeight);
	}

	public void setContent(View v) {
		if (mContent != null)
		{
			removeView(mContent);
		}
		mContent = v;
		addView(mContent);
	}
}

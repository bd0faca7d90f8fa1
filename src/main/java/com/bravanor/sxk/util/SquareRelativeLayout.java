/*
 * A RelativeLayout that measures with its width spec on both axes. A layout given an exact width
 * of 300 px therefore also gets a height of 300 px, and its children are laid out in that square.
 */
package com.bravanor.sxk.util;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class SquareRelativeLayout  extends RelativeLayout{

	 public SquareRelativeLayout(Context context) {
			super(context);
		}

		public SquareRelativeLayout(Context context, AttributeSet attrs) {
			super(context, attrs);
		}

		public SquareRelativeLayout(Context context, AttributeSet attrs, int defStyle) {
			super(context, attrs, defStyle);
		}

		@Override
		protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
			// 高度和宽度一样
			super.onMeasure(widthMeasureSpec, widthMeasureSpec);
		}

}

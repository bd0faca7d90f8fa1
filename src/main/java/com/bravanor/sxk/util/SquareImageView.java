/*
 * An ImageView that passes its height measure spec as both dimensions to the parent measure. An
 * exact height of 120 px therefore yields a 120 by 120 view, whatever width the layout asks for.
 */
package com.bravanor.sxk.util;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class SquareImageView extends ImageView {

	 public SquareImageView(Context context) {
			super(context);
		}

		public SquareImageView(Context context, AttributeSet attrs) {
			super(context, attrs);
		}

		public SquareImageView(Context context, AttributeSet attrs, int defStyle) {
			super(context, attrs, defStyle);
		}

		@Override
		protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
			// 宽度和高度都按高度测量
			super.onMeasure(heightMeasureSpec, heightMeasureSpec);
		}

}

/*
 * Draws a slide-to-unlock knob inside this layout and turns a horizontal drag into a lock or
 * unlock result. A touch-down only starts the drag when it lands inside the icon for the current
 * state: the right icon when isLock is set, the left icon otherwise. Each move stores the finger's
 * x in locationX and redraws, and onDraw paints the knob bitmap at that x. On release, isLocked
 * compares locationX with a midpoint, then a Runnable re-posts itself on the caller's Handler to
 * step the knob to one end, and that Handler also receives message 0 or 1. setMainHandler must be
 * called before any touch-up, and children with ids lock1 and no_lock must be in the inflated
 * layout.
 */
package com.bravanor.sxk.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bravanor.sxk.R;

public class SliderRelativeLayout extends RelativeLayout {
	private static final String TAG = "SliderRelativeLayout";
	/**
	 * Kept for loading resources and for the window service lookup.
	 */
	private Context context;
	//滑动块的图片
	private Bitmap dragBitmap = null;
	//滑动块的坐标位置.
	private int locationX = 0;
	//移动速度
	private static float VE_HORIZONTAL = 2;
	//归位的时间
	private static int BACK_DURATION = 10;
	
	//左侧的图标
	private ImageView leftRingView = null;
	//右侧的图标
	private ImageView rightRingView = null;
	//用于发消息通知其他地方已开锁
	private Handler handler = null;
	
	public SliderRelativeLayout(Context context) {
		this(context, null);
	}

	public SliderRelativeLayout(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	/**
	 * Only the bitmap is loaded here; the icon views are bound in onFinishInflate, and
	 * invalidateDragImg reads leftRingView, so drawing relies on inflation having finished.
	 */
	public SliderRelativeLayout(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;

		initDragBitmap();
	}

	/*
	 * 获取屏幕的宽度
	 */
	private int getScreenWidth() {
		WindowManager manage = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		return manage.getDefaultDisplay().getWidth();
	}

	/*
	 * 初始化中间滑块的图标
	 */
	private void initDragBitmap() {
		// Decodes only while no bitmap is set; the later swaps in isActionDown and
		// handleActionUpEvent1 assign dragBitmap directly.
		if (dragBitmap == null) {
			dragBitmap = BitmapFactory.decodeResource(context.getResources(),
					R.drawable.lock_icon_un1);
		}
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// findViewById searches this layout and its descendants, so a missing id leaves the field
		// null.
		leftRingView = (ImageView) this.findViewById(R.id.lock1);
		rightRingView = (ImageView)this.findViewById(R.id.no_lock);
		
	}

	/*
	 * 显示的是滑块
	 */
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		invalidateDragImg(canvas);
	}

	/*
	 * 按当前坐标在左侧图标的顶部高度处画滑块
	 */
	private void invalidateDragImg(Canvas canvas) {
		// Puts the knob's right edge at the finger, e.g. locationX 150 with a 60 px bitmap gives
		// left 90.
		int left = locationX - dragBitmap.getWidth();

		// The knob's vertical position follows the left icon's top.
		int top = leftRingView.getTop();
		

		// Nothing is drawn once x passes the width minus half the bitmap, e.g. width 400 and
		// bitmap 60 stop drawing beyond 370.
		int maxLeft = getWidth()-dragBitmap.getWidth()/2;
		if(locationX>maxLeft){
			return;
		}
		if (locationX>=0||locationX<=getWidth()) {
			
			// When the finger is closer to the left edge than the bitmap width, the knob stays
			// pinned 5 px from the start.
			if (left <0) {
				left = 5;
			}
			canvas.drawBitmap(dragBitmap, left,top,null);
		}
	}
	
	@SuppressLint("ClickableViewAccessibility")
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int currentX = (int) event.getX();

		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN: // 手指按下
			locationX = (int) event.getX();
			Log.i(TAG, "是否点击到位="+isActionDown(event));
			// Returning false from ACTION_DOWN means this view gets no further events for that
			// gesture, so drags that start outside the active icon are ignored.
			return isActionDown(event);
		case MotionEvent.ACTION_MOVE: // 手指移动
			Log.d(TAG, "move");
			locationX = currentX;
			// invalidate schedules onDraw, which repaints the knob at the new locationX.
			invalidate();
			break;

		case MotionEvent.ACTION_UP: // 手指离开屏幕时候
			Log.d(TAG, "up");
			if (isLocked()) { // 超过中间位置，滑块滑向终点
				handleActionUpEvent1(event);
				// 0 is sent when the knob ended past the threshold, 1 when it returns to the
				// start.
				handler.sendEmptyMessage(0);
				isLock = true;
			} else {// 未超过中间位置，滑块退回起点
				handleActionUpEvent(event);
				handler.sendEmptyMessage(1);
				isLock = false;
			}
			break;
		}
		return super.onTouchEvent(event);
	}

	/*
	 * 处理手指抬起且未超过中间位置时的动作
	 */
	private void handleActionUpEvent(MotionEvent event) {
		// Starts the backward animation and resets the right icon at once; the left icon changes
		// only when ImageBack finishes.
		if (locationX >= 0) {
			handler.postDelayed(ImageBack, BACK_DURATION);
			rightRingView.setImageDrawable(getResources().getDrawable(
					R.drawable.lock_icon_1));
		}
	}
	/**
	 * Swaps the knob bitmap to lock_icon_2, then animates the knob toward the right end.
	 */
	private void handleActionUpEvent1(MotionEvent event) {
		dragBitmap = BitmapFactory.decodeResource(context.getResources(),
				R.drawable.lock_icon_2);
		if (locationX >= 0) {
			handler.postDelayed(ImageGo, BACK_DURATION);
			leftRingView.setImageDrawable(getResources().getDrawable(
					R.drawable.lock_icon_un1));
		}
	}

	/*
	 * 滑动块退回到起点
	 */
	private Runnable ImageBack = new Runnable() {
		@Override
		public void run() {

			// E.g. a release at 130 steps 110, 90, … 10, -10 and stops after seven steps, about 70
			// ms.
			locationX -= (int) (VE_HORIZONTAL * BACK_DURATION);
		
			if (locationX >= 0) {
				handler.postDelayed(ImageBack, BACK_DURATION);
				invalidate();
			} else {
				leftRingView.setImageDrawable(getResources().getDrawable(
						R.drawable.lock_icon_un2));
			}
		}
	};
	
	/*
	 * 滑动块滑到终点
	 */
	private Runnable ImageGo = new Runnable() {
		@Override
		public void run() {
			
			// E.g. from 250 in a 400 px view it steps to 410 after eight steps, then sets the
			// right icon.
			locationX += (int) (VE_HORIZONTAL * BACK_DURATION);
			
			if (locationX <= getWidth()) {
				handler.postDelayed(ImageGo, BACK_DURATION);
				invalidate();
			} else {
				rightRingView.setImageDrawable(getResources().getDrawable(
						R.drawable.lock_icon_2));
			}
		}
	};
	/*
	 * 判断滑块是否超过中间的位置
	 */
	private boolean isLocked() {
		Log.d(TAG, "getwidht"+getWidth());
		
		// E.g. width 400 and a left icon 80 wide put the threshold at 240, so x must exceed 240.
		return locationX > (getWidth()+leftRingView.getWidth())/2;
	}
	
	/*
	 * 设置handler通知开锁情况
	 */
	public void setMainHandler(Handler m_handler){
		// The animation Runnables are posted to this Handler, so they run on its thread, and
		// onTouchEvent sends the 0/1 result to it.
		this.handler = m_handler;
	}

	/*
	 * 判断是否点击到滑块的位置
	 */
	@SuppressLint("NewApi")
	private boolean isActionDown(MotionEvent event) {
		
		Log.d(TAG, "x==" + event.getX() + "y===" + event.getY());
		// View getX/getY are relative to the parent, so the comparison with the event's
		// coordinates holds for icons that are direct children; the bounds are strict, so a touch
		// exactly on an edge misses.
		if(isLock){
			dragBitmap = BitmapFactory.decodeResource(context.getResources(),
					R.drawable.lock_icon_2);
			Log.i("tag", "getWidth():"+ rightRingView.getWidth()+"  X:"+rightRingView.getX()+"  Y:"+rightRingView.getY()
			+"  Height"+rightRingView.getHeight());
			return (int) event.getX() - rightRingView.getX() < rightRingView.getWidth()
					&& (int) event.getX() - rightRingView.getX() > 0
					&& (int) event.getY() - rightRingView.getY() > 0
					&& (int) event.getY() - rightRingView.getY() < rightRingView.getHeight();
		}else{
			Log.i("tag", "Width:"+ leftRingView.getWidth()+"  X:"+leftRingView.getX()+"  Y:"+leftRingView.getY()
					+"  Height"+leftRingView.getHeight());
			dragBitmap = BitmapFactory.decodeResource(context.getResources(),
					R.drawable.lock_icon_un2);
			return (int) event.getX() - leftRingView.getX() < leftRingView.getWidth()
					&& (int) event.getX() - leftRingView.getX() > 0
					&& (int) event.getY() - leftRingView.getY() > 0
					&& (int) event.getY() - leftRingView.getY() < leftRingView.getHeight() ;
		}
		
	}
	
	/**
	 * Set by each touch-up and by status(); decides which icon accepts the next touch-down.
	 */
	private boolean isLock = false;
	
	/**
	 * Syncs the icons and isLock without animation; locationX is not changed and no redraw is
	 * requested.
	 */
	@SuppressLint("WrongCall")
	public void status(int status){
		// Only 1 and 0 change the icons and isLock, and any other value is ignored.
		if(status==1){
			isLock = true;
			rightRingView.setImageDrawable(getResources().getDrawable(
					R.drawable.lock_icon_2));
			leftRingView.setImageDrawable(getResources().getDrawable(
					R.drawable.lock_icon_un1));
		}else if(status == 0){
			isLock = false;
			rightRingView.setImageDrawable(getResources().getDrawable(
					R.drawable.lock_icon_1));
			leftRingView.setImageDrawable(getResources().getDrawable(
					R.drawable.lock_icon_un2));
		}
	}
}

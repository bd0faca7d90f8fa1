/*
 * Keeps one process-wide elapsed-time ticker in static state. setTextView registers TextViews by
 * position, and setPosition picks which one is updated and sets the start time from a date string.
 * setStartTime stores a listener and restarts the ticker through ddd. Each tick writes the elapsed
 * time, formatted by showTimeCount, into the chosen view, calls the listener on set tick counts
 * and reschedules itself on the next whole second; stop removes the pending tick and releases the
 * listener and views.
 */
package com.bravanor.sxk.util;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.SystemClock;
import android.util.Log;
import android.widget.TextView;

import com.bravanor.sxk.listener.RequestFinishListener;

import java.util.HashMap;

/**
 * 计时器 显示经过的时间
 *
 */
public class TickerTimeUtils {

	public static TextView stepTimeTV;
	static long startTime;
	private static Runnable mTicker;
	private static Handler stepTimeHandler;
	private static RequestFinishListener mFinishListener;
	private static int time = 0;
	private static int refreshTime = 5;
	private static int mPosition = -1;
	/**
	 * Maps each position to its TextView. The position given to setPosition must have an entry
	 * here, since each tick calls setText on the view it looks up.
	 */
	private static HashMap<Integer, TextView> mHashMap = new HashMap<Integer, TextView>();

	/**
	 * Each call stops the ticker already running and starts counting again from the first tick.
	 */
	public static void ddd() {
		if (stepTimeHandler != null) {
			stepTimeHandler.removeCallbacks(mTicker);
		}
		time = 0;
		refreshTime = 5;
		// A new Handler binds to the calling thread's Looper, so ddd must run on a thread that has
		// one, and every later tick runs there.
		stepTimeHandler = new Handler();
		mTicker = new Runnable() {
			public void run() {
				long mmm = System.currentTimeMillis() - startTime;
				String stepText = showTimeCount(mmm);
				if (mPosition != -1) {
					mHashMap.get(mPosition).setText(stepText);
				}

				// 首次5秒后回调监听，之后每10秒回调一次
				time++;
				// refreshTime grows by 10 after each callback, so the listener fires on ticks 5,
				// 15, 25 and so on, and it must be non-null by then.
				if (time == refreshTime) {
					refreshTime += 10;
					mFinishListener.onsuccess("d");
				}

				Log.d("ddd", stepText);

				long now = SystemClock.uptimeMillis();
				// Aligns to the next whole second of uptime: now 12345 gives next 13000, and an
				// exact 13000 gives 14000.
				long next = now + (1000 - now % 1000);
				stepTimeHandler.postAtTime(mTicker, next);
			}
		};
		// The first tick runs at once on the calling thread and schedules the rest.
		mTicker.run();

	}

	/**
	 * chedate must be in yyyy-MM-dd HH:mm:ss form; the elapsed time is wall-clock now minus this
	 * instant.
	 */
	public static void setPosition(int position, String chedate) {
		mPosition = position;
		startTime =  strToLong(chedate);
	}

	/** 停止计时并放开监听和 TextView，页面关闭时调用 */
	public static void stop() {
		if (stepTimeHandler != null) {
			stepTimeHandler.removeCallbacks(mTicker);
		}
		mFinishListener = null;
		mPosition = -1;
		mHashMap.clear();
	}

	public static void setStartTime(RequestFinishListener mFinishListener) {
		TickerTimeUtils.mFinishListener = mFinishListener;
		ddd();
	}

	public static void setTextView(TextView stepTimeTV, int position) {
		mHashMap.put(position, stepTimeTV);
	}

	/**
	 * 将毫秒数转换成 时分秒 形式，超过24小时显示 天数 及 时分
	 * 
	 * @param time
	 * @return
	 */
	public static String showDayAndMine(long time) {
		if (time < 0) {
			return "00:00:00";
		}
		String step = "";
		long hour = time / (1000 * 60 * 60);
		long day = 0;
		if (hour < 24) {
			String hourStr = hour < 10 ? "0" + hour : "" + hour;
			step = hourStr;
		} else {
			// Past 24 hours the remaining hour is not zero-padded. Minute and second below still
			// subtract the full hour count, so they stay under 60.
			day = hour / 24;
			String hourStr = (hour % 24) + "";
			step = hourStr;
		}
		long minute = (time - (1000 * 60 * 60 * hour)) / (1000 * 60);
		String minuteStr = "0" + minute;
		minuteStr = minuteStr.substring(minuteStr.length() - 2,
				minuteStr.length());
		long second = (time - (1000 * 60 * 60 * hour) - (1000 * 60 * minute)) / 1000;
		String secondStr = "0" + second;
		secondStr = secondStr.substring(secondStr.length() - 2,
				secondStr.length());
		// Example: 90061000 ms is 25 h 1 min 1 s, which gives day 1 and hour 25 % 24 = 1, so the
		// result is "1天 1小时01分"; seconds are dropped once a day is shown.
		if (day > 0) {
			return day + "天 " + step + "小时" + minuteStr + "分";
		} else {
			return step + "小时" + minuteStr + "分" + secondStr + "秒";
		}

	}

	/**
	 * 将毫秒数 转换成 时分秒 或 时分 的计时样式，超过24小时显示 天数 及 时分
	 * 
	 * @param time
	 * @return
	 */
	public static String showTimeCount(long time) {
		// A negative time, such as a start time later than now, shows 00:00:00.
		if (time < 0) {
			return "00:00:00";
		}
		String step = "";
		long hour = time / (1000 * 60 * 60);
		long day = 0;
		if (hour < 24) {
			String hourStr = hour < 10 ? "0" + hour : "" + hour;
			step = hourStr;
		} else {
			day = hour / 24;
			String hourStr = (hour % 24) + "";
			step = hourStr;
		}
		long minute = (time - (1000 * 60 * 60 * hour)) / (1000 * 60);
		String minuteStr = "0" + minute;
		// 最多只显示 分钟的后两位数（如 3 分钟 则只显示成 03 分钟）
		minuteStr = minuteStr.substring(minuteStr.length() - 2,
				minuteStr.length());
		long second = (time - (1000 * 60 * 60 * hour) - (1000 * 60 * minute)) / 1000;
		String secondStr = "0" + second;
		// 最多只显示 秒钟的后两位数（如 3 秒钟 则只显示成 03 秒钟）
		secondStr = secondStr.substring(secondStr.length() - 2,
				secondStr.length());
		// Example: 3723000 ms is 1 h 2 min 3 s and gives "01:02:03", while 90061000 ms gives "1天
		// 1:01" with no seconds.
		if (day > 0) {
			return day + "天 " + step + ":" + minuteStr;
		} else {
			return step + ":" + minuteStr + ":" + secondStr;
		}

	}

	/**
	 * 将 yyyy-MM-dd HH:mm:ss 格式的日期字符串转换成毫秒时间戳
	 * 
	 * @param dateStr
	 * @return
	 */
	@SuppressLint("SimpleDateFormat")
	public static long strToLong(String dateStr) {
		// Returns epoch milliseconds from the Date that Tools.strToDate parses with this pattern.
		long time = Tools.strToDate(dateStr, "yyyy-MM-dd HH:mm:ss").getTime();
		return time;
	}

}

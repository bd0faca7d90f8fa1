/*
 * Preferences live in one private file named sxk. Strings and booleans are stored directly, and
 * integers are read back from saved strings. The toast helper keeps the last message and its time
 * in static fields shared by every caller. Date helpers build a new SimpleDateFormat on each call,
 * and the dialog helpers start LoginActivity or the dialer from the given activity.
 */
package com.bravanor.sxk.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Toast;

import com.bravanor.sxk.LoginActivity;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 公共工具：偏好存储（值都以字符串保存）、提示、日期格式、网络状态
 */
public class Tools {

	private static final String PREFS = "sxk";
	private static String lastToast;
	private static long lastToastTime;

	private static SharedPreferences prefs(Context context) {
		return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
	}

	public static void saveString(Context context, String key, String value) {
		// commit writes synchronously and returns only once the value is stored.
		prefs(context).edit().putString(key, value).commit();
	}

	public static String getString(Context context, String key) {
		// Returns null for a missing key.
		return prefs(context).getString(key, null);
	}

	/** 没有 saveInt：整数也以字符串保存，这里按字符串读出再转换 */
	public static int getInt(Context context, String key) {
		String value = getString(context, key);
		// A missing or empty value gives 0; text that is not an integer makes parseInt throw
		// NumberFormatException.
		return isEmpty(value) ? 0 : Integer.parseInt(value);
	}

	public static void saveBoolean(Context context, String key, boolean value) {
		prefs(context).edit().putBoolean(key, value).commit();
	}

	public static boolean getBoolean(Context context, String key) {
		// A missing key gives false.
		return prefs(context).getBoolean(key, false);
	}

	/** 退出登录：清除保存的用户信息 */
	public static void clear(Context context) {
		// Removes every key in the file, including flags saved through saveBoolean.
		prefs(context).edit().clear().commit();
	}

	public static boolean isEmpty(String s) {
		return s == null || s.length() == 0;
	}

	public static boolean isNetWorkConnected(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		// getActiveNetworkInfo is null when there is no network, which gives false.
		return info != null && info.isConnected();
	}

	/** 防止多次点击时重复弹出同一提示 */
	public static void duoDianJiShiJianToast(Context context, String msg) {
		long now = System.currentTimeMillis();
		// The same message within 2000 ms is dropped: shown at t=0, ignored at t=1500, shown again
		// at t=2100. A different or null message is always shown.
		if (msg != null && msg.equals(lastToast) && now - lastToastTime < 2000) {
			return;
		}
		lastToast = msg;
		lastToastTime = now;
		Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
	}

	public static void shortToast(Context context, String msg) {
		Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
	}

	public static void manageSoftInput(Context context, EditText editText, boolean hide) {
		InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		if (hide) {
			// Hiding works through the field's window token, so it has an effect only while the
			// field is attached to a window.
			imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
		} else {
			imm.showSoftInput(editText, 0);
		}
	}

	/** 未登录时提示登录 */
	public static void showDialog(final Activity activity) {
		new AlertDialog.Builder(activity).setMessage("请先登录")
				.setPositiveButton("登录", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						activity.startActivity(new Intent(activity, LoginActivity.class));
					}
				}).setNegativeButton("取消", null).show();
	}

	public static String getFormatedDateTime(String pattern, long dateTime) {
		// Uses the default locale and time zone.
		return new SimpleDateFormat(pattern).format(new Date(dateTime));
	}

	public static String getFormatedDateTime(long dateTime) {
		return getFormatedDateTime("yyyy-MM-dd HH:mm", dateTime);
	}

	public static String Date2String(long dateTime) {
		return getFormatedDateTime("yyyy-MM-dd", dateTime);
	}

	public static String getDate(String pattern) {
		return getFormatedDateTime(pattern, System.currentTimeMillis());
	}

	public static String getDate1() {
		return getDate("MM-dd HH:mm");
	}

	public static Date strToDate(String date, String pattern) {
		try {
			return new SimpleDateFormat(pattern).parse(date);
		} catch (ParseException e) {
			// Unparsable text gives the current time instead of null.
			return new Date();
		}
	}

	public static long dateToStamp(String date) throws ParseException {
		// The text must include seconds; otherwise ParseException reaches the caller.
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(date).getTime();
	}

	/** 把未挂到窗口上的 View 画成图片 */
	public static Bitmap getViewBitmap(View view) {
		// UNSPECIFIED lets the view take the size it asks for, since no parent limits it.
		view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
				View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
		view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
		// The bitmap is at least 1 by 1 because createBitmap throws on a zero width or height.
		Bitmap bitmap = Bitmap.createBitmap(Math.max(1, view.getMeasuredWidth()),
				Math.max(1, view.getMeasuredHeight()), Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(bitmap));
		return bitmap;
	}

	public static int dip2px(Context context, float dp) {
		// Adding 0.5 rounds to the nearest pixel: 3dp at density 1.5 is 4.5, and adding 0.5 gives
		// 5.
		return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
	}

	/** 拨打客服电话前确认 */
	public static void showDialogForCallKeFu(final Activity activity) {
		final String phone = activity.getString(com.bravanor.sxk.R.string.kefudianhua);
		new AlertDialog.Builder(activity).setMessage("拨打客服电话 " + phone + "？")
				.setPositiveButton("拨打", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// ACTION_DIAL only opens the dialer with the number filled in; the user
						// still places the call.
						activity.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone)));
					}
				}).setNegativeButton("取消", null).show();
	}

	/** 去应用市场评分 */
	public static void toAsses(Context context, String packageName) {
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName));
		// NEW_TASK lets a context that is not an activity start the market screen.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}
}

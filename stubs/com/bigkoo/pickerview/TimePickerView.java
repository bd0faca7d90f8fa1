/*
 * Stand-in for the pickerview UI library: a small working time picker. show() opens a dialog with
 * a date and a time picker; its confirm button reports the chosen time, and closing it in any way
 * tells the dismiss listener.
 */
package com.bigkoo.pickerview;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.TimePicker;

import com.bigkoo.pickerview.listener.OnDismissListener;

import java.util.Calendar;
import java.util.Date;

public class TimePickerView {
	public enum Type {
		ALL
	}

	public interface OnTimeSelectListener {
		void onTimeSelect(Date date);
	}

	private final Dialog dialog;
	private final DatePicker datePicker;
	private final TimePicker timePicker;
	private OnTimeSelectListener timeSelectListener;
	private OnDismissListener dismissListener;

	/**
	 * The type is ignored here; pickerview's TimePickerView uses it to choose which wheels appear.
	 */
	public TimePickerView(Context context, Type type) {
		dialog = new Dialog(context);
		LinearLayout layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.VERTICAL);
		datePicker = new DatePicker(context);
		timePicker = new TimePicker(context);
		timePicker.setIs24HourView(true);
		Button submit = new Button(context);
		submit.setText("确定");
		submit.setOnClickListener(v -> {
			if (timeSelectListener != null) {
				Calendar c = Calendar.getInstance();
				c.set(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth(),
						timePicker.getHour(), timePicker.getMinute(), 0);
				c.set(Calendar.MILLISECOND, 0);
				timeSelectListener.onTimeSelect(c.getTime());
			}
			dialog.dismiss();
		});
		layout.addView(datePicker);
		layout.addView(timePicker);
		layout.addView(submit);
		dialog.setContentView(layout);
		dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface d) {
				if (dismissListener != null) {
					dismissListener.onDismiss(TimePickerView.this);
				}
			}
		});
	}

	public void setOnTimeSelectListener(OnTimeSelectListener listener) {
		timeSelectListener = listener;
	}

	public void setOnDismissListener(OnDismissListener listener) {
		dismissListener = listener;
	}

	public void show() {
		dialog.show();
	}
}

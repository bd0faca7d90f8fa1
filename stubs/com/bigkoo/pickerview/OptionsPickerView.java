/*
 * Stand-in for the pickerview UI library: a small working two-level options picker. show() opens
 * a dialog with a wheel for the first level and one for the second level of the chosen first
 * item; its confirm button reports both positions.
 */
package com.bigkoo.pickerview;

import android.app.Dialog;
import android.content.Context;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import com.bigkoo.pickerview.bean.ProvinceBean;

import java.util.ArrayList;

public class OptionsPickerView {
	public interface OnOptionsSelectListener {
		void onOptionsSelect(int options1, int option2, int options3);
	}

	private final Context context;
	private ArrayList<?> options1;
	private ArrayList<ArrayList<String>> options2;
	private String title;
	private int select1, select2;
	private OnOptionsSelectListener listener;

	public OptionsPickerView(Context context) {
		this.context = context;
	}

	/**
	 * Here options3 and linkage are ignored; pickerview shows a third wheel from options3.
	 */
	public void setPicker(ArrayList<?> options1, ArrayList<ArrayList<String>> options2,
			ArrayList<ArrayList<ArrayList<String>>> options3, boolean linkage) {
		this.options1 = options1;
		this.options2 = options2;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	/**
	 * Does nothing here; in pickerview it makes the wheels wrap around.
	 */
	public void setCyclic(boolean cyclic1, boolean cyclic2, boolean cyclic3) {
	}

	public void setSelectOptions(int option1, int option2, int option3) {
		select1 = option1;
		select2 = option2;
	}

	public void setOnoptionsSelectListener(OnOptionsSelectListener listener) {
		this.listener = listener;
	}

	public void show() {
		final Dialog dialog = new Dialog(context);
		dialog.setTitle(title);
		LinearLayout layout = new LinearLayout(context);
		final NumberPicker first = new NumberPicker(context);
		final NumberPicker second = new NumberPicker(context);
		String[] names = new String[options1.size()];
		for (int i = 0; i < names.length; i++) {
			Object o = options1.get(i);
			names[i] = o instanceof ProvinceBean ? ((ProvinceBean) o).getPickerViewText() : String.valueOf(o);
		}
		first.setMinValue(0);
		first.setMaxValue(names.length - 1);
		first.setDisplayedValues(names);
		first.setValue(select1);
		first.setOnValueChangedListener((picker, oldVal, newVal) -> fill(second, newVal, 0));
		fill(second, select1, select2);
		Button submit = new Button(context);
		submit.setText("确定");
		submit.setOnClickListener(v -> {
			select1 = first.getValue();
			select2 = second.getValue();
			// The third position is always 0 here.
			listener.onOptionsSelect(select1, select2, 0);
			dialog.dismiss();
		});
		layout.addView(first);
		layout.addView(second);
		layout.addView(submit);
		dialog.setContentView(layout);
		dialog.show();
	}

	private void fill(NumberPicker second, int option1, int value) {
		ArrayList<String> items = options2.get(option1);
		second.setDisplayedValues(null);
		second.setMinValue(0);
		second.setMaxValue(items.size() - 1);
		second.setDisplayedValues(items.toArray(new String[0]));
		second.setValue(value);
	}
}

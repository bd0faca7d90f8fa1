/*
 * builder() must run first: it inflates the layout, wires the cancel row to dismiss, and creates
 * the bottom-anchored dialog that the setters, addSheetItem and show all use. Each addSheetItem
 * call appends a centered TextView in the enum's color, numbered from the rows already present.
 */
package com.bravanor.sxk.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bravanor.sxk.R;

/**
 * 底部弹出的选项菜单：每项一行文字，点击后关闭并回调该项的序号（从 1 开始）
 */
public class ActionSheetDialog {

	public enum SheetItemColor {
		/**
		 * The hex strings are passed to Color.parseColor when an item is added.
		 */
		Blue("#037BFF"), Red("#FD4A2E");

		private String color;

		SheetItemColor(String color) {
			this.color = color;
		}
	}

	public interface OnSheetItemClickListener {
		void onClick(int which);
	}

	private Context context;
	private Dialog dialog;
	private LinearLayout lLayout_content;

	public ActionSheetDialog(Context context) {
		this.context = context;
	}

	public ActionSheetDialog builder() {
		View view = View.inflate(context, R.layout.view_actionsheet, null);
		lLayout_content = (LinearLayout) view.findViewById(R.id.lLayout_content);
		view.findViewById(R.id.txt_cancel).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		// The dialog is created after the cancel listener is set; this works because the listener
		// reads it only on click.
		dialog = new Dialog(context, R.style.ActionSheetDialogStyle);
		dialog.setContentView(view);
		dialog.getWindow().setGravity(Gravity.BOTTOM);
		return this;
	}

	public ActionSheetDialog setCancelable(boolean cancel) {
		dialog.setCancelable(cancel);
		return this;
	}

	public ActionSheetDialog setCanceledOnTouchOutside(boolean cancel) {
		dialog.setCanceledOnTouchOutside(cancel);
		return this;
	}

	public ActionSheetDialog addSheetItem(String strItem, SheetItemColor color, final OnSheetItemClickListener listener) {
		// The number is fixed when the item is added: with two rows already present, the third row
		// gets 3.
		final int which = lLayout_content.getChildCount() + 1;
		TextView item = new TextView(context);
		item.setText(strItem);
		item.setGravity(Gravity.CENTER);
		item.setTextColor(Color.parseColor(color.color));
		item.setPadding(0, 30, 0, 30);
		item.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				listener.onClick(which);
				// The listener runs before the dialog closes.
				dialog.dismiss();
			}
		});
		lLayout_content.addView(item);
		return this;
	}

	public void show() {
		dialog.show();
	}
}

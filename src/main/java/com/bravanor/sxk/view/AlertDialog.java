/*
 * Builds a simple confirm dialog from a layout: builder() must be called first, because it
 * inflates the view, looks up the title, message and two buttons and creates the Dialog that every
 * other method uses. The setters then fill or reveal parts of it and return the same object for
 * chaining, and show() displays it. Each button's listener is wrapped so that the caller's code
 * runs first and the dialog is dismissed after it.
 */
package com.bravanor.sxk.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.bravanor.sxk.R;

/**
 * 提示对话框：标题、内容和确定/取消按钮，按钮文字为空时用默认文字，点击后关闭
 */
public class AlertDialog {

	private Context context;
	private Dialog dialog;
	private TextView txt_title;
	private TextView txt_msg;
	private Button btn_neg;
	private Button btn_pos;

	public AlertDialog(Context context) {
		this.context = context;
	}

	public AlertDialog builder() {
		View view = View.inflate(context, R.layout.view_alertdialog, null);
		txt_title = (TextView) view.findViewById(R.id.txt_title);
		txt_msg = (TextView) view.findViewById(R.id.txt_msg);
		btn_neg = (Button) view.findViewById(R.id.btn_neg);
		btn_pos = (Button) view.findViewById(R.id.btn_pos);
		// The title and the negative button stay hidden until setTitle or setNegativeButton asks
		// for them, so a bare dialog shows a message and one button.
		txt_title.setVisibility(View.GONE);
		btn_neg.setVisibility(View.GONE);
		// Even without a caller listener, the positive button closes the dialog.
		btn_pos.setOnClickListener(dismiss(null));
		dialog = new Dialog(context, R.style.AlertDialogStyle);
		dialog.setContentView(view);
		return this;
	}

	public AlertDialog setTitle(String title) {
		txt_title.setVisibility(View.VISIBLE);
		txt_title.setText(title);
		return this;
	}

	public AlertDialog setMsg(String msg) {
		txt_msg.setText(msg);
		return this;
	}

	public AlertDialog setPositiveButton(String text, View.OnClickListener listener) {
		// An empty text keeps the layout's default label; text must not be null.
		if (text.length() > 0) {
			btn_pos.setText(text);
		}
		btn_pos.setOnClickListener(dismiss(listener));
		return this;
	}

	public AlertDialog setNegativeButton(String text, View.OnClickListener listener) {
		btn_neg.setVisibility(View.VISIBLE);
		if (text.length() > 0) {
			btn_neg.setText(text);
		}
		btn_neg.setOnClickListener(dismiss(listener));
		return this;
	}

	private View.OnClickListener dismiss(final View.OnClickListener listener) {
		return new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listener != null) {
					listener.onClick(v);
				}
				dialog.dismiss();
			}
		};
	}

	public void show() {
		dialog.show();
	}
}

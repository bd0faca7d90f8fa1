/*
 * Reuses KeyboardUtil's keyboards and listener but routes keys into an array of one-character
 * boxes. filled() decides which box the next key or delete touches.
 */
package com.bravanor.sxk.util;

import android.app.Activity;
import android.content.Context;
import android.inputmethodservice.Keyboard;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

/**
 * 车牌键盘：八个一位的输入框依次填写，删除键清空最后填写的一位；第八位（新能源）填写后去掉提示图
 */
public class MoreKeyboardUtil extends KeyboardUtil {

	private EditText[] boxes;
	private ImageView ivLastNo;

	public MoreKeyboardUtil(Activity act, Context ctx, EditText[] boxes, ImageView ivLastNo, Button btnAdd) {
		super(act, ctx);
		this.boxes = boxes;
		this.ivLastNo = ivLastNo;
		chooseKeyboard(filled() == 0);
	}

	private int filled() {
		int n = 0;
		// Counts leading non-empty boxes only: with A, empty, B it returns 1, so the next key
		// fills the second box.
		while (n < boxes.length && boxes[n].length() > 0) {
			n++;
		}
		return n;
	}

	@Override
	protected void onKey(int primaryCode, String label) {
		int n = filled();
		if (primaryCode == Keyboard.KEYCODE_DELETE) {
			if (n > 0) {
				boxes[n - 1].setText("");
			}
		} else if (n < boxes.length) {
			boxes[n].setText(label);
			// With eight boxes, this is index 7.
			if (n == boxes.length - 1) {
				ivLastNo.setImageDrawable(null);
			}
		}
		chooseKeyboard(filled() == 0);
	}
}

/*
 * The protected constructor loads both keyboards, binds keyboard_view from the activity's layout
 * and installs a listener. Every code other than -3 is turned into its label on the current
 * keyboard and passed to onKey, which subclasses override to fill their own fields. After each
 * key, chooseKeyboard shows the province keyboard while nothing is entered and the letter keyboard
 * otherwise.
 */
package com.bravanor.sxk.util;

import android.app.Activity;
import android.content.Context;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.view.View;
import android.widget.EditText;

import com.bravanor.sxk.R;

/**
 * 车牌键盘：一个输入框，第一位用省份键盘，之后用字母数字键盘；按键的文字即输入的字符
 */
public class KeyboardUtil {

	protected KeyboardView keyboardView;
	protected Keyboard provinceKeyboard;
	protected Keyboard letterKeyboard;
	private EditText editText;

	public KeyboardUtil(Activity act, Context ctx, EditText editText) {
		this(act, ctx);
		this.editText = editText;
		// Picks the starting keyboard from any text already in the field.
		chooseKeyboard(editText.length() == 0);
	}

	protected KeyboardUtil(Activity act, Context ctx) {
		provinceKeyboard = new Keyboard(ctx, R.xml.symbols);
		letterKeyboard = new Keyboard(ctx, R.xml.qwerty);
		keyboardView = (KeyboardView) act.findViewById(R.id.keyboard_view);
		keyboardView.setEnabled(true);
		keyboardView.setPreviewEnabled(false);
		keyboardView.setOnKeyboardActionListener(new KeyboardView.OnKeyboardActionListener() {
			@Override
			public void onKey(int primaryCode, int[] keyCodes) {
				// -3 matches Keyboard.KEYCODE_CANCEL; it hides the view without touching the text.
				if (primaryCode == -3) {
					hideKeyboard();
				} else {
					KeyboardUtil.this.onKey(primaryCode, label(primaryCode));
				}
			}

			@Override
			public void onPress(int primaryCode) {
			}

			@Override
			public void onRelease(int primaryCode) {
			}

			@Override
			public void onText(CharSequence text) {
			}

			@Override
			public void swipeLeft() {
			}

			@Override
			public void swipeRight() {
			}

			@Override
			public void swipeDown() {
			}

			@Override
			public void swipeUp() {
			}
		});
	}

	/** 删除键删去最后一个字符，其余键追加其文字 */
	protected void onKey(int primaryCode, String label) {
		int length = editText.length();
		if (primaryCode == Keyboard.KEYCODE_DELETE) {
			if (length > 0) {
				editText.getText().delete(length - 1, length);
			}
		} else {
			editText.append(label);
		}
		// For example, typing one province character leaves length 1 and switches to letters, and
		// deleting back to 0 returns to provinces.
		chooseKeyboard(editText.length() == 0);
	}

	protected void chooseKeyboard(boolean province) {
		keyboardView.setKeyboard(province ? provinceKeyboard : letterKeyboard);
	}

	private String label(int code) {
		for (Keyboard.Key key : keyboardView.getKeyboard().getKeys()) {
			// Only each key's first code is compared. With no match the empty string is returned,
			// and onKey appends nothing.
			if (key.codes[0] == code) {
				return key.label.toString();
			}
		}
		return "";
	}

	public void showKeyboard() {
		keyboardView.setVisibility(View.VISIBLE);
	}

	public void hideKeyboard() {
		// INVISIBLE keeps the view's layout space.
		keyboardView.setVisibility(View.INVISIBLE);
	}
}

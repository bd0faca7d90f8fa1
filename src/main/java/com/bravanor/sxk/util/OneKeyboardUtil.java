/*
 * Drives a custom on-screen keyboard for a row of single-character EditText boxes. The constructor
 * picks the qwerty or the symbol layout by the box's id and registers a listener, and onKey turns
 * each key press into an edit of that box. Key codes -48 to -83 are looked up in a map of fixed
 * strings, other input codes are written as their character, and each entry replaces the box's
 * whole text. The shift key rewrites labels and codes of the shared qwerty Keyboard in place, with
 * isupper tracking the current case, and hide and show only toggle the view's visibility.
 */
package com.bravanor.sxk.util;

import android.app.Activity;
import android.content.Context;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.text.Editable;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.bravanor.sxk.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OneKeyboardUtil {
	private Keyboard qwertyKeyboard;
	private Keyboard symbolKeyboard;
	private EditText editText;
	private KeyboardView keyboardView;
	private Context ctx;
	private Activity act;

	/**
	 * The activity must hold a KeyboardView with id keyboard_view. Box 1 starts on the symbol
	 * layout and every other box starts on qwerty. Field initializers run before this body, so map
	 * and listener already exist when putMap fills the map and the listener is registered.
	 */
	public OneKeyboardUtil(Activity act, Context ctx, EditText editText,
			ImageView iv_lastno) {
		this.act = act;
		this.ctx = ctx;
		this.editText = editText;
		this.iv_lastno = iv_lastno;
		putMap();
		qwertyKeyboard = new Keyboard(ctx, R.xml.qwerty);
		symbolKeyboard = new Keyboard(ctx, R.xml.symbols);
		keyboardView = (KeyboardView) act.findViewById(R.id.keyboard_view);
		if (this.editText.getId() == R.id.et_car_inputbox1) {
			keyboardView.setKeyboard(symbolKeyboard);
		} else {
			keyboardView.setKeyboard(qwertyKeyboard);
		}

		keyboardView.setEnabled(true);
		keyboardView.setPreviewEnabled(true);
		keyboardView.setOnKeyboardActionListener(listener);
	}

	private KeyboardView.OnKeyboardActionListener listener = new KeyboardView.OnKeyboardActionListener() {
		@Override
		public void swipeUp() {

		}

		@Override
		public void swipeRight() {

		}

		@Override
		public void swipeLeft() {

		}

		@Override
		public void swipeDown() {

		}

		@Override
		public void onText(CharSequence text) {

		}

		@Override
		public void onRelease(int primaryCode) {

		}

		@Override
		public void onPress(int primaryCode) {

		}

		@Override
		public void onKey(int primaryCode, int[] keyCodes) {
			Editable editable = editText.getText();
			int start = editText.getSelectionStart();
			// Code -3 only hides the keyboard and leaves the box text as it is.
			if (primaryCode == -3) {// 完成
				hideKeyboard();
			} else if (primaryCode == Keyboard.KEYCODE_DELETE) {// 回退
				if (editable != null && editable.length() > 0) {
					// Deletes one character before the cursor. setText leaves the cursor at 0, so
					// there it counts as after the box's character.
					if (start == 0) {
						start = editable.length();
					}
					if (start > 0) {
						editable.delete(start - 1, start);
					}
				}
				// After a delete the layout is reset by box: symbols for box 1, qwerty for boxes 2
				// to 6 and 8, and unchanged for any other box.
				if (editText.getId() == R.id.et_car_inputbox1) {
					keyboardView.setKeyboard(symbolKeyboard);

				} else {
					if (editText.getId() == R.id.et_car_inputbox2
							|| editText.getId() == R.id.et_car_inputbox3
							|| editText.getId() == R.id.et_car_inputbox4
							|| editText.getId() == R.id.et_car_inputbox5
							|| editText.getId() == R.id.et_car_inputbox6
							|| editText.getId() == R.id.et_car_inputbox8) {
						keyboardView.setKeyboard(qwertyKeyboard);
					}

					// Box 8's text is read on every delete outside box 1, so the activity must
					// contain et_car_inputbox8. When box 8 is the edited box and is blank after
					// trim, iv_lastno gets the new_energy_small image back.
					String boxnostr = ((EditText) act
							.findViewById(R.id.et_car_inputbox8)).getText()
							.toString().trim();
					if (editText.getId() == R.id.et_car_inputbox8
							&& Tools.isEmpty(boxnostr)) {
						iv_lastno
								.setImageResource(R.drawable.new_energy_small);
					}
				}
			} else if (primaryCode == Keyboard.KEYCODE_SHIFT) {// 大小写
				// changeKey edits the Key objects in place, and setting the same keyboard again
				// makes the view redraw with the new labels.
				changeKey();
				keyboardView.setKeyboard(qwertyKeyboard);
			} else if (primaryCode == Keyboard.KEYCODE_MODE_CHANGE) {// 切换键盘
				if (editText.getId() == R.id.et_car_inputbox1) {
					keyboardView.setKeyboard(symbolKeyboard);
				} else if (editText.getId() == R.id.et_car_inputbox1
						|| editText.getId() == R.id.et_car_inputbox2
						|| editText.getId() == R.id.et_car_inputbox3
						|| editText.getId() == R.id.et_car_inputbox4
						|| editText.getId() == R.id.et_car_inputbox5
						|| editText.getId() == R.id.et_car_inputbox6
						|| editText.getId() == R.id.et_car_inputbox8) {
					keyboardView.setKeyboard(qwertyKeyboard);
				} else {
					// Boxes outside the listed ids alternate layouts on each press: with isnun
					// false, the first press sets it true and shows qwerty, and the second sets it
					// false and shows symbols.
					if (isnun == true) {
						isnun = false;
						keyboardView.setKeyboard(symbolKeyboard);
					} else {
						isnun = true;
						keyboardView.setKeyboard(qwertyKeyboard);
					}
				}

			} else {

				// Codes -48 through -83, the range filled by putMap, insert the mapped string
				// instead of a character.
				if (primaryCode < -47 && primaryCode > -84) {
					if (editText.getId() == R.id.et_car_inputbox2) {
						// A negative code cast to char is never in A-Z, so box 2 ignores every key
						// in this range.
						if (!("" + ((char) primaryCode)).matches("[A-Z]{1}")) {
							return;
						}
					}
					((EditText) act.findViewById(editText.getId()))
							.setText("");
					((EditText) act.findViewById(editText.getId())).setText(map
							.get(primaryCode));
					// Any entry in box 8 removes the image from iv_lastno, and deleting box 8 back
					// to empty restores it.
					if (editText.getId() == R.id.et_car_inputbox8) {
						iv_lastno.setImageDrawable(null);
					}

				} else {
					if (editText.getId() == R.id.et_car_inputbox2) {
						// Box 2 accepts only codes 65 to 90, uppercase A to Z; for example, a
						// lowercase 'a' (97) returns without changing the box.
						if (!("" + ((char) primaryCode)).matches("[A-Z]{1}")) {
							return;
						}
					}
					((EditText) act.findViewById(editText.getId()))
							.setText("");
					((EditText) act.findViewById(editText.getId()))
							.setText("" + (char) primaryCode);
					if (editText.getId() == R.id.et_car_inputbox8) {
						iv_lastno.setImageDrawable(null);
					}
				}
			}

		}
	};
	/**
	 * Flipped by the mode-change key for boxes outside the listed ids; starts false.
	 */
	public boolean isnun = false;
	/**
	 * True while qwerty letter keys carry uppercase labels and codes; changeKey flips it on each
	 * shift press.
	 */
	public boolean isupper = false;
	private Map<Integer, String> map = new HashMap<Integer, String>();
	/**
	 * Image beside box 8, cleared on entry there and restored when a delete leaves box 8 empty.
	 */
	private ImageView iv_lastno;

	/**
	 * Fills map with 36 entries, codes -48 down to -83, each holding one single-character string;
	 * onKey reads it for codes in that range.
	 */
	private void putMap() {
		map.put(-48, "京");
		map.put(-49, "津");
		map.put(-50, "冀");
		map.put(-51, "鲁");
		map.put(-52, "晋");
		map.put(-53, "蒙");
		map.put(-54, "辽");
		map.put(-55, "吉");
		map.put(-56, "黑");
		map.put(-57, "沪");
		map.put(-58, "苏");
		map.put(-59, "浙");
		map.put(-60, "皖");
		map.put(-61, "闽");
		map.put(-62, "赣");
		map.put(-63, "豫");
		map.put(-64, "鄂");
		map.put(-65, "湘");
		map.put(-66, "粤");
		map.put(-67, "桂");
		map.put(-68, "渝");
		map.put(-69, "川");
		map.put(-70, "贵");
		map.put(-71, "云");
		map.put(-72, "藏");
		map.put(-73, "陕");
		map.put(-74, "甘");
		map.put(-75, "青");
		map.put(-76, "琼");
		map.put(-77, "新");
		map.put(-78, "港");
		map.put(-79, "澳");
		map.put(-80, "台");
		map.put(-81, "宁");
		map.put(-82, "学");
		map.put(-83, "使");
	}

	/**
	 * Only keys whose label passes isword change, and only codes[0] moves. The gap of 32 between
	 * ASCII cases maps 'a' (97) to 'A' (65) and back.
	 */
	private void changeKey() {
		List<Keyboard.Key> keylist = qwertyKeyboard.getKeys();
		if (isupper) {// 大写切换小写
			isupper = false;
			for (Keyboard.Key key : keylist) {
				if (key.label != null && isword(key.label.toString())) {
					key.label = key.label.toString().toLowerCase();
					key.codes[0] = key.codes[0] + 32;
				}
			}
		} else {// 小写切换大写
			isupper = true;
			for (Keyboard.Key key : keylist) {
				if (key.label != null && isword(key.label.toString())) {
					key.label = key.label.toString().toUpperCase();
					key.codes[0] = key.codes[0] - 32;
				}
			}
		}
	}

	/**
	 * True when the lowercase label occurs anywhere in the alphabet string, so "Q" matches at
	 * index 16 while "1" does not.
	 */
	private boolean isword(String str) {
		String wordstr = "abcdefghijklmnopqrstuvwxyz";
		if (wordstr.indexOf(str.toLowerCase()) > -1) {
			return true;
		}
		return false;
	}

	/**
	 * Uses INVISIBLE, so the keyboard keeps its layout space while hidden.
	 */
	public void hideKeyboard() {
		int visibility = keyboardView.getVisibility();
		if (visibility == View.VISIBLE) {
			keyboardView.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * Restores visibility from either hidden state, INVISIBLE as set by hideKeyboard, or GONE.
	 */
	public void showKeyboard() {
		int visibility = keyboardView.getVisibility();
		if (visibility == View.INVISIBLE || visibility == View.GONE) {
			keyboardView.setVisibility(View.VISIBLE);
		}
	}
}

package com.bravanor.sxk.view;

import android.view.KeyEvent;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputConnectionWrapper;

class mInputConnecttion extends InputConnectionWrapper implements InputConnection{

	public mInputConnecttion(InputConnection target, boolean mutable) {
		super(target, mutable);
	}

	@Override
	public boolean commitText(CharSequence text, int newCursorPosition) {
		// One character outside the range rejects the whole commit, e.g. "中a", and the + makes
		// empty text fail too.
		boolean charFlag=text.toString().matches("[\u4e00-\u9fa5]+");
		if(charFlag==false)
			return false;

		return super.commitText(text, newCursorPosition);
	}	

	@Override
	public boolean sendKeyEvent(KeyEvent event) {
		return super.sendKeyEvent(event);
	}

	@Override
	public boolean setSelection(int start, int end) {
		return super.setSelection(start, end);
	}
}

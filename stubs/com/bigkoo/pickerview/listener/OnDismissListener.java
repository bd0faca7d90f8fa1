/* Stand-in for the pickerview UI library: told when a picker closes. */
package com.bigkoo.pickerview.listener;

public interface OnDismissListener {
	void onDismiss(Object o);
}

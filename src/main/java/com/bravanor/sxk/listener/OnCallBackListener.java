/*
 * Declares two no-argument callbacks, Gps and appint, returning nothing.
 */
package com.bravanor.sxk.listener;

public interface OnCallBackListener {
	public void Gps();
	public void appint();
}

/*
 * Adds to RequestListener callbacks for a successful result string or a failure message.
 */
package com.bravanor.sxk.listener;

public interface RequestFinishListener extends RequestListener {
	void onsuccess(String result);

	void onFail(String errMsg);

}

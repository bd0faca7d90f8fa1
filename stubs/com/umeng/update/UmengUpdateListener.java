/* Stand-in for Umeng's update service: status 0 means an update is offered, 1 none. */
package com.umeng.update;

public interface UmengUpdateListener {
	void onUpdateReturned(int status, UpdateResponse response);
}

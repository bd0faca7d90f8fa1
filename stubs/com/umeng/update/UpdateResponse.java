/* Stand-in for Umeng's update service: the newer version it offers. */
package com.umeng.update;

public class UpdateResponse {
	public String version;
}

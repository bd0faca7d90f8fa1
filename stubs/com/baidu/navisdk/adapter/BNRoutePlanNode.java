/* Stand-in for the Baidu navigation SDK: a point of a route. */
package com.baidu.navisdk.adapter;

public class BNRoutePlanNode {
	public final double longitude;
	public final double latitude;
	public final String name;

	public BNRoutePlanNode(double longitude, double latitude, String name) {
		this.longitude = longitude;
		this.latitude = latitude;
		this.name = name;
	}
}

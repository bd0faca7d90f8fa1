/* Stand-in for the Baidu location SDK (a device): one location fix as LocationClient reports it. */
package com.baidu.location;

/**
 * Has no setters and is filled only through its six-value constructor, unlike the Baidu SDK's
 * BDLocation, which has setters such as setLatitude.
 */
public class BDLocation {
	public static final int TypeGpsLocation = 61;
	public static final int TypeCriteriaException = 62;
	public static final int TypeNetWorkException = 63;
	public static final int TypeOffLineLocation = 66;
	public static final int TypeNetWorkLocation = 161;
	public static final int TypeServerError = 167;

	private int locType;
	private double latitude;
	private double longitude;
	private float radius;
	private String city;
	private String province;

	public BDLocation(int locType, double latitude, double longitude, float radius, String city, String province) {
		this.locType = locType;
		this.latitude = latitude;
		this.longitude = longitude;
		this.radius = radius;
		this.city = city;
		this.province = province;
	}

	public int getLocType() {
		return locType;
	}

	public double getLatitude() {
		return latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	public float getRadius() {
		return radius;
	}

	public String getCity() {
		return city;
	}

	public String getProvince() {
		return province;
	}
}

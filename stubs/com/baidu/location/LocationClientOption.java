/* Stand-in for the Baidu location SDK (a device): the options LocationClient is given; kept, not acted on. */
package com.baidu.location;

public class LocationClientOption {
	public enum LocationMode {
		Hight_Accuracy, Battery_Saving, Device_Sensors
	}

	public LocationMode mode;
	public String coorType;
	public int scanSpan;

	public void setLocationMode(LocationMode mode) {
		this.mode = mode;
	}

	public void setCoorType(String coorType) {
		this.coorType = coorType;
	}

	public void setScanSpan(int scanSpan) {
		this.scanSpan = scanSpan;
	}

	/**
	 * These empty setters keep nothing here; the Baidu SDK's ones each set an option.
	 */
	public void setIsNeedAddress(boolean need) {
	}

	public void setOpenGps(boolean open) {
	}

	public void setLocationNotify(boolean notify) {
	}

	public void setIsNeedLocationDescribe(boolean need) {
	}

	public void setIsNeedLocationPoiList(boolean need) {
	}

	public void setIgnoreKillProcess(boolean ignore) {
	}

	public void SetIgnoreCacheException(boolean ignore) {
	}

	public void setEnableSimulateGps(boolean enable) {
	}
}

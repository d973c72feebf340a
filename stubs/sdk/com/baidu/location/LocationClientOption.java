// Stand-in for the Baidu location SDK's LocationClientOption: only the scan span changes what LocationClient does.
package com.baidu.location;

public class LocationClientOption {
	boolean openGps;
	String coorType;
	int scanSpan;
	LocationMode locationMode;
	String addrType;

	public enum LocationMode {
		Hight_Accuracy, Battery_Saving, Device_Sensors
	}

	public void setOpenGps(boolean openGps) {
		this.openGps = openGps;
	}

	public void setCoorType(String coorType) {
		this.coorType = coorType;
	}

	/**
	 * Under 1000 ms a started client reports once; from 1000 ms on, every scanSpan ms.
	 */
	public void setScanSpan(int scanSpan) {
		this.scanSpan = scanSpan;
	}

	public void setLocationMode(LocationMode locationMode) {
		this.locationMode = locationMode;
	}

	public void setAddrType(String addrType) {
		this.addrType = addrType;
	}
}

// Stand-in for the Baidu location SDK's BDLocation: one fix, or the lack of one.
package com.baidu.location;

public class BDLocation {
	public static final int TypeNone = 0;
	public static final int TypeGPSLocation = 61;
	public static final int TypeNetWorkLocation = 161;

	private final int locType;
	private final double latitude;
	private final double longitude;
	private final float radius;
	private final String city;
	private final String cityCode;

	BDLocation(int locType, double latitude, double longitude, float radius, String city, String cityCode) {
		this.locType = locType;
		this.latitude = latitude;
		this.longitude = longitude;
		this.radius = radius;
		this.city = city;
		this.cityCode = cityCode;
	}

	/**
	 * TypeGPSLocation or TypeNetWorkLocation for a fix, TypeNone when there is none.
	 */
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

	public String getCityCode() {
		return cityCode;
	}
}

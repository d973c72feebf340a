// Stand-in for the Baidu map SDK's BitmapDescriptor: names a marker icon by its resource id.
package com.baidu.mapapi.map;

public class BitmapDescriptor {
	final int resourceId;

	BitmapDescriptor(int resourceId) {
		this.resourceId = resourceId;
	}

	/**
	 * Nothing is held to free.
	 */
	public void recycle() {
	}
}

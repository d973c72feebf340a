// Stand-in for the Baidu map SDK's BaiduMap: keeps the markers, map status, location data and info window it is given.
package com.baidu.mapapi.map;

import android.view.Gravity;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

public class BaiduMap {
	private final MapView mapView;
	private final List<Marker> markers = new ArrayList<Marker>();
	// no centre until one is given
	private MapStatus mapStatus = new MapStatus(null, 12);
	private MyLocationData myLocationData;
	private boolean myLocationEnabled;
	private InfoWindow infoWindow;
	private OnMarkerClickListener markerClickListener;

	BaiduMap(MapView mapView) {
		this.mapView = mapView;
	}

	public interface OnMarkerClickListener {
		boolean onMarkerClick(Marker marker);
	}

	/**
	 * Only MarkerOptions are drawn; the marker is kept until clear().
	 */
	public Marker addOverlay(OverlayOptions options) {
		// Any OverlayOptions other than MarkerOptions throws ClassCastException here, while the
		// SDK also draws other overlays.
		Marker marker = new Marker((MarkerOptions) options);
		markers.add(marker);
		return marker;
	}

	/**
	 * Removes every marker and the info window.
	 */
	public void clear() {
		markers.clear();
		hideInfoWindow();
	}

	public void animateMapStatus(MapStatusUpdate update) {
		mapStatus = update.applyTo(mapStatus);
	}

	public void setMyLocationData(MyLocationData data) {
		myLocationData = data;
	}

	public void setMyLocationEnabled(boolean enabled) {
		myLocationEnabled = enabled;
	}

	public void setOnMarkerClickListener(OnMarkerClickListener listener) {
		markerClickListener = listener;
	}

	/**
	 * The window's view is shown in the middle of the MapView, replacing the one shown before.
	 */
	public void showInfoWindow(InfoWindow window) {
		hideInfoWindow();
		infoWindow = window;
		// The window's position and yOffset are ignored here; the SDK anchors the window at that
		// position.
		mapView.addView(window.view, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
				FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
	}

	public void hideInfoWindow() {
		if (infoWindow != null) {
			mapView.removeView(infoWindow.view);
			infoWindow = null;
		}
	}

	// For tests: what the map holds, and a tap on a marker.

	public MapStatus getMapStatus() {
		return mapStatus;
	}

	public List<Marker> getMarkers() {
		return markers;
	}

	public MyLocationData getLocationData() {
		return myLocationData;
	}

	public boolean isMyLocationEnabled() {
		return myLocationEnabled;
	}

	public InfoWindow getInfoWindow() {
		return infoWindow;
	}

	/**
	 * Hands the marker to the click listener, as a tap on it would; false when there is none.
	 */
	public boolean performMarkerClick(Marker marker) {
		return markerClickListener != null && markerClickListener.onMarkerClick(marker);
	}
}

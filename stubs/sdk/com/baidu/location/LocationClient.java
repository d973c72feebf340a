// Stand-in for the Baidu location SDK's LocationClient: reports the fix Android's LocationManager last knows.
package com.baidu.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/**
 * Fixes are handed over as the LocationManager has them (no coordinate conversion); the city and
 * its code come from the Location's extras EXTRA_CITY and EXTRA_CITY_CODE, when set. Listeners
 * are called on the main thread.
 */
public class LocationClient {
	public static final String EXTRA_CITY = "city";
	public static final String EXTRA_CITY_CODE = "cityCode";

	private final Context context;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
	private LocationClientOption option = new LocationClientOption();
	private boolean started;

	private final Runnable once = new Runnable() {
		@Override
		public void run() {
			report();
		}
	};

	private final Runnable scan = new Runnable() {
		@Override
		public void run() {
			report();
			if (started && option.scanSpan >= 1000) {
				handler.postDelayed(this, option.scanSpan);
			}
		}
	};

	public LocationClient(Context context) {
		this.context = context;
	}

	public void setLocOption(LocationClientOption option) {
		this.option = option;
	}

	public void registerLocationListener(BDLocationListener listener) {
		listeners.add(listener);
	}

	public void unRegisterLocationListener(BDLocationListener listener) {
		listeners.remove(listener);
	}

	/**
	 * Reports a fix now, then every scanSpan ms until stop() when the option sets one.
	 */
	public void start() {
		started = true;
		handler.removeCallbacks(scan);
		handler.post(scan);
	}

	public void requestLocation() {
		handler.post(once);
	}

	public void stop() {
		started = false;
		handler.removeCallbacks(scan);
		handler.removeCallbacks(once);
	}

	private void report() {
		BDLocation location = lastKnown();
		for (BDLocationListener listener : new ArrayList<BDLocationListener>(listeners)) {
			listener.onReceiveLocation(location);
		}
	}

	/**
	 * The GPS fix, else the network one, else a BDLocation of TypeNone.
	 */
	private BDLocation lastKnown() {
		LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		int type = BDLocation.TypeGPSLocation;
		// Only a cached fix is read and no provider is asked for a new one, so this gives TypeNone
		// until the device has had some fix.
		Location fix = manager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
		if (fix == null) {
			type = BDLocation.TypeNetWorkLocation;
			fix = manager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
		}
		if (fix == null) {
			return new BDLocation(BDLocation.TypeNone, 0, 0, 0, null, null);
		}
		Bundle extras = fix.getExtras();
		return new BDLocation(type, fix.getLatitude(), fix.getLongitude(), fix.getAccuracy(),
				extras == null ? null : extras.getString(EXTRA_CITY),
				extras == null ? null : extras.getString(EXTRA_CITY_CODE));
	}
}

// Plain stand-in for the Baidu location SDK's LocationClient (not the SDK itself). start() takes the newest
// last known fix of the host's own location service (android.location.LocationManager) and reports it once,
// posted to the main looper, to each registered listener (null when there is no fix); stop() stops.
package com.baidu.location;

import java.util.ArrayList;
import java.util.List;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

public class LocationClient {
	private Context context;
	private List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
	private LocationClientOption option;
	private boolean started = false;
	private Handler handler = new Handler(Looper.getMainLooper());

	private final Runnable report = new Runnable() {
		public void run() {
			if (!started) {
				return;
			}
			BDLocation location = lastKnownLocation();
			List<BDLocationListener> copy = new ArrayList<BDLocationListener>(listeners);
			for (BDLocationListener l : copy) {
				if (!started) {
					break;
				}
				l.onReceiveLocation(location);
			}
		}
	};

	public LocationClient(Context context) {
		this.context = context;
	}

	public void registerLocationListener(BDLocationListener listener) {
		if (listener != null && !listeners.contains(listener)) {
			listeners.add(listener);
		}
	}

	/**
	 * The option is only stored and the single report made by start never reads it, so scan span
	 * and GPS settings change nothing here, whereas the real SDK uses them to decide how fixes are
	 * taken and repeated.
	 */
	public void setLocOption(LocationClientOption option) {
		this.option = option;
	}

	public void start() {
		started = true;
		handler.post(report);
	}

	public void stop() {
		started = false;
		handler.removeCallbacks(report);
	}

	private BDLocation lastKnownLocation() {
		LocationManager lm = (LocationManager) context
				.getSystemService(Context.LOCATION_SERVICE);
		if (lm == null) {
			return null;
		}
		Location best = null;
		String[] providers = { LocationManager.GPS_PROVIDER,
				LocationManager.NETWORK_PROVIDER, LocationManager.PASSIVE_PROVIDER };
		for (String provider : providers) {
			try {
				Location l = lm.getLastKnownLocation(provider);
				if (l != null && (best == null || l.getTime() > best.getTime())) {
					best = l;
				}
			} catch (RuntimeException e) {
				// provider missing or permission refused: skip it
			}
		}
		if (best == null) {
			return null;
		}
		return new BDLocation(best.getLatitude(), best.getLongitude());
	}
}

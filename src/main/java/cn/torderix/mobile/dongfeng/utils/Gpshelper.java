package cn.torderix.mobile.dongfeng.utils;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import cn.torderix.mobile.dongfeng.App;

/**
 * The phone's last known position as numeric strings: the GPS or network fix, else the app's last
 * located position (0 when none).
 */
public class Gpshelper {

	private Location lastKnown(Context context) {
		LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		try {
			for (String provider : new String[] { LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER }) {
				Location location = lm.getLastKnownLocation(provider);
				if (location != null) {
					return location;
				}
			}
		} catch (SecurityException | IllegalArgumentException noAccess) {
			// falls back to the app's position
		}
		return null;
	}

	public String getLatitude(Context context) {
		Location location = lastKnown(context);
		return String.valueOf(location != null ? location.getLatitude() : App.latitude);
	}

	public String getLongitude(Context context) {
		Location location = lastKnown(context);
		return String.valueOf(location != null ? location.getLongitude() : App.longitude);
	}
}

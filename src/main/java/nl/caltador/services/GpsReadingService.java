package nl.caltador.services;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;

import nl.caltador.activities.MainActivity;
import nl.caltador.data.Helper;
import nl.caltador.data.UrlManager;

/**
 * Follows the device's position from every enabled location provider and sends it to the server,
 * at most once per 12 minutes (MainActivity.ObjectHelper.updateLocation).
 */
public class GpsReadingService implements LocationListener {

	String udid;
	String cuid;

	public GpsReadingService(MainActivity activity, String udid, String cuid) {
		this.udid = udid;
		this.cuid = cuid;
		LocationManager manager = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
		for (String provider : manager.getProviders(true)) {
			// Without a granted location permission the provider is skipped.
			try {
				manager.requestLocationUpdates(provider, 60 * 1000, 0, this);
			} catch (SecurityException e) {
			}
		}
	}

	@Override
	public void onLocationChanged(Location location) {
		if (MainActivity.helper.updateLocation()) {
			new Helper.GetTask().execute(UrlManager.TRACE + "?DEVICEID=" + udid + "&CUID=" + cuid + "&LAT=" + location.getLatitude() + "&LNG=" + location.getLongitude());
		}
	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {
	}

	@Override
	public void onProviderEnabled(String provider) {
	}

	@Override
	public void onProviderDisabled(String provider) {
	}
}

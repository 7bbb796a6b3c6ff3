/*
 * Robolectric tests for background position reporting. setUp grants fine-location permission and
 * enables the GPS provider, and a simulated fix must reach the stub server's trace endpoint with
 * device id, company id and coordinates. The first test then backdates the gpsdate preference by
 * 11 and then 12 minutes: the fix after the 11-minute backdate must not be sent, and the fix after
 * the 12-minute backdate must be. The second test skips the linked-device step and expects no
 * location listener at all.
 */
package nl.caltador;

import android.Manifest;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.SystemClock;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLocationManager;

import java.util.Map;

import stubserver.FieldServiceServer;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class GpsReadingServiceTest {

	/**
	 * Shadow of the app's LocationManager, used to enable GPS, feed fixes and inspect registered
	 * listeners.
	 */
	private ShadowLocationManager locations;

	@Before
	public void setUp() {
		TestSupport.reset();
		TestSupport.storeWorkerAndCompany();
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
		locations = shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE));
		locations.setProviderEnabled(LocationManager.GPS_PROVIDER, true);
	}

	/**
	 * Builds a GPS fix stamped with the current wall-clock time and elapsed-realtime, like a
	 * freshly received position.
	 */
	private static Location at(double lat, double lng) {
		Location location = new Location(LocationManager.GPS_PROVIDER);
		location.setLatitude(lat);
		location.setLongitude(lng);
		location.setTime(System.currentTimeMillis());
		location.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
		return location;
	}

	// A linked app sends its position, and no second one within 12 minutes.
	@Test
	public void positionGoesToTheServerAtMostEvery12Minutes() {
		TestSupport.storeLinkedDevice();
		TestSupport.start();
		locations.simulateLocation(at(52.21, 5.96));
		TestSupport.waitFor(() -> FieldServiceServer.received("trace").size() == 1);
		Map<String, String> trace = FieldServiceServer.received("trace").get(0);
		assertEquals(TestSupport.LINKED_DEVICE, trace.get("DEVICEID"));
		assertEquals(TestSupport.LINKED_CUID, trace.get("CUID"));
		assertEquals(52.21, Double.parseDouble(trace.get("LAT")), 1e-9);
		assertEquals(5.96, Double.parseDouble(trace.get("LNG")), 1e-9);

		// Backdating gpsdate by 11 minutes keeps the next fix inside the 12-minute window, so it
		// must not be sent.
		TestSupport.prefs().edit().putLong("gpsdate", System.currentTimeMillis() - 11 * 60 * 1000).commit();
		// The Robolectric clock is also moved 61 seconds ahead before each new fix.
		SystemClock.setCurrentTimeMillis(SystemClock.uptimeMillis() + 61000);
		locations.simulateLocation(at(52.22, 5.97));
		shadowOf(getMainLooper()).idle();
		assertEquals(1, FieldServiceServer.received("trace").size());

		// At 12 minutes back the third fix must go out; waitFor polls until a trace with its
		// latitude 52.23 arrives.
		TestSupport.prefs().edit().putLong("gpsdate", System.currentTimeMillis() - 12 * 60 * 1000).commit();
		SystemClock.setCurrentTimeMillis(SystemClock.uptimeMillis() + 61000);
		locations.simulateLocation(at(52.23, 5.98));
		TestSupport.waitFor(() -> FieldServiceServer.received("trace").stream().anyMatch(t -> "52.23".equals(t.get("LAT"))));
		assertEquals("only the first and third position are sent", 2, FieldServiceServer.received("trace").size());
	}

	// Without a stored company id nothing is started.
	@Test
	public void nothingStartsWithoutCompanyId() {
		// Only storeWorkerAndCompany ran here, without storeLinkedDevice, so start must register
		// no location listener.
		TestSupport.start();
		assertTrue(locations.getLocationUpdateListeners().isEmpty());
	}
}

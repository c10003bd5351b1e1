/*
 * Binds LocationService several times, each time as a new instance, and changes the permission and
 * location settings between binds to step it through each state it reports. The waits idle the
 * main looper so the service's posted work runs. The found location is read back from
 * CacheManager, which the test clears before each search it checks.
 */
package com.melrario.authenticator.location;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;

import com.melrario.authenticator.domain.UserLocation;
import com.melrario.authenticator.fido.consent.CacheManager;

import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * LocationService, bound as the location consent screen binds it, finds the phone's location
 * (a fresh last fix, else the next live fix) and leaves it where the consent and key-store calls
 * read it; without the fine location permission it asks for it, with location off it asks to turn
 * it on.
 */
@RunWith(RobolectricTestRunner.class)
public class LocationServiceTest {

    /**
     * Polls for up to 30 seconds, idling the main looper before each check and sleeping 20 ms
     * between checks; on timeout it fails with the given description.
     */
    private static void waitFor(String what, BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 30_000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            Thread.sleep(20);
        }
        throw new AssertionError("Timed out waiting for " + what);
    }

    /** A fresh fix, as a location provider reports it. */
    public static Location fix(double lat, double lng) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(lat);
        location.setLongitude(lng);
        // Wall-clock time and elapsed realtime are both set to now, so the fix is fresh by either
        // clock.
        location.setTime(System.currentTimeMillis());
        location.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        return location;
    }

    private static LocationService bind(Application app) {
        Intent intent = new Intent(app, LocationService.class);
        // Calls create and then bind, as a bound client would start the service; each call makes a
        // new instance.
        return Robolectric.buildService(LocationService.class, intent).create().bind().get();
    }

    @Test
    public void liveFixIsFoundAndCachedForTheSignInCalls() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        LocationManager locationManager = app.getSystemService(LocationManager.class);

        // No location permission has been granted yet, so this instance must report
        // PermissionNeeded.
        LocationService withoutPermission = bind(app);
        waitFor("the permission request", () ->
                withoutPermission.getLocationState().getValue() == LocationResource.PermissionNeeded.INSTANCE);

        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // The permission is now granted but location is switched off.
        shadowOf(locationManager).setLocationEnabled(false);
        LocationService locationOff = bind(app);
        waitFor("the request to turn location on", () ->
                locationOff.getLocationState().getValue() instanceof LocationResource.LocationIsOff);

        shadowOf(locationManager).setLocationEnabled(true);
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        // The cache is cleared so the check below can pass only with the location this instance
        // finds.
        CacheManager.INSTANCE.setUserLocation(null);
        LocationService service = bind(app);
        waitFor("the search for a fix", () ->
                service.getLocationState().getValue() == LocationResource.FindingLocation.INSTANCE);
        // The last bind relies on this same fix as its fresh last fix.
        shadowOf(locationManager).simulateLocation(fix(52.52, 13.40));
        waitFor("the fix", () -> service.getLocationState().getValue() instanceof LocationResource.LocationFound);
        assertEquals(new UserLocation(52.52, 13.40), CacheManager.INSTANCE.getUserLocation());

        // A fresh last fix is used at once.
        CacheManager.INSTANCE.setUserLocation(null);
        LocationService again = bind(app);
        // The fix simulated above is still fresh, so this instance must report LocationFound
        // without a new simulated fix.
        waitFor("the last fix", () -> again.getLocationState().getValue() instanceof LocationResource.LocationFound);
        assertTrue(CacheManager.INSTANCE.getUserLocation() != null);
    }
}

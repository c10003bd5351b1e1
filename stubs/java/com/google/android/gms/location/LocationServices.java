/*
 * Stand-in for Google Play services' location entry point (play-services-location's
 * LocationServices), which reaches the fused location provider and the location settings check
 * inside Google Play services: that host program is not on this machine, so the served client's
 * tasks never complete. These clients answer from the platform's LocationManager instead (the
 * device's location providers; Robolectric's ShadowLocationManager in a run): the last known fix of
 * any provider, live updates from every enabled provider, and a settings check that asks for
 * location to be turned on (a resolvable failure) while it is off. Only the members the app calls
 * are here; compiled over the served class of the same name.
 */
package com.google.android.gms.location;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.provider.Settings;

import androidx.annotation.NonNull;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.ResolvableApiException;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.CancellationToken;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executor;

public class LocationServices {

    private static final int RESOLUTION_REQUIRED = 6;
    private static final int API_NOT_CONNECTED = 17;

    private LocationServices() {
    }

    public static FusedLocationProviderClient getFusedLocationProviderClient(@NonNull Activity activity) {
        return new Fused(activity);
    }

    public static FusedLocationProviderClient getFusedLocationProviderClient(@NonNull Context context) {
        return new Fused(context);
    }

    public static SettingsClient getSettingsClient(@NonNull Activity activity) {
        return new SettingsCheck(activity);
    }

    public static SettingsClient getSettingsClient(@NonNull Context context) {
        return new SettingsCheck(context);
    }

    private static LocationManager locationManager(Context context) {
        return (LocationManager) context.getApplicationContext().getSystemService(Context.LOCATION_SERVICE);
    }

    private static <T> Task<T> unsupported() {
        return Tasks.forException(new ApiException(new Status(API_NOT_CONNECTED, "Not offered without Google Play services")));
    }

    /** The location settings check: location must be on. */
    private static final class SettingsCheck implements SettingsClient {
        private final Context context;

        SettingsCheck(Context context) {
            this.context = context.getApplicationContext();
        }

        @Override
        public com.google.android.gms.common.api.internal.ApiKey<com.google.android.gms.common.api.Api.ApiOptions.NoOptions> getApiKey() {
            // Null in this stub, whereas the library's clients return a non-null key that
            // identifies their API.
            return null;
        }

        @NonNull
        @Override
        public Task<LocationSettingsResponse> checkLocationSettings(@NonNull LocationSettingsRequest request) {
            // Only whether location is on is checked, and the request's requirements are ignored,
            // whereas the library's check also weighs what the request asks for.
            if (locationManager(context).isLocationEnabled()) {
                return Tasks.forResult(new LocationSettingsResponse(null));
            }
            PendingIntent turnOn = PendingIntent.getActivity(context, 0,
                    new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS), PendingIntent.FLAG_IMMUTABLE);
            return Tasks.forException(new ResolvableApiException(
                    new Status(RESOLUTION_REQUIRED, "Location is off", turnOn)));
        }
    }

    /** The fused provider over the platform's providers. */
    @SuppressLint("MissingPermission")
    private static final class Fused implements FusedLocationProviderClient {
        private static final Map<LocationCallback, android.location.LocationListener> LISTENERS = new HashMap<>();
        private final Context context;

        Fused(Context context) {
            this.context = context.getApplicationContext();
        }

        @Override
        public com.google.android.gms.common.api.internal.ApiKey<com.google.android.gms.common.api.Api.ApiOptions.NoOptions> getApiKey() {
            return null;
        }

        @NonNull
        @Override
        public Task<Location> getLastLocation() {
            Location newest = null;
            LocationManager manager = locationManager(context);
            for (String provider : manager.getAllProviders()) {
                Location location = manager.getLastKnownLocation(provider);
                if (location != null && (newest == null
                        || location.getElapsedRealtimeNanos() > newest.getElapsedRealtimeNanos())) {
                    newest = location;
                }
            }
            return Tasks.forResult(newest);
        }

        @NonNull
        @Override
        public Task<Void> requestLocationUpdates(@NonNull LocationRequest request, @NonNull LocationCallback callback,
                                                 Looper looper) {
            LocationManager manager = locationManager(context);
            android.location.LocationListener listener = location ->
                    callback.onLocationResult(LocationResult.create(Collections.singletonList(location)));
            synchronized (LISTENERS) {
                android.location.LocationListener old = LISTENERS.put(callback, listener);
                if (old != null) {
                    manager.removeUpdates(old);
                }
            }
            // Only the request's interval is used: its priority is ignored and a minimum distance
            // of 0 metres is passed, whereas the library honours both.
            for (String provider : new ArrayList<>(manager.getProviders(true))) {
                manager.requestLocationUpdates(provider, request.getIntervalMillis(), 0f, listener,
                        looper != null ? looper : Looper.getMainLooper());
            }
            return Tasks.forResult(null);
        }

        @NonNull
        @Override
        public Task<Void> removeLocationUpdates(@NonNull LocationCallback callback) {
            android.location.LocationListener listener;
            synchronized (LISTENERS) {
                listener = LISTENERS.remove(callback);
            }
            if (listener != null) {
                locationManager(context).removeUpdates(listener);
            }
            return Tasks.forResult(null);
        }

        @NonNull
        @Override
        public Task<Void> flushLocations() {
            // Completes at once without delivering anything, whereas the library first sends any
            // batched locations to the registered callbacks.
            return Tasks.forResult(null);
        }

        @NonNull
        @Override
        public Task<Location> getCurrentLocation(int priority, CancellationToken token) {
            // Fails here, whereas the library computes a fresh location.
            return unsupported();
        }

        @NonNull
        @Override
        public Task<Location> getCurrentLocation(@NonNull CurrentLocationRequest request, CancellationToken token) {
            return unsupported();
        }

        @NonNull
        @Override
        public Task<Location> getLastLocation(@NonNull LastLocationRequest request) {
            // The request's limits, such as its maximum age, are ignored here, whereas the library
            // applies them.
            return getLastLocation();
        }

        @NonNull
        @Override
        public Task<LocationAvailability> getLocationAvailability() {
            return unsupported();
        }

        @NonNull
        @Override
        public Task<Void> removeLocationUpdates(@NonNull PendingIntent intent) {
            return unsupported();
        }

        @NonNull
        @Override
        public Task<Void> removeLocationUpdates(@NonNull LocationListener listener) {
            return unsupported();
        }

        @NonNull
        @Override
        public Task<Void> requestLocationUpdates(@NonNull LocationRequest request, @NonNull PendingIntent intent) {
            return unsupported();
        }

        @NonNull
        @Override
        public Task<Void> requestLocationUpdates(@NonNull LocationRequest request, @NonNull LocationListener listener,
                                                 Looper looper) {
            return unsupported();
        }

        @NonNull
        @Override
        public Task<Void> requestLocationUpdates(@NonNull LocationRequest request, @NonNull Executor executor,
                                                 @NonNull LocationCallback callback) {
            return unsupported();
        }

        @NonNull
        @Override
        public Task<Void> requestLocationUpdates(@NonNull LocationRequest request, @NonNull Executor executor,
                                                 @NonNull LocationListener listener) {
            return unsupported();
        }

        @NonNull
        @Override
        public Task<Void> setMockLocation(@NonNull Location location) {
            return unsupported();
        }

        @NonNull
        @Override
        public Task<Void> setMockMode(boolean isMockMode) {
            return unsupported();
        }
    }
}

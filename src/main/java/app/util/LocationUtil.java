package app.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/**
 * Device location through Android's LocationManager. The last fix is kept in latitude and
 * longitude (0 until there is one) and handed to every registered LocationCallback.
 */
@SuppressLint("MissingPermission")
public class LocationUtil {

    public static LocationManager locationManager;
    public static double latitude;
    public static double longitude;
    public static final List<LocationCallback> listeners = new ArrayList<>();

    public interface LocationCallback {

        void onLocation(double lat, double lng);
    }

    public static final LocationListener locationListener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            updateLocation(location);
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
    };

    /**
     * Takes the location service and starts from the newest last-known fix of any provider.
     */
    public static void initLocation(Context context) {
        locationManager = (LocationManager) context.getApplicationContext().getSystemService(Context.LOCATION_SERVICE);
        try {
            Location last = null;
            for (String provider : locationManager.getProviders(true)) {
                Location location = locationManager.getLastKnownLocation(provider);
                if (location != null && (last == null || location.getTime() > last.getTime())) {
                    last = location;
                }
            }
            if (last != null) {
                updateLocation(last);
            }
        } catch (SecurityException e) {
            // Location permission not granted.
            e.printStackTrace();
        }
    }

    /**
     * (Re)starts updates from every enabled provider, every 2 s, on the main thread. Does nothing
     * before initLocation or without location permission.
     */
    public static void restartLocation() {
        if (locationManager == null) {
            return;
        }
        locationManager.removeUpdates(locationListener);
        try {
            for (String provider : locationManager.getProviders(true)) {
                locationManager.requestLocationUpdates(provider, 2000, 0, locationListener, Looper.getMainLooper());
            }
        } catch (SecurityException e) {
            e.printStackTrace();
        }
    }

    public static void destroyLocation() {
        if (locationManager != null) {
            locationManager.removeUpdates(locationListener);
            locationManager = null;
        }
    }

    public static void updateLocation(Location location) {
        latitude = location.getLatitude();
        longitude = location.getLongitude();
        // A copy, so a callback may remove itself.
        for (LocationCallback callback : new ArrayList<>(listeners)) {
            callback.onLocation(latitude, longitude);
        }
    }

    public static double getLatitude() {
        return latitude;
    }

    public static double getLongitude() {
        return longitude;
    }

    public static void addListener(LocationCallback callback) {
        if (!listeners.contains(callback)) {
            listeners.add(callback);
        }
    }

    public static void removeListener(LocationCallback callback) {
        listeners.remove(callback);
    }
}

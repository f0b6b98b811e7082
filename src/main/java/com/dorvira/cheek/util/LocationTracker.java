/*
 * Gets one device position and formats it in EXIF GPS form. Construction or refreshLocation starts
 * GPS and network updates only when location permission is granted, the camera model's
 * save-location setting is on and no request is already active. The first fix is stored and
 * updates stop at once. isGpsInfoAvailable gates use of the stored coordinates, and the Ref and
 * Dms getters turn them into hemisphere letters and degree/minute/second rationals.
 */
package com.dorvira.cheek.util;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;

import com.dorvira.cheek.App;
import com.dorvira.cheek.constants.PermissionConstants;
import com.dorvira.camera_common.util.Log2;

public class LocationTracker implements LocationListener {

    private static final String TAG = LocationTracker.class.getSimpleName();

    /**
     * Set when a fix arrives and never cleared here, so a later refresh keeps the old coordinates
     * until a new fix replaces them.
     */
    private boolean hasLocation;

    private LocationManager locationManager;

    private double latitude;
    private double longitude;

    private static StringBuilder coordBuilder = new StringBuilder(20);

    /**
     * True while a request is registered; it keeps setupLocationUpdate from registering the
     * listener twice.
     */
    private boolean updating;

    private boolean hasPermission;

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public LocationTracker(Context context) {
        locationManager = (LocationManager) context
                .getSystemService(Context.LOCATION_SERVICE);
        setupLocationUpdate();
    }

    public void onLocationChanged(Location location) {
        // A null location ends updating without touching the stored fix.
        if (location == null) {
            stopLocationUpdates();
            return;
        }
        hasLocation = true;
        latitude = location.getLatitude();
        longitude = location.getLongitude();
        Log2.debug(TAG, "onLocationChanged: " + latitude + "x" + longitude);
        // Updates stop after the first fix, so each refresh yields one position from whichever
        // provider reports first.
        stopLocationUpdates();
    }

    public void onStatusChanged(String provider, int status, Bundle extras) {

    }

    public void onProviderEnabled(String provider) {

    }

    public void onProviderDisabled(String provider) {

    }

    public boolean isGpsEnabled() {
        return locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
    }

    public void stopLocationUpdates() {
        removeLocationUpdates();
        updating = false;
    }

    public void refreshLocation() {
        restartUpdates();
    }

    private void restartUpdates() {
        setupLocationUpdate();
    }

    private void setupLocationUpdate() {
        hasPermission = PermissionHelper.hasPermissions(App.getAppContext(),
                PermissionConstants.LOCATION_PERMISSIONS);
        boolean locationEnabled = App.getCameraModel().isSaveLocation();
        Log2.debug(TAG, "setupLocationUpdate: " + hasPermission + " / " + !updating + " / "
                + locationEnabled);
        // With permission missing but the setting on, nothing changes; with the setting off, any
        // active request is removed.
        if (hasPermission && !updating && locationEnabled) {
            // Holds whether registration succeeded, so after a SecurityException it stays false
            // and a later refresh tries again.
            updating = requestUpdates();
        } else if (!locationEnabled) {
            stopLocationUpdates();
        }
    }

    private boolean requestUpdates() {
        boolean result = true;
        try {
            // Both providers report to this listener at most every 5000 ms or 5 m of movement, and
            // the first fix from either ends both.
            locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 5000,
                    5, this);
            locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 5000,
                    5, this);
        } catch (SecurityException exception) {
            result = false;
            exception.printStackTrace();
        }
        return result;
    }

    private void removeLocationUpdates() {
        locationManager.removeUpdates(this);
    }

    public boolean isGpsInfoAvailable() {
        boolean isGpsAvailable = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)
                || locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        Log2.debug(TAG, "isGpsInfoAvailable: " + hasLocation + " / " + isGpsAvailable + " / "
                + App.getCameraModel().isSaveLocation());
        Log2.debug(TAG, "isGpsInfoAvailable: location permission " + hasPermission);
        // All four must hold: permission as checked at the last setup, a stored fix, GPS or
        // network enabled, and the save-location setting still on.
        return hasPermission && hasLocation && isGpsAvailable
                && App.getCameraModel().isSaveLocation();
    }

    public String getLatitudeRef() {
        return latitudeRef(latitude);
    }

    public String getLongitudeRef() {
        return longitudeRef(longitude);
    }

    public String getLatitudeDms() {
        return formatDms(latitude);
    }

    public String getLongitudeDms() {
        return formatDms(longitude);
    }

    public static String latitudeRef(double latitude) {
        return latitude < 0.0d ? "S" : "N";
    }

    public static String longitudeRef(double longitude) {
        return longitude < 0.0d ? "W" : "E";
    }

    /**
     * The sign is dropped, so pair this with latitudeRef or longitudeRef. For example, 37.5 gives
     * "37/1,30/1,0/1000", the form ExifInterface takes for a GPS rational triple.
     */
    public static final synchronized String formatDms(double coord) {
        // For example, 127.25 gives 127 degrees, 15 minutes and 0 seconds, that is
        // "127/1,15/1,0/1000". Seconds are truncated to thousandths.
        coord = Math.abs(coord);
        int degrees = (int) coord;
        coord *= 60d;
        coord -= degrees * 60.0d;
        int minutes = (int) coord;
        coord *= 60d;
        coord -= minutes * 60.0d; // second is remaining 'coord'
        int second = (int) (coord * 1000.0d);

        // The builder is one static instance shared by all callers, which is why the method is
        // synchronized; it is reset before each use.
        coordBuilder.setLength(0);
        coordBuilder.append(degrees);
        coordBuilder.append("/1,");
        coordBuilder.append(minutes);
        coordBuilder.append("/1,");
        coordBuilder.append(second);
        coordBuilder.append("/1000");
        return coordBuilder.toString();
    }

}

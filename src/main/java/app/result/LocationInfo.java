/*
 * Caches the device's last known coordinates in static volatile fields, which refresh fills from
 * the first enabled provider that has a fix; update makes the same call.
 */
package app.result;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

/**
 * The device's last known location, when the app may read it; refresh and update re-read it.
 */
public final class LocationInfo {
    public static volatile double latitude;
    public static volatile double longitude;
    /**
     * Time of that fix in milliseconds, as Location.getTime gives it.
     */
    public static volatile long coordTime;

    private LocationInfo() {
    }

    public static void refresh() {
        // Without location permission, getLastKnownLocation throws SecurityException; it is caught
        // below and the fields keep their earlier values.
        try {
            LocationManager manager = (LocationManager) adx.AdxClient.getContext().getSystemService(Context.LOCATION_SERVICE);
            if (manager == null) {
                return;
            }
            // Providers are tried in the order getProviders returns, and the first with a non-null
            // location wins. If none has one, nothing changes, so the fields stay 0 until the
            // first fix.
            for (String provider : manager.getProviders(true)) {
                Location location = manager.getLastKnownLocation(provider);
                if (location != null) {
                    latitude = location.getLatitude();
                    longitude = location.getLongitude();
                    coordTime = location.getTime();
                    return;
                }
            }
        } catch (SecurityException e) {
            // no location permission
        }
    }

    public static void update() {
        refresh();
    }
}

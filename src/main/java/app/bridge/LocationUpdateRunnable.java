/*
 * Seeds and starts location tracking for a LocationService. It takes the last known network and
 * GPS fixes and keeps whichever isBetterLocation prefers over the shared static lastLocation. It
 * reports that fix to the service, then requests updates from the best enabled fine-accuracy
 * provider, delivered to the fallback listener.
 */
package app.bridge;

import android.location.Criteria;
import android.location.Location;
import android.location.LocationManager;

import com.sellerex.titan.LocationService;

public final class LocationUpdateRunnable implements Runnable {
    public final LocationService service;
    public final LocationService fallbackService;

    public LocationUpdateRunnable(LocationService service, LocationService fallbackService) {
        this.service = service;
        this.fallbackService = fallbackService;
    }

    @Override
    public void run() {
        try {
            Location lastNetwork = this.service.locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
            Location lastGps = this.service.locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
            // GPS is checked first, so the network fix replaces it only if isBetterLocation also
            // prefers it over the GPS result just stored.
            if (LocationService.isBetterLocation(lastGps, LocationService.lastLocation)) {
                LocationService.lastLocation = lastGps;
            }
            if (LocationService.isBetterLocation(lastNetwork, LocationService.lastLocation)) {
                LocationService.lastLocation = lastNetwork;
            }
            if (LocationService.lastLocation != null) {
                LocationService.lastLocation.toString();
                this.service.onLocationChanged(LocationService.lastLocation);
            }
            Criteria criteria = new Criteria();
            // Only enabled providers count, and updates come every 1000 ms or 10 m to the fallback
            // service.
            criteria.setAccuracy(Criteria.ACCURACY_FINE);
            this.service.provider = this.service.locationManager.getBestProvider(criteria, true);
            // When no enabled provider matches the criteria, provider is null and no updates are
            // requested.
            if (this.service.provider != null) {
                this.service.locationManager.requestLocationUpdates(this.service.provider, 1000, 10.0f, this.fallbackService);
            }
        } catch (SecurityException ignored) {
        }
    }
}

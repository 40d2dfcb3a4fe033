/*
 * Runs device services through the started game. A GPS fix reaches the engine with the handle
 * given at start, and an available update prompts once through a FakeAppUpdateManager. The
 * instant-app cookie is set and cleared, SecurePreferences keeps only ciphertext, and
 * MoviePlayerSurface attaches and detaches its view.
 */
package com.sellerex.titan.engine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.view.SurfaceHolder;
import android.view.ViewGroup;

import com.google.android.play.core.appupdate.testing.FakeAppUpdateManager;
import com.sellerex.titan.AppUpdater;
import com.sellerex.titan.InstallStateLogger;
import com.sellerex.titan.MoviePlayerSurface;
import com.sellerex.titan.SecurePreferences;
import com.sellerex.titan.TitanInstantApps;
import com.sellerex.titan.UpdateAvailabilityListener;

import org.junit.Test;

/** Location, in-app update, instant-app cookie, secure preferences and the video surface. */
public class DeviceServicesTest extends EngineTestBase {
    @Test
    public void locationFixReachesEngineWithItsHandle() {
        // Grants fine location and enables GPS with a last known fix, so starting location has a
        // fix to report without a live provider.
        shadowOf(app.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager locations = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(60.17);
        fix.setLongitude(24.94);
        fix.setTime(System.currentTimeMillis());
        shadowOf(locations).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);

        // The expected record shows 42 echoed as the long handle, followed by the latitude and
        // longitude set on the fix.
        EngineStandIn.startLocation(42);
        idle();
        assertEquals("[LocationService.locationChanged 42 60.17 24.94]", EngineStandIn.receivedOf("LocationService.locationChanged").toString());
    }

    @Test
    public void availableUpdateStartsUpdateFlowOncePerDay() {
        FakeAppUpdateManager updates = new FakeAppUpdateManager(app);
        // AppUpdater keeps its manager and logger in static fields; replacing them here makes
        // UpdateAvailabilityListener use the fake.
        AppUpdater.appUpdateManager = updates;
        AppUpdater.installStateLogger = new InstallStateLogger();
        // Makes an update with available version code 2 visible to getAppUpdateInfo.
        updates.setUpdateAvailable(2);

        updates.getAppUpdateInfo().addOnSuccessListener(new UpdateAvailabilityListener(app));
        idle();
        assertTrue(updates.isConfirmationDialogVisible());
        // A non-empty LAST_APPUPDATE_REQUESTED value shows the request was recorded. With the
        // update still available, the second listener below must then not show the dialog again.
        assertFalse(app.getKeyValue("LAST_APPUPDATE_REQUESTED").isEmpty());

        // Rejecting hides the confirmation dialog, so it can only be visible afterwards if a new
        // flow starts.
        updates.userRejectsUpdate();
        updates.getAppUpdateInfo().addOnSuccessListener(new UpdateAvailabilityListener(app));
        idle();
        assertFalse(updates.isConfirmationDialogVisible());
    }

    @Test
    public void instantAppCookieIsKeptAndClearedByEmptyToken() {
        TitanInstantApps.saveCookie("game-token");
        assertEquals("game-token", TitanInstantApps.getCookie());
        // An empty token clears the cookie, which then reads back as an empty string.
        TitanInstantApps.saveCookie("");
        assertEquals("", TitanInstantApps.getCookie());
    }

    @Test
    public void securePreferencesStoreOnlyCiphertext() {
        SecurePreferences preferences = new SecurePreferences(app, "secure", "device-key", true);
        preferences.put("session", "s3cret");
        assertEquals("s3cret", preferences.getString("session"));
        // Neither the plain value nor the plain key may appear in the SharedPreferences file named
        // secure.
        assertFalse(app.getSharedPreferences("secure", Context.MODE_PRIVATE).getAll().toString().contains("s3cret"));
        assertFalse(app.getSharedPreferences("secure", Context.MODE_PRIVATE).contains("session"));
        // The same file opened with another key yields an empty string instead of the secret.
        assertEquals("", new SecurePreferences(app, "secure", "other-key", true).getString("session"));
    }

    @Test
    public void videoSurfaceCoversGameUntilHidden() {
        MoviePlayerSurface movie = new MoviePlayerSurface();
        // Empty callbacks are enough, because the test only checks whether the SurfaceView is in a
        // view hierarchy.
        movie.show(new SurfaceHolder.Callback() {
            public void surfaceCreated(SurfaceHolder holder) {
            }

            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            }

            public void surfaceDestroyed(SurfaceHolder holder) {
            }
        });
        ViewGroup parent = (ViewGroup) movie.getSurfaceView().getParent();
        assertNotEquals(null, parent);
        // After hide the SurfaceView must have no parent.
        movie.hide();
        assertNull(movie.getSurfaceView().getParent());
    }
}

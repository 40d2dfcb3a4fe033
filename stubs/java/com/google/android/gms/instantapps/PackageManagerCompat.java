// Stand-in for play-services-instantapps (com.google.android.gms:play-services-instantapps), which the Maven registry does not serve.
// The instant-app cookie: a small byte array that survives the move from the instant app to the installed app.
// The stand-in keeps it in the app's own preferences (Base64), where the installed app reads it back.
package com.google.android.gms.instantapps;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

public class PackageManagerCompat {
    private final SharedPreferences preferences;

    PackageManagerCompat(Context context) {
        this.preferences = context.getSharedPreferences("instantapps_cookie", Context.MODE_PRIVATE);
    }

    public byte[] getInstantAppCookie() {
        String stored = preferences.getString("cookie", null);
        return stored == null ? null : Base64.decode(stored, Base64.NO_WRAP);
    }

    /** A null cookie clears it. */
    public boolean setInstantAppCookie(byte[] cookie) {
        if (cookie == null) {
            preferences.edit().remove("cookie").apply();
        } else {
            preferences.edit().putString("cookie", Base64.encodeToString(cookie, Base64.NO_WRAP)).apply();
        }
        return true;
    }
}

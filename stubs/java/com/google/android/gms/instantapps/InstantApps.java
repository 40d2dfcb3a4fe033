// Stand-in for play-services-instantapps (com.google.android.gms:play-services-instantapps), which the Maven registry does not serve.
package com.google.android.gms.instantapps;

import android.content.Context;

public final class InstantApps {
    private InstantApps() {
    }

    public static PackageManagerCompat getPackageManagerCompat(Context context) {
        return new PackageManagerCompat(context.getApplicationContext());
    }
}

/*
 * Reads the Android ID from Settings.Secure and the bluetooth_on value from Settings.Global. Each
 * read has its own try, so one failure is logged and leaves only that field null.
 */
package com.milalor.mobile.sdk.output;

import android.content.Context;
import android.provider.Settings;

import com.milalor.mobile.sdk.utils.MilalorLogger;

public class MilalorSecurity {
    public transient static MilalorLogger.TagLogger LOG = MilalorLogger.createCallerLogger();

    public final String android_id;
    public final String bluetooth_on;

    public MilalorSecurity(Context ctx) {
        String android_id;
        try {
            android_id = Settings.Secure.getString(ctx.getContentResolver(), Settings.Secure.ANDROID_ID);
        } catch (Exception e) {
            LOG.logException("Security", e);
            android_id = null;
        }

        this.android_id = android_id;

        String bluetooth_on = null;

        try {
            // The raw setting string is kept without converting it to a boolean; it is null when
            // the setting is absent or the read throws.
            bluetooth_on = Settings.Global.getString(ctx.getContentResolver(), Settings.Global.BLUETOOTH_ON);
        } catch (Exception e) {
            LOG.logException("Security", e);
        }

        this.bluetooth_on = bluetooth_on;
    }

    @Override public String toString() {
        return "MilalorSecurity{" + "android_id='" + android_id + '\'' + ", bluetooth_on='" + bluetooth_on + '\'' + '}';
    }
}

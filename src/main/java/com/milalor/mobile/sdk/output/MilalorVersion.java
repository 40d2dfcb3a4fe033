/*
 * Copies the Build.VERSION fields once into final fields. Each read is in its own try block, so a
 * failure is logged under the Version tag and only that value falls back, to null for strings or 0
 * for the two integers. toString prints every field, with strings in single quotes.
 */
package com.milalor.mobile.sdk.output;

import android.os.Build;

import com.milalor.mobile.sdk.utils.MilalorLogger;

public class MilalorVersion {
    public transient static MilalorLogger.TagLogger LOG = MilalorLogger.createCallerLogger();

    public final String codename;
    public final String incremental;
    public final String release;
    public final int sdk_int;
    public final int preview_sdk_int;
    public final String security_patch;
    public final String base_os;

    public MilalorVersion() {
        int sdk_int;
        try {
            sdk_int = Build.VERSION.SDK_INT;
        } catch (Exception e) {
            LOG.logException("Version", e);
            sdk_int = 0;
        }
        // A stored 0 means the read threw, since a device reports a positive API level.
        this.sdk_int = sdk_int;

        String release;
        try {
            release = Build.VERSION.RELEASE;
        } catch (Exception e) {
            LOG.logException("Version", e);
            release = null;
        }
        
        this.release = release;

        String codename;
        try {
            codename = Build.VERSION.CODENAME;
        } catch (Exception e) {
            LOG.logException("Version", e);
            codename = null;
        }
        this.codename = codename;

        String incremental;
        try {
            incremental = Build.VERSION.INCREMENTAL;
        } catch (Exception e) {
            LOG.logException("Version", e);
            incremental = null;
        }
        this.incremental = incremental;

        String base_os;
        try {
            base_os = Build.VERSION.BASE_OS;
        } catch (Exception e) {
            LOG.logException("Version", e);
            base_os = null;
        }
        this.base_os = base_os;

        int preview_sdk_int;
        try {
            preview_sdk_int = Build.VERSION.PREVIEW_SDK_INT;
        } catch (Exception e) {
            LOG.logException("Version", e);
            preview_sdk_int = 0;
        }
        // Unlike sdk_int, a 0 here does not by itself mean a failed read, because PREVIEW_SDK_INT
        // is 0 on release builds.
        this.preview_sdk_int = preview_sdk_int;

        String security_patch;
        try {
            security_patch = Build.VERSION.SECURITY_PATCH;
        } catch (Exception e) {
            LOG.logException("Version", e);
            security_patch = null;
        }

        // The security patch string is stored as read, without parsing or validation.
        this.security_patch = security_patch;
    }

    @Override public String toString() {
        return "MilalorVersion{" + "base_os='" + base_os + '\'' + ", codename='" + codename + '\'' + ", incremental='" + incremental + '\'' + ", release='" + release + '\'' + ", security_patch='" + security_patch + '\'' + ", preview_sdk_int=" + preview_sdk_int + ", sdk_int=" + sdk_int + '}';
    }
}

/*
 * Parses a dotted version string with an optional dash suffix into numeric parts and a build type,
 * then orders or matches versions by those numbers alone. The constructor does all parsing once;
 * compare, compareTo and equals read only the four integers, so the build type and raw string
 * never affect ordering or equality.
 */
package com.teltarix.manager;

import android.text.TextUtils;

import com.teltarix.Logger;

import java.util.Comparator;

public class Version implements Comparator<Version> {

    private static final String TAG = "Version";
    /**
     * Holds the text before the first dash; stays empty if parsing fails before it is set, for
     * example on a null input.
     */
    private String       version              = "";
    private int          majorVersion         = 0;
    private int          minorVersion         = 0;
    private int          maintenanceVersion   = 0;
    private int          revision             = 0;
    private String       buildType            = "release";

    public Version(String ver){
        Logger.d(TAG, "Version: " + ver);
        try {
            // For "1.2.3-debug" this gives ["1.2.3", "debug"]; any segments after the second are
            // ignored.
            String[] buildTypes = ver.split("\\-");

            version = buildTypes[0];
            String[] versions = version.split("\\.");
            Logger.d(TAG, "versions: " + versions.length);
            // Parts are filled left to right, and an empty part such as the middle of "1..3" is
            // skipped, leaving 0 there while later parts still parse.
            if(versions.length >= 1)
                if(!TextUtils.isEmpty(versions[0]))
                    majorVersion = Integer.parseInt(versions[0]);

            if(versions.length >= 2)
                if(!TextUtils.isEmpty(versions[1]))
                    minorVersion = Integer.parseInt(versions[1]);

            if(versions.length >= 3)
                if(!TextUtils.isEmpty(versions[2]))
                    maintenanceVersion = Integer.parseInt(versions[2]);

            if(versions.length >= 4)
                if(!TextUtils.isEmpty(versions[3]))
                    revision = Integer.parseInt(versions[3]);

            if(buildTypes.length >= 2){
                buildType = buildTypes[1];
            }
        }
        catch (Exception e){
            Logger.e(TAG, e.toString(), e);
        }
    }

    @Override
    public int compare(Version ver1, Version ver2) {

        // Compares major, minor, maintenance and revision in turn and returns the first nonzero
        // difference; for 1.2.0 against 1.10.0 that is 2 - 10 = -8.
        int tmp = ver1.majorVersion - ver2.majorVersion;
        if(tmp != 0)
            return tmp;

        tmp = ver1.minorVersion - ver2.minorVersion;
        if(tmp != 0)
            return tmp;

        tmp = ver1.maintenanceVersion - ver2.maintenanceVersion;
        if(tmp != 0)
            return tmp;

        tmp = ver1.revision - ver2.revision;
        if(tmp != 0)
            return tmp;

        return 0;
    }

    public int compareTo(Version compareVersion) {
        // Puts this version first, so a negative result means this version's numbers are lower.
        int val = compare(this, compareVersion);
        Logger.d(TAG, "compareTo: " + val);
        return val;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        if (getClass() != obj.getClass())
            return false;
        Version other = (Version) obj;
        if (majorVersion != other.majorVersion)
            return false;
        if (minorVersion != other.minorVersion)
            return false;
        if (maintenanceVersion != other.maintenanceVersion)
            return false;
        if (revision != other.revision)
            return false;
        return true;
    }

    public String getBuildType() {
        return buildType;
    }

    public int getMaintenanceVersion() {
        return maintenanceVersion;
    }

    public int getMajorVersion() {
        return majorVersion;
    }

    public int getMinorVersion() {
        return minorVersion;
    }

    public int getRevision() {
        return revision;
    }

    public String getVersionString(){ return version; }

    @Override
    public String toString() {
        return "Version [" +
                "version=" + version +
                ", majorVersion=" + majorVersion +
                ", minorVersion=" + minorVersion +
                ", maintenanceVersion=" + maintenanceVersion +
                ", revision=" + revision +
                ", buildType=" + buildType +
                "]";
    }
}

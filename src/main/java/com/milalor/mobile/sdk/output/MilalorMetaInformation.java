/*
 * Bundles the build, version, security and emulation snapshots, which the Context constructor
 * takes once, with three optional input device arrays. clone makes a new instance that shares the
 * same four snapshot objects and carries new arrays, so device lists can be attached without
 * rerunning the probes. toString leaves the arrays out.
 */
package com.milalor.mobile.sdk.output;

import android.content.Context;

public class MilalorMetaInformation  {
    public final MilalorBuild build;
    public final MilalorVersion version;
    public final MilalorSecurity security;
    public final MilalorEmulationDetection emulation;

    public final Object[] input_devices_keys;
    public final Object[] input_devices_motion;
    public final Object[] input_devices;

    /**
     * The device arrays stay null here; only clone or the copying constructor sets them.
     */
    public MilalorMetaInformation(Context context) {
        build = new MilalorBuild();
        version = new MilalorVersion();
        security = new MilalorSecurity(context);
        emulation = new MilalorEmulationDetection(context);

        input_devices_keys = null;
        input_devices_motion = null;
        input_devices = null;
    }

    /**
     * Copies references, not the snapshot objects, so both instances point at the same build,
     * version, security and emulation values.
     */
    public MilalorMetaInformation(MilalorMetaInformation metaInformation, Object[] input_devices, Object[] input_devices_motion, Object[] input_devices_keys) {
        this.build = metaInformation.build;
        this.version = metaInformation.version;
        this.security = metaInformation.security;
        this.emulation = metaInformation.emulation;
        this.input_devices = input_devices;
        this.input_devices_motion = input_devices_motion;
        this.input_devices_keys = input_devices_keys;
    }

    public MilalorMetaInformation clone(Object[] input_devices, Object[] input_devices_motion, Object[] input_devices_keys) {
        return new MilalorMetaInformation(this, input_devices, input_devices_motion, input_devices_keys);
    }

    @Override public String toString() {
        return "MilalorMetaInformation{" + "build=" + build + ", version=" + version + ", security=" + security + ", emulation=" + emulation + '}';
    }
}

/*
 * Copies one InputDevice's name, source code, keyboard type, flags and hardware ids into public
 * final fields, keyed by a caller-supplied id. external is a boxed Boolean so that a failed lookup
 * can be kept as null.
 */
package com.milalor.mobile.sdk.output;

import android.os.Build;
import android.view.InputDevice;

import unnamed.BiometricUtils;

public class MilalorInputDevice {
    public final int device_id;
    public final Boolean virtual;
    public final int product_id;
    public final int vendor_id;
    public final String name;
    public final Boolean external;
    public final int source;
    public final int controller_num;
    public final int keyboard_type;

    public MilalorInputDevice(int device_id, InputDevice device) {
        this.device_id = device_id;
        this.name = device.getName();
        this.source = BiometricUtils.sourceToCode(device.getSources());
        this.keyboard_type = device.getKeyboardType();
        this.external = isExternal(device);
        this.virtual = device.isVirtual();
        this.vendor_id = device.getVendorId();
        this.product_id = device.getProductId();
        this.controller_num = device.getControllerNumber();
    }

    /**
     * Calls isExternal directly on API 29 (Q) and later, and through reflection before that. Any
     * failure, such as the method being absent, returns null, meaning unknown.
     */
    public static Boolean isExternal(InputDevice device) {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                return device.isExternal();
            } else {
                return (Boolean) InputDevice.class.getMethod("isExternal").invoke(device);
            }
        } catch (Exception e) {
            return null;
        }
    }
}

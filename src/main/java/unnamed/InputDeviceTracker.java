/*
 * Keeps a map from input device id to a wrapper built from the platform InputDevice. The map is
 * filled once from the devices present at construction and kept current through the add and change
 * callbacks of InputManager.InputDeviceListener. Lookups go through getInputDevice, and each
 * method logs and swallows its own exceptions instead of throwing.
 */
package unnamed;

import android.hardware.input.InputManager;
import android.view.InputDevice;

import com.milalor.mobile.sdk.MilalorSettings;
import com.milalor.mobile.sdk.output.MilalorInputDevice;
import com.milalor.mobile.sdk.utils.MilalorLogger;

import java.util.HashMap;

public final class InputDeviceTracker implements InputManager.InputDeviceListener {
    /**
     * Raw map keyed by boxed device id, whose values are device wrappers cast back on read in
     * getInputDevice.
     */
    public final HashMap devicesById = new HashMap<>();
    public final InputManager inputManager;
    public MilalorLogger.TagLogger log = MilalorLogger.createCallerLogger();

    /**
     * A null manager leaves the map empty and makes the add and change callbacks return at once.
     */
    public InputDeviceTracker(InputManager inputManager) {
        this.inputManager = inputManager;
        if (inputManager == null) {
            return;
        }
        try {
            for (int deviceId : inputManager.getInputDeviceIds()) {
                // Each device is read in its own try, so one failing lookup skips only that id.
                // Ids whose device comes back null are left out of the map.
                try {
                    InputDevice inputDevice = this.inputManager.getInputDevice(deviceId);
                    if (inputDevice != null) {
                        this.devicesById.put(deviceId, new MilalorInputDevice(deviceId, inputDevice));
                    }
                } catch (Exception e) {
                    this.log.logException("InputDevicesManager-inner", e);
                }
            }
        } catch (Exception e) {
            this.log.logException("InputDevicesManager", e);
        }
    }

    /**
     * Returns null for an id that was never stored, and also if the lookup throws.
     */
    public final MilalorInputDevice getInputDevice(int deviceId) {
        try {
            return (MilalorInputDevice) this.devicesById.get(deviceId);
        } catch (Exception e) {
            this.log.logException("getInputDevice", e);
            return null;
        }
    }

    @Override
    public final void onInputDeviceAdded(int deviceId) {
        InputManager manager = this.inputManager;
        if (manager == null) {
            return;
        }
        try {
            // The wrapper is rebuilt from a fresh platform lookup and replaces any earlier entry
            // for the same id.
            MilalorInputDevice milalorInputDevice = new MilalorInputDevice(deviceId, manager.getInputDevice(deviceId));
            this.devicesById.put(deviceId, milalorInputDevice);
            this.log.verbose("onInputDeviceAdded", "DeviceId %s by the name '%s' - Added", Integer.valueOf(deviceId), milalorInputDevice.name);
        } catch (Exception e) {
            this.log.logException("onInputDeviceAdded", e);
        }
    }

    @Override
    public final void onInputDeviceChanged(int deviceId) {
        InputManager manager = this.inputManager;
        if (manager == null) {
            return;
        }
        try {
            // Handled like an add: the old wrapper is replaced, not updated in place.
            MilalorInputDevice milalorInputDevice = new MilalorInputDevice(deviceId, manager.getInputDevice(deviceId));
            this.devicesById.put(deviceId, milalorInputDevice);
            this.log.verbose("onInputDeviceChanged", "DeviceId %s by the name '%s' - Changed", Integer.valueOf(deviceId), milalorInputDevice.name);
        } catch (Exception e) {
            this.log.logException("onInputDeviceChanged", e);
        }
    }

    @Override
    public final void onInputDeviceRemoved(int deviceId) {
        try {
            // Everything here, including the name lookup, runs only when VERBOSE is loggable;
            // otherwise the call does nothing.
            MilalorSettings.LogLevel logLevel = MilalorSettings.LogLevel.VERBOSE;
            if (MilalorLogger.isLoggable(logLevel.priority)) {
                MilalorInputDevice inputDevice = getInputDevice(deviceId);
                if (inputDevice == null) {
                    this.log.verbose("onInputDeviceRemoved", "DeviceId %s - Removed", Integer.valueOf(deviceId));
                    return;
                }
                this.log.verbose("onInputDeviceRemoved", "DeviceId %s by the name '%s' - Removed", Integer.valueOf(deviceId), inputDevice.name);
            }
        } catch (Exception e) {
            this.log.logException("onInputDeviceRemoved", e);
        }
    }
}

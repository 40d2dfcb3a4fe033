/*
 * Lists the tracked sensor kinds and pairs each with an Android Sensor type constant, except
 * BATTERY, which uses 0. A reverse lookup maps a code back to its constant.
 */
package unnamed;

import android.hardware.Sensor;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public enum SensorType {

  BATTERY(0), ACCELEROMETER(Sensor.TYPE_ACCELEROMETER), MAGNETIC_FIELD(Sensor.TYPE_MAGNETIC_FIELD),
  GYROSCOPE(Sensor.TYPE_GYROSCOPE), PROXIMITY(Sensor.TYPE_PROXIMITY), LIGHT(Sensor.TYPE_LIGHT),
  PRESSURE(Sensor.TYPE_PRESSURE), AMBIENT_TEMPERATURE(Sensor.TYPE_AMBIENT_TEMPERATURE),
  STEP_DETECTOR(Sensor.TYPE_STEP_DETECTOR), GEOMAGNETIC_ROTATION_VECTOR(Sensor.TYPE_GEOMAGNETIC_ROTATION_VECTOR);

  public final int code;

  /**
   * Built once at class load and unmodifiable. fromCode returns null for any code no constant
   * uses.
   */
  public static final Map<Integer, SensorType> BY_CODE;

  static {
    Map<Integer, SensorType> mutableCollection = new HashMap<Integer, SensorType>();
    for (SensorType value : SensorType.values()) {
      mutableCollection.put(value.code, value);
    }
    BY_CODE = Collections.unmodifiableMap(mutableCollection);
  }

  private SensorType(int code) {
    this.code = code;
  }

  public static SensorType fromCode(int code) {
    return BY_CODE.get(code);
  }
}

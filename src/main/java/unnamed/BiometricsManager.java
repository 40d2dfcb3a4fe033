/*
 * Collects hardware sensor readings for the manager. init must run first: it stores the context,
 * SensorManager and manager, lists every sensor and starts a dedicated HandlerThread whose Handler
 * receives the registered sensor callbacks. enableSensors and disableSensors register and
 * unregister this listener per SensorType and track what is on in enabledSensors. All three of
 * these methods are synchronized on the instance. Readings reach the manager's event recorder only
 * while its initialized flag is set.
 */
package unnamed;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Handler;
import android.os.HandlerThread;

import com.milalor.mobile.sdk.utils.MilalorLogger;

import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Registers itself as listener for the hardware sensors chosen by SensorType and hands each event
 * to the manager's event recorder. Battery is handled by BatteryMonitor rather than a sensor.
 */
public final class BiometricsManager implements SensorEventListener {
   /**
    * Sampling periods in microseconds, filled in by the static block below and passed to
    * registerListener.
    */
   public static final int DELAY_NORMAL;
   public static final int DELAY_FASTEST;
   public static final int DELAY_UI;
   public static final int DELAY_SLOW;
   public static final int DELAY_ONCHANGE;
   public Context context;
   public MilalorManager2 manager;
   public MilalorLogger.TagLogger logger;
   public SensorManager sensorManager;
   /**
    * Snapshot taken in init; enable and disable only ever look at the sensors in this list.
    */
   public List<Sensor> sensors;
   public HandlerThread handlerThread;
   public Handler handler;
   /**
    * Keyed by SensorType ordinal; an entry means at least one matching sensor was registered, or,
    * for BATTERY, that its monitor was started.
    */
   public HashMap<Integer, SensorType> enabledSensors;

   public BiometricsManager() {
      this.logger = MilalorLogger.createCallerLogger();
      this.enabledSensors = new HashMap<>();
   }

   public final synchronized void init(Context context, SensorManager sensorManager, MilalorManager2 manager) {
      try {
         this.context = context;
         this.sensorManager = sensorManager;
         this.manager = manager;
         this.sensors = sensorManager.getSensorList(Sensor.TYPE_ALL);
         // Each init call starts another thread; registerListener uses the Handler built on its
         // looper, so sensor events arrive on this thread.
         this.handlerThread = new HandlerThread("BiometricsManager_Thread");
         this.handlerThread.start();
         this.handler = new Handler(this.handlerThread.getLooper());
      } catch (Exception e) {
         this.logger.logException("init", e);
      }
   }

   /**
    * Needs init first, since manager, sensors and handler come from it. Enabled types are keyed
    * by ordinal, so a type already enabled is skipped. Code -1 is never enabled, and code 0 is
    * acted on only for BATTERY. Failures are logged.
    */
   public final synchronized void enableSensors(Context context, SensorType... sensorTypes) {
      try {
         for (SensorType sensorType : sensorTypes) {
            if (sensorType != null) {
               int code = sensorType.code;
               if (code != -1 && this.enabledSensors.get(sensorType.ordinal()) == null) {
                  if (code == 0) {
                     if (sensorType == SensorType.BATTERY) {
                        BatteryMonitor.start(context, this.manager);
                     }
                  } else {
                     // If no sensor in the list has this type, nothing is put into enabledSensors,
                     // so the same type is tried again on a later call.
                     for (Sensor sensor : this.sensors) {
                        if (code != sensor.getType()) {
                           continue;
                        }
                        // Sampling period in microseconds, or SENSOR_DELAY_FASTEST
                        int delay;
                        // The delay is chosen by the ordinal of the type fromCode returns for this
                        // code, not by sensorType's own ordinal. Ordinal 4 gets 50,000 µs;
                        // ordinals 2, 5 and 6 get 500,000 µs; ordinal 8 asks for the platform's
                        // fastest rate; all others get 250,000 µs.
                        switch (SensorType.fromCode(code).ordinal()) {
                           case 2:
                              delay = DELAY_SLOW;
                              break;
                           case 8:
                              delay = SensorManager.SENSOR_DELAY_FASTEST;
                              break;
                           case 4:
                              delay = DELAY_FASTEST;
                              break;
                           case 5:
                              delay = DELAY_ONCHANGE;
                              break;
                           case 6:
                              delay = DELAY_UI;
                              break;
                           default:
                              delay = DELAY_NORMAL;
                              break;
                        }
                        // Passing the handler makes the platform deliver this sensor's events on
                        // handlerThread.
                        this.sensorManager.registerListener(this, sensor, delay, this.handler);
                        this.logger.debug("enableBiometricSensor", "Enabled BiometricSensor = %s", new Object[]{sensor.getName()});
                        // Runs once per matching sensor, and each run overwrites the same key, so
                        // the map records the type, not each sensor.
                        this.enabledSensors.put(sensorType.ordinal(), sensorType);
                     }
                  }
               }
            }
         }
      } catch (Exception e) {
         this.logger.logException("registerSensor", e);
      }
   }

   public final synchronized void disableSensors(SensorType... sensorTypes) {
      try {
         if (this.enabledSensors == null) {
            return;
         }

         // No arguments means disable everything: the listener is dropped from all sensors, the
         // battery monitor stops and the map is emptied.
         if (sensorTypes.length == 0) {
            this.sensorManager.unregisterListener(this);
            BatteryMonitor.stop(this.context);
            this.enabledSensors.clear();
            return;
         }

         for (SensorType sensorType : sensorTypes) {
            // A null entry throws here; the outer catch logs it and the remaining types are
            // skipped.
            int code = sensorType.code;
            if (code != -1) {
               // Code 0 types leave the map at once; only BATTERY is stopped here, and others go
               // on to the sensor loop.
               if (code == 0) {
                  this.enabledSensors.remove(sensorType.ordinal());
                  if (sensorType == SensorType.BATTERY) {
                     BatteryMonitor.stop(this.context);
                     continue;
                  }
               }

               // Every sensor of the matching type is unregistered, as enableSensors registered them all.
               for (Sensor sensor : this.sensors) {
                  if (sensorType.code != sensor.getType()) {
                     continue;
                  }
                  // A failure for one sensor is logged and the loop continues with the next.
                  try {
                     this.sensorManager.unregisterListener(this, sensor);
                     this.enabledSensors.remove(sensorType.ordinal());
                     this.logger.debug("disableBiometricSensor", "Disabled BiometricSensor = %s", new Object[]{sensor.getName()});
                  } catch (Exception e) {
                     this.logger.logException("disableBiometricSensor", e);
                  }
               }
            }
         }
      } catch (Exception e) {
         this.logger.logException("disableBiometricSensor", e);
      }
   }

   @Override
   public final void onSensorChanged(SensorEvent event) {
      MilalorManager2 manager = this.manager;
      // Events that arrive before the manager is initialized are dropped.
      if (manager.initialized) {
         manager.eventRecorder.onSensorChanged(event);
      }
   }

   @Override
   public final void onAccuracyChanged(Sensor sensor, int accuracy) {
   }

   static {
      // Milliseconds converted to microseconds, e.g. 250 ms becomes 250,000; the int casts are
      // exact for these values.
      TimeUnit unit = TimeUnit.MILLISECONDS;
      DELAY_NORMAL = (int)unit.toMicros(250L);
      DELAY_FASTEST = (int)unit.toMicros(50L);
      DELAY_UI = (int)unit.toMicros(500L);
      DELAY_SLOW = (int)unit.toMicros(500L);
      DELAY_ONCHANGE = (int)unit.toMicros(500L);
   }
}

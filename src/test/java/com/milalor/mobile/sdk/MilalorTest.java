/*
 * Exercises the Milalor SDK under Robolectric. The first test initializes it with a JSON callback,
 * opens a segment, and sends two touches and one key through the activity window's callback. It
 * then ends the segment and reads the query and data JSON the callback received. Work queued on
 * the SDK's handler thread runs only when idleSdk drains that looper, so each SDK call is followed
 * by it. The second test checks that BiometricsManager registers with, then unregisters from, both
 * accelerometers the shadow SensorManager holds.
 */
package com.milalor.mobile.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSensor;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import unnamed.BiometricsManager;
import unnamed.SensorType;

/** Milalor records the touches and keys of a segment and hands the segment to its callback as JSON. */
@RunWith(RobolectricTestRunner.class)
public class MilalorTest {
    /**
     * Runs the messages queued on the looper of Milalor.milalorManager's handler thread now, on
     * the calling thread.
     */
    private static void idleSdk() {
        shadowOf(Milalor.milalorManager.handlerThread.getLooper()).idle();
    }

    @Test
    public void segmentWithTouchesAndKeysReachesTheCallbackAsJson() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final List<String[]> segments = new ArrayList<>();
        Milalor.initialize(activity, MilalorSettings.create("token", MilalorSettings.MilalorFlavor.DEVELOPMENT)
                .setJsonCallback((query, data) -> segments.add(new String[]{query, data})));
        // Lets initialization finish before a segment begins.
        idleSdk();

        Milalor.beginSegment("login");
        idleSdk();
        // Moves the main looper clock on by 10 ms before the first event is sent.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        // Event times are taken from the current uptime so they fall after the segment began.
        long t = SystemClock.uptimeMillis();
        activity.getWindow().getCallback().dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10f, 20f, 0));
        // Both events share down time t, and the up comes 5 ms later, making one gesture from (10,
        // 20) to (12, 22).
        activity.getWindow().getCallback().dispatchTouchEvent(MotionEvent.obtain(t, t + 5, MotionEvent.ACTION_UP, 12f, 22f, 0));
        activity.getWindow().getCallback().dispatchKeyEvent(new KeyEvent(t, t + 6, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_A, 0));
        // Another 20 ms passes on the main looper before the segment is closed.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        Milalor.endSegment();
        idleSdk();

        // One segment gives one callback call, where [0] is the query JSON and [1] the data JSON.
        assertEquals(1, segments.size());
        JSONObject query = new JSONObject(segments.get(0)[0]);
        assertEquals("login", query.getString("seg_name"));
        JSONObject data = new JSONObject(segments.get(0)[1]);
        JSONArray motion = data.getJSONArray("seq_motion");
        assertEquals(2, motion.length());
        // oldest first: the down (code 1) then the up (code 5), x/y as recorded
        assertEquals(1.0, motion.getJSONArray(0).getDouble(2), 0.0);
        assertEquals(5.0, motion.getJSONArray(1).getDouble(2), 0.0);
        // Column 3 holds x, which is 10 for the down, compared with a small tolerance.
        assertEquals(10.0, motion.getJSONArray(0).getDouble(3), 0.0001);
        JSONArray keys = data.getJSONArray("seq_key");
        assertEquals(1, keys.length());
        // The single key row has 1 in column 2.
        assertEquals(1.0, keys.getJSONArray(0).getDouble(2), 0.0);
        // The check accepts either accelerometer or lifecycle samples, since the segment's other
        // content is not controlled here.
        assertTrue(data.has("seq_acc") || data.has("seq_life"));
    }

    @Test
    public void disablingASensorTypeUnregistersEachSensorOfIt() {
        Context app = RuntimeEnvironment.getApplication();
        SensorManager sensorManager = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
        // Two sensors of the same type show whether disabling reaches every sensor of the type and
        // not just the first.
        Sensor first = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        Sensor second = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        shadowOf(sensorManager).addSensor(first);
        shadowOf(sensorManager).addSensor(second);
        BiometricsManager biometrics = new BiometricsManager();
        biometrics.init(app, sensorManager, null);
        biometrics.enableSensors(app, SensorType.ACCELEROMETER);
        // Registration covered the second accelerometer as well as the first.
        assertTrue(shadowOf(sensorManager).hasListener(biometrics, second));

        biometrics.disableSensors(SensorType.ACCELEROMETER);
        assertFalse(shadowOf(sensorManager).hasListener(biometrics, first));
        assertFalse(shadowOf(sensorManager).hasListener(biometrics, second));
    }
}

/*
 * Records key, touch, lifecycle and sensor events into fixed-size ring buffers of preallocated
 * records, overwriting the oldest slot once a buffer is full. Key, touch and lifecycle events come
 * in through their own handlers. onSensorChanged routes each reading by sensor type to
 * pushVectorSample, pushScalarSample or onStepDetected. Every write follows the same steps: pick
 * the slot after index modulo the capacity, lock that record, overwrite its fields, then move
 * index to that slot. No record is allocated per event, only reused.
 */
package unnamed;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.milalor.mobile.sdk.MilalorSettings;
import com.milalor.mobile.sdk.utils.MilalorLogger;

public final class EventDispatcher {
    public MilalorLogger.TagLogger log = MilalorLogger.createCallerLogger();
    public InputDeviceTracker inputDevices;
    public RingBuffer<LifeCycleSample> lifeCycleBuffer;
    public RingBuffer<DisplayInfo> resolutionBuffer;
    public RingBuffer<TrendSample> motionBuffer;
    public RingBuffer<KeySample> keyBuffer;
    public RingBuffer<ScalarSample> batteryBuffer;
    /**
     * The sensor buffers stay null unless the constructor found a matching sensor, and a reading
     * of that type then throws inside the try in onSensorChanged, where it is only logged.
     */
    public RingBuffer<ScalarSample> pressureBuffer;
    public RingBuffer<ScalarSample> lightBuffer;
    public RingBuffer<VectorSample> gyroscopeBuffer;
    public RingBuffer<VectorSample> geomagneticBuffer;
    public RingBuffer<TimestampOnlyRecord> stepBuffer;
    public RingBuffer<ScalarSample> temperatureBuffer;
    public RingBuffer<ScalarSample> proximityBuffer;
    public RingBuffer<VectorSample> magneticFieldBuffer;
    public RingBuffer<VectorSample> accelerometerBuffer;

    /**
     * The five fixed buffers are built before any sensor is checked, so key, touch and lifecycle
     * handling works even when biometricsManager is null or lists no sensors.
     */
    public EventDispatcher(BiometricsManager biometricsManager, InputDeviceTracker inputDeviceTracker) {
        this.inputDevices = inputDeviceTracker;
        // Each RingBuffer fills all of its slots at construction, so these five buffers alone
        // create 100 + 100 + 20000 + 10000 + 500 = 30,700 records here, once.
        this.lifeCycleBuffer = new RingBuffer<>("LifeCycle", LifeCycleSample.class, 100);
        this.resolutionBuffer = new RingBuffer<>("Resolution", DisplayInfo.class, 100);
        this.motionBuffer = new RingBuffer<>("Motion", TrendSample.class, 20000);
        this.keyBuffer = new RingBuffer<>("Keys", KeySample.class, 10000);
        this.batteryBuffer = new RingBuffer<>("BatteryChange", ScalarSample.class, 500);
        // Sensor buffers exist only for the sensors the device offers
        if (biometricsManager != null && (biometricsManager.sensors != null) && !biometricsManager.sensors.isEmpty()) {
            for (Sensor sensor : biometricsManager.sensors) {
                // A type listed twice just replaces its buffer, and unlisted types get none.
                switch (sensor.getType()) {
                    // Three-axis sensors get 2000 slots each, while single-value sensors and the
                    // step detector get 1000.
                    case Sensor.TYPE_ACCELEROMETER:
                        this.accelerometerBuffer = new RingBuffer<>("Accelerometer", VectorSample.class, 2000);
                        break;
                    case Sensor.TYPE_MAGNETIC_FIELD:
                        this.magneticFieldBuffer = new RingBuffer<>("MagneticField", VectorSample.class, 2000);
                        break;
                    case Sensor.TYPE_GYROSCOPE:
                        this.gyroscopeBuffer = new RingBuffer<>("Gyroscope", VectorSample.class, 2000);
                        break;
                    case Sensor.TYPE_LIGHT:
                        this.lightBuffer = new RingBuffer<>("Light", ScalarSample.class, 1000);
                        break;
                    case Sensor.TYPE_PRESSURE:
                        this.pressureBuffer = new RingBuffer<>("Pressure", ScalarSample.class, 1000);
                        break;
                    case Sensor.TYPE_PROXIMITY:
                        this.proximityBuffer = new RingBuffer<>("Proximity", ScalarSample.class, 1000);
                        break;
                    case Sensor.TYPE_AMBIENT_TEMPERATURE:
                        this.temperatureBuffer = new RingBuffer<>("AmbientTemperature", ScalarSample.class, 1000);
                        break;
                    case Sensor.TYPE_STEP_DETECTOR:
                        this.stepBuffer = new RingBuffer<>("StepDetector", TimestampOnlyRecord.class, 1000);
                        break;
                    case Sensor.TYPE_GEOMAGNETIC_ROTATION_VECTOR:
                        this.geomagneticBuffer = new RingBuffer<>("GeomagneticRotationVector", VectorSample.class, 2000);
                        break;
                }
            }
        }
    }

    /**
     * A null event is ignored. Any exception raised while routing, such as from a missing buffer
     * or a values array shorter than the index read, is logged and not passed to the caller.
     */
    public final void onSensorChanged(SensorEvent sensorEvent) {
        if (sensorEvent == null) {
            return;
        }
        try {
            // The case is chosen by the type of the sensor that produced the event, and types with
            // no case fall to default and are dropped.
            switch (sensorEvent.sensor.getType()) {
                case Sensor.TYPE_ACCELEROMETER: {
                    float[] values = sensorEvent.values;
                    // Only values[0] to values[2] are stored, and any further entries are not
                    // kept.
                    pushVectorSample(this.accelerometerBuffer, values[0], values[1], values[2]);
                    return;
                }
                case Sensor.TYPE_MAGNETIC_FIELD: {
                    float[] values = sensorEvent.values;
                    pushVectorSample(this.magneticFieldBuffer, values[0], values[1], values[2]);
                    return;
                }
                case Sensor.TYPE_GYROSCOPE: {
                    float[] values = sensorEvent.values;
                    pushVectorSample(this.gyroscopeBuffer, values[0], values[1], values[2]);
                    return;
                }
                case Sensor.TYPE_LIGHT:
                    // Single-value sensors keep values[0] only, and the stored time comes from
                    // uptimeMillis at push time rather than from the event's own timestamp.
                    pushScalarSample(this.lightBuffer, sensorEvent.values[0]);
                    return;
                case Sensor.TYPE_PRESSURE:
                    pushScalarSample(this.pressureBuffer, sensorEvent.values[0]);
                    return;
                case Sensor.TYPE_PROXIMITY:
                    pushScalarSample(this.proximityBuffer, sensorEvent.values[0]);
                    return;
                case Sensor.TYPE_AMBIENT_TEMPERATURE:
                    pushScalarSample(this.temperatureBuffer, sensorEvent.values[0]);
                    return;
                case Sensor.TYPE_STEP_DETECTOR:
                    // The event's values are not read, so only the time of this call is stored.
                    onStepDetected(this.stepBuffer);
                    return;
                case Sensor.TYPE_GEOMAGNETIC_ROTATION_VECTOR: {
                    float[] values = sensorEvent.values;
                    // As with the other vector sensors, only the first three entries are kept,
                    // even when the event carries more.
                    pushVectorSample(this.geomagneticBuffer, values[0], values[1], values[2]);
                    return;
                }
                default:
                    return;
            }
        } catch (Exception e) {
            this.log.logException("onSensorChanged", e);
        }
    }

    /**
     * Only key down and key up are recorded. Any other action returns before a slot is taken, so
     * the buffer index does not move for it.
     */
    public final void onKeyEvent(KeyEvent keyEvent) {
        if (keyEvent == null) {
            return;
        }
        int actionCode;
        int action = keyEvent.getAction();
        if (action != KeyEvent.ACTION_DOWN) {
            if (action != KeyEvent.ACTION_UP) {
                return;
            }
            // The stored code is whatever KeySample.actionCode returns, and KeySample.toString
            // shows 1 as ↓, 2 as ↑ and anything else as ?.
            actionCode = KeySample.actionCode(InputAction.KEY_UP);
        } else {
            actionCode = KeySample.actionCode(InputAction.KEY_DOWN);
        }
        int source = keyEvent.getSource();
        int deviceId = keyEvent.getDeviceId();
        RingBuffer<KeySample> ringBuffer = this.keyBuffer;
        // Index starts at -1, so the first press lands in slot 0. With 10000 slots, an index of
        // 9999 gives next 10000 and slot 0 again, which overwrites the oldest press.
        int next = ringBuffer.index + 1;
        KeySample[] samples = ringBuffer.items;
        int slot = next % samples.length;
        // The target record is locked for the whole update, so code that synchronizes on the same
        // record sees it either before or after all fields change, not midway.
        synchronized (samples[slot]) {
            KeySample[] keySamples = this.keyBuffer.items;
            keySamples[slot].action = actionCode;
            // Android gives key and motion event times in the uptimeMillis base, the same clock
            // the sensor pushes read, so all buffers share one time base.
            keySamples[slot].downTime = keyEvent.getDownTime();
            this.keyBuffer.items[slot].timestamp = keyEvent.getEventTime();
            KeySample[] updatedSamples = this.keyBuffer.items;
            updatedSamples[slot].source = source;
            updatedSamples[slot].deviceId = deviceId;
            // Index moves only after the record is filled, so it names the newest fully written
            // press.
            this.keyBuffer.index = slot;
            MilalorSettings.LogLevel logLevel = MilalorSettings.LogLevel.DEBUG;
            // The trace, including the toString formatting, runs only when DEBUG priority is
            // loggable.
            if (MilalorLogger.isLoggable(logLevel.priority)) {
                this.log.verbose("dispatchKey", "%s%s(%s)", this.keyBuffer.name, this.keyBuffer.items[slot].toString(), Integer.valueOf(this.keyBuffer.index));
            }
        }
    }

    /**
     * Turns each touch event into one or more records in motionBuffer. Masked actions without a
     * case, such as cancel or hover, return before anything is written.
     */
    public final void onMotionEvent(MotionEvent motionEvent) {
        if (motionEvent == null) {
            return;
        }
        int actionMasked = motionEvent.getActionMasked();
        int action;
        // Stored codes: 1 for the first pointer down, 2 for a further pointer down, 3 for move or
        // outside, 4 for a non-final pointer up, 5 for the last pointer up.
        switch (actionMasked) {
            case MotionEvent.ACTION_DOWN:
                action = 1;
                break;
            case MotionEvent.ACTION_UP:
                action = 5;
                break;
            case MotionEvent.ACTION_MOVE:
            case MotionEvent.ACTION_OUTSIDE:
                action = 3;
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                action = 2;
                break;
            case MotionEvent.ACTION_POINTER_UP:
                action = 4;
                break;
            default:
                return;
        }
        int deviceId = motionEvent.getDeviceId();
        int source = motionEvent.getSource();
        if (action == 3) {
            // Moves record every pointer, other actions only the acting one
            for (int pointerIndex = 0; pointerIndex < motionEvent.getPointerCount(); pointerIndex++) {
                RingBuffer<TrendSample> ringBuffer = this.motionBuffer;
                // Each pointer takes its own slot, so a move with three pointers writes three
                // consecutive slots and advances index by three, each with that pointer's
                // coordinates.
                int next = ringBuffer.index + 1;
                TrendSample[] samples = ringBuffer.items;
                int slot = next % samples.length;
                synchronized (samples[slot]) {
                    TrendSample[] trendSamples = this.motionBuffer.items;
                    trendSamples[slot].action = action;
                    trendSamples[slot].downTime = motionEvent.getDownTime();
                    this.motionBuffer.items[slot].timestamp = motionEvent.getEventTime();
                    this.motionBuffer.items[slot].x = motionEvent.getX(pointerIndex);
                    this.motionBuffer.items[slot].y = motionEvent.getY(pointerIndex);
                    this.motionBuffer.items[slot].size = motionEvent.getSize(pointerIndex);
                    // Android may report pressure above 1.0 depending on calibration. It is capped
                    // at 1.0 here and left as is below that.
                    this.motionBuffer.items[slot].pressure = Math.min(motionEvent.getPressure(pointerIndex), 1.0f);
                    this.motionBuffer.items[slot].orientation = motionEvent.getOrientation(pointerIndex);
                    // pointerId, unlike the loop index, stays the same for one pointer across
                    // events of a gesture.
                    this.motionBuffer.items[slot].pointerId = motionEvent.getPointerId(pointerIndex);
                    this.motionBuffer.items[slot].source = source;
                    this.motionBuffer.items[slot].toolType = motionEvent.getToolType(pointerIndex);
                    this.motionBuffer.items[slot].deviceId = deviceId;
                    this.motionBuffer.index = slot;
                    MilalorSettings.LogLevel logLevel = MilalorSettings.LogLevel.DEBUG;
                    if (MilalorLogger.isLoggable(logLevel.priority)) {
                        this.log.verbose("dispatchTouch", "%s%s(%s)", this.motionBuffer.name, this.motionBuffer.items[slot].toString(), Integer.valueOf(this.motionBuffer.index));
                    }
                }
            }
            return;
        }
        // For down and up actions only the pointer named by getActionIndex is stored. For
        // ACTION_DOWN and ACTION_UP that index is 0.
        int actionIndex = motionEvent.getActionIndex();
        RingBuffer<TrendSample> ringBuffer = this.motionBuffer;
        int next = ringBuffer.index + 1;
        TrendSample[] samples = ringBuffer.items;
        int slot = next % samples.length;
        // Same slot steps and field writes as the move loop, with actionIndex in place of the loop
        // index.
        synchronized (samples[slot]) {
            TrendSample[] trendSamples = this.motionBuffer.items;
            trendSamples[slot].action = action;
            trendSamples[slot].downTime = motionEvent.getDownTime();
            this.motionBuffer.items[slot].timestamp = motionEvent.getEventTime();
            this.motionBuffer.items[slot].x = motionEvent.getX(actionIndex);
            this.motionBuffer.items[slot].y = motionEvent.getY(actionIndex);
            this.motionBuffer.items[slot].size = motionEvent.getSize(actionIndex);
            this.motionBuffer.items[slot].pressure = Math.min(motionEvent.getPressure(actionIndex), 1.0f);
            this.motionBuffer.items[slot].orientation = motionEvent.getOrientation(actionIndex);
            this.motionBuffer.items[slot].pointerId = motionEvent.getPointerId(actionIndex);
            this.motionBuffer.items[slot].source = source;
            this.motionBuffer.items[slot].toolType = motionEvent.getToolType(actionIndex);
            this.motionBuffer.items[slot].deviceId = deviceId;
            this.motionBuffer.index = slot;
            MilalorSettings.LogLevel logLevel = MilalorSettings.LogLevel.DEBUG;
            if (MilalorLogger.isLoggable(logLevel.priority)) {
                this.log.verbose("dispatchTouch", "%s%s(%s)", this.motionBuffer.name, this.motionBuffer.items[slot].toString(), Integer.valueOf(this.motionBuffer.index));
            }
        }
    }

    /**
     * Copies the given sample into the pooled slot instead of keeping the object, so the caller
     * may reuse it. The argument must not be null, since copyTo is called on it directly.
     */
    public final void onLifeCycleChanged(LifeCycleSample lifeCycleSample) {
        RingBuffer<LifeCycleSample> ringBuffer = this.lifeCycleBuffer;
        int next = ringBuffer.index + 1;
        LifeCycleSample[] samples = ringBuffer.items;
        int slot = next % samples.length;
        synchronized (samples[slot]) {
            lifeCycleSample.copyTo(this.lifeCycleBuffer.items[slot]);
            this.lifeCycleBuffer.index = slot;
            MilalorSettings.LogLevel logLevel = MilalorSettings.LogLevel.DEBUG;
            if (MilalorLogger.isLoggable(logLevel.priority)) {
                this.log.verbose("onLifeCycleChanged", "%s%s(%s)", this.lifeCycleBuffer.name, this.lifeCycleBuffer.items[slot].toString(), Integer.valueOf(this.lifeCycleBuffer.index));
            }
        }
    }

    /**
     * Takes the buffer as an argument. onSensorChanged passes stepBuffer, which is null when no
     * step detector was listed, and the resulting exception lands in that method's catch.
     */
    public final void onStepDetected(RingBuffer<TimestampOnlyRecord> ringBuffer) {
        int next = ringBuffer.index + 1;
        TimestampOnlyRecord[] records = ringBuffer.items;
        int slot = next % records.length;
        synchronized (records[slot]) {
            ringBuffer.items[slot].timestamp = SystemClock.uptimeMillis();
            ringBuffer.index = slot;
            MilalorSettings.LogLevel logLevel = MilalorSettings.LogLevel.DEBUG;
            if (MilalorLogger.isLoggable(logLevel.priority)) {
                this.log.verbose("onSensorChanged", "%s%s(%s)", ringBuffer.name, ringBuffer.items[slot].toString(), Integer.valueOf(slot));
            }
        }
    }

    /**
     * Writes one value and the current uptimeMillis into the next slot, wrapping at the buffer's
     * capacity (1000 for every scalar sensor buffer the constructor makes).
     */
    public final void pushScalarSample(RingBuffer<ScalarSample> ringBuffer, float value) {
        int next = ringBuffer.index + 1;
        ScalarSample[] samples = ringBuffer.items;
        int slot = next % samples.length;
        synchronized (samples[slot]) {
            ringBuffer.items[slot].timestamp = SystemClock.uptimeMillis();
            ringBuffer.items[slot].value = value;
            ringBuffer.index = slot;
            MilalorSettings.LogLevel logLevel = MilalorSettings.LogLevel.DEBUG;
            if (MilalorLogger.isLoggable(logLevel.priority)) {
                this.log.verbose("onSensorChanged", "%s%s(%s)", ringBuffer.name, ringBuffer.items[slot].toString(), Integer.valueOf(slot));
            }
        }
    }

    /**
     * Uses the same slot rule as the other writers. For example, with 2000 slots and index 1999,
     * the sample goes to slot 0 and index becomes 0.
     */
    public final void pushVectorSample(RingBuffer<VectorSample> ringBuffer, float x, float y, float z) {
        int next = ringBuffer.index + 1;
        VectorSample[] samples = ringBuffer.items;
        int slot = next % samples.length;
        synchronized (samples[slot]) {
            ringBuffer.items[slot].timestamp = SystemClock.uptimeMillis();
            VectorSample[] vectorSamples = ringBuffer.items;
            vectorSamples[slot].axisX = x;
            vectorSamples[slot].axisY = y;
            vectorSamples[slot].axisZ = z;
            ringBuffer.index = slot;
            MilalorSettings.LogLevel logLevel = MilalorSettings.LogLevel.DEBUG;
            if (MilalorLogger.isLoggable(logLevel.priority)) {
                this.log.verbose("onSensorChanged", "%s%s(%s)", ringBuffer.name, ringBuffer.items[slot].toString(), Integer.valueOf(slot));
            }
        }
    }
}

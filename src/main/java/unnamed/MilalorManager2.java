/*
 * Records touch, key, lifecycle, sensor, battery and display samples into ring buffers, and cuts
 * them into named segments that are serialized to JSON for a callback or written to the debug log.
 * Public entry points run on the caller's thread: input and lifecycle methods write straight into
 * the EventDispatcher buffers, while segment and identifier calls post numbered messages to
 * SegmentHandler on one background HandlerThread. That handler alone starts and ends segments;
 * ending one runs handleSegmentChange, which reads each buffer back within the segment's time
 * window. initialize must succeed first, since most methods return early until the initialized
 * flag is set. The set of sensors to enable is picked once, at construction, from a random value.
 */
package unnamed;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.graphics.Point;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.hardware.input.InputManager;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.os.Process;
import android.os.SystemClock;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.WindowManager;

import com.milalor.mobile.sdk.MilalorSettings;
import com.milalor.mobile.sdk.output.DataSegment;
import com.milalor.mobile.sdk.output.MilalorMetaInformation;
import com.milalor.mobile.sdk.utils.MilalorLogger;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public final class MilalorManager2 {

    /**
     * In this class it is used only by handleSegmentChange, which turns both the query map and the
     * whole DataSegment into strings for the callback.
     */
    public final JsonWriter jsonSerializer = new JsonWriter();
    /**
     * Supplies the per-instance session id in the constructor and a fresh id for every Segment
     * built in setScreenName.
     */
    public final RandomStringGenerator idGenerator = new RandomStringGenerator();

    private static final String VERSION = "1.3.0";
    /**
     * Captured with initTimeMillis at the start of initialize; both are copied into every
     * segment's Times so each segment carries both clocks at init.
     */
    public long initUptimeMillis;

    public long initTimeMillis;

    /**
     * Set once in the constructor. Re-running initialize after a release keeps the same id, so
     * segments from both runs share one session.
     */
    public final String sessionId;
    public static MilalorLogger.TagLogger logger = MilalorLogger.createCallerLogger();

    public String packageName = null;

    public String versionName = null;
    public long versionCode;
    /**
     * Latches to true in message 5 once the limit is exceeded; after that every later message 5
     * returns at once. Nothing here resets it, including initialize.
     */
    public boolean maxSegmentsReached;
    /**
     * Incremented by every message 5 that gets past the maxSegmentsReached check, including the
     * one that trips the limit. The value becomes the new segment's priority.
     */
    public int segmentCount = 0;
    public MilalorSettings settings;
    public MilalorMetaInformation metaInformation = null;
    public EventDispatcher eventRecorder;
    public HandlerThread handlerThread;
    public SegmentHandler handler;
    /**
     * Set true near the end of initialize and false by message 8. handleMessage drops every
     * message while it is false, and the input, lifecycle and resolution methods return early.
     */
    public boolean initialized;

    public BiometricsManager sensorManager;
    public InputManager inputManager;
    public InputDeviceTracker deviceMonitor;

    /**
     * Chosen in the constructor and passed to the sensor manager on every onResume. It also drives
     * the active_sensors flags in each DataSegment.
     */
    public SensorType[] enabledSensors;
    /**
     * Last display state that was recorded. checkResolution skips any reading that is valueEquals
     * to it, and setScreenName builds each new segment's DisplayInfo from it.
     */
    public DisplayInfo lastResolution;

    /**
     * Null whenever no segment is open. Messages 5, 6, 7, 9 and 10 read or replace it on the
     * handler thread. initialize clears it on the caller's thread.
     */
    public Segment activeSegment;

    /**
     * Held weakly so this manager does not keep the Application alive. onResume, onPause and
     * onStop treat a null reference as not set up, and checkResolution stops early when get()
     * returns null.
     */
    public WeakReference<Application> applicationRef = null;

    /**
     * Only the ids and the sensor set are prepared here. Everything tied to a Context waits for
     * initialize.
     */
    public MilalorManager2() {
        sessionId = idGenerator.generate();
        final SensorType[] sensors;
        // When randomPercent returns at most 90, only the accelerometer and battery are enabled.
        // Any higher value enables all ten types listed below.
        int value = BiometricUtils.randomPercent();
        logger.verbose("MilalorManager", "Value = %s",value);
        if(value <= 90) {
            sensors = new SensorType[]{
                    SensorType.ACCELEROMETER,
                    SensorType.BATTERY
            };
        } else {
            sensors = new SensorType[]{
                    SensorType.ACCELEROMETER,
                    SensorType.MAGNETIC_FIELD,
                    SensorType.GYROSCOPE,
                    SensorType.LIGHT,
                    SensorType.BATTERY,
                    SensorType.PRESSURE,
                    SensorType.PROXIMITY,
                    SensorType.STEP_DETECTOR,
                    SensorType.AMBIENT_TEMPERATURE,
                    SensorType.GEOMAGNETIC_ROTATION_VECTOR
            };
        }
        enabledSensors = sensors;

    }

    /**
     * Every segment change runs on this Looper's single thread, so activeSegment, segmentCount and
     * maxSegmentsReached are changed from one thread only. owner must be set and initialized
     * before any message does work.
     */
    public static final class SegmentHandler extends Handler {
        public MilalorManager2 owner;

        public SegmentHandler(Looper looper, MilalorManager2 owner) {
            super(looper);
            this.owner = owner;
        }

        /**
         * Runs on the handler thread and closes activeSegment: it stamps the end times, gathers
         * every buffer into a DataSegment and hands it to the callback. prompt is the
         * segment's prompt, 1 for a normal end and 2 when the segment limit is reached. Callers
         * clear activeSegment afterwards.
         */
        public final void handleSegmentChange(final int prompt,
                                                 final long endTime, final long uptimeEnd) {

            // Times only the DataSegment assembly. The result is read before the callback runs, so
            // serialization and delivery are not counted.
            final long stopwatch = SystemClock.uptimeMillis();

            // Both end stamps are written into the segment before anything is read, and the Times
            // block built further down copies them from there.
            owner.activeSegment.endTime = endTime;
            owner.activeSegment.uptimeEnd = uptimeEnd;
            final EventDispatcher recorder = owner.eventRecorder;
            // Lower bound for the motion window. It is also the base passed to every shift call
            // once collection has finished.
            final long uptimeStart = owner.activeSegment.uptimeStart;

            // Every sequence starts empty, so a buffer with nothing in the window yields an empty
            // list rather than null in the output.
            final DataSegment data = new DataSegment();
            data.seq_life = new LinkedList<>();
            data.seq_motion = new LinkedList<>();
            data.seq_key = new LinkedList<>();
            data.seq_acc = new LinkedList<>();
            data.seq_mag = new LinkedList<>();
            data.seq_gyro = new LinkedList<>();
            data.seq_geomag = new LinkedList<>();
            data.seq_prox = new LinkedList<>();
            data.seq_light = new LinkedList<>();
            data.seq_pressure = new LinkedList<>();
            data.seq_temp = new LinkedList<>();
            data.seq_step = new LinkedList<>();
            data.seq_resolution = new LinkedList<>();
            data.seq_battery = new LinkedList<>();

            // Motion events, walked from newest to oldest; a repeated move of the same pointer replaces the earlier one
            final RingBuffer<TrendSample> motionBuffer = recorder.motionBuffer;
            final LinkedList<TrendSample> motionEvents = new LinkedList<>();
            // An index of -1 means the buffer has never been written, so the whole motion pass is
            // skipped and the list stays empty.
            int motionIndex = motionBuffer.index;
            if (motionIndex != -1) {
                int length = motionBuffer.items.length;
                // A single scratch sample is reused for every slot. Only entries that pass the
                // window test get their own object from createEmpty.
                final TrendSample current = new TrendSample();
                // positions maps a pointer id to the list index of its last kept move, and
                // lastMoves holds that move's sample for comparison. Both are reset whenever an
                // action with ordinal 0 or 4 is met.
                final HashMap<Integer, Integer> positions = new HashMap<>();
                final HashMap<Integer, TrendSample> lastMoves = new HashMap<>();
                int count = 0;
                // Visits each slot exactly once, from the newest write at index backward, wrapping
                // from 0 to the end of the array. Slots that were never written are read too, and
                // only the timestamp test decides whether one is kept.
                for (; length > 0; length--) {
                    // The copy is taken under the slot's own monitor, the same lock
                    // checkResolution holds while writing a slot. A sample being overwritten is
                    // therefore never read half-changed.
                    synchronized (motionBuffer.items[motionIndex]) {
                        motionBuffer.items[motionIndex].copyTo(current);
                    }
                    final long time = current.timestamp;
                    // Keeps samples from segment start to segment end and stops adding after 6000
                    // kept entries. Duplicates dropped below lower count, which makes room for
                    // further samples.
                    if (time >= uptimeStart && time <= uptimeEnd && count < 6000) {
                        final TrendSample copy = current.createEmpty();
                        final int ordinal = InputAction.fromCode(current.action).ordinal();
                        // The action code is mapped through InputAction, and its ordinal picks the
                        // handling. Ordinal 2 takes part in deduplication, while 0 and 4 break any
                        // run of repeated moves.
                        if (ordinal != 0) {
                            if (ordinal == 2) {
                                final TrendSample previous = lastMoves.get(copy.pointerId);
                                // A move is a repeat when the last kept move for the same pointer
                                // has equal values. Because the walk goes newest to oldest, the
                                // entry dropped is the later one in time, so a run of identical
                                // moves keeps its oldest sample.
                                if (previous != null && previous.valueEquals(current) && positions.containsKey(current.pointerId)) {
                                    final Integer position = positions.get(current.pointerId);
                                    if (position != null) {
                                        count--;
                                        // The slot is set to null instead of removed, so the list
                                        // indexes stored in positions for other pointers stay
                                        // valid. The nulls are stripped once the loop ends.
                                        motionEvents.set(position, null);
                                        lastMoves.remove(Integer.valueOf(current.pointerId));
                                        positions.remove(Integer.valueOf(current.pointerId));
                                    }
                                }
                                lastMoves.put(current.pointerId, copy);
                                // The size before the add is the index the copy is about to take.
                                // For example, with 3 entries already kept, this move lands at
                                // index 3.
                                positions.put(current.pointerId, motionEvents.size());
                            } else if (ordinal == 4) {
                                lastMoves.clear();
                                positions.clear();
                            }
                        } else {
                            lastMoves.clear();
                            positions.clear();
                        }
                        motionEvents.add(copy);
                        count++;
                    }
                    // Steps back one slot and wraps from 0 to the last slot. For example, with
                    // length 4 and index 1, the order is 1, 0, 3, 2.
                    if (--motionIndex < 0) {
                        motionIndex = motionBuffer.items.length - 1;
                    }
                }
                // Removes the placeholders left by deduplication. The list keeps newest-first
                // order, so index 0 is the latest motion.
                motionEvents.removeAll(Collections.singleton(null));
            }

            // When motion was kept, the sensor window is narrowed to the span of that motion. For
            // example, with kept timestamps 5200, 5100 and 5000, rangeStart is 5000 and rangeEnd
            // is 5200. With no motion the full segment span is used.
            final long rangeStart;
            if (motionEvents.isEmpty()) {
                rangeStart = uptimeStart;
            } else {
                rangeStart = motionEvents.get(motionEvents.size() - 1).timestamp;
            }
            final long rangeEnd;
            if (motionEvents.isEmpty()) {
                rangeEnd = uptimeEnd;
            } else {
                rangeEnd = motionEvents.get(0).timestamp;
            }

            // Key events, walked from newest to oldest
            final RingBuffer<KeySample> keyBuffer = recorder.keyBuffer;
            final LinkedList<KeySample> keyEvents = new LinkedList<>();
            int keyIndex = keyBuffer.index;
            if (keyIndex != -1) {
                int length = keyBuffer.items.length;
                final KeySample current = new KeySample();
                for (; length > 0; length--) {
                    synchronized (keyBuffer.items[keyIndex]) {
                        keyBuffer.items[keyIndex].copyTo(current);
                    }
                    final long time = current.timestamp;
                    // Key events use the motion-derived start but the real segment end, capped at
                    // 500 entries in newest-first order. Unlike motion, keys are not deduplicated.
                    if (time >= rangeStart && time <= uptimeEnd && keyEvents.size() < 500) {
                        keyEvents.add((KeySample) current.createEmpty());
                    }
                    if (--keyIndex < 0) {
                        keyIndex = keyBuffer.items.length - 1;
                    }
                }
            }

            // Input devices that produced the collected events
            try {
                // With no device source the segment's meta information is used as it is. Otherwise
                // a copy is made that carries device details for the devices actually seen.
                if (recorder.inputDevices == null) {
                    data.meta_android = owner.activeSegment.metaInformation;
                } else {
                    final HashMap<Integer, TouchCursor> motionDevices = new HashMap<>();
                    final HashMap<Integer, KeyEventCursor> keyDevices = new HashMap<>();
                    for (final TrendSample sample : motionEvents) {
                        TouchCursor stats = motionDevices.get(sample.deviceId);
                        if (stats == null) {
                            // The first sample met for a device, which is its newest, sets the
                            // source and tool type for that device's row. position is then bumped
                            // once per event.
                            stats = new TouchCursor(sample);
                            motionDevices.put(sample.deviceId, stats);
                        }
                        stats.position++;
                    }
                    for (final KeySample sample : keyEvents) {
                        KeyEventCursor stats = keyDevices.get(sample.deviceId);
                        if (stats == null) {
                            stats = new KeyEventCursor(sample);
                            keyDevices.put(sample.deviceId, stats);
                        }
                        stats.position++;
                    }
                    final LinkedList<Object> devices = new LinkedList<>();
                    final LinkedList<Object[]> motionDeviceRows = new LinkedList<>();
                    final LinkedList<Object[]> keyDeviceRows = new LinkedList<>();
                    for (final Map.Entry<Integer, TouchCursor> entry : motionDevices.entrySet()) {
                        final int deviceId = entry.getKey();
                        devices.add(recorder.inputDevices.getInputDevice(deviceId));
                        final TouchCursor stats = entry.getValue();
                        // Each motion row holds device id, source type, tool type and event tally.
                        // Key rows below drop the tool type.
                        motionDeviceRows.add(new Object[]{deviceId, stats.sourceType, stats.toolType, stats.position});
                    }
                    for (final Map.Entry<Integer, KeyEventCursor> entry : keyDevices.entrySet()) {
                        final int deviceId = entry.getKey();
                        devices.add(recorder.inputDevices.getInputDevice(deviceId));
                        final KeyEventCursor stats = entry.getValue();
                        keyDeviceRows.add(new Object[]{deviceId, stats.sourceType, stats.position});
                    }
                    // Device objects for both motion and key devices go into one list. A device
                    // that produced both kinds of event is looked up and added twice.
                    data.meta_android = owner.activeSegment.metaInformation.clone(devices.toArray(),
                            motionDeviceRows.toArray(), keyDeviceRows.toArray());
                    devices.clear();
                    motionDevices.clear();
                    keyDevices.clear();
                }
            } catch (Exception e) {
                // If anything in the device pass throws, meta_android keeps whatever was assigned
                // before the failure, which may be nothing, and assembly carries on.
                SampleCollector.logger.logException("queryDataSegment-input_devices", e);
            }

            // Motion and key samples come from the lists built above. The sensor buffers are read
            // directly through collectRange, each with its own cap: 1000 for the accelerometer,
            // 100 for resolution, 300 for lifecycle and 500 for the rest.
            SampleCollector.drainInto(motionEvents, data.seq_motion);
            SampleCollector.drainInto(keyEvents, data.seq_key);
            SampleCollector.collectRange(recorder.accelerometerBuffer, data.seq_acc, rangeStart, rangeEnd, 1000);
            SampleCollector.collectRange(recorder.magneticFieldBuffer, data.seq_mag, rangeStart, rangeEnd, 500);
            SampleCollector.collectRange(recorder.gyroscopeBuffer, data.seq_gyro, rangeStart, rangeEnd, 500);
            SampleCollector.collectRange(recorder.geomagneticBuffer, data.seq_geomag, rangeStart, rangeEnd, 500);
            SampleCollector.collectRange(recorder.proximityBuffer, data.seq_prox, rangeStart, rangeEnd, 500);
            SampleCollector.collectRange(recorder.lightBuffer, data.seq_light, rangeStart, rangeEnd, 500);
            SampleCollector.collectRange(recorder.pressureBuffer, data.seq_pressure, rangeStart, rangeEnd, 500);
            SampleCollector.collectRange(recorder.temperatureBuffer, data.seq_temp, rangeStart, rangeEnd, 500);
            SampleCollector.collectRange(recorder.stepBuffer, data.seq_step, rangeStart, rangeEnd, 500);
            // Resolution alone uses the segment start instead of rangeStart, so a display reading
            // taken before the first touch still belongs to the segment.
            SampleCollector.collectRange(recorder.resolutionBuffer, data.seq_resolution, uptimeStart, rangeEnd, 100);
            SampleCollector.collectRange(recorder.lifeCycleBuffer, data.seq_life, rangeStart, rangeEnd, 300);
            SampleCollector.collectRange(recorder.batteryBuffer, data.seq_battery, rangeStart, rangeEnd, 500);
            // The shift calls come only after every range test, so all filtering above compares
            // unadjusted uptime values against the segment bounds.
            SampleCollector.shiftTimeRanges(uptimeStart, data.seq_motion);
            SampleCollector.shiftTimeRanges(uptimeStart, data.seq_key);
            SampleCollector.shiftStartTimes(uptimeStart, data.seq_life);
            SampleCollector.shiftStartTimes(uptimeStart, data.seq_acc);
            SampleCollector.shiftStartTimes(uptimeStart, data.seq_mag);
            SampleCollector.shiftStartTimes(uptimeStart, data.seq_gyro);
            SampleCollector.shiftStartTimes(uptimeStart, data.seq_geomag);
            SampleCollector.shiftStartTimes(uptimeStart, data.seq_prox);
            SampleCollector.shiftStartTimes(uptimeStart, data.seq_light);
            SampleCollector.shiftStartTimes(uptimeStart, data.seq_pressure);
            SampleCollector.shiftStartTimes(uptimeStart, data.seq_temp);
            SampleCollector.shiftStartTimes(uptimeStart, data.seq_step);
            SampleCollector.shiftStartTimes(uptimeStart, data.seq_resolution);
            SampleCollector.shiftStartTimes(uptimeStart, data.seq_battery);

            data.app_token = owner.settings.getAppToken();
            data.session_id = owner.sessionId;
            data.app_package_name = owner.packageName;
            data.app_version_name = owner.versionName;
            data.app_version_code = owner.versionCode;
            data.sdk_version_name = VERSION;
            data.wrapper = owner.settings.getWrapper();
            data.wrapper_version = owner.settings.getWrapperVersion();
            // Carries 1 for a normal end or 2 when the segment limit applies, as chosen by the
            // message that closed the segment.
            data.prompt = prompt;
            data.mode = 2;
            data.flavor = owner.settings.getFlavor().value;

            // Active sensors, one flag per sensor ordinal ------------------------------
            final SensorType[] enabledSensors = owner.enabledSensors;
            // When enabledSensors is null, active_sensors is never assigned and keeps its default.
            if (enabledSensors != null) {
                // Each SensorType ordinal from 0 to 9 sets its own fixed flag index. Ordinals
                // outside that range are ignored.
                final boolean[] flags = new boolean[10];

                // Each SensorType ordinal from 0 to 9 sets its own fixed flag index, and a
                // repeated sensor just sets the same flag again.
                for (final SensorType sensor : enabledSensors) {
                    switch (sensor.ordinal()) {
                        case 0:
                            flags[5] = true;
                            break;
                        case 1:
                            flags[9] = true;
                            break;
                        case 2:
                            flags[8] = true;
                            break;
                        case 3:
                            flags[7] = true;
                            break;
                        case 4:
                            flags[3] = true;
                            break;
                        case 5:
                            flags[6] = true;
                            break;
                        case 6:
                            flags[4] = true;
                            break;
                        case 7:
                            flags[1] = true;
                            break;
                        case 8:
                            flags[2] = true;
                            break;
                        case 9:
                            flags[0] = true;
                            break;
                        default:
                            break;
                    }
                }
                // The ten flags are packed into one long by bitsToLong, so the bit layout follows
                // that helper and the index table above.
                data.active_sensors = BiometricUtils.bitsToLong(flags);
            }

            // Sensors the device supports ----------------------------------------------
            final BiometricsManager manager = owner.sensorManager;
            // Lists what the device offers, as opposed to what was enabled. If the manager or its
            // sensor list is null, supported_sensors is left unset.
            if (manager != null) {
                final List<Sensor> sensors = manager.sensors;
                if (sensors != null) {
                    final boolean[] flags = new boolean[9];
                    for (final Sensor sensor : sensors) {
                        // Only the nine Android sensor types listed set a flag. Every other type
                        // reported by the device is ignored.
                        switch (sensor.getType()) {
                            case Sensor.TYPE_ACCELEROMETER:
                                flags[8] = true;
                                break;
                            case Sensor.TYPE_GYROSCOPE:
                                flags[6] = true;
                                break;
                            case Sensor.TYPE_MAGNETIC_FIELD:
                                flags[7] = true;
                                break;
                            case Sensor.TYPE_PROXIMITY:
                                flags[3] = true;
                                break;
                            case Sensor.TYPE_LIGHT:
                                flags[5] = true;
                                break;
                            case Sensor.TYPE_PRESSURE:
                                flags[4] = true;
                                break;
                            case Sensor.TYPE_AMBIENT_TEMPERATURE:
                                flags[1] = true;
                                break;
                            case Sensor.TYPE_STEP_DETECTOR:
                                flags[2] = true;
                                break;
                            case Sensor.TYPE_GEOMAGNETIC_ROTATION_VECTOR:
                                flags[0] = true;
                                break;
                        }
                    }
                    data.supported_sensors = BiometricUtils.bitsToLong(flags);
                }
            }

            // Segment fields feed output fields of different names: category becomes seg_id, label
            // becomes user_id, tag becomes additional_id, and priority, the ordinal set by message
            // 5, becomes seg_count.
            data.seg_name = owner.activeSegment.name;
            data.seg_id = owner.activeSegment.category;
            data.user_id = owner.activeSegment.label;
            data.additional_id = owner.activeSegment.tag;
            data.seg_count = owner.activeSegment.priority;
            // Pairs are written in the map's own iteration order. Keys are unique because
            // setKeyValue overwrites an existing key.
            data.key_values = new ArrayList<String[]>();
            for (Map.Entry<String, String> entry : owner.activeSegment.mapKeyValues.entrySet()) {
                data.key_values.add(new String[]{entry.getKey(), entry.getValue()});
            }
            // Wall-clock and uptime values for the segment start, the segment end and
            // initialization go together, so a reader can relate the two clocks.
            data.times = new DataSegment.Times(owner.activeSegment.startTime,
                    owner.activeSegment.endTime,
                    owner.activeSegment.uptimeStart,
                    owner.activeSegment.uptimeEnd,
                    owner.initTimeMillis,
                    owner.initUptimeMillis);

            // When the segment has no display info, the resolution and the four size fields are
            // left at their defaults.
            if (owner.activeSegment.displayInfo != null) {

                data.resolution_android = new DataSegment.AndroidResolution(owner.activeSegment.displayInfo.xdpi, owner.activeSegment.displayInfo.ydpi);
                data.screen_width = owner.activeSegment.displayInfo.screenWidth;
                data.screen_height = owner.activeSegment.displayInfo.screenHeight;
                data.app_width = owner.activeSegment.displayInfo.appWidth;
                data.app_height = owner.activeSegment.displayInfo.appHeight;
            }

            final long durationMillis = SystemClock.uptimeMillis() - stopwatch;

            // With a callback set, it receives two JSON strings: a small map of identifying
            // fields, with platform fixed at 1, and the full segment. Any exception from
            // serialization or the callback is logged and swallowed, so the handler thread keeps
            // running.
            if (owner.settings.getCallback() != null) {
                try {
                    HashMap<String, Object> queryMap = new HashMap<>();
                    queryMap.put("app_token", data.app_token);
                    queryMap.put("platform", 1);
                    queryMap.put("seg_name", data.seg_name);
                    queryMap.put("seg_count", data.seg_count);
                    queryMap.put("user_id", data.user_id);
                    queryMap.put("additional_id", data.additional_id);
                    queryMap.put("sdk_version_name", data.sdk_version_name);
                    queryMap.put("mode", data.mode);

                    owner.settings.getCallback().onJsonSegment(
                            owner.jsonSerializer.toJson(queryMap),
                            owner.jsonSerializer.toJson(data));
                } catch (Exception e) {
                    logger.logException("handleSegmentChange", e);
                }
            } else {
                // Without a callback the segment is only written to the debug log, and only when
                // debug logging is enabled. Otherwise it is dropped.
                if (MilalorLogger.isLoggable(MilalorSettings.LogLevel.DEBUG.priority)) {
                    logger.debug("handleSegmentChange", "\n%s\nCreating Segment Duration: %s\n%s\n%s",
                            "================================================"
                            , durationMillis
                            , String.valueOf(data)
                            , "================================================");
                }
            }
        }


        @Override
        public final void handleMessage(final Message msg) {
            try {
                // Messages that arrive before initialize, or after message 8, are dropped without
                // logging.
                if (this.owner == null || !this.owner.initialized) {
                    return;
                }
                final MilalorSettings settings = this.owner.settings;
                if (settings == null) {
                    logger.error("Handler", "Settings is null");
                    return;
                }

                // Public methods post 1 from initialize, 5 from setScreenName, 6 from endSegment,
                // 7 from setKeyValue, 9 from setUserId and 10 from setAdditionalId. Message 8
                // stops further handling.
                switch (msg.what) {
                    case 7:
                        if (this.owner.activeSegment == null) {
                            logger.error("Handler", "setKeyValue() ignored due to not having an active Segment.");
                            return;
                        }

                        final String[] stringArray = (String[]) msg.obj;
                        // A key that is set again on the same segment replaces its earlier value.
                        // Pairs sent while no segment is open are dropped.
                        this.owner.activeSegment.mapKeyValues.put(stringArray[0], stringArray[1]);
                        logger.info("KeyValues for Segment %s = [%s,%s]", this.owner.activeSegment.name, stringArray[0], stringArray[1]);
                        return;

                    case 5:
                        if (this.owner.maxSegmentsReached) {
                            logger.info("MaxSegment of %s reached!", settings.getMaxSegments());
                            return;
                        }
                        // Both timestamps are read once, so the previous segment's end and the new
                        // segment's start share exact values with no gap.
                        final Segment segment = (Segment) msg.obj;
                        final long currentTimeMillis = System.currentTimeMillis();
                        final long uptimeMillis = SystemClock.uptimeMillis();
                        // The counter is raised before the limit test, so the message that trips
                        // the limit is counted too.
                        ++this.owner.segmentCount;
                        int value = 1;

                        // A limit of -1 or lower disables the cap. For example, with a limit of 3
                        // the fourth message 5 brings the count to 4, and because 3 < 4 the open
                        // segment is closed with prompt 2 and no new segment starts.
                        if (this.owner.settings.getMaxSegments() > -1) {
                            if (this.owner.settings.getMaxSegments() < this.owner.segmentCount) {
                                value = 2;
                                if (this.owner.activeSegment != null) {
                                    logger.info("Ending last segment");
                                    // This path reads fresh clock values rather than the ones
                                    // taken above, since no new segment starts from them.
                                    this.handleSegmentChange(value, System.currentTimeMillis(), SystemClock.uptimeMillis());
                                    this.owner.activeSegment = null;
                                }
                                logger.info("MaxSegment of %s reached!", this.owner.settings.getMaxSegments());
                                this.owner.maxSegmentsReached = true;
                                return;
                            }
                            logger.info("SegmentBegin Name = %s [%s/%s]", segment.name, this.owner.segmentCount, this.owner.settings.getMaxSegments());
                        } else {
                            logger.info("SegmentBegin Name = %s", segment.name);
                        }

                        // Opening a segment while another is open closes the old one first, with
                        // prompt 1, so at most one segment is open at a time.
                        if (this.owner.activeSegment != null) {
                            this.handleSegmentChange(value, currentTimeMillis, uptimeMillis);
                        }
                        segment.startTime = currentTimeMillis;
                        segment.uptimeStart = uptimeMillis;
                        // priority records the segment's ordinal within the session, which is
                        // later output as seg_count.
                        segment.priority = this.owner.segmentCount;
                        this.owner.activeSegment = segment;

                        return;

                    case 6:
                        if (this.owner.activeSegment == null) {
                            logger.info("EndSegment called without an active segment.");
                            return;
                        }
                        int value2 = 1;

                        // Prompt 2 marks the segment that reached the limit. For example, with a
                        // limit of 3, ending the segment whose priority is 3 sends prompt 2, while
                        // one with priority 2 sends 1.
                        if (settings.getMaxSegments() > -1 && this.owner.settings.getMaxSegments() <= this.owner.activeSegment.priority) {
                            logger.info("Ending last segment");
                            value2 = 2;
                        } else {
                            logger.info("Segment ended.");
                        }

                        this.handleSegmentChange(value2, System.currentTimeMillis(), SystemClock.uptimeMillis());
                        this.owner.activeSegment = null;
                        return;

                    case 9:
                        logger.debug("Handler", "SET_USER_ID");

                        if (this.owner.activeSegment == null) {
                            logger.error("Handler", "setUserId() ignored due to not having an active Segment.");
                            return;
                        }
                        // A null id fails this type check as well, so neither call can clear an
                        // existing value.
                        if (!(msg.obj instanceof String)) {
                            logger.error("Handler", "userId object must be String");
                            return;
                        }
                        this.owner.activeSegment.label = (String) msg.obj;
                        logger.info("UserId for Segment %s = %s", this.owner.activeSegment.name, this.owner.activeSegment.label);

                        return;

                    case 10:
                        logger.debug("Handler", "SET_ADDITIONAL_ID");

                        if (this.owner.activeSegment == null) {
                            logger.error("Handler", "setAdditionalId() ignored due to not having an active Segment.");
                            return;
                        }
                        if (!(msg.obj instanceof String)) {
                            logger.error("Handler", "AdditionalId object must be String");
                            return;
                        }

                        this.owner.activeSegment.tag = (String) msg.obj;
                        logger.info("AdditionalId for Segment %s = %s", this.owner.activeSegment.name, this.owner.activeSegment.tag);

                        // Like the returns in the other cases, this leaves the method, since
                        // nothing follows the switch.
                        break;

                    case 1:
                        logger.info("Milalor SDK Initialized");
                        break;

                    case 8:
                        logger.debug("Handler", "ON_RELEASE");
                        // Clearing the flag first makes any message already in flight return
                        // early. Removing callbacks then drops everything still queued, including
                        // segment changes not yet handled.
                        this.owner.initialized = false;
                        this.removeCallbacksAndMessages(null);
                }
            } catch (Exception e) {
                logger.logException("Handler", e);
            }
        }
    }

    /**
     * Only needs the handler to exist. When the manager is not initialized the message is ignored
     * on the handler thread.
     */
    public final void endSegment() {
        if (this.handler == null) {
            return;
        }
        this.handler.sendEmptyMessage(6);
    }

    /**
     * The value goes straight into the battery ring buffer from the calling thread. It reaches
     * output only when a segment ends with this sample inside its range.
     */
    public final void reportBatteryLevel(final float value) {
        if (!this.initialized) {
            return;
        }
        final EventDispatcher eventRecorder = this.eventRecorder;
        eventRecorder.pushScalarSample(eventRecorder.batteryBuffer, value);
    }

    /**
     * Synchronized, and a no-op once initialized, so concurrent or repeated calls set up only one
     * handler thread and one set of listeners.
     */
    public final synchronized void initialize(Activity activity, Application application, MilalorSettings settings) {
        if (this.initialized) {
            return;
        }
        // A null settings object throws before any field changes, so a failed call leaves no
        // partial state behind.
        if (settings == null) {
            throw new NullPointerException("settings is null");
        }
        this.initUptimeMillis = SystemClock.uptimeMillis();
        this.initTimeMillis = System.currentTimeMillis();
        this.settings = settings;
        // The activity is not stored. It is used only by the checkResolution call at the end of
        // this method.
        this.applicationRef = new WeakReference<>(application);

        try {

            packageName = application.getPackageName();

            PackageInfo pi = application.getPackageManager().getPackageInfo(packageName, 0);
            // Before API 28 the int versionCode field is read. From API 28 the long version code
            // is read, so large codes do not overflow.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
                versionName = pi.versionName;
                versionCode = pi.versionCode;
            } else {
                versionName = pi.versionName;
                versionCode = pi.getLongVersionCode();
            }

        } catch (Exception e) {
            // packageName is still null only when getPackageName itself failed, which tells the
            // two log messages apart.
            if (packageName == null) {
                logger.logInitError("Application name can't be obtained.", e);
            } else {
                logger.logInitError("Application version can't be obtained.", e);
            }
            versionName = null;
        }

        try {
            int state = application.getApplicationInfo().flags;

        } catch (Exception e) {
            logger.logInitError("Application name can't be obtained.",e);
        }

        // Built once here and shared by reference with every Segment that setScreenName creates.
        this.metaInformation = new MilalorMetaInformation(application);

        sensorManager = new BiometricsManager();

        try {
            // A missing sensor service and a failed sensor init are logged separately, and neither
            // stops initialization.
            SensorManager sensorService = (SensorManager) application.getSystemService(Context.SENSOR_SERVICE);
            try {
                this.sensorManager.init(application, sensorService, this);
            } catch (final Exception e) {
                logger.logInitError("Failed to Initialize BiometricSensoryManager.", e);
            }
        } catch (final Exception e) {
            logger.logInitError("Failed to get Sensor Service from System.", e);
        }

        // The old thread and handler are kept so they can be shut down after the replacement is
        // running.
        final HandlerThread existingHandlerThread = this.handlerThread;
        final Handler existingHandler = this.handler;

        // The new thread is started and its handler built before the old handler is cleared, so
        // there is always a handler to post to. Messages still queued on the old one are dropped.
        this.handlerThread = new HandlerThread("MilalorManager", Process.THREAD_PRIORITY_BACKGROUND);
        this.handlerThread.setUncaughtExceptionHandler(new HandlerThreadExceptionHandler());
        this.handlerThread.start();
        final Looper looper = this.handlerThread.getLooper();
        this.handler = new SegmentHandler(looper, this);

        if (existingHandler != null) {
            existingHandler.removeCallbacksAndMessages(null);
        }

        if (existingHandlerThread != null) {
            existingHandlerThread.quit();
        }

        try {
            // The old listener is unregistered and its device map emptied before a new tracker
            // replaces it, so callbacks do not reach a stale tracker.
            if (this.deviceMonitor != null) {
                final InputManager existingInputManager = this.inputManager;
                if (existingInputManager != null) {
                    existingInputManager.unregisterInputDeviceListener(this.deviceMonitor);
                }
                this.deviceMonitor.devicesById.clear();
            }
            this.inputManager = (InputManager) application.getSystemService(Context.INPUT_SERVICE);
            this.deviceMonitor = new InputDeviceTracker(this.inputManager);
            // Passing the handler delivers input device callbacks on the background thread rather
            // than the caller's thread.
            this.inputManager.registerInputDeviceListener(this.deviceMonitor, this.handler);
        } catch (final Exception e) {
            // On any failure both fields are nulled, so later code sees no input tracking instead
            // of a half-registered listener.
            this.inputManager = null;
            this.deviceMonitor = null;
            logger.logException("init", e);
        }

        // The dispatcher is built from whatever sensor manager and device tracker exist at this
        // point, including a null tracker after a failure above.
        this.eventRecorder = new EventDispatcher(sensorManager, deviceMonitor);

        // Clears any segment left from before a release, so the first setScreenName opens a fresh
        // segment without closing an old one.
        this.activeSegment = null;

        // Must be set before checkResolution, which returns at once while uninitialized.
        // eventRecorder must already exist because checkResolution writes into its resolution
        // buffer.
        this.initialized = true;

        checkResolution(activity);

        // Only logs on the handler thread. It is queued behind nothing, since the handler is new.
        handler.sendEmptyMessage(1);
    }

    /**
     * The event is recorded on the calling thread directly into the dispatcher's buffers, not
     * through the handler.
     */
    public final void onKeyEvent(final KeyEvent event) {
        if (!this.initialized) {
            return;
        }
        this.eventRecorder.onKeyEvent(event);
    }

    public final void onMotionEvent(final MotionEvent event) {
        if (!this.initialized) {
            return;
        }
        this.eventRecorder.onMotionEvent(event);
    }

    public final void setScreenName(String name) {
        if (!(this.initialized)) {
            logger.warn("setScreenName", "[!] Warning: Method called before SDK initialized!");
            return;
        }

        // The segment is built now with the current display state, but its start time and ordinal
        // are assigned only when the handler thread handles message 5.
        this.handler.sendMessage(Message.obtain(this.handler, 5,
                new Segment(name, this.idGenerator.generate(), this.metaInformation, new DisplayInfo((this.lastResolution)))));
    }

    /**
     * A null key or value is passed on unchanged, and the handler stores it as it is.
     */
    public final void setKeyValue(final String key, final String value) {

        if (this.handler == null) {
            return;
        }
        this.handler.sendMessage(Message.obtain(this.handler, 7, new String[]{key, value}));
    }

    /**
     * Each resume records a lifecycle sample, refreshes the display state in case size or
     * orientation changed, and enables the chosen sensors again.
     */
    public final void onResume(final Activity activity) {

        if (activity == null) {
            return;
        }

        if (!(this.initialized)) {
            logger.warn("onResume", "Method called before SDK initialized!");
            return;
        }

        if (this.applicationRef == null) {
            logger.error("onResume", "Application is null!");
            return;
        }

        this.eventRecorder.onLifeCycleChanged(new LifeCycleSample(InputAction.ON_RESUME));
        logger.debug("onResume", "Called");

        checkResolution(activity);

        // onStop disables sensors but onPause does not, so sensors stay on while paused.
        if (this.enabledSensors != null) {
            final Application application = this.applicationRef.get();
            sensorManager.enableSensors(application, enabledSensors);
        }
    }

    public final void setAdditionalId(final String id) {
        if (this.handler == null) {
            return;
        }
        this.handler.sendMessage(Message.obtain(this.handler, 10, id));
    }

    public final boolean isInitialized() {
        return this.initialized;
    }

    /**
     * Records a pause sample only and leaves the sensors running.
     */
    public final void onPause() {

        if (!(this.initialized)) {
            logger.warn("onPause", "Method called before SDK initialized!");
            return;
        }

        if (this.applicationRef == null) {
            logger.error("onPause", "Application is null!");
            return;
        }
        logger.debug("onPause", "Called");
        this.eventRecorder.onLifeCycleChanged(new LifeCycleSample(InputAction.ON_PAUSE));
    }

    /**
     * Reads the current display state and records it in the resolution buffer only when it differs
     * from lastResolution, so repeated calls with no change add nothing.
     */
    public final void checkResolution(final Activity activity) {
        if (!this.initialized || activity == null) {
            return;
        }

        long stopwatch = SystemClock.uptimeMillis();

        // -1 marks a value that could not be read. If a step throws partway, the fields read
        // before it keep their values, and the rest stay -1.
        int screenWidth = -1;
        int screenHeight = -1;
        int appWidth = -1;
        int appHeight = -1;

        float xdpi = -1;
        float ydpi = -1;

        try {
            // The app size comes from the activity's window metrics. The same DisplayMetrics
            // object is refilled below, which is fine because widthPixels and heightPixels are
            // already copied out.
            DisplayMetrics dm = new DisplayMetrics();
            WindowManager wm = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
            Display display = wm.getDefaultDisplay();
            display.getMetrics(dm);
            appWidth = dm.widthPixels;
            appHeight = dm.heightPixels;

            Point screenSize = new Point(0,0);

            // With the application gone, the method returns without recording anything, even
            // though the app size was already read.
            final Application application = this.applicationRef.get();
            if (application == null) {
                logger.error("checkResolutionChange", "application is null!");
                return;
            }
            // Density and the full physical size come from the application's window manager, while
            // the app size above came from the activity's.
            wm = (WindowManager) application.getSystemService(Context.WINDOW_SERVICE);
            display = wm.getDefaultDisplay();
            display.getMetrics(dm);
            xdpi = dm.xdpi;
            ydpi = dm.ydpi;

            // getRealSize gives the whole display, system bars included, unlike the app size
            // above.
            display.getRealSize(screenSize);

            screenWidth = screenSize.x;
            screenHeight = screenSize.y;

        } catch (Exception e) {
            logger.logException("checkResolutionChange",e);
        }
        // The uptime taken at the start of this method becomes the sample time that the segment
        // windows compare against.
        final DisplayInfo display = new DisplayInfo(stopwatch, screenWidth, screenHeight, appWidth, appHeight, xdpi, ydpi);

        logger.debug("checkResolutionChange", display.toString());

        // Only changes are stored, so the buffer holds one entry per distinct display state.
        if (display.valueEquals(this.lastResolution)) {
            return;
        }

        this.lastResolution = display;
        final EventDispatcher eventRecorder = this.eventRecorder;
        final RingBuffer<DisplayInfo> resolutionBuffer = eventRecorder.resolutionBuffer;
        // Write into the next slot of the ring buffer
        final int slot = (resolutionBuffer.index + 1) % resolutionBuffer.items.length;

        // Writes the next ring slot under that slot's monitor and moves index forward, wrapping to
        // 0. For example, with length 4, index -1 gives slot 0 and index 3 also gives slot 0.
        synchronized (resolutionBuffer.items[slot]) {
            display.copyTo(eventRecorder.resolutionBuffer.items[slot]);
            eventRecorder.resolutionBuffer.index = slot;

            if (MilalorLogger.isLoggable(MilalorSettings.LogLevel.DEBUG.priority)) {
                eventRecorder.log.verbose("onResolutionChange", "%s%s(%s)", new Object[]{eventRecorder.resolutionBuffer.name, eventRecorder.resolutionBuffer.items[slot].toString(), eventRecorder.resolutionBuffer.index});
            }
        }
    }

    /**
     * A non-String id is rejected on the handler thread, not here.
     */
    public final void setUserId(final String id) {
        if (this.handler == null) {
            return;
        }
        this.handler.sendMessage(Message.obtain(this.handler, 9, id));
    }
    /**
     * Records a stop sample and then turns the sensors off. The sensors come back on the next
     * onResume.
     */
    public final void onStop() {
        if (!this.initialized) {
            logger.warn("onStop", "Method called before SDK initialized!");
            return;
        }

        if (this.applicationRef == null) {
            logger.error("onStop", "Application is null!");
            return;
        }
        logger.debug("onStop", "Called");
        this.eventRecorder.onLifeCycleChanged(new LifeCycleSample(InputAction.ON_STOP));
        sensorManager.disableSensors();
    }
}

/*
 * Pooled record of one lifecycle change, stored as a small state code plus the inherited
 * timestamp. The InputAction constructor converts the action with stateOf and stamps uptimeMillis.
 * EventDispatcher then copies the result into its buffer through copyTo.
 */
package unnamed;

import android.os.SystemClock;

public final class LifeCycleSample extends SensorRecord {
    public int state;

    /**
     * No-arg constructor, as RingBuffer's reflective fill requires. State and timestamp stay 0
     * until overwritten.
     */
    public LifeCycleSample() {
        this.state = 0;
    }

    public LifeCycleSample(InputAction inputAction) {
        int stateOf = stateOf(inputAction);
        this.state = stateOf;
        this.timestamp = SystemClock.uptimeMillis();
    }

    /**
     * Ordinals 17, 18 and 19 give states 1, 2 and 3, and any other gives 0.
     */
    public static int stateOf(InputAction inputAction) {
        int ordinal = inputAction.ordinal();
        if (ordinal == 17) {
            return 1;
        }
        if (ordinal == 18) {
            return 2;
        }
        return ordinal != 19 ? 0 : 3;
    }

    @Override // unnamed.SensorRecord
    public final SensorRecord createEmpty() {
        LifeCycleSample lifeCycleSample = new LifeCycleSample();
        copyTo(lifeCycleSample);
        return lifeCycleSample;
    }

    @Override // unnamed.SensorRecord
    public final void copyTo(SensorRecord sensorRecord) {
        if (!(sensorRecord instanceof LifeCycleSample)) {
            return;
        }
        LifeCycleSample lifeCycleSample = (LifeCycleSample) sensorRecord;
        lifeCycleSample.state = this.state;
        lifeCycleSample.timestamp = this.timestamp;
    }

    @Override // unnamed.SensorRecord
    public final boolean valueEquals(SensorRecord sensorRecord) {
        if (!(sensorRecord instanceof LifeCycleSample)) {
            return false;
        }
        // Compares state only, so the timestamp plays no part.
        return this.state == ((LifeCycleSample) sensorRecord).state;
    }

    @Override // unnamed.SensorRecord
    public final Object[] toValues() {
        return new Object[]{Double.valueOf(this.timestamp), Double.valueOf(this.state)};
    }

    @Override // unnamed.SensorRecord, java.lang.Object
    public final Object clone() throws CloneNotSupportedException {
        return createEmpty();
    }

    @Override // java.lang.Object
    public final String toString() {
        // Turns the state back into a name for display: 1 shows ON_RESUME, 2 ON_PAUSE, 3 ON_STOP,
        // and 0 prints as null.
        Object[] values = new Object[2];
        values[0] = new Long(this.timestamp);
        int state = this.state;
        values[1] = state != 1 ? state != 2 ? state != 3 ? null : InputAction.ON_STOP : InputAction.ON_PAUSE : InputAction.ON_RESUME;
        return String.format("[%s, %s]", values);
    }
}

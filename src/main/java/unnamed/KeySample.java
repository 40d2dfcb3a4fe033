/*
 * Pooled record for one key press or release: an action code, the down time, source and device id,
 * plus the inherited timestamp. EventDispatcher fills these fields in place. copyTo and
 * createEmpty copy every field, while valueEquals and toValues use subsets of them.
 */
package unnamed;

public final class KeySample extends SensorRecord {
    public int action;
    public long downTime;
    public int deviceId;
    public int source;

    /**
     * Maps by ordinal: 5 gives 1, 6 gives 2, and any other gives 0.
     */
    public static int actionCode(InputAction inputAction) {
        int ordinal = inputAction.ordinal();
        if (ordinal != 5) {
            if (ordinal != 6) {
                return 0;
            }
            return 2;
        }
        return 1;
    }

    @Override // unnamed.SensorRecord
    public final SensorRecord createEmpty() {
        KeySample keySample = new KeySample();
        copyTo(keySample);
        return keySample;
    }

    @Override // unnamed.SensorRecord
    public final void copyTo(SensorRecord sensorRecord) {
        if (!(sensorRecord instanceof KeySample)) {
            return;
        }
        KeySample keySample = (KeySample) sensorRecord;
        keySample.downTime = this.downTime;
        keySample.action = this.action;
        keySample.source = this.source;
        keySample.deviceId = this.deviceId;
        keySample.timestamp = this.timestamp;
    }

    @Override // unnamed.SensorRecord
    public final boolean valueEquals(SensorRecord sensorRecord) {
        if (!(sensorRecord instanceof KeySample)) {
            return false;
        }
        KeySample keySample = (KeySample) sensorRecord;
        return this.action == keySample.action && this.downTime == keySample.downTime && this.source == keySample.source && this.deviceId == keySample.deviceId;
    }

    @Override // unnamed.SensorRecord
    public final Object[] toValues() {
        return new Object[]{Double.valueOf(this.timestamp), Double.valueOf(this.downTime), Double.valueOf(this.action)};
    }

    @Override // unnamed.SensorRecord, java.lang.Object
    public final Object clone() throws CloneNotSupportedException {
        return createEmpty();
    }

    @Override // java.lang.Object
    public final String toString() {
        int action = this.action;
        return String.format("[%s, %s, %s, %s]", action != 1 ? action != 2 ? "?" : "↑" : "↓", new Long(this.timestamp), BiometricUtils.sourceToCode(this.source), Integer.valueOf(this.deviceId));
    }
}

/*
 * Pooled record for a single-value sensor reading and its timestamp. copyTo, createEmpty and clone
 * all duplicate both fields, valueEquals compares the value alone, and toValues exports the pair.
 */
package unnamed;

public final class ScalarSample extends SensorRecord {
    public float value;

    @Override // unnamed.SensorRecord
    public final SensorRecord createEmpty() {
        // Builds the copy directly rather than through copyTo, with the same result.
        ScalarSample scalarSample = new ScalarSample();
        scalarSample.value = this.value;
        scalarSample.timestamp = this.timestamp;
        return scalarSample;
    }

    @Override // unnamed.SensorRecord
    public final void copyTo(SensorRecord sensorRecord) {
        if (!(sensorRecord instanceof ScalarSample)) {
            return;
        }
        ScalarSample scalarSample = (ScalarSample) sensorRecord;
        scalarSample.value = this.value;
        scalarSample.timestamp = this.timestamp;
    }

    @Override // unnamed.SensorRecord
    public final boolean valueEquals(SensorRecord sensorRecord) {
        if (!(sensorRecord instanceof ScalarSample)) {
            return false;
        }
        // Exact float comparison on value only. NaN never equals itself, so a NaN reading never
        // matches.
        return this.value == ((ScalarSample) sensorRecord).value;
    }

    @Override // unnamed.SensorRecord
    public final Object[] toValues() {
        // The timestamp is widened to Double while the value stays a Float.
        return new Object[]{Double.valueOf(this.timestamp), new Float(this.value)};
    }

    @Override // unnamed.SensorRecord, java.lang.Object
    public final Object clone() throws CloneNotSupportedException {
        // Returns an independent copy without calling Object.clone, so no
        // CloneNotSupportedException is thrown here.
        ScalarSample scalarSample = new ScalarSample();
        scalarSample.value = this.value;
        scalarSample.timestamp = this.timestamp;
        return scalarSample;
    }

    @Override // java.lang.Object
    public final String toString() {
        return String.format("[%s, %s]", new Long(this.timestamp), new Float(this.value));
    }
}

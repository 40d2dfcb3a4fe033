/*
 * Pooled record for a three-axis sensor reading plus the inherited timestamp, written in place by
 * EventDispatcher.pushVectorSample. createEmpty and clone return full copies through copyTo,
 * valueEquals compares the three axes exactly, and toValues exports the timestamp with the axes.
 */
package unnamed;

public final class VectorSample extends SensorRecord {
    public float axisX;
    public float axisY;
    public float axisZ;

    @Override // unnamed.SensorRecord
    public final SensorRecord createEmpty() {
        VectorSample vectorSample = new VectorSample();
        copyTo(vectorSample);
        return vectorSample;
    }

    @Override // unnamed.SensorRecord
    public final void copyTo(SensorRecord sensorRecord) {
        // A target of another record type is ignored, with no error.
        if (!(sensorRecord instanceof VectorSample)) {
            return;
        }
        VectorSample vectorSample = (VectorSample) sensorRecord;
        vectorSample.axisX = this.axisX;
        vectorSample.axisY = this.axisY;
        vectorSample.axisZ = this.axisZ;
        vectorSample.timestamp = this.timestamp;
    }

    @Override // unnamed.SensorRecord
    public final boolean valueEquals(SensorRecord sensorRecord) {
        if (!(sensorRecord instanceof VectorSample)) {
            return false;
        }
        VectorSample vectorSample = (VectorSample) sensorRecord;
        // Timestamp takes no part, so readings with equal axes at different times compare equal,
        // and a NaN axis never matches.
        return this.axisX == vectorSample.axisX && this.axisY == vectorSample.axisY && this.axisZ == vectorSample.axisZ;
    }

    @Override // unnamed.SensorRecord
    public final Object[] toValues() {
        // Order is timestamp, x, y, z; the timestamp widens to Double while the axes stay Float.
        return new Object[]{Double.valueOf(this.timestamp), new Float(this.axisX), new Float(this.axisY), new Float(this.axisZ)};
    }

    @Override // unnamed.SensorRecord, java.lang.Object
    public final Object clone() throws CloneNotSupportedException {
        return createEmpty();
    }

    @Override // java.lang.Object
    public final String toString() {
        return String.format("[%s, %s, %s, %s]", new Long(this.timestamp), new Float(this.axisX), new Float(this.axisY), new Float(this.axisZ));
    }
}

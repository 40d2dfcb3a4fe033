/*
 * Base for the pooled sample types: a shared timestamp plus the copy, comparison and export
 * methods each subtype supplies, with clone returning createEmpty's result by default.
 */
package unnamed;

public abstract class SensorRecord {
    public long timestamp;

    public abstract SensorRecord createEmpty();

    public abstract void copyTo(SensorRecord sensorRecord);

    public abstract boolean valueEquals(SensorRecord sensorRecord);

    public abstract Object[] toValues();

    @Override // java.lang.Object
    public Object clone() throws CloneNotSupportedException {
        return createEmpty();
    }
}

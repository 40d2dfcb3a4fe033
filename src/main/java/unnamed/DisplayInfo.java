/*
 * Holds one snapshot of screen and app-area sizes in pixels plus horizontal and vertical density,
 * as a sensor record. copyTo is the one field-by-field copy routine, and the copy constructor,
 * createEmpty and clone all go through it, so a new field must be added there to survive copying.
 * valueEquals compares everything except the timestamp, and toValues flattens the fields into a
 * seven-slot array for export.
 */
package unnamed;

public final class DisplayInfo extends SensorRecord {
    public int screenWidth;

    public int screenHeight;

    public int appWidth;

    public int appHeight;

    public float xdpi;

    public float ydpi;

    /**
     * Leaves every field at zero, which is the state createEmpty starts from before copying.
     */
    public DisplayInfo() {
    }

    public DisplayInfo(long timestamp, int screenWidth, int screenHeight, int appWidth, int appHeight, float xdpi, float ydpi) {
        this.timestamp = timestamp;
        this.screenWidth = screenWidth;
        this.screenHeight = screenHeight;
        this.appWidth = appWidth;
        this.appHeight = appHeight;
        this.xdpi = xdpi;
        this.ydpi = ydpi;
    }

    /**
     * A null source leaves every field, timestamp included, at its zero default instead of
     * throwing.
     */
    public DisplayInfo(DisplayInfo info) {
        if (info == null) {
            return;
        }

        // copy all values into this instance
        info.copyTo(this);
    }

    /**
     * Returns a full copy rather than a blank record: a record with screenWidth 1080 yields a new
     * instance that also has 1080.
     */
    public final SensorRecord createEmpty() {
        DisplayInfo copy = new DisplayInfo();
        this.copyTo(copy);
        return copy;
    }

    public final void copyTo(SensorRecord record) {
        // A target of any other record type is left untouched, with no error.
        if(record instanceof DisplayInfo) {
            DisplayInfo target = (DisplayInfo)record;
            target.timestamp = this.timestamp;
            target.screenWidth = this.screenWidth;
            target.screenHeight = this.screenHeight;
            target.appWidth = this.appWidth;
            target.appHeight = this.appHeight;
            target.xdpi = this.xdpi;
            target.ydpi = this.ydpi;
        }
    }

    public final Object clone() {
        return this.createEmpty();
    }

    public final boolean valueEquals(SensorRecord record) {
        boolean isDisplayInfo = record instanceof DisplayInfo;
        boolean result = false;
        if(!isDisplayInfo) {
            result = false;
        } else {
            DisplayInfo other = (DisplayInfo)record;
            // The timestamp is left out, so snapshots taken at different times with identical
            // sizes and densities count as equal; floats use ==, so a NaN density never matches.
            if(this.screenWidth == other.screenWidth && this.screenHeight == other.screenHeight && this.appWidth == other.appWidth && this.appHeight == other.appHeight && this.xdpi == other.xdpi && this.ydpi == other.ydpi) {
                result = true;
            }
        }

        return result;
    }

    public final Object[] toValues() {
        Object[] values = new Object[7];
        values[0] = Long.valueOf(this.timestamp).doubleValue();
        values[1] = Integer.valueOf(this.screenWidth).doubleValue();
        values[2] = Integer.valueOf(this.screenHeight).doubleValue();
        values[3] = Integer.valueOf(this.appWidth).doubleValue();
        values[4] = Integer.valueOf(this.appHeight).doubleValue();
        // Slots 0 to 4 are boxed as Double, while slots 5 and 6 autobox the floats as Float.
        values[5] = this.xdpi;
        values[6] = this.ydpi;
        return values;
    }

    public final String toString() {
        Object[] values = new Object[7];
        values[0] = Long.valueOf(this.timestamp);
        values[1] = Integer.valueOf(this.screenWidth);
        values[2] = Integer.valueOf(this.screenHeight);
        values[3] = Integer.valueOf(this.appWidth);
        values[4] = Integer.valueOf(this.appHeight);
        values[5] = Float.valueOf(this.xdpi);
        values[6] = Float.valueOf(this.ydpi);
        return String.format("{timestamp=%s, screenWidth=%s, screenHeight=%s, appWidth=%s, appHeight=%s, xdpi=%s, ydpi=%s}", values);
    }
}

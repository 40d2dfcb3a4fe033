package unnamed;

import com.milalor.mobile.sdk.utils.MilalorLogger;

import java.util.LinkedList;
import java.util.List;

public final class SampleCollector {
    public static MilalorLogger.TagLogger logger = MilalorLogger.createCallerLogger();

    /**
     * Collects the distinct samples of the given ring buffer whose timestamps lie within the given range
     * and appends their values to the samples list, oldest first.
     *
     * @param sampler      ring buffer to read from
     * @param samples      target list for the sample values
     * @param minTimestamp lower bound of the accepted timestamps
     * @param maxTimestamp upper bound of the accepted timestamps
     * @param downSample   maximum number of collected samples, 0 for no limit
     */
    public static void collectRange(RingBuffer<? extends SensorRecord> sampler, List<Object> samples, long minTimestamp, long maxTimestamp, int downSample) {
        // Index -1 marks a buffer that was never written, so nothing is collected.
        if (sampler == null || sampler.index == -1 || samples == null) {
            return;
        }

        final LinkedList<SensorRecord> collected = new LinkedList<SensorRecord>();

        int index = sampler.index;
        int bufferSize = sampler.items.length;
        int count = bufferSize;

        // One scratch record is reused for every slot; items[0] must be present.
        SensorRecord tempRecord = sampler.items[0].createEmpty();
        SensorRecord lastRecord = null;

        while (count > 0) {
            // Copies under the slot's own lock, so a writer synchronized on the same slot cannot
            // change it mid-copy.
            synchronized (sampler.items[index]) {
                sampler.items[index].copyTo(tempRecord);
            }

            long timestamp = tempRecord.timestamp;
            // Timestamp 0 marks an unused slot. Because the walk goes newest first, the downSample
            // cap keeps the newest records.
            if (timestamp != 0 && timestamp >= minTimestamp && timestamp <= maxTimestamp && (downSample == 0 || collected.size() < downSample)) {
                // make sure we only add real changed values and no duplicates
                boolean addToCollection = lastRecord == null || !lastRecord.valueEquals(tempRecord);

                if (addToCollection) {
                    // A fresh copy is kept because tempRecord is overwritten on the next pass.
                    // Only the last kept record is compared, so repeats that are not adjacent
                    // stay.
                    lastRecord = tempRecord.createEmpty();
                    collected.add(lastRecord);
                }
            }

            // visit every slot once, walking backwards from the newest entry
            count--;
            if (--index < 0)
                index = sampler.items.length - 1;
        }

        drainInto(collected, samples);
    }

    /**
     * collected is newest first. Reading from the end and removing as it goes adds records oldest
     * first and leaves the list empty.
     */
    public static void drainInto(LinkedList collected, List samples) {
        for (int x = collected.size() - 1; !collected.isEmpty(); x--) {
            SensorRecord toSave = (SensorRecord) collected.get(x);
            if (toSave != null) {
                samples.add(toSave.toValues());
            }

            collected.remove(x);
        }
    }

    /**
     * Shifts items 0 and 1 back by offset, clamped at 0: 1500.0 with offset 2000 gives 0.0. Both
     * must be Doubles.
     */
    public static void shiftTimeRanges(long offset, List<Object> obj) {
        if (obj == null) {
            return;
        }

        for (Object item : obj) {
            if (!(item instanceof Object[])) {
                continue;
            }

            Object[] itemAsArray = (Object[]) item;
            itemAsArray[0] = Math.max(0.0d, ((Double) itemAsArray[0]) - offset);
            itemAsArray[1] = Math.max(0.0d, ((Double) itemAsArray[1]) - offset);
        }
    }

    public static void shiftStartTimes(long offset, List<Object> obj) {
        if (obj == null) {
            return;
        }

        for (Object item : obj) {
            if (!(item instanceof Object[])) {
                continue;
            }

            Object[] itemAsArray = (Object[]) item;
            itemAsArray[0] = Math.max(0.0d, ((Double) itemAsArray[0]) - offset);
        }
    }
}

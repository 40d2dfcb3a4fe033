/*
 * Allocates a named fixed-size array of records through reflection and fills every slot at
 * construction, so writers later only overwrite fields in place.
 */
package unnamed;

import com.milalor.mobile.sdk.utils.MilalorLogger;

import java.lang.reflect.Array;

// Fixed pool of preallocated records; index points at the slot written last
public final class RingBuffer<T> {
    public MilalorLogger.TagLogger log;
    public T[] items;
    /**
     * -1 means nothing has been written yet; the first write computes (-1 + 1) % capacity = slot
     * 0.
     */
    public int index = -1;
    public String name;

    public RingBuffer(String name, Class type, int capacity) {
        this.log = MilalorLogger.createCallerLogger();
        this.name = name;
        try {
            T[] ts = (T[]) Array.newInstance((Class<?>) type, capacity);
            this.items = ts;
            for (int slot = 0; slot < capacity; slot++) {
                // Each element type needs a no-arg constructor. If creation fails, the exception
                // is only logged, leaving items null or with unfilled slots.
                ts[slot] = (T) type.newInstance();
            }
        } catch (Exception e) {
            this.log.logException("construct", e);
        }
    }
}

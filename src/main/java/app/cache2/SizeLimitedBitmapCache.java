/*
 * Adds a size budget to the reference map: bitmaps smaller than maxSize are also held strongly in
 * a list, and currentSize tracks the sum of their sizeOf values. Before adding one, put keeps
 * asking the subclass's evictOldest for victims until the new bitmap fits. Bitmaps of maxSize or
 * more skip the list and get only a reference entry, and put returns false for them.
 */
package app.cache2;

import android.graphics.Bitmap;

import android.util.Log;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

public abstract class SizeLimitedBitmapCache extends BaseBitmapCache {

    public final AtomicInteger currentSize;

    public final List<Bitmap> bitmaps = Collections.synchronizedList(new LinkedList<>());

    public final int maxSize;

    public abstract Bitmap evictOldest();

    public abstract int sizeOf(Bitmap bitmap);

    public SizeLimitedBitmapCache(int maxSize) {

        this.maxSize = maxSize;
        this.currentSize = new AtomicInteger();
        // Only a warning: a budget above 16 MiB of sizeOf units is still used as given.
        if (maxSize > 1024 * 1024 * 16)
            Log.w("SizeLimitedBitmapCache", String.format("You set too large memory cache size (more than %1$d Mb)", 16));
    }

    @Override
    public void clear() {
        this.bitmaps.clear();
        this.currentSize.set(0);
        super.clear();
    }

    @Override
    public boolean put(String key, Bitmap bitmap) {
        boolean tracked = false;
        Bitmap evictOldest;
        int allowedSize = this.maxSize;
        int sizeOf = sizeOf(bitmap);
        // Strict less-than, so a bitmap exactly equal to maxSize is not tracked.
        if (sizeOf < allowedSize) {
            AtomicInteger atomicInteger = currentSize;

            int cacheSize = atomicInteger.get();

            // Drop entries chosen by the subclass until the new bitmap fits
            while (cacheSize + sizeOf > allowedSize) {
                evictOldest = evictOldest();

                // Only a victim still in the list lowers the size; otherwise cacheSize is
                // unchanged and the loop asks evictOldest again.
                if (bitmaps.remove(evictOldest)) {
                    atomicInteger = this.currentSize;
                    int sizeOfBitmap = sizeOf(evictOldest);
                    cacheSize = atomicInteger.addAndGet(-sizeOfBitmap);
                }
            }
            tracked = true;
            bitmaps.add(bitmap);
            this.currentSize.addAndGet(sizeOf);
        }
        super.put(key, bitmap);
        return tracked;
    }

    @Override
    public Bitmap remove(String key) {
        Bitmap bitmap = super.get(key);
        // The size is subtracted only if the bitmap was in the strong list, matching put, which
        // counts only the bitmaps it tracked.
        if (bitmap != null && this.bitmaps.remove(bitmap)) {
            AtomicInteger sizeStore = this.currentSize;
            int sizeOf = sizeOf(bitmap);
            sizeStore.addAndGet(-sizeOf);
        }
        return super.remove(key);
    }
}

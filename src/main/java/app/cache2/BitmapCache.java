/*
 * Declares a string-keyed bitmap cache: store, fetch, remove, list keys and clear.
 */
package app.cache2;

import android.graphics.Bitmap;

import java.util.Collection;

public interface BitmapCache {
    void clear();

    Bitmap get(String key);

    Collection<String> keys();

    boolean put(String key, Bitmap bitmap);

    Bitmap remove(String key);
}

/*
 * Keeps bitmaps in a synchronized map from key to whatever Reference the subclass's
 * createReference builds, so a bitmap can drop out once that reference is cleared. Lookups and
 * removals unwrap the reference and yield null both for an absent key and for a cleared referent.
 */
package app.cache2;

import android.graphics.Bitmap;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public abstract class BaseBitmapCache implements BitmapCache {

    public final Map<String, Reference<Bitmap>> entries = Collections.synchronizedMap(new HashMap<String, Reference<Bitmap>>());

    public abstract WeakReference createReference(Bitmap bitmap);

    @Override
    public void clear() {
        this.entries.clear();
    }

    @Override
    public Bitmap get(String key) {
        final Reference reference = this.entries.get(key);
        return reference != null ? (Bitmap) reference.get() : null;
    }

    @Override
    public Collection<String> keys() {
        final Set hashSet;
        final Set keySet = this.entries.keySet();
        // Iterating a view of a synchronizedMap needs the map's own monitor, so the copy is made
        // under that lock and callers get a snapshot unaffected by later changes.
        synchronized (this.entries) {
            hashSet = new HashSet(keySet);
        }
        return hashSet;
    }

    @Override
    public boolean put(String key, Bitmap bitmap) {
        this.entries.put(key, createReference(bitmap));
        // Always returns true; an existing entry under the same key is replaced.
        return true;
    }

    @Override
    public Bitmap remove(String key) {
        final Reference reference = this.entries.remove(key);
        return reference == null ? null : (Bitmap) reference.get();
    }
}

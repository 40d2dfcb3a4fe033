/*
 * Static map from resolved font asset path to loaded Typeface, read and filled by
 * FontLoadRunnable.
 */
package app.bridge;

import java.util.HashMap;

public final class TypefaceCache {
    public static final HashMap typefaces = new HashMap();
}

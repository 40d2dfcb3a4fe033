// Stand-in for the Kakao Games platform SDK (com.teltarix), which the Maven registry does not serve: only the members the tree calls (Base64Util).
package com.teltarix.util;

import android.util.Base64;

/**
 * Stand-in for the Kakao Games SDK's Base64Util (com.teltarix.util.Base64Util).
 */
public final class Base64Util {
    private Base64Util() {}

    /** Null for null data; flags are android.util.Base64 flags. */
    public static String getBase64encodeFromData(byte[] data, int flags) {
        return data == null ? null : Base64.encodeToString(data, flags);
    }
}

// Stand-in for the Kakao Games platform SDK (com.teltarix), which the Maven registry does not serve: only the members the tree calls (ResourceUtil).
package com.teltarix.util;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

/**
 * Stand-in for the Kakao Games SDK's ResourceUtil (com.teltarix.util.ResourceUtil): resources by
 * id or by name (names are looked up in the app's package).
 */
public final class ResourceUtil {
    private ResourceUtil() {}

    /** 0 when the app has no such resource. */
    public static int getResourceId(Context context, String name, String type) {
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }

    /** The string named name; the name itself when the app has no such string. */
    public static String getString(Context context, String name) {
        int id = getResourceId(context, name, "string");
        return id == 0 ? name : context.getString(id);
    }

    public static String getString(Context context, int id, Object... formatArgs) {
        return context.getString(id, formatArgs);
    }

    public static View getLayout(Context context, int layoutId) {
        return LayoutInflater.from(context).inflate(layoutId, null);
    }
}

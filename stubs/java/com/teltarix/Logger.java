// Stand-in for the Kakao Games platform SDK (com.teltarix), which the Maven registry does not serve: only the members the tree calls (Logger).
package com.teltarix;

import android.util.Log;

/**
 * Stand-in for the Kakao Games SDK's Logger (com.teltarix.Logger): writes to android.util.Log.
 */
public final class Logger {
    private Logger() {}

    public static void v(String tag, String msg) { Log.v(tag, String.valueOf(msg)); }
    public static void d(String tag, String msg) { Log.d(tag, String.valueOf(msg)); }
    public static void d(String tag, String msg, Throwable t) { Log.d(tag, String.valueOf(msg), t); }
    public static void i(String tag, String msg) { Log.i(tag, String.valueOf(msg)); }
    public static void w(String tag, String msg) { Log.w(tag, String.valueOf(msg)); }
    public static void e(String tag, String msg) { Log.e(tag, String.valueOf(msg)); }
    public static void e(String tag, String msg, Throwable t) { Log.e(tag, String.valueOf(msg), t); }
}

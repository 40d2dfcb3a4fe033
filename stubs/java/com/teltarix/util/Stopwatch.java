// Stand-in for the Kakao Games platform SDK (com.teltarix), which the Maven registry does not serve: only the members the tree calls (Stopwatch).
package com.teltarix.util;

import android.os.SystemClock;

/**
 * Stand-in for the Kakao Games SDK's Stopwatch (com.teltarix.util.Stopwatch).
 */
public final class Stopwatch {
    private final String name;
    private final long startTime;
    private long endTime = -1;

    private Stopwatch(String name) {
        this.name = name;
        this.startTime = SystemClock.elapsedRealtime();
    }

    public static Stopwatch start(String name) {
        return new Stopwatch(name);
    }

    public void stop() {
        if (endTime < 0) {
            endTime = SystemClock.elapsedRealtime();
        }
    }

    public String getName() {
        return name;
    }
}

/*
 * Runs tasks off the caller's thread on one shared static executor, wrapping each so any Throwable
 * it throws is logged instead of escaping.
 */
package com.teltarix.manager;

import com.teltarix.Logger;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class LogThreadPoolManager {

    private static final String TAG = "LogThreadPoolManager";

    private static final int CORE_POOL_SIZE = 1;
    private static final int MAX_POOL_SIZE = 2;

    /**
     * Because the queue is unbounded it never rejects, so the pool never grows past its single
     * core thread and tasks run one at a time in submission order.
     */
    private static final ThreadPoolExecutor threadPool = new ThreadPoolExecutor(
            CORE_POOL_SIZE, MAX_POOL_SIZE, 0, TimeUnit.MILLISECONDS,
            new LinkedBlockingQueue<>());

    private LogThreadPoolManager() {

    }

    public static void run(final Runnable runnable) {
        Logger.v(TAG, "run: " + runnable);

        threadPool.execute(new Runnable() {
            @Override
            public void run() {
                Logger.v(TAG, "execute: " + runnable);
                try {
                    runnable.run();
                } catch (OutOfMemoryError e) {
                    Logger.e(TAG, "OutOfMemoryError", e);
                } catch (Throwable t) {
                    Logger.e(TAG, t.toString(), t);
                }
            }
        });
    }
}

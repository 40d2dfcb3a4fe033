/*
 * Provides two background paths: a shared ten-thread executor returned by getThreadPoolExecutor,
 * and run, which starts a new thread per task rather than using that executor.
 */
package com.teltarix.manager;

import com.teltarix.Logger;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public final class ThreadPoolManager {
    private static final String TAG = "ThreadPoolManager";

    private static final int CORE_POOL_SIZE = 10; // Core 스레드 개수
    private static final int MAX_POOL_SIZE = 20; // 최대 스레드 개수

    /**
     * The unbounded queue never rejects, so at most the ten core threads run at once and further
     * tasks wait in FIFO order.
     */
    private static final ThreadPoolExecutor threadPool = new ThreadPoolExecutor(
            CORE_POOL_SIZE, MAX_POOL_SIZE, 0, TimeUnit.MILLISECONDS,
            new LinkedBlockingQueue<Runnable>());   // 스레드 순서: FIFO

    private ThreadPoolManager() {

    }

    public static ThreadPoolExecutor getThreadPoolExecutor() {
        return threadPool;
    }

    public static void run(final Runnable runnable) {
        Logger.v(TAG, "run: " + runnable);

        new Thread(new Runnable() {
            @Override
            public void run() {
                Logger.v(TAG, "Thread.run: " + runnable);
                // Errors including OutOfMemoryError are logged here, so they do not reach the
                // thread's uncaught-exception handler.
                try {
                    runnable.run();
                } catch (OutOfMemoryError e) {
                    Logger.e(TAG, "OutOfMemoryError", e);
                } catch (Throwable t) {
                    Logger.e(TAG, t.toString(), t);
                }
            }
        }).start();
    }
}

/*
 * Provides a one-shot gate built on a CountDownLatch of one. One thread blocks in lock until
 * another calls unlock, and the waiter can then read a value handed over with setContent. Once
 * unlocked, the gate stays open for good.
 */
package com.teltarix.util;

import com.teltarix.Logger;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * MutexLock
 */
public class MutexLock<T> {
    /**
     * Shared by all instances so each lock gets its own tag number in the logs.
     */
    private static final AtomicInteger LOCK_ID = new AtomicInteger();

    private final CountDownLatch latch;
    private final String TAG;

    /**
     * Stays true until the first unlock. After that, lock returns at once and a repeated unlock
     * only logs.
     */
    private boolean lockFlag = true;
    /**
     * Set only by a timed lock and never cleared.
     */
    private boolean timeover = false;
    private T content;

    private MutexLock() {
        TAG = "MutexLock#" + LOCK_ID.getAndIncrement();
        latch = new CountDownLatch(1);
    }

    public static <T> MutexLock<T> createLock() {
        return new MutexLock<>();
    }

    public T getContent() {
        return content;
    }

    public boolean isLock() {
        return lockFlag;
    }

    public boolean isTimeout() {
        return timeover;
    }

    public void lock() {
        lock(-1);
    }

    /**
     * Takes delay in milliseconds. A value of zero or less waits with no limit. On interruption it
     * logs and returns as if released.
     */
    public void lock(long delay) {
        Logger.v(TAG, "lock IN: " + delay);
        if (lockFlag) {
            try {
                if (delay > 0) {
                    // await returns false when the time ran out before unlock.
                    timeover = !latch.await(delay, TimeUnit.MILLISECONDS);
                } else {
                    latch.await();
                }
            } catch (InterruptedException e) {
                Logger.e(TAG, e.toString(), e);
            }
        } else {
            Logger.w(TAG, "Lock is aleardy unlocked");
        }
        if (timeover) {
            Logger.w(TAG, "Lock is timeout");
        }
        Logger.v(TAG, "lock OUT: " + delay);
    }

    public void setContent(T content) {
        Logger.v(TAG, "setContent");
        // The first non-null value is kept, and later values are logged and dropped.
        if (this.content == null) {
            this.content = content;
        } else {
            Logger.e(TAG, "setContent already called : " + this.content + " : " + content);
        }
    }

    public void unlock() {
        Logger.v(TAG, "unlock IN");

        if (lockFlag) {
            lockFlag = false;
            // Taking the count from one to zero releases every waiter, and later awaits return
            // immediately.
            latch.countDown();
        } else {
            Logger.w(TAG, "Lock is aleardy unlocked");
        }
        Logger.v(TAG, "unlock OUT");
    }

}

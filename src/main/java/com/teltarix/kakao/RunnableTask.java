/*
 * Wraps a paging request as a Runnable: mode 0 calls TeltaRixAPI.requestPage and any other mode
 * calls requestNextPage, each with value1, value2 and the lock.
 */
package com.teltarix.kakao;

import com.teltarix.util.MutexLock;

public final class RunnableTask implements Runnable {
    public final int mode;
    public final int value2;
    public final int value1;
    public final MutexLock lock;

    /**
     * Mode is the last argument, and value1 comes before value2.
     */
    public RunnableTask(int value1, int value2, MutexLock lock, int mode) {
        this.mode = mode;
        this.value1 = value1;
        this.value2 = value2;
        this.lock = lock;
    }

    @Override
    public final void run() {
        switch (mode) {
            case 0:
                TeltaRixAPI.requestPage(value1, value2, lock);
                return;
            default:
                TeltaRixAPI.requestNextPage(value1, value2, lock);
                return;
        }
    }
}

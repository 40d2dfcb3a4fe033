// Stand-in for the Kakao Games platform SDK (com.teltarix), which the Maven registry does not serve: only the members the tree calls (AsyncTaskManager).
package com.teltarix.manager;

import android.os.AsyncTask;

/**
 * Stand-in for the Kakao Games SDK's AsyncTaskManager (com.teltarix.manager.AsyncTaskManager):
 * runs tasks on the SDK's thread pool rather than AsyncTask's single serial executor.
 */
public final class AsyncTaskManager {
    private AsyncTaskManager() {}

    @SuppressWarnings({"unchecked", "deprecation"})
    public static <R> void execute(AsyncTask<Object, Integer, R> task, Object... params) {
        task.executeOnExecutor(ThreadPoolManager.getThreadPoolExecutor(), params);
    }
}

// Stand-in for the Kakao Games platform SDK (com.teltarix), which the Maven registry does not serve: only the members the tree calls (ErrorLogManager).
package com.teltarix.log;

import com.teltarix.Logger;

/**
 * Stand-in for the Kakao Games SDK's ErrorLogManager (com.teltarix.log.ErrorLogManager): UI
 * errors go to the log.
 */
public final class ErrorLogManager {
    private ErrorLogManager() {}

    public static void sendUIError(int code, Exception exception, String message) {
        Logger.e("ErrorLogManager", "UI error " + code + (message == null ? "" : ": " + message), exception);
    }
}

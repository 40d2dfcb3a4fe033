/*
 * Forwards log lines from the MilalorLogger hook to MilalorManager.onLog. Each call is deferred in
 * a LogRunnable posted through the shared GameApp's runOnView instead of running on the logging
 * thread.
 */
package app.bridge;

import com.milalor.mobile.sdk.utils.MilalorLogger;
import com.sellerex.titan.MilalorManager;

public final class MilalorLogCallback implements MilalorLogger.IMilalorLog {

    /**
     * Captures the three forwarded values so they stay available until the posted task runs.
     */
    static final class LogRunnable implements Runnable {
        private final int level;
        private final String tag;
        private final String message;

        LogRunnable(int level, String tag, String message) {
            this.level = level;
            this.tag = tag;
            this.message = message;
        }

        public void run() {
            MilalorManager.onLog(this.level, this.tag, this.message);
        }
    }

    @Override
    public void onLog(int priority, String tag, String message, Throwable t) {
        // The Throwable is dropped. Only priority, tag and message reach MilalorManager, and they
        // are posted through runOnView.
        MilalorManager.gameApp.runOnView(new LogRunnable(priority, tag, message));
    }
}

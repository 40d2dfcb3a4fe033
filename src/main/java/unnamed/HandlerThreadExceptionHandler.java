package unnamed;

import com.milalor.mobile.sdk.utils.MilalorLogger;

/**
 * Logs an exception that ends MilalorManager2's handler thread instead of letting it take the app down.
 */
public final class HandlerThreadExceptionHandler implements Thread.UncaughtExceptionHandler {
    private static final MilalorLogger.TagLogger log = MilalorLogger.createCallerLogger();

    @Override
    public void uncaughtException(Thread thread, Throwable throwable) {
        log.logException(thread.getName(), throwable);
    }
}

/*
 * Sends a warning-level event to Sentry with a prefixed message, and maps the app's own severity
 * levels to Sentry's through a small enum.
 */
package com.sellerex.titan;

import io.sentry.Sentry;
import io.sentry.SentryEvent;
import io.sentry.SentryLevel;
import io.sentry.protocol.Message;

import java.util.ArrayList;

public class SentryTitan {
    public enum Level {
        /**
         * NONE has no Sentry counterpart, so its sentryLevel is null.
         */
        NONE(null),
        DEBUG(SentryLevel.DEBUG),
        INFO(SentryLevel.INFO),
        WARNING(SentryLevel.WARNING),
        ERROR(SentryLevel.ERROR),
        FATAL(SentryLevel.FATAL);

        public final SentryLevel sentryLevel;

        Level(SentryLevel sentryLevel) {
            this.sentryLevel = sentryLevel;
        }
    }

    public static void captureWarning(String message) {
        String finalMsg = "WARNING: " + message;
        Level level = Level.WARNING;
        SentryEvent event = new SentryEvent();
        Message sentryMsg = new Message();
        sentryMsg.setFormatted(finalMsg);
        sentryMsg.setMessage(finalMsg);
        event.setMessage(sentryMsg);
        event.setLevel(level.sentryLevel);
        ArrayList<String> fpStrings = new ArrayList<String>(1);
        fpStrings.add(finalMsg);
        // Fingerprinting on the full text makes Sentry group these events only when their messages
        // match exactly.
        event.setFingerprints(fpStrings);
        Sentry.captureEvent(event);
    }
}

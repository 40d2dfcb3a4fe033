/*
 * Static logging for the SDK, built on a shared priority threshold, an optional sink and a fixed
 * US locale that every TagLogger reads. createCallerLogger takes its tag from the calling class's
 * simple name. Each public TagLogger method first checks isLoggable against the threshold. Only
 * then does log format the text, sending it to the sink when one is set and otherwise to Logcat
 * under one fixed tag.
 */
package com.milalor.mobile.sdk.utils;

import android.util.Log;

import com.milalor.mobile.sdk.MilalorSettings;

import java.util.Locale;

/**
 * Contains some very useful logging functionality for Milalor SDK
 * */
public final class MilalorLogger {

    public static final int NONE = 0;
    /**
     * A fixed locale keeps formatted numbers the same on every device, such as a decimal point
     * rather than a comma for %.1f.
     */
    private static final Locale locale = Locale.US;
    private static IMilalorLog sink;

    //**** Locale
    public static Locale getLocale() {
        return locale;
    }

    //**** Levels
    private static int level = MilalorSettings.LogLevel.VERBOSE.priority;
    /**
     * A null level falls back to INFO through a second call, so a null argument never leaves the
     * threshold unchanged. Any other level's priority replaces the current threshold.
     */
    public static void setLevel(MilalorSettings.LogLevel logLevel) {
        if (logLevel == null) {
            setLevel(MilalorSettings.LogLevel.INFO);
        }else{
            level = logLevel.priority;
        }
    }

    //**** Logger
    public static void setLogger(IMilalorLog logger) {
        // Passing null removes the sink, so later lines go to Logcat again.
        sink = logger;
    }

    /**
     * Compares with the static threshold, not with the parameter that shadows it. With the
     * threshold at Log.INFO, Log.DEBUG is dropped and Log.WARN passes, because Android's
     * priorities rise from VERBOSE to ERROR.
     */
    public static boolean isLoggable(int level) {
        return level >= MilalorLogger.level;
    }


    public static IMilalorLog getLogger(){return sink;}

    /**
     * Reads the current thread's stack to find the class that called this method and tags the new
     * logger with that class's simple name. Any failure, such as a stack that is too short or a
     * class name that cannot be loaded, returns a logger with a fixed fallback tag instead of
     * throwing.
     */
    public static TagLogger createCallerLogger() {
        try {
            // Index 3 is the class that called this method
            final StackTraceElement stackLine = java.lang.Thread.currentThread().getStackTrace()[3];
            Class<?> callerClass = Class.forName(stackLine.getClassName());
            String tag = null;
            try{
                tag = callerClass.getSimpleName();
            }catch (Exception ex){
                tag = "PLACEHOLDER";
            }
            return new TagLogger(tag);
        }catch (Exception ex){
            return new TagLogger("PLACEHOLDER");
        }
    }



    /**
     * TagLogger will log using a particular tag
     * */
    public static final class TagLogger {

        /**
         * Appears only inside the message text; the tag given to Logcat or the sink is always the
         * fixed SDK tag.
         */
        public final String tag;
        public TagLogger(String tagName) {
            this.tag = tagName;
        }

        /**
         * Does no level check of its own, so each public method must call isLoggable before it
         * calls this.
         */
        private void log(int level, String methodName, String log, Throwable error, Object... args) {


            //**** Enhance
            String enhancedString = "";
            // Errors and warnings get a marked prefix, and every other level uses the plain form.
            switch (level){
                case Log.ERROR:
                    enhancedString = "%s.%s() → [!] Error : %s";

                    break;
                case Log.WARN:
                    enhancedString = "%s.%s() → [!] Warning : %s";
                    break;
                default:
                    enhancedString = "%s.%s() → %s";
                    break;
            }

            // Formats the caller's text with its args first, then inserts the result as an
            // argument, so a percent sign that comes from the args is not read as a format code.
            // For tag Foo, method load, text "n=%d" and args {5} at WARN, the result is
            // "Foo.load() → [!] Warning : n=5".
            enhancedString = String.format(getLocale(), enhancedString,tag,methodName,String.format(getLocale(),log,args));

            // A sink gets the level, the fixed tag, the text and the error; otherwise the text,
            // with the error's stack trace if any, goes to Logcat at the same level.
            if (getLogger() != null) {
                getLogger().onLog(level, "MILALOR-SDK", enhancedString, error);
            } else {
                android.util.Log.println(level, "MILALOR-SDK", error == null ? enhancedString
                        : enhancedString + '\n' + Log.getStackTraceString(error));
            }
        }


        //**** Public Logging Commands
        public final void info(String log, Object... args) {
            if (!isLoggable(android.util.Log.INFO))
                return;

            // info takes no method name, so its lines always show the fixed name Handler.
            log(android.util.Log.INFO, "Handler", log, null, args);
        }

        public final void debug(String methodName, String log, Object... args) {
            if (!isLoggable(android.util.Log.DEBUG))
                return;

            log(android.util.Log.DEBUG, methodName, log, null, args);
        }

        /**
         * Logs an empty text at ERROR level with the throwable attached, so the output is the
         * prefix plus the stack trace, or the throwable handed to the sink.
         */
        public final void logException(String methodName, Throwable throwable) {
            if (!isLoggable(android.util.Log.ERROR))
                return;

            log(android.util.Log.ERROR, methodName, "", throwable);
        }

        public final void error(String methodName, String log, Object... args) {
            if (!isLoggable(android.util.Log.ERROR))
                return;

            log(android.util.Log.ERROR, methodName, log, null, args);
        }

        public final void logInitError(String log, Throwable throwable) {
            if (!isLoggable(android.util.Log.ERROR))
                return;

            // Uses the fixed method name initialize, and the text is still treated as a format
            // string with no args.
            log(android.util.Log.ERROR, "initialize", log, throwable);
        }

        public final void verbose(String methodName, String log, Object... args) {
            if (!isLoggable(android.util.Log.VERBOSE))
                return;

            log(android.util.Log.VERBOSE, methodName, log, null, args);
        }

        public final void warn(String methodName, String log, Object... args) {
            if (!isLoggable(android.util.Log.WARN))
                return;

            log(android.util.Log.WARN, methodName, log, null, args);
        }
    }

    /**
     * Receives every formatted log line in place of Logcat.
     */
    public interface IMilalorLog {

        /**
         * Receives the Android priority, the fixed SDK tag, the fully formatted text and the
         * throwable, which is null for calls that pass none.
         */
        void onLog(int logLevel, String tag, String message, Throwable error);
    }
}

package com.cloud.hisavana.sdk;

import android.util.Log;

/**
 * The ad SDK's logger: writer logs the SDK's own lines, netWriter its network lines; each writes
 * only while its config is enabled, warnings and errors always.
 */
public final class LogManager {
    /** The SDK's debug switch. */
    public static volatile boolean debugEnabled;
    public static final Writer netWriter = new Writer();
    private static final LogManager INSTANCE = new LogManager();

    public final Writer writer = new Writer();

    /**
     * getInstance, getLogger and logger all return the same instance.
     */
    public static LogManager getInstance() {
        return INSTANCE;
    }

    public static LogManager getLogger() {
        return INSTANCE;
    }

    public static LogManager logger() {
        return INSTANCE;
    }

    public void log(int priority, String tag, String msg) {
        // Only writer's switch is read here; netWriter and debugEnabled are not. Warnings and
        // errors print either way.
        if (writer.config.enabled || priority >= Log.WARN) {
            // String.valueOf prints a null message as "null".
            Log.println(priority, tag, String.valueOf(msg));
        }
    }

    public void d(int priority, String tag, String msg) {
        log(priority, tag, msg);
    }

    /** The load log's steps (1 config, 2 cache or default, 3 fill) under one tag. */
    public void log(int step, String msg) {
        // E.g. step 2 with "cache hit" logs "2: cache hit" under ssp_load_log at DEBUG.
        log(Log.DEBUG, "ssp_load_log", step + ": " + msg);
    }

    public void log(String tag, String msg) {
        log(Log.DEBUG, tag, msg);
    }

    public void warn(String tag, String msg) {
        log(Log.WARN, tag, msg);
    }

    public void warn(String msg) {
        log(Log.WARN, "ADSDK", msg);
    }

    public void error(String msg) {
        log(Log.ERROR, "ADSDK", msg);
    }

    public void error(String tag, String msg) {
        log(Log.ERROR, tag, msg);
    }

    public void logError(String tag, String msg) {
        log(Log.ERROR, tag, msg);
    }

    public void logStackTrace(String msg) {
        // Only the message is logged, at ERROR; no stack trace is printed.
        log(Log.ERROR, "ADSDK", msg);
    }

    /** One log output and its switch. */
    public static final class Writer {
        public final Config config = new Config();
    }

    public static final class Config {
        public volatile boolean enabled;
    }
}

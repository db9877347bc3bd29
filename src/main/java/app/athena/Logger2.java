package app.athena;

import android.util.Log;

import analytics.Tracker;

/**
 * The event SDK's log: written only while a tracker was registered with debug on.
 */
public final class Logger2 {
    private static final String TAG = "Athena";

    public static void log(final String message) {
        if (Tracker.debug) {
            Log.d(TAG, message);
        }
    }

    public static void logFormat(final String format, final Object... args) {
        if (Tracker.debug) {
            // Formats only when debug is on, so logging off costs no formatting.
            Log.d(TAG, String.format(format, args));
        }
    }
}

/*
 * Wraps one process-wide SharedPreferences file, "athena_cache", behind a lazily created
 * singleton; putString writes through apply, so the change lands in memory at once and reaches
 * disk in the background.
 */
package app.athena;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The event SDK's own preferences (TimeSync keeps base_time here).
 */
public final class AdCache {
    private static AdCache instance;
    public final SharedPreferences prefs;

    private AdCache(final Context context) {
        this.prefs = context.getSharedPreferences("athena_cache", Context.MODE_PRIVATE);
    }

    public static synchronized AdCache getInstance(final Context context) {
        if (instance == null) {
            // The application context is kept so the singleton does not hold on to an activity;
            // once the instance exists, later calls ignore the context they pass.
            instance = new AdCache(context.getApplicationContext());
        }
        return instance;
    }

    public void putString(final String key, final String value) {
        this.prefs.edit().putString(key, value).apply();
    }
}

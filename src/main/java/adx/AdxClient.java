package adx;

import android.content.Context;

/**
 * Holds the application context; Tracker.register sets it when nothing has.
 */
public final class AdxClient {
    public static volatile Context context;

    public static Context getContext() {
        return context;
    }
}

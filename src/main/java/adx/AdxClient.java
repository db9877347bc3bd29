package adx;

import android.content.Context;

/**
 * Holds the application context; Tracker.register sets it when nothing has.
 */
public final class AdxClient {
    /**
     * volatile, so a context set on one thread is seen by the others.
     */
    public static volatile Context context;

    public static Context getContext() {
        return context;
    }

    /** The SDK's start: keeps the application context. */
    public static void init(Context context) {
        // Falls back to the given context when it has no application context.
        context = context.getApplicationContext() == null ? context : context.getApplicationContext();
        AdxClient.context = context;
    }
}

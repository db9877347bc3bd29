package adx;

import android.content.Context;

/** Holds the context the ad SDK was started with. */
public final class AdxClient {
    public static Context context;

    private AdxClient() {
    }

    public static Context getContext() {
        return context;
    }
}

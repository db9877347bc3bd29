package com.cloud.hisavana.sdk;

import android.os.Handler;
import android.os.Looper;

/**
 * One of BaseAd's timers (request and fill timeouts): {@code b} runs {@code a} ms after {@code e()}
 * unless {@code b()} cancels it first.
 */
public final class TimeoutTimer {
    private final Handler handler = new Handler(Looper.getMainLooper());

    /** The delay in ms. */
    public long a;
    /** The task that runs when the time is up. */
    public Runnable b;
    private Runnable scheduled;

    /** Cancels a pending run. */
    public synchronized void b() {
        if (scheduled != null) {
            handler.removeCallbacks(scheduled);
            scheduled = null;
        }
    }

    /** Starts the timer. */
    public synchronized void e() {
        b();
        if (b != null) {
            scheduled = b;
            handler.postDelayed(scheduled, a);
        }
    }
}

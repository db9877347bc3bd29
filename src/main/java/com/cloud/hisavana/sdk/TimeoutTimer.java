package com.cloud.hisavana.sdk;

import android.os.Handler;
import android.os.Looper;

/**
 * One of BaseAd's timers (request and fill timeouts): {@code task} runs {@code delayMillis} ms
 * after {@code start()} unless {@code cancel()} cancels it first.
 */
public final class TimeoutTimer {
    private final Handler handler = new Handler(Looper.getMainLooper());

    /** The delay in ms. */
    public long delayMillis;
    /** The task that runs when the time is up. */
    public Runnable task;
    private Runnable scheduled;

    /** Cancels a pending run. */
    public synchronized void cancel() {
        if (scheduled != null) {
            handler.removeCallbacks(scheduled);
            scheduled = null;
        }
    }

    /** Starts the timer. */
    public synchronized void start() {
        // A restart drops the pending run first, so at most one run is queued.
        cancel();
        if (task != null) {
            // The posted Runnable is kept, so cancel removes it even after task is replaced.
            scheduled = task;
            handler.postDelayed(scheduled, delayMillis);
        }
    }
}

package com.cloud.hisavana.sdk;

import android.os.Handler;
import android.os.Looper;

/**
 * The SDK's main-thread handler, made when the start first reads it.
 */
public final class SdkGlobals {
    /**
     * Bound to the main looper, so tasks posted to it run on the UI thread.
     */
    public static final Handler defaultHandler = new Handler(Looper.getMainLooper());

    private SdkGlobals() {
    }
}

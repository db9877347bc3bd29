package com.cloud.hisavana.sdk;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * The SDK's start state: 0 before initAds, 1 once it has run.
 */
public final class SdkState {
    public static final SdkState instance = new SdkState();

    private final AtomicInteger state = new AtomicInteger();

    public void update(int value) {
        // Any value other than 1 reads as not initialized.
        state.set(value);
    }

    public boolean isInitialized() {
        return state.get() == 1;
    }
}

package com.cloud.hisavana.sdk;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Whether default (fallback) ads are on; initAds sets it from the "default_is_open" setting.
 */
public final class DefaultAdState {
    /**
     * Starts true, so default ads are on until initAds reads the setting.
     */
    public static final AtomicBoolean isOpen = new AtomicBoolean(true);

    private DefaultAdState() {
    }
}

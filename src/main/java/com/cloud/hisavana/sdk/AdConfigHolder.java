package com.cloud.hisavana.sdk;

import com.cloud.hisavana.net.CommonOkHttpClient;

import java.util.concurrent.atomic.AtomicLong;

import adsdk.AdOptions;

/**
 * What initAds was given: the native code seat id, the start time and the options (set once; a
 * second initAds finds them and skips the start).
 */
public final class AdConfigHolder {
    public static volatile String nativeAdId;
    public static final AtomicLong initTime = new AtomicLong();
    public static volatile AdOptions options;

    private AdConfigHolder() {
    }

    /** The SDK client's settings: request logging follows the debug option. */
    public static CommonOkHttpClient.Config httpConfig() {
        CommonOkHttpClient.Config config = new CommonOkHttpClient.Config();
        config.logRequests = options != null && options.debug;
        return config;
    }
}

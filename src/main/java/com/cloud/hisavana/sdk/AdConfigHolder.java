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

    /**
     * The SDK client's settings: request logging follows the debug option; the backup hosts come
     * from the setting hisavana.host.mapping ("host=backup,host2=backup2").
     */
    public static CommonOkHttpClient.Config httpConfig() {
        CommonOkHttpClient.Config config = new CommonOkHttpClient.Config();
        // The debug option is read at build time; options set later do not change this config.
        config.logRequests = options != null && options.debug;
        // An absent or empty setting gives no mappings. Example: "a.com=b.com, c" maps a.com to
        // b.com, while "c" has no '=' and is skipped.
        for (String pair : System.getProperty("hisavana.host.mapping", "").split(",")) {
            int eq = pair.indexOf('=');
            // An entry starting with '=' has no host and is skipped, as in "=x".
            if (eq > 0) {
                config.hostMapping.put(pair.substring(0, eq).trim(), pair.substring(eq + 1).trim());
            }
        }
        return config;
    }
}

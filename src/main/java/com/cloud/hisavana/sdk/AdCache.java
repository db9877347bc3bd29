package com.cloud.hisavana.sdk;

import java.util.concurrent.ConcurrentHashMap;

/**
 * The default ads the SDK holds in memory, by code seat.
 */
public final class AdCache {
    public static final ConcurrentHashMap<String, Object> entries = new ConcurrentHashMap<>();

    private AdCache() {
    }
}

package com.cloud.hisavana.sdk;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * The default ads the SDK holds in memory, by code seat.
 */
public final class AdCache {
    public static final ConcurrentHashMap<String, Object> entries = new ConcurrentHashMap<>();
    /** Whether the default ads were read from the database (DatabaseTask type 0 waits for it). */
    public static final AtomicBoolean loaded = new AtomicBoolean(false);

    private AdCache() {
    }
}

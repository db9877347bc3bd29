package com.cloud.hisavana.sdk;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

/**
 * The live rewarded ads by id: an ad registers on creation and leaves on release.
 */
public final class AdObserverRegistry {
    /**
     * An AtomicLong, so the counter can be advanced from several threads without a lock.
     */
    public static final AtomicLong nextId = new AtomicLong();
    public static final ConcurrentHashMap<Long, AdObserver> observers = new ConcurrentHashMap<>();

    private AdObserverRegistry() {
    }
}

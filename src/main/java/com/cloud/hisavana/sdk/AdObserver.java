package com.cloud.hisavana.sdk;

/**
 * A rewarded ad's entry in the registry of live rewarded ads, under its id.
 */
public final class AdObserver {
    /**
     * Volatile, so a change of owner is seen by other threads.
     */
    public volatile RewardedAd owner;
    public long id;
}

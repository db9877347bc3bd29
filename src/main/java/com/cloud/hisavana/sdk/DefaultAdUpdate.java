package com.cloud.hisavana.sdk;

/**
 * The default-ad state read at the start: the version the app ships, the version stored on the
 * device, how often this version was tried, and whether its files were saved.
 */
public final class DefaultAdUpdate {
    public final long version;
    public final long localVersion;
    /**
     * times counts the tries of this version; DefaultAdUpdateTask stops at 3.
     */
    public final int times;
    public final boolean saveFinished;

    public DefaultAdUpdate(long version, long localVersion, int times, boolean saveFinished) {
        this.version = version;
        this.localVersion = localVersion;
        this.times = times;
        this.saveFinished = saveFinished;
    }
}

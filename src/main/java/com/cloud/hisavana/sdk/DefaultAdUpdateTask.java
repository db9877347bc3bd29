package com.cloud.hisavana.sdk;

import android.util.Log;
import config.RemoteConfig;

/**
 * Decides whether the default ads must be fetched again: a version other than the stored one, or
 * files not saved yet, count one more try of that version (at most 3).
 */
public final class DefaultAdUpdateTask implements Runnable {
    public static final int MAX_TIMES = 3;
    public final DefaultAdUpdate update;

    public DefaultAdUpdateTask(DefaultAdUpdate update) {
        this.update = update;
    }

    /** Whether this version still needs its default ads. */
    public boolean isNeeded() {
        // E.g. shipped version 5, stored 4, times 2: needed. At times 3 it is not needed, even
        // with the files unsaved.
        return (update.version != update.localVersion || !update.saveFinished) && update.times < MAX_TIMES;
    }

    @Override
    public void run() {
        if (!isNeeded()) {
            LogManager.getInstance().log(Log.DEBUG, "DefaultAdManager", "default ads are current");
            return;
        }
        // The count is keyed by the version as a string, e.g. key "5" going from 2 to 3.
        RemoteConfig.instance.putInt(String.valueOf(update.version), update.times + 1);
        LogManager.getInstance().log(Log.DEBUG, "DefaultAdManager", "default ads of version " + update.version + " to fetch, try " + (update.times + 1));
    }
}

/*
 * Reads the saved state for a default ad version from RemoteConfig and logs it. That state is
 * whether the default file save finished, a count stored under the version number, and the local
 * version. It then schedules a DefaultAdUpdateTask built from these values on TaskCenter's
 * executor.
 */
package com.cloud.hisavana.sdk;

import android.util.Log;
import app.result.TaskCenter;
import config.RemoteConfig;

import java.util.concurrent.ConcurrentHashMap;

public final class DefaultVersionCheckTask implements Runnable {
    public final long defaultVersion;

    public DefaultVersionCheckTask(long defaultVersion) {
        this.defaultVersion = defaultVersion;
    }

    @Override
    public final void run() {
        RemoteConfig config = RemoteConfig.instance;
        boolean saveFinished = config.getBoolean("default_file_save_finished", false);
        long version = this.defaultVersion;
        // The count is keyed by the version's decimal string, so version 12 reads key "12" and
        // defaults to 0.
        int times = config.getInt(String.valueOf(version), 0);
        long localVersion = config.getLong("default_local_version", 0L);
        LogManager.getLogger().log(Log.DEBUG, "DefaultAdManager",
                new StringBuilder("defaultVersion is ").append(version).append(",  local version is ")
                .append(localVersion).append(" , times is ").append(times).toString());
        // Reads the shared ad cache before the update task is scheduled
        ConcurrentHashMap cache = AdCache.entries;
        DefaultAdUpdate update = new DefaultAdUpdate(version, localVersion, times, saveFinished);
        DefaultAdUpdateTask task = new DefaultAdUpdateTask(update);
        TaskCenter.executor.execute(task);
    }
}

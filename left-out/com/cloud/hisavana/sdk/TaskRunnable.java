/*
 * Deletes entries in the offline_zip folder under the ad root path that the offline zip registry
 * does not report as in use, then sets the OfflineAdManager's clearing flag back to false. The
 * task type given at construction is never checked: every value runs this cleanup, and the payload
 * must be an OfflineAdManager or the cast at the end throws ClassCastException. Errors while
 * listing or deleting are logged and swallowed, so the flag is reset either way.
 */
package com.cloud.hisavana.sdk;

import android.text.TextUtils;
import android.util.Log;

import antifraud.AntiFraud;
import com.cloud.hisavana.net.NetGroup;
import com.cloud.hisavana.sdk.common.util.AdExecutor;
import com.cloud.hisavana.sdk.data.bean.response.ConfigCodeSeatDTO;
import com.google.android.gms.internal.measurement.S1_2;
import config.AppConfig;
import core.AdxClient;
import offline.OfflineAdManager;
import prefs.RemoteConfig;
import app.result.AdLogger;
import app.result.AppInfo;

import java.io.File;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public final class TaskRunnable implements Runnable {
    private final int taskType;
    private final Object payload;

    public TaskRunnable(Object payload, int taskType) {
        this.taskType = taskType;
        this.payload = payload;
    }

    // The roles of TaskRunnable that are not built yet (type 0 is built in
    // src/main/java/com/cloud/hisavana/sdk/TaskRunnable.java).
    @Override
    public final void run() {
        switch (taskType) {
            default:
                LogManager.getInstance().log(3, "OfflineAdManager", "clearZipFile，ad download logic is done.");
                File file = new File(AdExecutor.getRootPath(AdxClient.getContext()) + File.separator + "offline_zip");
                try {
                    if (file.exists()) {
                        if (file.isDirectory()) {
                            // File.list returns null when the path cannot be read, so the null
                            // check skips the loop instead of throwing.
                            String[] names = file.list();
                            if (names != null) {
                                if (names.length > 0) {
                                    for (String name : names) {
                                        // Entries for which isInUse returns true stay on disk, and
                                        // only the rest are removed.
                                        if (!OfflineZipRegistry.INSTANCE.isInUse(name)) {
                                            if (AppConfig.isDebug()) {
                                                LogManager.getInstance().log(3, "OfflineAdManager", "clearZipFile，delete file:" + name);
                                            }
                                            File child = new File(file + File.separator + name);
                                            if (child.exists()) {
                                                // Directories go through deleteDirectory because
                                                // File.delete removes only empty directories; plain
                                                // files are deleted directly and a false result is
                                                // ignored.
                                                if (child.isDirectory()) {
                                                    AdExecutor.deleteDirectory(child);
                                                } else {
                                                    child.delete();
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                    LogManager.getInstance().logError("OfflineAdManager", Log.getStackTraceString(e));
                }
                ((AtomicBoolean) ((OfflineAdManager) payload).clearing).set(false);
                return;
        }
    }
}

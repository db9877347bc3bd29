/*
 * Deletes rows from default_ad whose ad_request_ver is below the given version, as a Runnable. If
 * the database cannot be opened, nothing is deleted. Any exception is caught and logged as a
 * warning, so it does not reach the thread running the task.
 */
package com.cloud.hisavana.sdk;

import android.util.Log;
import android.database.sqlite.SQLiteDatabase;

public final class OldAdDeleteTask implements Runnable {
    public final int adRequestVer;

    public OldAdDeleteTask(int adRequestVer) {
        this.adRequestVer = adRequestVer;
    }

    @Override
    public final void run() {
        int adRequestVer = this.adRequestVer;
        try {
            // The int is joined into the SQL text. Example: version 5 deletes rows with
            // ad_request_ver 4 or lower and keeps rows with 5 and above.
            String sql = "DELETE FROM default_ad WHERE  ad_request_ver < " + adRequestVer;
            SQLiteDatabase openDatabase = AttrDataManager.openDatabase();
            if (openDatabase != null) {
                openDatabase.execSQL(sql);
            }

        } catch (Exception e) {
            LogManager.getLogger().log(Log.WARN, "DefaultDBManager", "delete old data by ad version failed ");
        }

    }
}

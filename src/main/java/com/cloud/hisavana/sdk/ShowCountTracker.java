package com.cloud.hisavana.sdk;

import android.util.Log;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import app.ads.task.AdWorkerTask;
import app.result.TaskCenter;

/**
 * The day's show count of a default ad (source 4): one more show of the creative in its code seat
 * is stored in default_ad (AdWorkerTask type 2); a new day starts again at 1.
 */
public final class ShowCountTracker {
    private ShowCountTracker() {
    }

    public static void recordShow(long adCreativeId, String codeSeatId) {
        // The date is taken when the show is recorded, not when the task runs.
        final String date = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
        final String id = String.valueOf(adCreativeId);
        TaskCenter.instance.execute(() -> {
            int times = 0;
            SQLiteDatabase db = AttrDataManager.openDatabase();
            if (db != null) {
                try (Cursor c = db.rawQuery("SELECT displayed_times, displayed_date FROM default_ad WHERE ad_creative_id = ? AND codeSeatId = ?", new String[]{id, codeSeatId})) {
                    // A row from an earlier day counts as none, so the count restarts. For
                    // example, 5 stored for yesterday gives 1 today.
                    if (c.moveToFirst() && date.equals(c.getString(1))) {
                        times = c.getInt(0);
                    }
                } catch (Exception e) {
                    LogManager.getInstance().log(Log.WARN, "DefaultDBManager", "read display times error: " + e.getMessage());
                }
            }
            // Runs even when the database is missing or the read failed, and then stores 1.
            TaskCenter.instance.execute(new AdWorkerTask(date, id, times + 1, codeSeatId, 2));
        });
    }
}

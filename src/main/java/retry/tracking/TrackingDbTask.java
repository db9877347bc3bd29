package retry.tracking;

import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.cloud.hisavana.sdk.AttrDataManager;
import com.cloud.hisavana.sdk.LogManager;
import com.cloud.hisavana.sdk.RetryTrackingDbManager;
import com.cloud.hisavana.sdk.common.bean.DiskTrackingBean;

import java.util.List;

/**
 * RetryTrackingManager's database work: kind 0 stores a failed tracking URL; kind 19 drops stored
 * URLs older than two days, reads the rest and starts sending them in stored order.
 */
public final class TrackingDbTask implements Runnable {
    public final RetryTrackingManager manager;
    public final DiskTrackingBean bean;
    public final int kind;

    public TrackingDbTask(RetryTrackingManager manager, DiskTrackingBean bean, int kind) {
        this.manager = manager;
        this.bean = bean;
        this.kind = kind;
    }

    @Override
    public void run() {
        // Kind 0 only stores the bean; it never starts or ends a run.
        if (kind == 0) {
            try {
                SQLiteDatabase db = AttrDataManager.openDatabase();
                if (db != null) {
                    db.insert("retry_tracking_table", null, RetryTrackingDbManager.toContentValues(bean));
                }
            } catch (Exception e) {
                LogManager.getInstance().log(Log.WARN, "RetryTrackingDbManager", "insert " + Log.getStackTraceString(e));
            }
            return;
        }
        List<DiskTrackingBean> list;
        try {
            SQLiteDatabase db = AttrDataManager.openDatabase();
            if (db != null) {
                // 172800000 ms is 48 hours (2 × 24 × 3,600,000); rows created before then are
                // deleted before the rest are read.
                db.delete("retry_tracking_table", "create_time < ?",
                        new String[]{String.valueOf(System.currentTimeMillis() - 172800000L)});
            }
            list = RetryTrackingDbManager.queryTrackingData(null);
        } catch (Exception e) {
            LogManager.getInstance().log(Log.WARN, "RetryTrackingDbManager", "getAllTrackingBeans " + Log.getStackTraceString(e));
            // A failed read counts as no rows, so the run flag is still cleared below.
            list = java.util.Collections.emptyList();
        }
        if (list.isEmpty()) {
            // Without this, running would stay true and every later retryStored would return at
            // once.
            manager.running.set(false);
            return;
        }
        // This links each bean to the one after it. For three rows, 0 points to 1 and 1 points to
        // 2; the last is not linked here.
        for (int i = 0; i + 1 < list.size(); i++) {
            list.get(i).setNext(list.get(i + 1));
        }
        manager.process(list.get(0));
    }
}

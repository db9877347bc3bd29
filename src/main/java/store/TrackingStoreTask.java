package store;

import android.util.Log;

import com.cloud.hisavana.sdk.AttrDataManager;
import com.cloud.hisavana.sdk.LogManager;
import com.cloud.hisavana.sdk.common.bean.DiskTrackingBean;

/**
 * Kind 20: removes a stored tracking URL from retry_tracking_table (done, or out of retries).
 */
public final class TrackingStoreTask implements Runnable {
    public final DiskTrackingBean bean;
    public final int kind;

    public TrackingStoreTask(DiskTrackingBean bean, int kind) {
        this.bean = bean;
        this.kind = kind;
    }

    @Override
    public void run() {
        // A null bean has no uuid to delete by, so nothing is done.
        if (bean == null) {
            return;
        }
        try {
            android.database.sqlite.SQLiteDatabase db = AttrDataManager.openDatabase();
            if (db != null) {
                // This removes at most one row, since uuid is the table's primary key. A missing
                // row is not an error.
                db.delete("retry_tracking_table", "uuid = ?", new String[]{bean.getUuid()});
            }
        } catch (Exception e) {
            LogManager.getInstance().log(Log.WARN, "RetryTrackingDbManager", "deleteByUUID " + Log.getStackTraceString(e));
        }
    }
}

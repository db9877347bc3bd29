package storage;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The in-house ad SDK's SQLite file (DatabaseHolder opens "hisavana.db"). Its tables are the ones the
 * SDK's SQL names: default_ad (default ads, AdWorkerTask's shown counts), retry_tracking_table
 * (tracking URLs waiting for a retry), attr_click and attr_impression (attribution rows).
 */
public class DatabaseHelper extends SQLiteOpenHelper {
    public final int kind;

    public DatabaseHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version, int kind) {
        super(context, name, factory, version);
        this.kind = kind;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // One row per creative and code seat, so INSERT OR REPLACE updates a default ad in place.
        db.execSQL("CREATE TABLE IF NOT EXISTS default_ad (ad_creative_id INTEGER, codeSeatId TEXT, ad_type INTEGER,"
                + " price REAL, ad_request_ver INTEGER, start_date TEXT, end_date TEXT, display_max_times INTEGER,"
                + " displayed_times INTEGER DEFAULT 0, displayed_date TEXT, file_path TEXT, default_country_white TEXT,"
                + " default_country_black TEXT, default_brand_white TEXT, default_brand_black TEXT, ad_bean TEXT,"
                + " PRIMARY KEY (ad_creative_id, codeSeatId))");
        // uuid is the key, so a delete by uuid removes one row. create_time is in ms and drives
        // the two-day cleanup.
        db.execSQL("CREATE TABLE IF NOT EXISTS retry_tracking_table (uuid TEXT PRIMARY KEY, tracking_data TEXT,"
                + " create_time INTEGER, retry_times INTEGER, md5 TEXT)");
        // Each click row gets its own _id from AUTOINCREMENT, so the same pkg and creative may be
        // stored many times.
        db.execSQL("CREATE TABLE IF NOT EXISTS attr_click (_id INTEGER PRIMARY KEY AUTOINCREMENT, ac_type INTEGER,"
                + " pkg TEXT, dl_type TEXT, codeSeatId TEXT, click_ts INTEGER, ad_creative_id TEXT)");
        db.execSQL("CREATE TABLE IF NOT EXISTS attr_impression (_id INTEGER PRIMARY KEY AUTOINCREMENT, pkg TEXT,"
                + " ad_creative_id TEXT, imp_ts INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Every table uses CREATE TABLE IF NOT EXISTS, so an upgrade only adds missing tables.
        // Existing tables keep their old columns.
        onCreate(db);
    }
}

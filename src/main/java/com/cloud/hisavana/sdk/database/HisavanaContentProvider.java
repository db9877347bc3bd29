/*
 * Runs a small SQLite store behind a ContentProvider with two route codes. Route 100 keeps a
 * single config row that insert overwrites and query reads back. Route 200 runs caller-written SQL
 * for query and delete, and update rewrites ad_bean by row id from a JSON list. Until uriMatcher
 * is set, every route falls to the no-match branch, so reads give null and writes give null or 0.
 */
package com.cloud.hisavana.sdk.database;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The SDK's own store, reached through the content resolver: path "config" (100) keeps the cloud
 * config's code seats under "CloudConfig"; path "ad_data" (200) is the offline ad table adList,
 * whose callers pass their SQL as the selection and their changed ads as an "AdsData" JSON list.
 * initAds sets authority and uriMatcher.
 */
public class HisavanaContentProvider extends ContentProvider {
    public static String authority;
    public static UriMatcher uriMatcher;

    /**
     * Created in onCreate; the database opens lazily on the first get*Database call.
     */
    private SQLiteOpenHelper helper;

    @Override
    public boolean onCreate() {
        // Schema version 1: onCreate creates both tables on first open, and onUpgrade runs only if
        // the version number rises.
        helper = new SQLiteOpenHelper(getContext(), "hisavana_provider.db", null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                // The config table holds at most one row, always at _id 1 (see insert).
                db.execSQL("CREATE TABLE IF NOT EXISTS config (_id INTEGER PRIMARY KEY, cloud_config TEXT)");
                db.execSQL("CREATE TABLE IF NOT EXISTS adList (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                        + " codeSeatId TEXT, is_offline_ad INTEGER DEFAULT 0, ad_request_ver INTEGER DEFAULT 0,"
                        + " ad_creative_id INTEGER, price REAL DEFAULT 0, file_path TEXT, ad_bean TEXT)");
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
        return true;
    }

    /**
     * Guards the static matcher: a call arriving before uriMatcher is assigned yields NO_MATCH
     * instead of a NullPointerException.
     */
    private static int match(Uri uri) {
        return uriMatcher == null ? UriMatcher.NO_MATCH : uriMatcher.match(uri);
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        switch (match(uri)) {
            case 100:
                // The alias lets callers read the column as "CloudConfig"; with nothing saved yet,
                // the cursor is empty rather than null.
                return helper.getReadableDatabase().rawQuery("SELECT cloud_config AS CloudConfig FROM config WHERE _id = 1", null);
            case 200:
                // The selection is the whole SQL statement and selectionArgs bind its
                // placeholders; projection and sortOrder are not used on either route.
                return helper.getReadableDatabase().rawQuery(selection, selectionArgs);
            default:
                return null;
        }
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    /** A saved config answers a Uri ending in "true", a failed one in "false". */
    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // Only route 100 with a "CloudConfig" value writes; anything else returns null without
        // touching the database.
        if (match(uri) != 100 || values == null || !values.containsKey("CloudConfig")) {
            return null;
        }
        ContentValues row = new ContentValues();
        // A fixed _id of 1 combined with CONFLICT_REPLACE makes each save overwrite the previous
        // config instead of adding a row.
        row.put("_id", 1);
        row.put("cloud_config", values.getAsString("CloudConfig"));
        long id = helper.getWritableDatabase().insertWithOnConflict("config", null, row, SQLiteDatabase.CONFLICT_REPLACE);
        // insertWithOnConflict returns -1 on failure, so a saved config answers ".../true" and a
        // failed one ".../false".
        return Uri.withAppendedPath(uri, String.valueOf(id != -1));
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        if (match(uri) != 200 || selection == null) {
            return 0;
        }
        // The selection is compiled and run as a full statement, and the number of rows it changed
        // is returned; selectionArgs are not bound here.
        return helper.getWritableDatabase().compileStatement(selection).executeUpdateDelete();
    }

    /** Each ad in "AdsData" replaces the stored bean of its row (its tableId). */
    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        if (match(uri) != 200 || values == null || values.getAsString("AdsData") == null) {
            return 0;
        }
        int count = 0;
        SQLiteDatabase db = helper.getWritableDatabase();
        // All row updates in one call commit together, and only if setTransactionSuccessful is
        // reached.
        db.beginTransaction();
        try {
            JSONArray ads = new JSONArray(values.getAsString("AdsData"));
            for (int i = 0; i < ads.length(); i++) {
                JSONObject ad = ads.optJSONObject(i);
                // Null entries and objects without "tableId" are skipped rather than failing the
                // batch.
                if (ad == null || !ad.has("tableId")) {
                    continue;
                }
                ContentValues row = new ContentValues();
                row.put("ad_bean", ad.toString());
                // For example, {"tableId":7,...} replaces ad_bean in row _id 7 with that whole
                // object's text; an id with no row adds 0 to count.
                count += db.update("adList", row, "_id = ?", new String[]{String.valueOf(ad.optInt("tableId"))});
            }
            db.setTransactionSuccessful();
        } catch (Exception e) {
            // A JSON parse error skips setTransactionSuccessful, so endTransaction in finally
            // rolls back every update made in this call.
            return count;
        } finally {
            db.endTransaction();
        }
        return count;
    }
}

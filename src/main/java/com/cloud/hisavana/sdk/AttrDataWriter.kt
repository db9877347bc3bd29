/*
 * Writes one attribution row into a local SQLite database and runs as a Runnable, so it can be
 * handed to an executor. Action 0 records a click in attr_click with the ad's type, resolved
 * package, store type, seat id, creative id and a timestamp, and any other action records an
 * impression in attr_impression. Each insert runs in its own transaction, and a missing database
 * or an exception during the write is logged rather than rethrown.
 */
package com.cloud.hisavana.sdk

import android.content.ContentValues
import android.database.sqlite.SQLiteDatabase
import android.util.Log
import com.cloud.hisavana.sdk.data.bean.response.AdsDTO

/**
 * Worker for attribution data writes, implementing [Runnable].
 * Action 0 inserts a click record; any other action inserts an impression record.
 */
class AttrDataWriter(
    @JvmField val ad: AdsDTO,
    @JvmField val action: Int
) : Runnable {

    override fun run() {
        when (action) {
            0 -> {
                val db: SQLiteDatabase? = AttrDataManager.openDatabase()
                // Without a database connection the write is dropped and never retried.
                if (db == null) {
                    LogManager.getLogger().log(Log.DEBUG, "AttrDataManager", "Database connection is null")
                    return
                }
                try {
                    db.beginTransaction()
                    val contentValues = ContentValues()
                    contentValues.put("ac_type", ad.pullNewestLive)
                    contentValues.put("pkg", AttrDataManager.resolvePackageName(ad))
                    contentValues.put(
                        "dl_type",
                        AttrDataManager.resolveStoreType(ad.pullNewestLive.toInt(), ad.storeDeeplink)
                    )
                    contentValues.put("codeSeatId", ad.codeSeatId)
                    contentValues.put("click_ts", System.currentTimeMillis())
                    contentValues.put("ad_creative_id", ad.adCreativeId)
                    db.insert("attr_click", null, contentValues)
                    // Marking the transaction successful commits it at endTransaction; if an
                    // earlier step throws, this line is skipped and endTransaction rolls the row
                    // back.
                    db.setTransactionSuccessful()
                    if (LogManager.debugEnabled) {
                        LogManager.getLogger().log(Log.INFO, "AttrDataManager", "insertClick success contentValues ---> $contentValues")
                    }
                } catch (e: Exception) {
                    LogManager.getLogger().warn("AttrDataManager", "insertClick fail " + Log.getStackTraceString(e))
                } finally {
                    // endTransaction has its own try, so a failure there is logged separately and
                    // does not escape run.
                    try {
                        db.endTransaction()
                    } catch (e: Exception) {
                        LogManager.getLogger().warn("AttrDataManager", "insertClick end transaction fail: " + Log.getStackTraceString(e))
                    }
                }
            }

            else -> {
                val db: SQLiteDatabase? = AttrDataManager.openDatabase()
                if (db == null) {
                    LogManager.getLogger().log(Log.INFO, "AttrDataManager", "Database connection is null")
                    return
                }
                // The full ad is logged only when debug logging is on.
                if (LogManager.debugEnabled) {
                    LogManager.getLogger().log(Log.INFO, "AttrDataManager", "ad info : $ad")
                }
                try {
                    db.beginTransaction()
                    val cv = ContentValues()
                    // A null or blank packageName falls back to psPackageName, e.g. packageName ""
                    // with psPackageName "a.b" stores "a.b".
                    cv.put("pkg", if (ad.packageName.isNullOrBlank()) ad.psPackageName else ad.packageName)
                    cv.put("ad_creative_id", ad.adCreativeId)
                    // The impression time is taken when the task runs, not when it was created.
                    cv.put("imp_ts", System.currentTimeMillis())
                    db.insert("attr_impression", null, cv)
                    db.setTransactionSuccessful()
                } catch (e: Exception) {
                    LogManager.getLogger().warn("AttrDataManager", "insert imp fail " + Log.getStackTraceString(e))
                } finally {
                    try {
                        db.endTransaction()
                    } catch (e: Exception) {
                        LogManager.getLogger().warn("AttrDataManager", "end transaction fail: " + Log.getStackTraceString(e))
                    }
                }
            }
        }
    }
}

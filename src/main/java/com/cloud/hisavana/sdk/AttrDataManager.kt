package com.cloud.hisavana.sdk

import android.database.SQLException
import android.database.sqlite.SQLiteDatabase
import android.util.Log
import database.DatabaseState

object AttrDataManager {

    private const val TAG = "AttrDataManager"

    @JvmField
    val emptyIntArray = IntArray(0)
    @JvmField
    val emptyObjectArray = arrayOfNulls<Any>(0)


    @JvmField
    @Volatile
    var database: SQLiteDatabase? = null
    @JvmField
    var enabled = false
    @JvmField
    var lastShowSyncTime = 0L
    @JvmField
    var showSyncOnce = true// One-time sync if config 0
    @JvmField
    var successiveFailures = 0
    @JvmField
    var lastSyncStamp = 0L
    @JvmField
    var groupBucketId: Int = 0



    /**
     * Returns the open database, opening a writable connection if needed.
     */
    @JvmStatic
    fun openDatabase(): SQLiteDatabase? {
            // Quick path: direct return if connection is valid
            val localDb = database
            // The volatile field is read once, so the check and the return use the same
            // connection.
            if (localDb != null && localDb.isOpen) {
                return localDb
            }

            // Reached whenever the field is null or closed. It does not re-check inside the lock,
            // so concurrent callers may each reopen. Returns null if opening throws.
            try {
                // Synchronous control: prevent redundant initialization
                synchronized(AttrDataManager::class.java) {
                    // Reads the database state before opening the helper
                    DatabaseState.flag
                    // Use writable instance for INSERT/DELETE/UPDATE, not readable
                    database = DatabaseHolder.database.writableDatabase
                }
            } catch (throwable: Throwable) {
                LogManager.getInstance().error(
                    "BaseOperationDbManager",
                    "openDB ex " + Log.getStackTraceString(throwable)
                )
            }
            // Return current state (may be null on failure)
            return database
        }

    /**
     * Get store type
     *
     * @param origin    Origin
     * @param deepLinks Deep link URL list
     * @return Store type
     */
    @JvmStatic
    fun resolveStoreType(origin: Int, deepLinks: ArrayList<String?>?): String {
        if (origin == 2) {
            if (deepLinks != null && !deepLinks.isEmpty()) {
                for (link in deepLinks) {
                    // Only the first non-empty link decides the store. Later links are never
                    // examined. The matching is case-sensitive.
                    if (link.isNullOrEmpty()) {
                        // Skip empty string or null
                        continue
                    }
                    // PalmPlay store
                    if (link.startsWith("palmplay://")) {
                        return "PS"
                    }
                    // AHA Store
                    if (link.startsWith("aha://")) {
                        return "AHA"
                    }
                    // Direct processing for market:// links (Google Play internal scheme)
                    if (link.startsWith("market://")) {
                        return "GP"
                    }
                    // Scan for Google Play domain for https/http links
                    if (link.contains("play.google.com", ignoreCase = false)) {
                        return "GP"
                    }
                    // The first non-empty link decides the store
                    return "OTHER"
                }
                // No non-empty deep link
                return ""
            } else {
                LogManager.getInstance().log(
                    4,
                    TAG,
                    "ad store deep link is empty"
                )
                // A null or empty list with origin 2 gives "OTHER". A list of only empty links
                // gives "". Any other origin gives "".
                return "OTHER"
            }
        }
        return ""
    }

    /**
     * Deletes all stored clicks.
     */
    @JvmStatic
    fun clearClicks() {
        val db = openDatabase()
        if (db == null) {
            LogManager.getInstance().log(4, TAG, "Database connection is null")
            return
        }
        try {
            // Without setTransactionSuccessful, endTransaction rolls back, so a failed delete
            // leaves the table intact.
            db.beginTransaction()
            val deleteQuery = "DELETE FROM attr_click"
            db.execSQL(deleteQuery)
            db.setTransactionSuccessful()
        } catch (e: Exception) {
            LogManager.getInstance().error(
                TAG,
                "clearClicks fail " + Log.getStackTraceString(e)
            )
        } finally {
            try {
                // endTransaction can throw on its own, and it is caught so that clearing never
                // propagates an error.
                db.endTransaction()
            } catch (e: Exception) {
                LogManager.getInstance().error(
                    TAG,
                    "clearClicks end transaction fail: ${e.message}"
                )
            }
        }
    }

    /**
     * Deletes all stored impressions.
     */
    @JvmStatic
    fun clearImpressions() {
        val db = openDatabase()
        if (db == null) {
            LogManager.getInstance().log(4, TAG, "Database connection is null")
            return
        }
        if (LogManager.debugEnabled) {
            LogManager.getInstance().log(4, TAG, "clear impressions")
        }
        try {
            // Delete inside a transaction
            db.beginTransaction()
            val deleteQuery = "DELETE FROM attr_impression"
            db.execSQL(deleteQuery)
            db.setTransactionSuccessful()
        } catch (e: SQLException) {
            LogManager.getInstance().error(
                TAG,
                "SQL error executing delete query: ${e.message}"
            )
        } catch (e: Exception) {
            LogManager.getInstance().error(
                TAG,
                "Error executing delete query: ${e.message}"
            )
        } finally {
            // Commit or roll back the transaction
            try {
                // Commits only if setTransactionSuccessful ran. Otherwise the delete is rolled
                // back.
                db.endTransaction()
            } catch (e: Exception) {
                LogManager.getInstance().error(
                    TAG,
                    "end transaction fail: ${e.message}"
                )
            }
        }
    }

}

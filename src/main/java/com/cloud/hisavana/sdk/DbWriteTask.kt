/*
 * Runs one SQLite maintenance write as a Runnable, chosen by opt and parameterised by the string
 * obj. Opt 0 prunes older default_ad rows for a code seat, and opt 1 blanks the file paths of
 * default_ad rows ending in obj plus .0. Any other value deletes attr_click rows by an id list
 * inside a transaction. Each branch opens the database through AttrDataManager.openDatabase, skips
 * the write when that returns null, and logs errors instead of rethrowing them.
 */
package com.cloud.hisavana.sdk

import android.database.sqlite.SQLiteDatabase
import android.util.Log

class DbWriteTask(value: String, mode: Int): Runnable {
    var obj: String = value;
    var opt: Int = mode;


    override fun run() {
       when (opt) {
           0 -> {
               LogManager.getInstance().log(
                   Log.DEBUG,
                   "DefaultDBManager", "delete old data by code seat id"
               )
               try {
                   // Keeps only the seat's highest ad_request_ver, e.g. if versions 2, 3 and 5 are
                   // stored, only the version 5 rows remain. Both placeholders are bound to obj.
                   val deleteSql = "DELETE FROM default_ad" + " WHERE codeSeatId = ?"
                   val deleteOldDataSql = (deleteSql
                           + " AND ad_request_ver <  (SELECT MAX(ad_request_ver) "
                           + " FROM default_ad " + " WHERE codeSeatId = ?); ")
                   val database = AttrDataManager.openDatabase()
                   if (database != null) {
                       database.execSQL(deleteOldDataSql, arrayOf<Any>(obj, obj))
                   }
               } catch (e: Throwable) {
                   LogManager.getInstance()
                       .log(Log.WARN, "DefaultDBManager", "delete old ad : error msg is " + e.message)
               }
           }
           1 -> {
               try {
                   val sql = "UPDATE default_ad SET file_path = '' WHERE file_path LIKE ?; "
                   val database = AttrDataManager.openDatabase()
                   if (database != null) {
                       // The leading % matches any path ending in obj followed by .0, e.g. obj abc
                       // matches /cache/abc.0. A % or _ inside obj also acts as a wildcard.
                       database.execSQL(sql, arrayOf<Any>("%" + obj + ".0"))
                   }
               } catch (e: Throwable) {
                   LogManager.getInstance().log(
                       Log.WARN, "DefaultDBManager", "update material  error: error msg is " + e.message
                   )
               }
           }
           else -> {
               val database: SQLiteDatabase? = AttrDataManager.openDatabase()
               if (database == null) {
                   LogManager.getInstance().log(
                       Log.INFO, "AttrDataManager", "Database connection is null"
                   )
               } else {
                   try {
                       // obj is inserted directly as the id list, e.g. 3,5,8, so it must already
                       // be a comma-separated list of ids. setTransactionSuccessful runs only if
                       // execSQL succeeds, so a failed delete is rolled back when endTransaction
                       // runs.
                       database.beginTransaction()
                       // 删除
                       val sql = "DELETE FROM attr_click WHERE _id IN (" + obj + "); "
                       if (LogManager.debugEnabled) {
                           LogManager.getInstance()
                               .log(Log.DEBUG, "AttrDataManager", "deleteClicks sql" + "----> " + sql)
                       }
                       database.execSQL(sql)
                       database.setTransactionSuccessful()
                   } catch (throwable: Exception) {
                       LogManager.getInstance()
                           .warn("AttrDataManager", "deleteClicks fail " + Log.getStackTraceString(throwable))
                   } finally {
                       try {
                           database.endTransaction()
                       } catch (e: Exception) {
                           LogManager.getInstance().warn(
                               "AttrDataManager",
                               "deleteClicks end transaction fail: " + Log.getStackTraceString(e)
                           )
                       }
                   }
               }
           }
       }

    }
}

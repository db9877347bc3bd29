/*
 * Runs default-ad database work and retry-tracking updates as a Runnable, with type deciding what
 * the untyped payload holds. Type 0 runs a callback at once when AdCache reports it loaded, and
 * otherwise queues a type 3 task on TaskCenter. That task reads every default_ad row and passes
 * the cursor to a DefaultAdLoader.QueryCallback. Type 1 hands the callback to
 * QueryCallback.dispatch, type 2 writes one DefaultAdDTO row, and any other type rewrites one
 * retry_tracking_table row by uuid. Each branch casts payload unchecked, so payload and type must
 * agree.
 */
package com.cloud.hisavana.sdk

import android.util.Log
import android.database.sqlite.SQLiteDatabase
import com.cloud.hisavana.sdk.common.bean.DiskTrackingBean
import com.cloud.hisavana.sdk.data.bean.response.DefaultAdDTO
import config.AppConfig
import android.database.Cursor
import app.result.TaskCenter

class DatabaseTask : Runnable {
    override fun run() {
        when(type) {
            0 -> {
            if (AdCache.loaded.get()) {
                (payload as () -> Unit).invoke()
            } else {
                // The QueryCallback built here must also be a (Cursor?, Boolean) -> Unit, because
                // branch 3 casts its payload to that type.
                TaskCenter.instance.execute(DatabaseTask(DefaultAdLoader.QueryCallback(payload as () -> Unit), 3))
            }

            }
            1 -> DefaultAdLoader.QueryCallback.dispatch(payload as () -> Unit)
            2 -> {
                // 数据库写入
                (payload as DefaultAdDTO).run {
                    try {
                        // This inlined text only feeds the debug log, while the write uses the
                        // bound statement below, so a column change has to be made in both for the
                        // log to stay accurate.
                        val createSql = StringBuilder()
                        createSql.append("INSERT OR REPLACE INTO default_ad (ad_creative_id,codeSeatId, ad_type, price, ad_request_ver, start_date, end_date, display_max_times, file_path, default_country_white, default_country_black, default_brand_white, default_brand_black, ad_bean) VALUES (")
                            .append(adCreativeId)
                            .append(", '")
                            .append(codeSeatId ?: "")
                            .append("', ")
                            .append(adType)
                            .append(", ")
                            .append(firstPrice)
                            .append(", ")
                            .append(adRequestVersion)
                            .append(", '")
                            .append(startDate ?: "")
                            .append("', '")
                            .append(endDate ?: "")
                            .append("', ")
                            .append(showMaxOfDay)
                            .append(", '")
                            .append(filePath)
                            .append("', '")
                            .append(countryWhite ?: "")
                            .append("', '")
                            .append(countryBlack ?: "")
                            .append("', '")
                            .append(brandWhite ?: "")
                            .append("', '")
                            .append(brandBlack ?: "")
                            .append("', ")
                            .append("'")
                            .append(adBeanJson ?: "")
                            .append('\'')
                            .append(");")

                        // In the write below, null text fields are bound as empty strings, and
                        // filePath goes through toString instead. INSERT OR REPLACE replaces any
                        // row that conflicts on a unique key, and a null database skips the write
                        // without a log.
                        if (AppConfig.isDebug()) {
                            LogManager.getInstance().log(Log.DEBUG, "DefaultDBManager", createSql.toString())
                        }

                        // 通过绑定参数写入，内容中的引号不会破坏语句
                        AttrDataManager.openDatabase()?.execSQL(
                            "INSERT OR REPLACE INTO default_ad (ad_creative_id,codeSeatId, ad_type, price, ad_request_ver, start_date, end_date, display_max_times, file_path, default_country_white, default_country_black, default_brand_white, default_brand_black, ad_bean) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)",
                            arrayOf<Any?>(
                                adCreativeId, codeSeatId ?: "", adType, firstPrice, adRequestVersion,
                                startDate ?: "", endDate ?: "", showMaxOfDay, filePath.toString(),
                                countryWhite ?: "", countryBlack ?: "", brandWhite ?: "", brandBlack ?: "",
                                adBeanJson ?: ""
                            )
                        )
                    } catch (throwable: Throwable) {
                        // Any failure is logged with the creative id and swallowed, so callers get
                        // no sign that the write failed.
                        LogManager.getInstance().log(
                            Log.WARN,
                            "DefaultDBManager",
                            "save or update default ad error: id is $adCreativeId, error msg is ${throwable.message} "
                        )
                    }
                }
            }
            3 -> {
                val callback = payload as (Cursor?, Boolean) -> Unit
                // retry ends up null on success and holds the caught exception otherwise. A null
                // database or null cursor returns at once, and then the callback is never called.
                val retry = try {
                    // 检查数据库连接
                    val rawQuery = (AttrDataManager.openDatabase()
                        ?: return).rawQuery("SELECT * FROM default_ad;", null)
                        ?: return

                    // use closes the cursor as soon as the callback returns, so the callback must
                    // read everything it needs before then.
                    rawQuery.use { cursor ->
                        callback.invoke(cursor, true)
                    }
                    null
                } catch (throwable: Exception) {
                    throwable
                }

                retry?.run {
                    LogManager.getInstance()
                        .log(
                            Log.WARN,
                            "DefaultDBManager",
                            "query default data failed :${retry.message}"
                        )
                    // An exception thrown inside the callback is caught here as well, so that
                    // callback then runs a second time with (null, false).
                    callback.invoke(null, false)
                }
            }
            else ->  {
                val bean = payload as DiskTrackingBean
                try {
                    // 尝试更新数据库中对应 UUID 的数据
                    val sqLiteDatabase: SQLiteDatabase? =
                        AttrDataManager.openDatabase()
                    // update changes only an existing row with this uuid and inserts nothing when
                    // there is none; a null database skips the call.
                    sqLiteDatabase?.update(
                        "retry_tracking_table",
                        RetryTrackingDbManager.toContentValues(bean),
                        "uuid=?",
                        arrayOf(bean.uuid)
                    )
                } catch (e: Exception) {
                    LogManager.getInstance()
                        .log(
                            "RetryTrackingDbManager",
                            "updateTrackingBean ${e.message}"
                        )
                }
            }
        }

    }

    @JvmField
    val type: Int
    @JvmField
    val payload: Any?

    constructor(payload: Any?, type: Int) {
        this.type = type
        this.payload = payload
    }

    /**
     * Shortcut for type 0: DatabaseTask { work() } runs the lambda at once if the cache is loaded,
     * and otherwise defers it behind a default_ad query.
     */
    constructor(runnable: () -> Unit) {
        type = 0
        this.payload = runnable
    }
}

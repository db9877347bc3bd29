/*
 * Runs one of three jobs chosen by taskType. Type 2 writes a default ad's displayed count and date
 * into the local database. Type 3 decides whether the cloud config must be requested again or only
 * its materials downloaded. Any other type reports a container open, show or click event for an
 * ad. Each constructor fills the same five read-only fields, and the one taking a
 * CloudConfigManager fixes taskType to 3.
 */
package app.ads.task

import android.text.TextUtils
import ads.AdEventReporter
import ads.CldEventTask
import ads.OfflineResultTask
import app.result.TaskCenter
import app.tracking.RawEventBatch
import com.cloud.hisavana.sdk.data.bean.response.AdsDTO
import config.AppConfig
import android.util.Log
import com.cloud.hisavana.sdk.AttrDataManager
import com.cloud.hisavana.sdk.LogManager
import core.AdxClient
import com.cloud.hisavana.sdk.CloudConfigManager
import com.cloud.hisavana.sdk.manager.NetStateManager
import config.RemoteConfig
import app.result.AppInfo
import java.util.concurrent.ConcurrentHashMap

/**
 * Runnable that packs several unrelated jobs; taskType picks the branch in run(), and first,
 * second, third and intValue mean something different in each branch. Types 2 (a default ad's
 * shown count), 3 (the cloud config request) and the container events (any other type) are built;
 * types 0 and 1 wait in left-out/.
 */
class AdWorkerTask : Runnable {

    // Selects which of the bundled tasks run() performs
    @JvmField
    val taskType: Int
    /**
     * first, second, third and intValue are untyped, and run() casts them per branch, so an
     * argument of the wrong type fails with a ClassCastException only when the task runs.
     */
    @JvmField
    val second: Any?
    @JvmField
    val third: Any?
    @JvmField
    val intValue: Int
    @JvmField
    val first: Any?

    constructor(intValue: Int, first: Any?, second: Any?, third: Any?, taskType: Int) {
        this.taskType = taskType
        this.intValue = intValue
        this.first = first
        this.second = second
        this.third = third
    }

    /**
     * Builds a type 3 task from the config manager, the retry count, a request id and the config
     * map.
     */
    constructor(first: CloudConfigManager, intValue: Int, second: String?, third: ConcurrentHashMap<*, *>?) {
        this.taskType = 3
        this.first = first
        this.intValue = intValue
        this.second = second
        this.third = third
    }

    /**
     * This constructor has the same fields as the first one but takes intValue third, so callers
     * must match this argument order for values to land in the intended fields.
     */
    constructor(first: Any?, second: Any?, intValue: Int, third: Any?, taskType: Int) {
        this.taskType = taskType
        this.first = first
        this.second = second
        this.intValue = intValue
        this.third = third
    }

    override fun run() {
        when(taskType) {
            2 -> {
                val displayedTimes = intValue
                val displayedDate = first as String?
                val id = second as String
                val codeSeatId = third as String
                // Any failure is logged and dropped, so a failed count update never throws out of
                // run(); if no database is returned, no update is made.
                try {
                    // 更新字段
                    val updateSql = "UPDATE default_ad SET displayed_times = ?" +
                            " , displayed_date = ? " +
                            " WHERE ad_creative_id = ? AND codeSeatId = ?"
                    // 获取数据库实例并执行更新
                    AttrDataManager.openDatabase()?.execSQL(
                        updateSql, arrayOf<Any?>(displayedTimes, displayedDate, id, codeSeatId)
                    )
                } catch (e: Exception) {
                    LogManager.logger().log(Log.WARN, "DefaultDBManager", "update display times error: id is $id, error msg is ${e.message}")
                }
            }
            3 -> { // 请求云控
                val listener = first as CloudConfigManager
                val retryCount = intValue
                val requestId= second as String?
                val configList = third as ConcurrentHashMap<*, *>?
                val isNetAvailable =  AppInfo.isNetworkAvailable(
                    AdxClient.getContext()
                )
                // The network state is published before any branching, so it is updated even when
                // no request follows.
                NetStateManager.setIsNetAvailable(isNetAvailable)
                if (isNetAvailable && !listener.requesting.get()) {
                    // A missing cached version is loaded once from stored config, and if it is
                    // still null, a fresh request is made.
                    if (listener.version == null) {
                        listener.version =  RemoteConfig.instance.getString("hisavanaCurrentCloudControlVersion",null)
                    }
                    if (listener.version == null) {
                        listener.requestConfig(retryCount, requestId)
                        return
                    }
                    // the current hisavana version should be same with the new hisavana
                    val remoteConfig = RemoteConfig.instance
                    // A stored version that differs from the one held by the manager forces a new
                    // request.
                    if (!TextUtils.equals(remoteConfig.getString("new_hisavana_ver", ""), listener.version)) {
                        listener.requestConfig(retryCount, requestId)
                        return
                    }
                    // Zero means the value is not yet loaded, so the time and interval are filled
                    // lazily from stored values; the interval defaults to 259200000 ms, which is
                    // three days.
                    if (listener.lastRequestTime == 0L) {
                        listener.lastRequestTime =  remoteConfig.getLong("requestConfigTime", 0L)
                    }
                    if (listener.requestInterval == 0L) {
                        listener.requestInterval = remoteConfig.getLong("requestConfigInterval", 259200000L)
                    }
                    // Example: with the last request at T and a three-day interval, T plus four
                    // days exceeds the interval and a request is sent, while T plus one day falls
                    // through to the material download.
                    if (System.currentTimeMillis() - listener.lastRequestTime > listener.requestInterval) {
                        listener.requestConfig(retryCount, requestId)
                        return
                    }
                    LogManager.logger().log("ConfigManager", "time is not ready")
                    // download material
                    if (configList != null) {
                        // With no config map there is nothing to download, so only a log line is
                        // written.
                        CloudConfigManager.downloadMaterials(retryCount, configList.values)
                    } else {
                        LogManager.logger().log("ConfigManager", "requestCloudControl download material fail,config list is null")
                    }
                    return
                }
                LogManager.logger().log("ConfigManager", "requestCloudControl net is not available,or is requesting")
                // Reached when there is no network or a request is already running; unless
                // retryCount is 3, two follow-up tasks carrying the same retry count are queued on
                // the shared executor.
                if (retryCount != 3) {
                    val cldEventTask = CldEventTask(null, retryCount, 1)
                    val executor = TaskCenter.executor
                    executor.execute(cldEventTask)
                    val offlineResultTask1 = OfflineResultTask(null, retryCount, 2)
                    executor.execute(offlineResultTask1)
                }
            }
            else -> {
                // Without an ad, or an ad lacking an impression request, the method returns and no
                // event is sent.
                if (third == null) {
                    return
                }
                val req = (third as AdsDTO).getImpBeanRequest() ?: return
                val extras = AdEventReporter.buildCommonParams(null).apply {
                    putString("app_id", AppConfig.getApplicationId())
                    putString("code_seat_id", (third as AdsDTO).codeSeatId)
                    putString("ad_creative_id", (third as AdsDTO).adCreativeId.toString())
                    putString("request_id", req.requestId)
                    putString("show_id", (third as AdsDTO).getUuid())
                    putString("trigger_id", req.triggerId)
                }
                (first as Int?)?.let { extras.putInt("platform", it) }
                (second as Int?)?.let { extras.putString("error_code", it.toString()) }
                extras.putLong("event_ts", System.currentTimeMillis())

                // For any other intValue the name is null and nothing is sent, even though the
                // parameters were already built.
                val eventName = when (intValue) {
                    0 -> "ssp_container_open"
                    1 -> "ssp_container_show"
                    2 -> "ssp_container_click"
                    else -> null
                }
                eventName?.let { name ->
                    RawEventBatch(name, 8765).apply {
                        addParams(extras)
                        flush()
                    }
                }
            }
        }
    }
}

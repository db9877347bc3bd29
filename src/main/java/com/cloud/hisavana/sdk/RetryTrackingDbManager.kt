/*
 * Keeps retry tracking records in retry_tracking_table and builds the JSON body of a config
 * request. The companion turns a DiskTrackingBean into a row whose tracking_data column holds the
 * whole bean as JSON. It also reads those columns back into beans and deletes rows by uuid, and
 * DatabaseTask uses toContentValues for its update by uuid. buildConfigJson fills a
 * ConfigRequestBody from the shared AdRequestHelper.lastRequestBody, which it creates once if that
 * is still null.
 */
package com.cloud.hisavana.sdk

import android.content.ContentValues
import android.os.Build
import android.text.TextUtils
import android.util.Log
import com.cloud.hisavana.sdk.common.bean.DiskTrackingBean
import com.cloud.hisavana.sdk.common.util.StoreUtil
import com.cloud.hisavana.sdk.data.bean.request.ConfigRequestBody
import com.cloud.hisavana.sdk.data.bean.request.UserDTO
import config.AppConfig
import app.result.DefaultTasks
import app.result.LocationInfo
import core.AdxClient
import provider.DbManager

class RetryTrackingDbManager : DbManager {
    /**
     * The encryptor of the attribution payload (AttrDataManager.postAttrData). Its key comes from a
     * string resource (getStore) this build does not have, so it stays unset and the payload goes
     * out empty, as the code does without a cipher.
     */
    @JvmField
    var cipher: Any? = null

    companion object {
        private val INSTANCE = RetryTrackingDbManager()

        @JvmStatic
        fun getInstance(): RetryTrackingDbManager = INSTANCE

        @JvmStatic
        fun toContentValues(bean: DiskTrackingBean): ContentValues {
            val trackingBean = AdxClient.toJson(bean)
            return ContentValues().apply {
                put("uuid", bean.uuid)
                put("tracking_data", trackingBean)
                put("create_time", bean.createTime)
                // Stores the counter's value at this moment, not the AtomicInteger itself.
                put("retry_times", bean.retryTimes.get())
                put("md5", bean.md5)
            }
        }

        @JvmStatic
        fun queryTrackingData(limit: String?): List<DiskTrackingBean> {
            // limit goes straight into the query's LIMIT clause, and null reads every row. A null
            // database leaves the cursor null and the result empty.
            val cursor = AttrDataManager.openDatabase()?.query(
                "retry_tracking_table",
                arrayOf("tracking_data"),
                null,
                null,
                null,
                null,
                null,
                limit
            )
            val listObject = ArrayList<String>()
            while (cursor != null && cursor.moveToNext()) {
                val json = cursor.getString(0)
                listObject.add(json)
            }
            cursor?.close()
            if (listObject.isNotEmpty()) {
                // The rows are joined by the list's toString into JSON array text: rows {"a":1}
                // and {"a":2} become [{"a":1}, {"a":2}], which fromJson then parses with the
                // TrackingListType type.
                val type = TrackingListType().type
                @Suppress("UNCHECKED_CAST")
                return AdxClient.fromJson(listObject.toString(), type) as List<DiskTrackingBean>
            }
            return ArrayList()
        }

        @JvmStatic
        fun deleteByUUIDs(uuids: ArrayList<String>) {
            // ids only feeds the debug log and quotes each uuid. An empty list leaves it empty,
            // which skips the delete.
            val ids = StringBuilder()
            uuids.forEachIndexed { index, uuid ->
                ids.append("'")
                ids.append(uuid)
                ids.append("'")
                if (index != uuids.lastIndex) {
                    ids.append(",")
                }
            }
            if (!TextUtils.isEmpty(ids)) {
                // UUID 通过绑定参数传入
                val placeholders = uuids.joinToString(",") { "?" }
                val sql = "DELETE FROM retry_tracking_table WHERE uuid in ($placeholders)"
                AttrDataManager.openDatabase()?.execSQL(sql, uuids.toTypedArray())
                LogManager.getInstance().log(
                    Log.DEBUG,
                    "RetryTrackingDbManager",
                    "deleteByUUIDs ,$ids "
                )
            }
        }
    }

    override fun buildConfigJson(): String {
        try {
            var firstRequest = false
            // The class lock lets only one thread build the first request body, and firstRequest
            // records whether this call was the one that built it.
            synchronized(AdRequestHelper::class.java) {
                if (AdRequestHelper.lastRequestBody == null) {
                    firstRequest = true
                    // 第一个请求，构建RequestBody
                    AdRequestHelper.lastRequestBody = AdRequestHelper.buildRequestBody(true)
                }
            }
            val configRequestBody = ConfigRequestBody()
            configRequestBody.application = AdRequestHelper.lastRequestBody.application
            configRequestBody.device = AdRequestHelper.lastRequestBody.device
            configRequestBody.user = UserDTO()
            configRequestBody.applicationId = AppConfig.getApplicationId()
            configRequestBody.testRequest = AppConfig.isTestRequest()
            val device = configRequestBody.device
            // The gaid is filled only when this call reused an earlier body and that body's device
            // has an empty gaid.
            if (!firstRequest && device != null && TextUtils.isEmpty(device.gaid)) {
                configRequestBody.device.gaid = DefaultTasks.getGaid()
            }
            configRequestBody.user.baseStation = DefaultTasks.getBaseStation()
            // refresh runs again before each of latitude, longitude and coordTime is read.
            LocationInfo.refresh()
            configRequestBody.user.latitude = LocationInfo.latitude
            LocationInfo.refresh()
            configRequestBody.user.longitude = LocationInfo.longitude
            LocationInfo.refresh()
            configRequestBody.user.coordTime = LocationInfo.coordTime

            // 根据应用商店版本决定是否开启归因
            val xCleanerPkgEnable = StoreUtil.getPackageInfoSafe(AdxClient.getContext(), "com.transsnet.store")
                ?.run {
                    // longVersionCode exists from Android P on, and older versions use the int
                    // versionCode. A null from getPackageInfoSafe gives -1, which turns
                    // attribution off; otherwise attribution is on when the version code is at
                    // least the threshold.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) this.longVersionCode else this.versionCode.toLong()
                } ?: -1L >= 9207201L
            configRequestBody.ascribeEnable = xCleanerPkgEnable
            return AdxClient.toJson(configRequestBody)
        } catch (throwable: Throwable) {
            // Any failure is logged as a stack trace, and the method then returns an empty string
            // instead of throwing.
            LogManager.getInstance().logStackTrace(Log.getStackTraceString(throwable))
        }
        return ""
    }


}

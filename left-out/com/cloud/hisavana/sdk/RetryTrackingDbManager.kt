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
import helper.AdxClient
import provider.DbManager

// The roles of RetryTrackingDbManager that are not built yet (buildConfigJson is built in
// src/main/java/com/cloud/hisavana/sdk/RetryTrackingDbManager.kt): the retry_tracking_table helpers.
class RetryTrackingDbManager : DbManager {
    companion object {
        @JvmStatic
        fun toContentValues(bean: DiskTrackingBean): ContentValues {
            // The whole bean is stored as JSON in tracking_data. The other columns copy a few of
            // its fields for queries.
            val trackingBean = AdxClient.toJson(bean)
            return ContentValues().apply {
                put("uuid", bean.uuid)
                put("tracking_data", trackingBean)
                put("create_time", bean.createTime)
                // This stores the counter's value at this moment, not the live AtomicInteger.
                put("retry_times", bean.retryTimes.get())
                put("md5", bean.md5)
            }
        }

        @JvmStatic
        fun getStore(): KeyedStore {
            val monitor = KeyedStore.monitor
            if (TextUtils.isEmpty(KeyedStore.storeId)) {
                // 无实际作用的循环
                var i = 1
                // Reading the resource and building storeId happens only while storeId is empty.
                // Later calls reuse the stored value.
                while ((i % 1 != 0 || i % 2 != 0) && i != 2) {
                    i++
                }
                val string = AdxClient.getContext().resources.getString(2131820572)
                KeyedStore.storeId = "ew3sU3N0Gdef$string"
            }
            val id = KeyedStore.storeId
            // The instance is created lazily under the monitor, so concurrent callers share a
            // single KeyedStore.
            synchronized(monitor) {
                var store = KeyedStore.instance
                if (store == null) {
                    store = KeyedStore(id)
                    KeyedStore.instance = store
                }
                return store
            }
        }

        @JvmStatic
        fun queryTrackingData(limit: String?): List<DiskTrackingBean> {
            // A null limit means no row limit. If no database is available, the result is an empty
            // list.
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
                val type = TrackingListType().type
                @Suppress("UNCHECKED_CAST")
                return AdxClient.fromJson(listObject.toString(), type) as List<DiskTrackingBean>
            }
            return ArrayList()
        }

        @JvmStatic
        fun deleteByUUIDs(uuids: ArrayList<String>) {
            // ids is used only in the log line. The delete itself uses placeholders.
            val ids = StringBuilder()
            uuids.forEachIndexed { index, uuid ->
                ids.append("'")
                ids.append(uuid)
                ids.append("'")
                if (index != uuids.lastIndex) {
                    ids.append(",")
                }
            }
            // An empty list leaves ids empty, so no statement runs.
            if (!TextUtils.isEmpty(ids)) {
                // UUID 通过绑定参数传入
                val placeholders = uuids.joinToString(",") { "?" }
                val sql = "DELETE FROM retry_tracking_table WHERE uuid in ($placeholders)"
                AttrDataManager.openDatabase()?.execSQL(sql, uuids.toTypedArray())
                AdLog.getInstance().log(
                    3,
                    "RetryTrackingDbManager",
                    "deleteByUUIDs ,$ids "
                )
            }
        }
    }
}

/*
 * Hands out one KeyedStore for the process. getStore first fills KeyedStore.storeId from a fixed
 * prefix plus an app string resource when it is empty, then creates the store lazily under
 * KeyedStore.monitor and returns that same instance on every later call.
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
import helper.AdxClient
import provider.DbManager

// The roles of RetryTrackingDbManager that are not built yet (buildConfigJson is built in
// src/main/java/com/cloud/hisavana/sdk/RetryTrackingDbManager.kt, with the retry_tracking_table helpers):
// the store of the attribution cipher key.
class RetryTrackingDbManager : DbManager {
    companion object {
        @JvmStatic
        fun getStore(): KeyedStore {
            val monitor = KeyedStore.monitor
            // The id is derived only while storeId is empty, and this check runs before the lock
            // is taken.
            if (TextUtils.isEmpty(KeyedStore.storeId)) {
                // 无实际作用的循环
                var i = 1
                while ((i % 1 != 0 || i % 2 != 0) && i != 2) {
                    i++
                }
                val string = AdxClient.getContext().resources.getString(2131820572)
                KeyedStore.storeId = "ew3sU3N0Gdef$string"
            }
            val id = KeyedStore.storeId
            synchronized(monitor) {
                var store = KeyedStore.instance
                // Once an instance exists, the id just read is ignored, so a changed storeId never
                // yields a new store.
                if (store == null) {
                    store = KeyedStore(id)
                    KeyedStore.instance = store
                }
                return store
            }
        }

    }
}

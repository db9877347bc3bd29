/*
 * Runs one of two jobs chosen by taskType. Type 0 records store state under the guard, then
 * uploads at once if a network is connected, or else queues a deferred upload through the same
 * guard. A SynchronizationException reschedules the upload with a raised retry count, and the
 * Runnable in third runs afterwards on every path. Type 1 builds an event from first and files it
 * in a shared map keyed by the event's header id.
 */
package app.ads.task

import android.content.Context
import android.net.ConnectivityManager
import android.text.TextUtils
import android.util.Log
import androidx.lifecycle.n0_2
import ads.AdEventReporter
import ads.CldEventTask
import ads.OfflineResultTask
import client.AdxClient
import com.cloud.hisavana.sdk.AdLog
import com.cloud.hisavana.sdk.AttrDataManager
import com.cloud.hisavana.sdk.CloudConfigManager
import com.cloud.hisavana.sdk.data.bean.response.AdsDTO
import com.cloud.hisavana.sdk.manager.NetStateManager
import com.google.android.datatransport.runtime.synchronization.SynchronizationException
import common.AppConfig
import config.RemoteConfig
import store.StoreGuard
import sync.SyncGuard
import app.tracking.RawEventBatch
import transport.UploadTarget
import app.result.AppInfo
import app.result.TaskCenter
import java.util.concurrent.ConcurrentHashMap

/**
 * Runnable that packs several unrelated jobs; taskType picks the branch in run(), and first,
 * second, third and intValue mean something different in each branch.
 */
// The branches of AdWorkerTask that are not built (types 2, 3 and the container events are built in
// src/main/java/app/ads/task/AdWorkerTask.kt).
class AdWorkerTask : Runnable {
    override fun run() {
        when(taskType) {
            0 -> {
                // intValue carries the retry count, and it is raised only when the upload is
                // rescheduled after a SynchronizationException.
                var currentRetry = intValue
                val adRequest = second as UploadTarget?
                val adResponseListener = third as Runnable?
                val adRequestBody = first as EventUploader
                val exec: SyncGuard = adRequestBody.guard
                try {
                    val storeTask = GuardedTask(adRequestBody.store, 2)
                    (exec as StoreGuard).runGuarded(storeTask)
                    // activeNetworkInfo is null when no network is active, and a present network
                    // may still be unconnected, so both checks are needed before uploading.
                    val activeNetworkInfo = (adRequestBody.context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager)
                        .activeNetworkInfo
                    if (activeNetworkInfo != null && activeNetworkInfo.isConnected) {
                        adRequestBody.upload(adRequest, currentRetry)
                        // Returning here still runs the finally block, so the completion callback
                        // fires after a direct upload too.
                        return
                    }
                    val callback = AdDisplayHelper(adRequestBody, adRequest, currentRetry, 0)
                    (exec as StoreGuard).runGuarded(callback)
                } catch (e: SynchronizationException) {
                    // Example: a guard failure at retry 2 reschedules the same target with retry
                    // 3.
                    adRequestBody.scheduler.schedule(adRequest, ++currentRetry, false)
                } finally {
                    adResponseListener!!.run()
                }
            }
            1 -> {
                val bannerView = first as n0_2
                val thirdEventId = second as ByteArray?
                val cacheType = intValue
                val cacheParams = third as MutableMap<Any?, Any?>
                val event = bannerView.t(cacheType, thirdEventId)
                // The map is locked while writing, so writers locking the same map cannot
                // interleave; a repeated header id replaces the earlier event.
                synchronized(cacheParams){
                    cacheParams[event.header.id] = event
                }
            }
        }
    }
}

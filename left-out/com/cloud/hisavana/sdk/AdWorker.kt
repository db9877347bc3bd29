/*
 * Keeps the offline ad table behind the app's content provider and routes several asynchronous
 * results, choosing behaviour by the integer type and casting the untyped target to whatever that
 * type expects. In the type 1 role the target is the provider Uri. queryAds builds one SELECT over
 * adList, parses the stored ad_bean JSON into AdsDTO objects tagged with their row ids, and resets
 * stale daily show counters through checkAdShowDate. insertAds filters ads and hands them to an
 * AdTask, and existsByFilePath checks for a cached file. Other types use target as a
 * DispatchQueue, image task holder or material callback, so type and target must be set as a
 * matching pair or the casts throw.
 */
package com.cloud.hisavana.sdk

import android.content.ContentResolver
import android.content.ContentValues
import android.database.Cursor
import android.database.DatabaseUtils
import android.net.Uri
import android.text.TextUtils
import android.util.Base64
import android.util.Log
import android.view.View
import ads.AdEventReporter
import com.cloud.hisavana.sdk.common.bean.TaNativeInfo
import com.cloud.hisavana.sdk.common.constant.TaErrorCode
import com.cloud.hisavana.sdk.common.util.AdExecutor
import com.cloud.hisavana.sdk.common.util.AdLoadCallback
import com.cloud.hisavana.sdk.common.util.OfflineAdUtil
import com.cloud.hisavana.sdk.data.bean.request.AdxImpBean
import com.cloud.hisavana.sdk.data.bean.response.AdsDTO
import com.cloud.hisavana.sdk.sign.SignAlgorithm
import com.google.gson.reflect.TypeToken
import config.RemoteConfig
import core.AdxClient
import dispatch.DispatchQueue
import nativead.NativeInfoRecycler
import app.result.ActionTask
import app.result.TaskCenter
import app.result.TaskExecutor
import java.lang.ref.WeakReference
import java.net.URI
import java.net.URISyntaxException
import java.net.URLDecoder
import java.nio.charset.StandardCharsets
import java.security.Key
import java.util.ArrayList
import java.util.HashMap
import javax.crypto.Cipher
import javax.crypto.Mac
import javax.crypto.spec.SecretKeySpec

class AdWorker : AdLoadCallback, ActionTask {

    /**
     * Sets up the database role: type 1, with target pointing at the ad_data path of the provider
     * whose authority is this app's package name plus .HisavanaContentProvider. queryAds,
     * checkAdShowDate and existsByFilePath cast it back to Uri.
     */
    constructor() {
        this.type = 1
        this.target = Uri.parse(
            "content://" + AdxClient.context.packageName + ".HisavanaContentProvider/ad_data")
    }



    // 创建 AES 加密器；解密器只做初始化
    constructor(key: String) {
        // The key string's platform-default bytes become the AES key, so init fails unless their
        // length is one AES accepts. Target is assigned before init, so after a logged failure it
        // holds a cipher that was never initialised.
        try {
            val bytes = key.toByteArray()
            val aesKey = SecretKeySpec(bytes, "AES")
            val encryptor = Cipher.getInstance("AES")
            target = encryptor
            val decryptor = Cipher.getInstance("AES")
            // Mode 1 is Cipher.ENCRYPT_MODE and mode 2 is Cipher.DECRYPT_MODE.
            encryptor.init(1, aesKey)
            decryptor.init(2, aesKey)
        } catch (e: Exception) {
            LogManager.getInstance().warn("AttrUtil", "e: $e")
        }
    }


    /**
     * 根据CodeSeatId 获取广告
     * @param codeSeatId 代码位id
     * @param offline 是否离线广告
     */
    fun queryAds(
        codeSeatId: String?,
        offline: Boolean,
        requestIds: ArrayList<String?>?,
        findTheLastVersion: Boolean
    ): MutableList<AdsDTO>? {
        // A null or empty code seat id returns null without touching the provider. Otherwise the
        // result is null when the cursor is null or parsing yields null, and it is an empty list
        // after any exception.
        if (!TextUtils.isEmpty(codeSeatId)) {
            val resolver = AdxClient.context.contentResolver
            var requestIdStr: String? = null
            // Builds a comma-separated list of escaped literals, e.g. ids a and b give 'a','b',
            // which later excludes those creatives. A null entry becomes the literal 'null'
            // through toString.
            if (requestIds != null && requestIds.size > 0) {
                val requestIdBf = StringBuilder()
                for (requestId in requestIds) {
                    requestIdBf.append(DatabaseUtils.sqlEscapeString(requestId.toString())).append(",")
                }
                requestIdStr = requestIdBf.substring(0, requestIdBf.length - 1)
            }

            // sqlEscapeString wraps the value in single quotes and doubles any quote inside it.
            // The whole SELECT statement, not just a WHERE clause, is passed as the selection
            // argument of the query below.
            val codeSeatIdLiteral = DatabaseUtils.sqlEscapeString(codeSeatId)
            val sb = StringBuilder("SELECT * FROM adList")
            sb.append(" WHERE codeSeatId ").append("= ").append(codeSeatIdLiteral)
            if (offline) {
                sb.append(" AND is_offline_ad = 1")
            }
            // Only rows with this seat's highest ad_request_ver match, e.g. if versions 3 and 5
            // are stored, only version 5 rows come back.
            if (findTheLastVersion) {
                sb.append(" AND ad_request_ver = (SELECT MAX(ad_request_ver) FROM adList ")
                sb.append("WHERE codeSeatId = ").append(codeSeatIdLiteral).append(")")
            }
            if (!TextUtils.isEmpty(requestIdStr)) {
                sb.append(" AND ad_creative_id NOT IN (").append(requestIdStr).append(")")
            }

            // Highest price first. The parsed list keeps this row order, and the id pairing below
            // relies on that.
            sb.append(" ORDER BY price DESC")
            var cursor: Cursor? = null
            var adsList: MutableList<AdsDTO>? = null
            try {
                cursor = resolver.query(this.target as Uri, null, sb.toString(), null, null)
                if (cursor != null) {
                    val dbIds = ArrayList<Int>()
                    // Each row's ad_bean JSON is appended into one JSON array text so that a
                    // single fromJson call parses them all. dbIds records each kept row's _id in
                    // the same order.
                    val sqlResults = StringBuilder("[")
                    while (cursor.moveToNext()) {
                        val index = cursor.getColumnIndex("ad_bean")
                        val indexId = cursor.getColumnIndex("_id")
                        if (index >= 0) {
                            val adBeanStr = cursor.getString(index)
                            if (!TextUtils.isEmpty(adBeanStr)) {
                                // A row is kept only when ad_bean is non-empty and an _id column
                                // exists, which keeps the JSON elements and dbIds aligned.
                                if (indexId >= 0) {
                                    sqlResults.append(adBeanStr).append(",")
                                    val id = cursor.getInt(indexId)
                                    dbIds.add(id)
                                }
                            }
                        }
                    }
                    // Strips the trailing comma. With no rows the builder holds only [ and becomes
                    // [].
                    if (sqlResults.length > 1) {
                        sqlResults.deleteCharAt(sqlResults.length - 1)
                    }
                    val destResult = sqlResults.append("]").toString()
                    adsList = AdxClient.fromJson(
                        destResult,
                        object :
                            TypeToken<MutableList<AdsDTO?>?>() {
                        }.type
                    )
                    // Pairs the i-th parsed ad with the i-th row id, e.g. rows 7 and 9 give
                    // tableId 7 to the first ad and 9 to the second. This holds only while each
                    // stored ad_bean is a single JSON object.
                    if (adsList != null) {
                        for (i in adsList.indices) {
                            val adBean = adsList[i]
                            if (adBean != null && dbIds.size > i) {
                                adBean.tableId = dbIds[i]
                            }
                        }
                    }
                }
                // Runs even when the cursor was null; a null or empty list is ignored there.
                checkAdShowDate(resolver, adsList)
            } catch (e: Exception) {
                LogManager.getInstance()
                    .warn("OfflineProviderManager", Log.getStackTraceString(e))
                // A failure in parsing or in the counter update empties the partial list, so the
                // caller gets an empty list rather than half-processed ads.
                if (adsList != null)  adsList.clear()
            } finally {
                cursor?.close()
            }
            return adsList
        } else {
            LogManager.getInstance()
                .log(Log.DEBUG, "OfflineProviderManager", "getAdByCodeSeatId code seat id is null")
            return null
        }
    }

    /**
     * Resets the daily counter of every ad whose showDate is at least 86400000 ms (24 hours) old:
     * showDate becomes AdExecutor.toShowDate(now) and showNum becomes 0. The changed ads go back
     * to the provider as one JSON array under AdsData with no selection. They are the same objects
     * as in the caller's list, so the returned ads already carry the reset values.
     */
    private fun checkAdShowDate(resolver: ContentResolver, adList: MutableList<AdsDTO>?) {
        if (adList != null && !adList.isEmpty()) {
            val currentTime = System.currentTimeMillis()
            val updateList: MutableList<AdsDTO> = ArrayList()
            for (adBean in adList) {
                // For example, an ad last shown 25 hours ago has a gap of 90000000 ms and is
                // reset, while one shown 23 hours ago (82800000 ms) is left alone.
                if (adBean != null && (currentTime - adBean.showDate >= 86400000L)) {
                    adBean.showDate = AdExecutor.toShowDate(currentTime)
                    adBean.showNum = 0
                    updateList.add(adBean)
                }
            }
            LogManager.getInstance().log(
                Log.DEBUG,
                "OfflineProviderManager",
                "getAdListByCodeSeatId updateList $updateList"
            )
            if (!updateList.isEmpty()) {
                val values = ContentValues()
                values.put("AdsData", AdxClient.toJson(updateList))
                resolver.update(this.target as Uri, values, null, null)
            }
        }
    }

    /**
     * Reports the failure with the native infos and their count, or with null and 0 when there are
     * none. It then calls insertAds(null), which in the dispatch-queue role skips the ad loop and
     * only advances the queue.
     */
    fun onFailure(code: TaErrorCode, bean: AdxImpBean, nativeInfos: List<TaNativeInfo>?) {
        if (nativeInfos != null && nativeInfos.size > 0) {
            AdEventReporter.reportLoadFailure(
                nativeInfos,
                code,
                bean,
                nativeInfos.size
            )
        } else {
            AdEventReporter.reportLoadFailure(null, code, bean, 0)
        }
        insertAds(null)
    }

    /**
     * 插入 离线DB
     * @param beanList
     */
    fun insertAds(beanList: List<AdsDTO>?) {
        // Type 1 writes to the offline table; every other type treats target as a DispatchQueue.
        when (type) {
            1 -> {
                LogManager.getInstance().log(
                    Log.DEBUG,
                    "OfflineProviderManager", "insertAdsList"
                )
                // Type 1 needs a non-null list, and an empty one returns without queuing any work.
                if (beanList!!.isEmpty()) {
                    return
                }
                val adList = ArrayList(beanList)
                try {
                    // The first ad of the unfiltered input is captured before filtering, so AdTask
                    // receives it even if the filter removes it from adList.
                    val newestAd = beanList[0]
                    val iterator = adList.listIterator()
                    while (iterator.hasNext()) {
                        val adBean = iterator.next()
                        // An ad stays only if it is not expired, not a VAST ad and has an empty
                        // rtbAdm. Failing any one of these removes it.
                        if (!OfflineAdUtil.isOfflineAdExpired(adBean) && !adBean.isVastTypeAd
                            && TextUtils.isEmpty(adBean.rtbAdm)
                        ) {
                            continue
                        }
                        LogManager.getInstance().log(
                            Log.DEBUG,
                            "OfflineProviderManager", "current ad is not conform to insert db"
                        )
                        iterator.remove()
                    }
                    // The write itself is left to an AdTask with operation 5, carrying the
                    // filtered copy and the newest ad, run through TaskExecutor.
                    val task = AdTask(
                        this, 5, adList, newestAd
                    )
                    TaskExecutor.instance.execute(task)
                } catch (e: Exception) {
                    val sp = "OfflineProviderManager"
                    LogManager.getInstance().warn(sp, Log.getStackTraceString(e))
                }
            }

            else -> {
                if (beanList != null) {
                    val adList = ArrayList(beanList)
                    if (!adList.isEmpty()) {
                        try {
                            // Only the first ad whose material is ready goes to an OfflineAdTask
                            // with operation 1, and the loop stops there. A null entry that passes
                            // the readiness check also ends the loop.
                            for (adsDTO in adList) {
                                if (OfflineAdUtil.isAdMaterialReady(adsDTO, true)) {
                                    val provider = OfflineProviderHolder.instance
                                    if (adsDTO == null) {
                                        break
                                    }
                                    val task = OfflineAdTask(provider, adsDTO, 1)
                                    TaskExecutor.instance.execute(task)
                                    break
                                }
                            }
                        } catch (e: java.lang.Exception) {
                            LogManager.getInstance().warn("OfflineAdManager", "deleteOldOfflineAd error ${e}")
                        }
                    }
                }
                // The finished config is removed from pending. If configs remain, the next one is
                // dispatched. Otherwise the queue state is cleared and a TaskRunnable with code 2
                // is posted to the work handler. A null pending list leaves everything unchanged.
                val manager = this.target as DispatchQueue;
                if (manager.pending != null) {
                    manager.pending!!.remove(manager.currentConfig)
                    if (!manager.pending!!.isEmpty()) {
                        manager.dispatchNext()
                        return
                    }
                    manager.pending = null
                    manager.currentConfig = null
                    val runnable = TaskRunnable(manager, 2)
                    TaskCenter.instance.workHandler(runnable)
                }
            }
        }
    }


    /**
     * 持久化已加载的广告
     *
     * @param beanList AdBean List
     */
    fun saveLoadedAds(beanList: List<AdsDTO>?) {
        // Null or empty input is only logged. Otherwise a copy of the list goes to TaskRunnable2
        // with code 0 on the work handler, so later changes to the caller's list do not reach the
        // write.
        if (beanList == null || beanList.isEmpty()) {
            LogManager.getInstance()
                .warn(
                    "OfflineProviderManager",
                    "insertLoadedAd adsDTOList is null or size is 0"
                )
            return
        }
        val adsList = ArrayList(beanList)
        val runnable = TaskRunnable2(this, 0, adsList);
        TaskCenter.instance.workHandler(runnable)
    }

    /**
     * 通过缓存路径判断广告是否存在
     * @param filePath 缓存路径
     */
    fun existsByFilePath(filePath: String?): Boolean {
        if (TextUtils.isEmpty(filePath)) {
            return false
        }

        // Escaped as in queryAds. The result is true only when the provider returns at least one
        // matching row; a null cursor or any exception gives false.
        val sql = "SELECT * FROM adList WHERE file_path = " + DatabaseUtils.sqlEscapeString(filePath)
        var cursor: Cursor? = null
        try {
            cursor = AdxClient.context.contentResolver
                .query(this.target as Uri, null, sql, null, null)
            return cursor != null && cursor.count > 0
        } catch (e: Exception) {
            LogManager.getInstance().warn("OfflineProviderManager", Log.getStackTraceString(e))
        } finally {
            cursor?.close()
        }

        return false
    }



    /**
     * State shared by all workers: userAgent starts empty, lock is a single RetryTrackingDbManager
     * created with the class, and instance stays null until something assigns it.
     */
    companion object {
        @JvmField
        var userAgent: String = ""

        @JvmField
        val lock = RetryTrackingDbManager();
        @JvmField
        var instance: AdWorker? = null

    }

    /**
     * Queues an OfflineAdTask with operation 2 for this worker and the ad; a null ad is passed
     * along as is.
     */
    fun insertAd(adsDTO: AdsDTO?) {
        val task = OfflineAdTask(this, adsDTO, 2);
        TaskExecutor.instance.execute(task)
    }

    /**
     * Type 3 continues or fails an image task, and any other type counts a banner download (type 4,
     * the splash download, is built).
     */
    fun onResult(enable: Boolean) {
        when (type) {
            3 -> {
                if (enable) {
                    val task = this.target as ImageTaskHolder;
                    SplashLoadWrapper.onImageDownloaded(task.loadTask, task.ad)
                } else {
                    val task2 = this.target as ImageTaskHolder;
                    task2.loadTask.onError(TaErrorCode.ERROR_ZIP_MATERIAL_DECOMPRESS_FAILED);
                }
            }
            else -> {
                // Any type other than 3 treats target as an ImageMaterialCallback and counts the
                // download whatever the enable flag says.
                val mMaterialCallback = this.target as ImageMaterialCallback
                BannerDownloadTracker.countDownload(
                    mMaterialCallback.adLoader,
                    mMaterialCallback.ad
                )
            }
        }
    }
}

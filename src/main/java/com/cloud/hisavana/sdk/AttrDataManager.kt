/*
 * Tracks ad impressions and clicks and syncs attribution data. It decides the store type of an ad
 * and fills URL macros. It builds the encoded server click URL and sends tracking requests through
 * TaskCenter and HttpRequest. It also clears the attr_impression and attr_click tables and posts
 * encrypted batches to a content provider. The shared fields enabled, successiveFailures,
 * showSyncOnce and lastShowSyncTime link these steps: refreshAttrEnabled and recordFailure switch
 * the feature on or off, syncAttrData checks the interval and submits the background sync, and
 * reportAttrEvent posts one batch through postAttrData and updates the failure counters from the
 * result.
 */
package com.cloud.hisavana.sdk

import android.text.format.DateUtils
import android.content.ContentResolver
import android.content.ContentValues
import android.database.SQLException
import android.net.Uri
import ads.TrackingSyncTask
import app.result.Success
import com.cloud.hisavana.sdk.ext.attr.AttrData
import java.nio.charset.StandardCharsets
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException
import java.util.Base64
import java.util.LinkedHashMap
import java.util.UUID
import javax.crypto.Cipher
import android.os.Build
import com.cloud.hisavana.sdk.common.util.StoreUtil
import core.AdxClient
import org.json.JSONObject
import android.database.sqlite.SQLiteDatabase
import android.util.Log
import app.common.AppHelper
import app.result.DefaultTasks
import app.result.TaskCenter
import com.cloud.hisavana.net.HttpRequest
import com.cloud.hisavana.net.RequestParams
import com.cloud.hisavana.sdk.common.bean.DiskTrackingBean
import com.cloud.hisavana.sdk.data.bean.response.AdsDTO
import config.RemoteConfig
import core.DeviceUtil
import ads.AdEventReporter
import android.content.res.Configuration
import app.antifraud.AntiFraud
import app.result.LocationInfo
import com.cloud.hisavana.sdk.common.tracking.DownUpPointBean
import config.AppConfig
import config.DeviceConfig
import database.DatabaseState
import java.math.BigDecimal
import java.math.RoundingMode

object AttrDataManager {

    private const val TAG = "AttrDataManager"

    /**
     * Shared zero-length arrays, exposed as plain static fields to Java callers.
     */
    @JvmField
    val emptyIntArray = IntArray(0)
    @JvmField
    val emptyObjectArray = arrayOfNulls<Any>(0)


    /**
     * Cached connection. It is volatile so that the unlocked fast path in openDatabase sees a
     * connection assigned by another thread.
     */
    @JvmField
    @Volatile
    var database: SQLiteDatabase? = null
    /**
     * Master switch of the attribution feature. refreshAttrEnabled sets it, and recordFailure
     * clears it when failures pass their limits. shouldSkipAttr and syncAttrData both return early
     * while it is false.
     */
    @JvmField
    var enabled = false
    /**
     * Time in milliseconds of the last interval-based show sync. Its starting value of 0 makes the
     * first interval check in syncAttrData pass.
     */
    @JvmField
    var lastShowSyncTime = 0L
    /**
     * syncAttrData clears this after the first sync in interval-0 mode, and nothing in this object
     * sets it back.
     */
    @JvmField
    var showSyncOnce = true// One-time sync if config 0
    /**
     * In-memory count of temporary post failures (codes 4 and 5). It is reset by a successful post
     * and by each interval sync. Above 3, the feature is disabled for this process.
     */
    @JvmField
    var successiveFailures = 0
    @JvmField
    var lastSyncStamp = 0L
    /**
     * The bucket id resolved by syncGroupBucketId, where 0 means not yet known.
     */
    @JvmField
    var groupBucketId: Int = 0



    /**
     * Returns the open database, opening a writable connection if needed.
     */
    @JvmStatic
    fun openDatabase(): SQLiteDatabase? {
            // Quick path: direct return if connection is valid
            val localDb = database
            // The fast path skips the lock. A connection that was cached but has since closed
            // falls through and is reopened.
            if (localDb != null && localDb.isOpen) {
                return localDb
            }

            // Any Throwable while opening is logged and leaves the field unchanged. The return
            // below can then be null, or the old closed connection.
            try {
                // Synchronous control: prevent redundant initialization
                synchronized(AttrDataManager::class.java) {
                    // Reads the database state before opening the helper
                    DatabaseState.flag
                    // Use writable instance for INSERT/DELETE/UPDATE, not readable
                    database = DatabaseHolder.database.writableDatabase
                }
            } catch (throwable: Throwable) {
                // This error is logged under a different tag from the rest of this object.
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
        // Only origin 2 is classified. Any other origin yields an empty string without looking at
        // the links.
        if (origin == 2) {
            if (deepLinks != null && !deepLinks.isEmpty()) {
                // Null and empty entries are skipped. The first non-empty link decides the result,
                // and later links are never examined.
                for (link in deepLinks) {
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
                // With origin 2 and no links at all, the result is "OTHER". A non-empty list whose
                // entries are all null or empty gives an empty string instead.
                LogManager.getInstance().log(
                    Log.INFO,
                    TAG,
                    "ad store deep link is empty"
                )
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
        // Without a connection, the call only logs and nothing is deleted.
        val db = openDatabase()
        if (db == null) {
            LogManager.getInstance().log(Log.INFO, TAG, "Database connection is null")
            return
        }
        try {
            // The delete runs in a transaction. If execSQL throws, setTransactionSuccessful is
            // never reached, and endTransaction in finally rolls the delete back.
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
                // endTransaction is guarded separately so that a failure while committing is
                // logged rather than thrown out of finally.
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
            LogManager.getInstance().log(Log.INFO, TAG, "Database connection is null")
            return
        }
        // This log line is written only when LogManager debugging is on.
        if (LogManager.debugEnabled) {
            LogManager.getInstance().log(Log.INFO, TAG, "clear impressions")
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
                db.endTransaction()
            } catch (e: Exception) {
                LogManager.getInstance().error(
                    TAG,
                    "end transaction fail: ${e.message}"
                )
            }
        }
    }

    /**
     * replaceMacro
     *
     * @param adsDTO        Object returned by the server
     * @param url           URL containing macros
     * @param isReportClick whether the auction price is used
     * @return replace the escaped URL
     */
    @JvmStatic
    fun replaceMacros(
        adsDTO: AdsDTO?,
        url: String?,
        isReportClick: Boolean
    ): String? {
        // A null or empty URL, or a null ad, gives null rather than the original URL.
        if (url.isNullOrEmpty() || adsDTO == null) {
            return null
        }
        var url = url
        // Replace clickid
        val clickid = adsDTO.clickid
        // Each macro is replaced only when it is present and its value is available. Otherwise the
        // literal placeholder stays in the returned URL.
        if (url.contains("__CLICK_ID__") && clickid != null) {
            url = url.replace("__CLICK_ID__", clickid)
        }
        val showId = adsDTO.uuid
        if (url.contains("__SHOW_ID__") && showId != null) {
            url = url.replace("__SHOW_ID__", showId)
        }
        if (url.contains("__CLICK_TS__")) {
            // Current time corrected by the server time offset
            val curTime = System.currentTimeMillis()
            // The click time is shifted by the stored server time offset. For example, a device
            // time of 1000000 ms with an offset of -500 gives "999500".
            val offsetTime =
                RemoteConfig.instance.getLong(
                    "services_time_difference_value",
                    0L
                )
            url =
                url.replace(
                    "__CLICK_TS__",
                    (curTime + offsetTime).toString()
                )
        }
        if (url.contains("__AD_TRIGGER_STATUS__")) {
            // When the ad has no impression request bean, 0 is used.
            val adStatus: Int = if (adsDTO.impBeanRequest == null) {
                0
            } else {
                adsDTO.impBeanRequest.mTriggerNetState
            }
            url = url.replace(
                "__AD_TRIGGER_STATUS__",
                adStatus.toString()
            )
        }
        // Replace gaid
        val source = adsDTO.source
        val gaid = DefaultTasks.getGaid()
        // The GAID is filled in only for ads with source 4 and only when a non-empty GAID is
        // available.
        if ((source == 4)
            && url.contains("__GAID__") && !gaid.isNullOrEmpty()
        ) {
            url = url.replace("__GAID__", gaid)
        }
        if (url.contains("__CLICK_IP__")) {
            val ip = DefaultTasks.getIpAddress()
            if (ip != null) {
                url = url.replace("__CLICK_IP__", ip)
            }
        }

        // Replace second-price auction site win price
        var curPrice = 0.0
        var settlementRatio: String? = null
        // For non-click reports, the price stays 0.0 and there is no ratio, so the auction price
        // macro becomes "0.00".
        if (isReportClick) {
            curPrice = adsDTO.auctionSecondPrice.toDouble()
            settlementRatio = adsDTO.settlementRatio
        }

        // AUCTION_PRICE
        if (url.contains("\${AUCTION_PRICE}")) {
            // With a positive ratio, the price is divided with ceiling to an integer, increased by
            // 1, and then divided by 100 with ceiling to two decimals. For example, a price of 250
            // with ratio "3" gives 84, then 85, then "0.85". A ratio that is not a number is
            // logged and leaves 250, which gives "2.50". A ratio of zero or less is ignored.
            var temp = BigDecimal.valueOf(curPrice)
            try {
                if (settlementRatio != null) {
                    val ratio = BigDecimal(settlementRatio)
                    if (ratio.compareTo(BigDecimal.ZERO) > 0) {
                        // value / ratio, rounded up, plus 1
                        temp = temp.divide(ratio, 0, RoundingMode.CEILING).add(BigDecimal(1))
                    }
                }
            } catch (e: Exception) {
                LogManager.getInstance()
                    .log(Log.DEBUG, "ssp", Log.getStackTraceString(e))
            }
            url = url.replace(
                "\${AUCTION_PRICE}",
                temp.divide(
                    BigDecimal.valueOf(100L), 2,
                    RoundingMode.CEILING
                ).toString()
            )
        }

        // Replace placement id
        val codeSeatId = adsDTO.codeSeatId
        if (url.contains("__CODE_SEAT_ID__")
            && !codeSeatId.isNullOrEmpty()
        ) {
            url = url.replace("__CODE_SEAT_ID__", codeSeatId)
        }

        //Replace half-screen advertising identification
        if (url.contains("__CLICK_HALF_SCREEN_TYPE__")) {
            // The half-screen flag is written as "1" or "0".
            url = url.replace(
                "__CLICK_HALF_SCREEN_TYPE__",
                if (adsDTO.isHalfScreenAd) "1" else "0"
            )
        }

        return url
    }

    /**
     * Report specified interaction data
     *
     * @param adsDTO
     * @param exchangeRate Report URL
     */
    @JvmStatic
    fun reportTrackingUrl(
        adsDTO: AdsDTO,
        exchangeRate: String
    ) {
        // The task gets exchangeRate together with the ad and is queued on TaskCenter, so this
        // method returns before anything is sent.
        val task = InteractionEventTask(exchangeRate, adsDTO)
        TaskCenter.instance.execute(task)
    }

    /**
     * Reports each tracking URL of the ad
     *
     * @param urls
     * @param adsDTO
     */
    @JvmStatic
    fun reportTrackingUrls(
        urls: MutableList<String?>,
        adsDTO: AdsDTO?
    ) {
        // An empty list or a null ad only logs and returns, so no task is queued.
        if (urls.isEmpty() || adsDTO == null) {
            LogManager.getInstance()
                .log(
                    Log.DEBUG, "ssp_track",
                    "clickTrackingUrls || showTrackingUrls --> urls==null || urls is empty --> return "
                )
            return
        }
        // Report each non-empty tracking URL
        val transFormat = TrackingCallback(adsDTO)
        for (url in urls) {
            if (url.isNullOrEmpty()) {
                continue
            }
            val interactionTask = AdTask(url, 3, adsDTO, transFormat)
            TaskCenter.instance.execute(interactionTask)
        }
    }

    /**
     * Processing url
     *
     * @param downUpPointBean
     * @param adsDTO
     * @param isReportClick
     * @return URL
     */
    @JvmStatic
    fun processUrl(
        downUpPointBean: DownUpPointBean?,
        adsDTO: AdsDTO?,
        isReportClick: Boolean,
        isTestMode: Boolean?
    ): String? {
        // The URL is logged before the null check, so a null ad logs an empty string.
        LogManager.getInstance()
            .log(
                Log.DEBUG,
                "ssp_track",
                "TrackingManager --> processUrl --> 处理前 url = " + if (adsDTO == null) "" else adsDTO.clickUrl
            )
        if (adsDTO == null) {
            return null
        }

        // Clicks start from the click URL and impressions from the impression URL.
        val url: String? =
            if (isReportClick) {
                adsDTO.clickUrl
            } else {
                adsDTO.impressionUrl
            }
        if (!url.isNullOrEmpty()) {
            // Only a URL that already has a query string gets parameters. A null, empty or
            // query-less URL is returned unchanged at the end.
            if (url.contains("?")) {
                val sb = StringBuilder()
                // Touch coordinates are added only for clicks that have a point bean. Without
                // them, the plain string starts with "&ai=" instead of "xd=".
                if (isReportClick && null != downUpPointBean) {
                    val xd = "xd=${downUpPointBean.downX}"
                    sb.append(xd)
                    val yd = "&yd=${downUpPointBean.downY}"
                    sb.append(yd)
                    val xu = "&xu=${downUpPointBean.upX}"
                    sb.append(xu)
                    val yu = "&yu=${downUpPointBean.upY}"
                    sb.append(yu)
                }

                val ai = "&ai=${AppConfig.getApplicationId()}"
                sb.append(ai)
                val pn = "&pn=${toolkit.DeviceUtil.getPackageName()}"
                sb.append(pn)
                val ve = "&ve=${toolkit.DeviceUtil.getVersionName()}"
                sb.append(ve)
                // Fixed SDK version and ot values.
                val sv = "&sv=3.2.5.1&ot=1"
                sb.append(sv)
                DeviceConfig.osVersion
                // Semicolons are removed from the OS release string.
                val ov = "&ov=${Build.VERSION.RELEASE.replace(";", "")}"
                sb.append(ov)
                // The network type is sent as the ordinal of the enum value returned by
                // DeviceUtil.
                val nc = "&nc=${toolkit.DeviceUtil.getNetworkType(AdxClient.getContext()).ordinal}"
                sb.append(nc)

                // The operator is added only when both MCC and MNC are known, joined with no
                // separator. For example, "621" and "20" give "&op=62120".
                if (DeviceConfig.getMcc() != null && DeviceConfig.getMnc() != null) {
                    val op = "&op=${DeviceConfig.getMcc()}${DeviceConfig.getMnc()}"
                    sb.append(op)
                }
                val ga = "&ga=${DefaultTasks.getGaid()}"
                sb.append(ga)
                // Is the screen size  a tablet or phone
                val context = AdxClient.getContext()
                // The screen size class is compared with SCREENLAYOUT_SIZE_LARGE. Large or bigger
                // gives dt=2. Anything smaller, or missing resources, gives dt=1.
                val isLarge =
                    context.resources != null && (context.resources.configuration.screenLayout and Configuration.SCREENLAYOUT_SIZE_MASK >= Configuration.SCREENLAYOUT_SIZE_LARGE)
                val dt = "&dt=${if (isLarge) 2 else 1}"
                sb.append(dt)
                val br = "&br=${Build.BRAND}"
                sb.append(br)
                val mo = "&mo=${Build.MODEL}"
                sb.append(mo)
                val ma = "&ma=${Build.MANUFACTURER}"
                sb.append(ma)
                LocationInfo.refresh()
                val la = "&la=${LocationInfo.latitude}"
                sb.append(la)
                LocationInfo.refresh()
                val lo = "&lo=${LocationInfo.longitude}"
                sb.append(lo)

                // Image size is sent whenever a point bean exists, for impressions as well as
                // clicks.
                if (null != downUpPointBean) {
                    val iw = "&iw=${downUpPointBean.imageW}"
                    sb.append(iw)
                    val ih = "&ih=${downUpPointBean.imageH}"
                    sb.append(ih)
                }

                // A null click id is written as the text "null" by the string template.
                val ci = "&ci=${adsDTO.clickid}"
                sb.append(ci)
                // tr is true when either the global test request flag or the ad's own test
                // response flag is set.
                val tr =
                    "&tr=${AppConfig.isTestRequest() || adsDTO.testResponse}"
                sb.append(tr)
                val ia = "&ia=${adsDTO.installApk}"
                sb.append(ia)
                if (isReportClick) {
                    val pt = "&pt=${adsDTO.adPsType}"
                    sb.append(pt)
                }
                // Add RequestParameters gan, gas
                val adxImpBean = adsDTO.impBeanRequest
                // The game name and scene are added only when an impression request bean exists.
                // Null or empty values become empty parameter values.
                if (null != adxImpBean) {
                    val gan = if (adxImpBean.gameName.isNullOrEmpty()) {
                        ""
                    } else {
                        adxImpBean.gameName
                    }
                    val gamParam = "&gan=$gan"
                    sb.append(gamParam)

                    val gas = if (adxImpBean.gameScene.isNullOrEmpty()) {
                        ""
                    } else {
                        adxImpBean.gameScene
                    }
                    val gasParam = "&gas=$gas"
                    sb.append(gasParam)
                }
                // ta, oi are only added for non-offline ads
                if (!adsDTO.isOfflineAd) {
                    val ta = "&ta=${DefaultTasks.getTurnOffPerAds()}"
                    sb.append(ta)
                    val oi = "&oi=${DefaultTasks.getOneId()}"
                    sb.append(oi)
                }
                // ps flag
                if (isTestMode != null) {
                    val ps = "&ps=${if (isTestMode) "1" else "0"}"
                    sb.append(ps)
                }
                LogManager.getInstance()
                    .log(Log.DEBUG, "ssp_track", "athena --> sb=$sb")
                val plainParams = sb.toString()
                // The whole plain parameter string is encoded into p1, and the click price into
                // r1. Only these two are appended, so a click URL ending in "?x=1" becomes
                // "?x=1&p1=…&r1=…".
                val p1 = DeviceUtil.encode(plainParams)
                val r1 = DeviceUtil.encode(adsDTO.newPrice_Click)
                val param = "&p1=$p1&r1=$r1"
                val encryptParam = param
                var endUrl = "$url$encryptParam"
                // An anti-fraud value is appended as "&a=" only when the feature is enabled and
                // the value is non-empty.
                if (AntiFraud.isEnabled()) {
                    val threeParam = AntiFraud.getAntifraud()
                    if (!threeParam.isNullOrEmpty()) {
                        endUrl += "&a=$threeParam"
                    }
                }
                LogManager.getInstance()
                    .log(Log.DEBUG, "ssp_track", "TrackingManager --> processUrl --> process after url = $endUrl")
                return endUrl
            }
        }
        return url
    }





    /**
     * Report to the server about client click
     *
     * @param downUpPointBean
     * @param adsDTO
     */
    @JvmStatic
    fun reportServerClick(
        downUpPointBean: DownUpPointBean?,
        adsDTO: AdsDTO?,
        isTestMode: Boolean?
    ) {
        // Nothing is sent unless the ad, a non-empty click URL and the point bean are all present.
        val url = adsDTO?.clickUrl
        if (null == adsDTO || url.isNullOrEmpty() || null == downUpPointBean) {
            LogManager.getInstance()
                .log(
                    Log.DEBUG,
                    "ssp_track",
                    "reportServerClick --> null == url || null == pointBean"
                )
            return
        }
        LogManager.getInstance()
            .log(
                Log.DEBUG,
                "ssp_track",
                "TrackingManager --> processUrl --> pointBean = $downUpPointBean"
            )
        // DSP ads report the processed click URL
        if (adsDTO.dspType.toInt() == 1) {
            // Generate server click URL
            var realUrl = processUrl(downUpPointBean, adsDTO, true, isTestMode)
            // Append offline and trigger parameters
            if (!realUrl.isNullOrEmpty() && realUrl.contains("?")) {
                // These parameters are appended only when the processed URL has a query string,
                // which processUrl requires before adding its own parameters.
                realUrl += buildTrackingParams(adsDTO)
            }
            AdEventReporter.report(realUrl, adsDTO, isTestMode)
            sendRequestToServer(null, adsDTO, realUrl, TrackingCallback(adsDTO))
        } else {
            val realUrl = url
            sendRequestToServer(null, adsDTO, realUrl, TrackingCallback(adsDTO))
        }
    }
    /**
     * Returns the offline and trigger parameters appended to the click URL.
     */
    @JvmStatic
    fun buildTrackingParams(adsDTO: AdsDTO?): String {
        // A null ad gives an empty string.
        if (adsDTO == null) return ""
        var triggerId = ""
        var adTriggerStatus = 0
        val req = adsDTO.impBeanRequest
        // The trigger id and its state are taken only when the request bean has a non-null trigger
        // id. Otherwise an empty id and a status of 0 are sent. For example, an offline ad without
        // a trigger gives "&isOfflineAd=1&clickTs=<now>&triggerId=&adTriggerStatus=0".
        if (req != null && req.triggerId != null) {
            triggerId = req.triggerId
            adTriggerStatus = req.mTriggerNetState
        }

        val isOffline = if (adsDTO.isOfflineAd) 1 else 0
        val clickTs = System.currentTimeMillis()

        return "&isOfflineAd=$isOffline" +
                "&clickTs=${clickTs}" +
                "&triggerId=$triggerId" +
                "&adTriggerStatus=$adTriggerStatus"
    }

    /**
     * Sends a tracking request to urlString with User-Agent and UTC timezone headers.
     * TrackingRequestCallback receives the disk bean, the ad, the URL and the listener to handle
     * the outcome. Server clicks pass a null disk bean.
     */
    @JvmStatic
    fun sendRequestToServer(
        diskTrackingBean: DiskTrackingBean?,
        ad: AdsDTO?,
        urlString: String?,
        listener: AppHelper?
    ) {
        LogManager.getInstance()
            .log(Log.DEBUG, "ssp_track", "sendRequestToServer - url = $urlString")
        // A null URL sends nothing, and the listener is never notified.
        if (urlString == null) return
        val params = RequestParams().apply {
            addHeader("User-Agent", DeviceUtil.getUserAgent())
            addHeader("Accept-Timezone", "UTC")
        }
        val callback = TrackingRequestCallback(diskTrackingBean, ad, urlString, listener)
        HttpRequest.request(urlString, params, callback)
    }
    /**
     * package
     *
     * @param adsDTO
     * @return Installation package name for this ad
     */
    @JvmStatic
    fun resolvePackageName(adsDTO: AdsDTO): String {
        // A packageName that is null, empty or whitespace falls back to psPackageName, which may
        // itself be blank.
        return if (adsDTO.packageName.isNullOrBlank()) {
            adsDTO.psPackageName
        } else {
            adsDTO.packageName
        }
    }

    /**
     * Records a failed attribution sync for impressions or clicks.
     *
     * @param errorCode Code of the failed sync
     * @return Failure count and comma-separated error codes, e.g. 2,3,4
     */
    @JvmStatic
    fun recordFailure(errorCode: Int, isImp: Boolean): Pair<Int, String> {
        // Impressions and clicks keep separate persisted failure records.
        val cacheKey = if (isImp) "successive_failures_imp" else "successive_failures_click"
        val metaData = RemoteConfig.instance.getString(cacheKey, "")
        // Stored text that does not parse as JSON starts a fresh record with count 0 and an empty
        // error list.
        val jsonStr = try {
            JSONObject(metaData)
        } catch (e: Exception) {
            JSONObject().apply {
                put("count", 0)
                put("error_list", "")
            }
        }
        var count = jsonStr.optInt("count", 0)
        var errorList = jsonStr.optString("error_list", "")
        // Codes 4 and 5 only raise the in-memory counter. On the fourth in a row, the feature is
        // disabled and both tables are cleared. Nothing is persisted, and the returned pair
        // carries the stored values unchanged.
        when (errorCode) {
            // Temporary failures, counted in memory
            4, 5 -> {
                successiveFailures++
                if (successiveFailures > 3) {
                    enabled = false
                    clearImpressions()
                    clearClicks()
                }
            }
            // Permanent failures, counted in the cache
            else -> {
                // Any other code raises the persisted count and appends the code. For example, a
                // stored count of 2 with list "1,3", followed by code 2, becomes 3 and "1,3,2".
                count++
                val updList = if (errorList.isBlank()) {
                    errorCode.toString()
                } else {
                    "$errorList,$errorCode"
                }
                errorList = updList
                jsonStr.put("count", count)
                jsonStr.put("error_list", updList)
                RemoteConfig.instance.putString(cacheKey, jsonStr.toString())
                // The sixth persisted failure disables the feature and persists
                // "hs_attr_shutdown", which keeps refreshAttrEnabled from turning it back on.
                if (count > 5) {
                    enabled = false
                    RemoteConfig.instance.putBoolean("hs_attr_shutdown", true)
                    clearImpressions()
                    clearClicks()
                }
            }
        }
        if (LogManager.debugEnabled) {
            LogManager.getInstance()
                .log(
                    Log.INFO,
                    TAG,
                    "本次errorCode: $errorCode | 临时降级失败次数 : $successiveFailures | " +
                            "永久降级失败次数和原因 :$cacheKey : $jsonStr"
                )
        }
        // The pair holds the persisted count and error list after this call.
        return Pair(count, errorList)
    }

    /**
     * Verify whether attribution data must be skipped.
     *
     * @return Boolean true if skipped
     */
    @JvmStatic
    fun shouldSkipAttr(adsDTO: AdsDTO?, needShow: Boolean): Boolean {
        // While the feature is disabled, every ad is skipped.
        if (!enabled) {
            LogManager.getInstance().log(Log.INFO, TAG, "Attr func disable.")
            return true
        }
        // When needShow is false, a show sync interval must be configured. A value of -1,
        // including a missing key, skips the ad.
        if (!needShow) {
            // Support for showing configurations
            if (AdRequestHelper.showSyncIntervalHours == null) {
                AdRequestHelper.showSyncIntervalHours =
                    RemoteConfig.instance.getInt(
                        "show_data_sync_time_interval",
                        -1
                    )
            }
            if ((AdRequestHelper.showSyncIntervalHours ?: -1) == -1) {
                LogManager.getInstance().log(Log.INFO, TAG, "Show func disable.")
                return true
            }
        }
        //Basic exception verification
        if (adsDTO?.packageName.isNullOrBlank() && (adsDTO?.psPackageName.isNullOrBlank())) {
            LogManager.getInstance().log(Log.INFO, TAG, "Ad pkg is empty.")
            return true
        }
        // Ads with source 4 are always skipped.
        if (adsDTO?.source == 4) {
            LogManager.getInstance().log(Log.INFO, TAG, "Filter default ad.")
            return true
        }
        // When showing, ads whose pullNewestLive is 0 are skipped.
        if (needShow && adsDTO?.pullNewestLive == 0) {
            LogManager.getInstance().log(Log.INFO, TAG, "Exclude regular ads.")
            return true
        }
        return false
    }

    /**
     * Enables attribution when the store app version supports it, it is not shut down
     * and a sync interval is configured.
     */
    @JvmStatic
    fun refreshAttrEnabled() {
        // If the store package named here is not installed, the version is -1, which fails the
        // version check.
        val installed = StoreUtil.getPackageInfoSafe(AdxClient.getContext(), "com.transsnet.store")
        val versionCode = if (null != installed) {
            // API 28 and later provide the long version code. Older versions use the int code.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                installed.longVersionCode
            } else {
                installed.versionCode.toLong()
            }
        } else {
            -1L
        }
        val isDepVersionInstalled = versionCode >= 9207201L
        val isShutDownOnline = RemoteConfig.instance.getBoolean("hs_attr_shutdown", false)
        // Both intervals are loaded into AdRequestHelper only when not yet cached, with -1 meaning
        // not configured.
        if (AdRequestHelper.showSyncIntervalHours == null) {
            AdRequestHelper.showSyncIntervalHours =
                RemoteConfig.instance.getInt("show_data_sync_time_interval", -1)
        }
        val showConfig = AdRequestHelper.showSyncIntervalHours ?: -1
        if (AdRequestHelper.clickSyncIntervalHours == null) {
            AdRequestHelper.clickSyncIntervalHours =
                RemoteConfig.instance.getInt("click_data_sync_time_interval", -1)
        }
        val clickConfig = AdRequestHelper.clickSyncIntervalHours ?: -1

        // All three conditions must hold: a store version at or above the threshold, no persisted
        // shutdown, and at least one interval of 0 or more. For example, show -1 with click 0
        // enables the feature, while -1 for both disables it.
        enabled = isDepVersionInstalled && !isShutDownOnline && (showConfig >= 0 || clickConfig >= 0)
        if (LogManager.debugEnabled) {
            LogManager.getInstance().log(
                Log.INFO, TAG,
                "enableAttr: $enabled" + "\nShowDataSyncTimeInterval : $showConfig"
                        + "\nShowDataSyncTimeInterval : $clickConfig"
            )
        }
    }
    /**
     * Posts show or click data to the attribution provider.
     *
     * @param list
     * @param isShow
     */
    @JvmStatic
    fun postAttrData(list: List<*>, isShow: Boolean): Pair<String, Int> {
        // The link id is "ew_", then the first 6 hex digits of a random UUID without dashes, then
        // "_" and the current time in milliseconds. An example is "ew_3fa85f_<ms>".
        val linkId = "ew_" + UUID.randomUUID().toString().replace("-", "").substring(0, 6) +
                "_" + System.currentTimeMillis()
        // LinkedHashMap keeps action, linkId and content in this order in the JSON.
        val map = LinkedHashMap<String, Any?>()
        map["action"] = if (isShow) "show" else "click"
        map["linkId"] = linkId
        map["content"] = list
        val content: String? = AdxClient.toJson(map)
        // The cipher comes from the RetryTrackingDbManager singleton. A null cipher, blank content
        // or any encryption error leaves the payload empty, and the post still goes ahead.
        val cipherHolder = RetryTrackingDbManager.getInstance()
        // Encrypt the content and encode it as Base64
        val encryptedPayload = if (!content.isNullOrBlank()) {
            try {
                val cipher = cipherHolder.cipher as Cipher?
                val encrypted = cipher?.doFinal(content.toByteArray(Charsets.UTF_8))
                if (encrypted != null) {
                    // Both encoders produce standard Base64 without line breaks, so the output is
                    // the same on every API level.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        Base64.getEncoder().encodeToString(encrypted)
                    } else {
                        android.util.Base64.encodeToString(encrypted, android.util.Base64.NO_WRAP)
                    }
                } else {
                    ""
                }
            } catch (e: Exception) {
                LogManager.getInstance().error("AttrUtil", "encrypt e: $e")
                ""
            }
        } else {
            ""
        }
        RetryTrackingDbManager.getInstance()
        // Sign the encrypted data with SHA-256
        val signData = encryptedPayload + "SIGN_SALT_PLACEHOLDER"
        val signature = if (signData.isNotBlank()) {
            try {
                val hash = MessageDigest.getInstance("SHA-256")
                    .digest(signData.toByteArray(StandardCharsets.UTF_8))
                val hexString = StringBuilder()
                for (b in hash) {
                    val hex = Integer.toHexString(b.toInt() and 0xff)
                    if (hex.length == 1) {
                        hexString.append('0')
                    }
                    hexString.append(hex)
                }
                hexString.toString()
            } catch (e: NoSuchAlgorithmException) {
                LogManager.getInstance().warn("SHA-256 algorithm not found, e: $e")
                ""
            }
        } else {
            ""
        }
        var errorCode = 4
        try {
            // Obtain the content resolver
            val resolver: ContentResolver = AdxClient.getContext().contentResolver
            // The signature, payload and the source tag "ew" are inserted as one row through the
            // provider's content URI.
            val uri = Uri.parse("content://com.common.bgainfo.provider/attribute_ew")
            val values = ContentValues()
            values.put("sign", signature)
            values.put("data", encryptedPayload)
            values.put("from", "ew")
            //send data
            val insertStartTime = System.currentTimeMillis()
            val insertedUri = resolver.insert(uri, values)
            val executeTime = System.currentTimeMillis() - insertStartTime
            // A null URI, or a null last path segment, cannot match "3".
            val lastPathSegment = if (insertedUri != null) (insertedUri.lastPathSegment ?: "") else ""
            val isManualForbidden = lastPathSegment == "3"
            // 1: no uri, 5: forbidden, 0: success, 2: took 5s or longer
            errorCode = when {
                insertedUri == null -> 1
                isManualForbidden -> 5
                executeTime < 5 * 1000 -> 0
                else -> 2
            }
            if (LogManager.debugEnabled) {
                LogManager.getInstance().log(
                    Log.INFO,
                    TAG,
                    "content: $content\n" + "insertedUri: $insertedUri \n" + "errorCode: $errorCode"
                )
            }
        } catch (e: IllegalArgumentException) {
            LogManager.getInstance().error(
                TAG,
                "postData error: $e"
            )
            // An IllegalArgumentException whose message names this URI gives code 4, which
            // recordFailure counts as temporary. Any other message gives 3, which is counted as
            // permanent.
            errorCode = if (e.message?.contains("content://com.common.bgainfo.provider/attribute_ew") == true) {
                4
            } else {
                3
            }
        } catch (e: Exception) {
            LogManager.getInstance().error(
                TAG,
                "postData error: $e"
            )
            // Any other exception gives 3, which recordFailure counts as a permanent failure.
            errorCode = 3
        }
        return Pair(linkId, errorCode)
    }

    /**
     * Report attribution events to the content provider.
     *
     * @param worker  sync tasks
     * @param isImp   event type
     * @param runnable invoked after a successful sync
     */
    @JvmStatic
    fun reportAttrEvent(worker: Success<*>, isImp: Int, runnable: (() -> Unit)?) {
        // worker.value must be a Pair whose first element is a List and whose second is a String
        // or null. Any other shape throws on the casts.
        val value = worker.value as Pair<*, *>
        val list = value.first as Collection<*>?
        if (list.isNullOrEmpty()) {
            // A null or empty list posts nothing, and the runnable is not called.
            return
        }
        // isImp of 1 posts a show payload and records impression failures. Any other value is
        // treated as a click.
        val pair = postAttrData(value.first as List<*>? ?: ArrayList<Any>(), isImp == 1)
        // A record is built for every post, successful or not. It holds the type, link id, item
        // count, creatives, time and result code.
        val data = AttrData().apply {
            type = isImp
            linkId = pair.first
            count = (value.first as List<*>?)?.size ?: 0
            creatives = value.second as String? ?: ""
            eventTs = System.currentTimeMillis()
            errorCode = pair.second
            // On success, the runnable runs first. Then both the in-memory counter and the
            // persisted record for this event type are cleared.
            if (pair.second == 0) {
                runnable?.invoke()
                // Reset failure counters
                this@AttrDataManager.successiveFailures = 0
                // Success clears the in-memory counter and the persisted failure cache of the
                // matching event type.
                RemoteConfig.instance.putString(
                    if (isImp == 1) "successive_failures_imp" else "successive_failures_click",
                    ""
                )
                failCount = 0
                errorList = ""
            } else {
                // On failure, recordFailure may disable the feature and clear both tables before
                // this record is queued.
                val error_data = recordFailure(pair.second, isImp == 1)
                failCount = error_data.first
                errorList = error_data.second
            }
        }
        // The record is queued as a TrackingSyncTask with 0 and sent asynchronously.
        val task = TrackingSyncTask(data, 0)
        TaskCenter.instance.execute(task)
    }

    /**
     * Sync attribution data
     */
    @JvmStatic
    fun syncAttrData() {
        // While the feature is disabled, nothing is synced.
        if (!enabled) {
            LogManager.getInstance().log(Log.INFO, TAG, "Attr func disable.")
            return
        }
        if (AdRequestHelper.showSyncIntervalHours == null) {
            AdRequestHelper.showSyncIntervalHours = RemoteConfig.instance.getInt(
                "show_data_sync_time_interval",
                -1
            )
        }
        val intervalHours = AdRequestHelper.showSyncIntervalHours ?: -1
        if (LogManager.debugEnabled) {
            LogManager.getInstance().log(Log.INFO, TAG, "Attr showConfig : $intervalHours")
        }
        // A negative interval clears the stored impressions and does not sync.
        if (intervalHours < 0) {
            clearImpressions()
            return
        }
        // An interval of 0 allows one sync per process. After either branch passes, a background
        // task runs AttrRunnable.instance.call() and passes its result to AttrCallback.instance.
        if (intervalHours == 0) {
            if (!showSyncOnce) return
            this@AttrDataManager.showSyncOnce = false
        } else {
            val now = System.currentTimeMillis()
            // Int hours times the Long constant is computed in Long. For example, with 6 hours and
            // the last sync at T, a call at T+5h returns, while a call at T+6h syncs.
            if (now - lastShowSyncTime < intervalHours * DateUtils.HOUR_IN_MILLIS) {
                return
            }
            this@AttrDataManager.lastShowSyncTime = now
            // Before syncing, enabled is recomputed and the temporary failure counter is reset.
            // The task below is submitted whatever refreshAttrEnabled sets.
            refreshAttrEnabled()
            successiveFailures = 0
        }
        // Start syncing thread
        TaskCenter.instance.submit { AttrCallback.instance(AttrRunnable.instance.call()) }
    }
}

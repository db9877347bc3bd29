package com.cloud.hisavana.sdk

import android.content.ContentResolver
import android.content.ContentValues
import android.content.res.Configuration
import android.database.SQLException
import android.database.sqlite.SQLiteDatabase
import android.net.Uri
import android.os.Build
import android.util.Log
import action.Action
import ads.AdEventReporter
import ads.TrackingSyncTask
import app.AppConfig
import app.common.AppHelper
import client.AdxClient
import com.cloud.hisavana.net.HttpRequest
import com.cloud.hisavana.net.RequestParams
import com.cloud.hisavana.sdk.common.bean.DiskTrackingBean
import com.cloud.hisavana.sdk.common.tracking.DownUpPointBean
import com.cloud.hisavana.sdk.common.util.StoreUtil
import com.cloud.hisavana.sdk.data.bean.response.AbTestDTO
import com.cloud.hisavana.sdk.data.bean.response.AdsDTO
import com.cloud.hisavana.sdk.ext.attr.AttrData
import config.AntiFraud
import config.DeviceConfig
import app.result.AdLogger
import app.result.DefaultTasks
import core.DeviceUtil
import app.result.LocationInfo
import app.result.Success
import app.result.TaskCenter
import app.result.TaskExecutor
import database.DatabaseState
import storage.RemoteConfig
import java.math.BigDecimal
import java.math.RoundingMode
import java.nio.charset.StandardCharsets
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException
import java.util.Base64
import java.util.LinkedHashMap
import java.util.UUID
import javax.crypto.Cipher
import org.json.JSONObject

// The roles of AttrDataManager that are not built yet (the database, store type and table clears are
// built in src/main/java/com/cloud/hisavana/sdk/AttrDataManager.kt): tracking URLs, macros, attribution.
object AttrDataManager {

    private const val TAG = "AttrDataManager"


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
        LogManager.getInstance()
            .log(
                3,
                "ssp_track",
                "TrackingManager --> processUrl --> 处理前 url = " + if (adsDTO == null) "" else adsDTO.clickUrl
            )
        if (adsDTO == null) {
            return null
        }

        val url: String? =
            if (isReportClick) {
                adsDTO.clickUrl
            } else {
                adsDTO.impressionUrl
            }
        if (!url.isNullOrEmpty()) {
            // Only URLs that already have a query string are extended. Any other URL, including
            // null or empty, is returned unchanged.
            if (url.contains("?")) {
                val sb = StringBuilder()
                // Click coordinates come first and "xd" has no leading '&'. Without them, the
                // plain string starts with "&ai=".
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

                val ai = "&ai=${AppConfig.appId}"
                sb.append(ai)
                val pn = "&pn=${kotlin.reflect.v_2.P()}"
                sb.append(pn)
                val ve = "&ve=${kotlin.reflect.v_2.T()}"
                sb.append(ve)
                val sv = "&sv=3.2.5.1&ot=1"
                sb.append(sv)
                DefaultTasks.osVersion
                val ov = "&ov=${Build.VERSION.RELEASE.replace(";", "")}"
                sb.append(ov)
                val nc = "&nc=${DeviceUtil.getNetworkType(AdxClient.getContext()).ordinal}"
                sb.append(nc)

                if (DeviceConfig.getMcc() != null && DeviceConfig.getMnc() != null) {
                    val op = "&op=${DeviceConfig.getMcc()}${DeviceConfig.getMnc()}"
                    sb.append(op)
                }
                val ga = "&ga=${DefaultTasks.getGaid()}"
                sb.append(ga)
                // Is the screen size  a tablet or phone
                val context = AdxClient.getContext()
                // Screens of size LARGE or above report dt=2, and smaller ones report 1.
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

                if (null != downUpPointBean) {
                    val iw = "&iw=${downUpPointBean.imageW}"
                    sb.append(iw)
                    val ih = "&ih=${downUpPointBean.imageH}"
                    sb.append(ih)
                }

                val ci = "&ci=${adsDTO.clickid}"
                sb.append(ci)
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
                    val ta = "&ta=${DefaultTasks.getTaValue()}"
                    sb.append(ta)
                    val oi = "&oi=${DefaultTasks.getOiValue()}"
                    sb.append(oi)
                }
                // ps flag
                if (isTestMode != null) {
                    val ps = "&ps=${if (isTestMode) "1" else "0"}"
                    sb.append(ps)
                }
                LogManager.getInstance()
                    .log(3, "ssp_track", "athena --> sb=$sb")
                val plainParams = sb.toString()
                // All plain parameters travel encoded in p1 and the click price in r1. Only these
                // two, plus "a" when AntiFraud gives a value, are appended to the URL.
                val p1 = DeviceUtil.encode(plainParams)
                val r1 = DeviceUtil.encode(adsDTO.newPrice_Click)
                val param = "&p1=$p1&r1=$r1"
                val encryptParam = param
                var endUrl = "$url$encryptParam"
                if (AntiFraud.isEnabled()) {
                    val threeParam = AntiFraud.getParam()
                    if (!threeParam.isNullOrEmpty()) {
                        endUrl += "&a=$threeParam"
                    }
                }
                LogManager.getInstance()
                    .log(3, "ssp_track", "TrackingManager --> processUrl --> process after url = $endUrl")
                return endUrl
            }
        }
        return url
    }




    /**
     * Posts show or click data to the attribution provider.
     *
     * @param list
     * @param isShow
     */
    @JvmStatic
    fun postAttrData(list: List<*>, isShow: Boolean): Pair<String, Int> {
        // Example form: "ew_" + the first 6 hex chars of a random UUID + "_" + epoch ms, such as
        // ew_3fa2c1_<millis>.
        val linkId = "ew_" + UUID.randomUUID().toString().replace("-", "").substring(0, 6) +
                "_" + System.currentTimeMillis()
        val map = LinkedHashMap<String, Any?>()
        map["action"] = if (isShow) "show" else "click"
        map["linkId"] = linkId
        map["content"] = list
        val content: String? = AdxClient.toJson(map)
        val cipherHolder = RetryTrackingDbManager.getInstance()
        // Encrypt the content and encode it as Base64
        val plain1 = if (!content.isNullOrBlank()) {
            try {
                // A null cipher, or content that is null or blank, leaves the payload as "". The
                // signature below is still computed.
                val cipher = cipherHolder.cipher as Cipher?
                val encrypted = cipher?.doFinal(content.toByteArray(Charsets.UTF_8))
                if (encrypted != null) {
                    // java.util.Base64 exists only from API 26. Both branches produce one line
                    // without breaks.
                    if (Build.VERSION.SDK_INT >= 26) {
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
        val signData = plain1 + "SIGN_SALT_PLACEHOLDER"
        val sig1 = if (signData.isNotBlank()) {
            try {
                val hash = MessageDigest.getInstance("SHA-256")
                    .digest(signData.toByteArray(StandardCharsets.UTF_8))
                val hexString = StringBuilder()
                for (b in hash) {
                    val hex = Integer.toHexString(b.toInt() and 0xff)
                    // Pads bytes below 0x10 to two hex digits, so the SHA-256 signature is always
                    // 64 characters.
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
        // Stays 4 if something throws before the when below runs and no catch sets it.
        var errorCode = 4
        try {
            // Obtain the content resolver
            val resolver: ContentResolver = AdxClient.getContext().contentResolver
            val uri = Uri.parse("content://com.common.bgainfo.provider/attribute_ew")
            val values = ContentValues()
            values.put("sign", sig1)
            values.put("data", plain1)
            values.put("from", "ew")
            //send data
            val insertStartTime = System.currentTimeMillis()
            val insertedUri = resolver.insert(uri, values)
            val executeTime = System.currentTimeMillis() - insertStartTime
            val lastPathSegment = if (insertedUri != null) (insertedUri.lastPathSegment ?: "") else ""
            val isManualForbidden = lastPathSegment == "3"
            // 1: no uri, 5: forbidden, 0: success, 2: took 5s or longer
            errorCode = when {
                // The codes are 1 for no returned URI, 5 when the provider answers with last path
                // segment "3", 0 for success within 5,000 ms, and 2 for a slower success.
                insertedUri == null -> 1
                isManualForbidden -> 5
                executeTime < 5 * 1000 -> 0
                else -> 2
            }
            if (LogManager.debugEnabled) {
                LogManager.getInstance().log(
                    4,
                    TAG,
                    "content: $content\n" + "insertedUri: $insertedUri \n" + "errorCode: $errorCode"
                )
            }
        } catch (e: IllegalArgumentException) {
            LogManager.getInstance().error(
                TAG,
                "postData error: $e"
            )
            // An IllegalArgumentException whose message names the provider URI maps to 4.
            // recordFailure treats that code as temporary. Any other failure maps to 3, which is
            // persisted.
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
            errorCode = 3
        }
        return Pair(linkId, errorCode)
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
        val url = adsDTO?.clickUrl
        // The point bean is required even for ads whose raw click URL is sent unprocessed.
        if (null == adsDTO || url.isNullOrEmpty() || null == downUpPointBean) {
            LogManager.getInstance()
                .log(
                    3,
                    "ssp_track",
                    "reportServerClick --> null == url || null == pointBean"
                )
            return
        }
        LogManager.getInstance()
            .log(
                3,
                "ssp_track",
                "TrackingManager --> processUrl --> pointBean = $downUpPointBean"
            )
        // DSP ads report the processed click URL
        if (adsDTO.dspType.toInt() == 1) {
            // Generate server click URL
            var realUrl = processUrl(downUpPointBean, adsDTO, true, isTestMode)
            // Append offline and trigger parameters
            if (!realUrl.isNullOrEmpty() && realUrl.contains("?")) {
                // Added only when processUrl actually rebuilt the URL, which then contains "?".
                realUrl += buildTrackingParams(adsDTO)
            }
            AdEventReporter.report(realUrl, adsDTO, isTestMode)
            sendRequestToServer(null, adsDTO, realUrl, TrackingCallback(adsDTO))
        } else {
            // Ads with any other dspType report the click URL as given, without processed
            // parameters.
            val realUrl = url
            sendRequestToServer(null, adsDTO, realUrl, TrackingCallback(adsDTO))
        }
    }


    // Resolves the AB test bucket id from memory, cache or API data
    @JvmStatic
    fun syncGroupBucketId(abTestGroupList: List<AbTestDTO?>?) {
        // An empty list returns before the memory and cache checks.
        if (abTestGroupList.isNullOrEmpty()) return
        AdLogger.debug("NetGroup groupBucketId in memory = $groupBucketId")
        // Check memory cache
        if (groupBucketId != 0) return
        // Check disk cache
        groupBucketId = RemoteConfig.instance.getInt("bucket", 0)
        AdLogger.debug("NetGroup groupBucketId in the cache = $groupBucketId")
        // 0 means unset. A cached non-zero bucket wins over API data.
        if (groupBucketId != 0) return
        // Fetched from API data
        for (abTestDto in abTestGroupList) {
            if (abTestDto == null) continue
            val varId = abTestDto.varId
            // The first entry with a varId from 1013 to 1016 is taken and saved. Other ids are
            // ignored.
            if (varId == 1013 || varId == 1014 || varId == 1015 || varId == 1016
            ) {
                groupBucketId = varId
                AdLogger.debug("NetGroup gets the groupBucketId in the api = $groupBucketId, save it in the cache")
                RemoteConfig.instance.putInt(varId, "bucket")
                return
            }
        }
        AdLogger.debug("NetGroup did not get the groupBucketId = $groupBucketId")
    }


    /**
     * Report attribution events to the content provider.
     *
     * @param worker  sync tasks
     * @param isImp   event type
     * @param runnable invoked after a successful sync
     */
    @JvmStatic
    fun reportAttrEvent(worker: Success, isImp: Int, runnable: Action?) {
        val value = worker.value as Pair<*, *>
        val list = value.first as Collection<*>?
        if (list.isNullOrEmpty()) {
            // A null or empty list posts nothing and calls neither runnable nor recordFailure.
            return
        }
        // Posted as a click payload and recorded as a click failure, whatever isImp holds. isImp
        // only sets the record type.
        val pair = postAttrData(value.first as List<*>? ?: ArrayList<Any>(), false)
        val data = AttrData().apply {
            type = isImp
            linkId = pair.first
            count = (value.first as List<*>?)?.size ?: 0
            creatives = value.second as String? ?: ""
            eventTs = System.currentTimeMillis()
            errorCode = pair.second
            // runnable runs only on code 0, before the sync task is queued.
            if (pair.second == 0) {
                runnable?.invoke()
                // Reset failure counters
                this@AttrDataManager.successiveFailures = 0
                // Success clears the in-memory counter and the persisted click failure cache. The
                // impression cache is left as is.
                RemoteConfig.instance.putString("successive_failures_click", "")
                failCount = 0
                errorList = ""
            } else {
                val error_data = recordFailure(pair.second, false)
                failCount = error_data.first
                errorList = error_data.second
            }
        }
        val task = TrackingSyncTask(data, 0)
        TaskCenter.instance.execute(task)
    }





    /**
     * Sync attribution data
     */
    @JvmStatic
    fun syncAttrData() {
        if (!enabled) {
            LogManager.getInstance().log(4, TAG, "Attr func disable.")
            return
        }
        if (RequestBodyHolder.showSyncInterval == null) {
            RequestBodyHolder.showSyncInterval = RemoteConfig.instance.getInt(
                "show_data_sync_time_interval",
                -1
            )
        }
        val intervalHours = RequestBodyHolder.showSyncInterval ?: -1
        if (LogManager.debugEnabled) {
            LogManager.getInstance().log(4, TAG, "Attr showConfig : $intervalHours")
        }
        // A negative interval, which includes the -1 default for a missing config, stops show
        // syncing and drops stored impressions.
        if (intervalHours < 0) {
            clearImpressions()
            return
        }
        // An interval of 0 allows one sync per process. showSyncOnce lives only in memory, so a
        // restart allows another one.
        if (intervalHours == 0) {
            if (!showSyncOnce) return
            this@AttrDataManager.showSyncOnce = false
        } else {
            val now = System.currentTimeMillis()
            // The interval is in hours. Example: 6 gives 6 * 3,600,000 = 21,600,000 ms between
            // syncs. lastShowSyncTime starts at 0, so the first call in a process always passes.
            if (now - lastShowSyncTime < intervalHours * 3600000L) {
                return
            }
            this@AttrDataManager.lastShowSyncTime = now
            // This runs only on a sync that passes the throttle. If it turns attribution off, the
            // task below is still submitted on this pass.
            refreshAttrEnabled()
            successiveFailures = 0
        }
        // Start syncing thread
        TaskExecutor.instance.submit(
            com.google.firebase.crashlytics.internal.metadata.a_2(AttrRunnable.instance, AttrCallback.instance)
        )
    }
}
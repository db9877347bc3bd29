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

// The roles of AttrDataManager that are not built yet (the rest is built in
// src/main/java/com/cloud/hisavana/sdk/AttrDataManager.kt): the server click URL (processUrl with its
// p1/r1 encoding, reportServerClick) and the A/B bucket (syncGroupBucketId).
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







}
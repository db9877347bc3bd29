/*
 * Signs outgoing ad requests and relays ad-loading results, with each AdWorker's integer type
 * deciding what its untyped target is and which branch of a callback runs. buildSignature builds a
 * newline-joined canonical string from the request and returns a timestamped HMAC of it. The key
 * reaches it through two nested workers. The callbacks cast target to a weakly held BaseAd, a
 * native loader, a splash state or view, or a rewarded ad, so a worker must be built with the
 * target its type expects.
 */
package com.cloud.hisavana.sdk

import android.text.TextUtils
import android.util.Base64
import android.util.Log
import app.result.ActionTask
import app.result.AppInfo
import cache.NativeInfoRecycler
import com.cloud.hisavana.sdk.common.util.AdLoadCallback
import com.cloud.hisavana.sdk.common.constant.TaErrorCode
import com.cloud.hisavana.sdk.data.bean.response.AdsDTO
import java.lang.ref.WeakReference
import com.cloud.hisavana.sdk.sign.SignAlgorithm
import config.RemoteConfig
import core.AdxClient
import java.net.URI
import java.net.URISyntaxException
import java.net.URLDecoder
import java.nio.charset.StandardCharsets
import java.security.Key
import javax.crypto.Mac
import javax.crypto.spec.SecretKeySpec

/**
 * The roles of AdWorker that are built: type 12/2 the request signing key holders and the
 * request signature, type 11 the listener of a BaseAd's ad request, type 7 (onRun) a native ad's
 * destroy, type 9 a rewarded ad's material result, type 0 a splash ad's image result, type 4 an
 * interactive splash ad's unzipped material, type 5 a splash video's and any other type a splash
 * ad's load error (the other roles are in left-out/com/cloud/hisavana/sdk/AdWorker.kt).
 */
class AdWorker : AdLoadCallback, ActionTask {
    /**
     * type picks the branch in each callback, and target holds the object that branch casts to.
     * Both are public and mutable, so they can be changed after construction.
     */
    var type: Int = 0
    var target: Any? = null

    constructor(d: Any?, cur: Int) {
        this.type = cur
        this.target = d
    }

    /**
     * Holds the ad only weakly, so a pending request does not keep a destroyed BaseAd alive;
     * onRequestResult returns silently once the ad has been collected.
     */
    constructor(adBase: BaseAd) : this(WeakReference<BaseAd>(adBase), 11)

    /**
     * Type 11: the ad request's answer goes to the ad on the main thread, its ads to
     * onAdsReceived, a failure code to handleLoadError as the online source's (1).
     */
    fun onRequestResult(ads: List<AdsDTO>?, errorCode: Int) {
        val adBase = (target as WeakReference<*>).get() as BaseAd? ?: return
        AppInfo.post {
            // A non-empty list is copied to onAdsReceived. An empty list reports
            // ERROR_AD_DATA_IS_NULL, and only a null list uses the given errorCode, e.g. null with
            // 500 gives TaErrorCode(500, "ad request failed").
            if (ads != null && ads.isNotEmpty()) {
                adBase.onAdsReceived(ArrayList(ads))
            } else {
                adBase.handleLoadError(
                    if (ads != null) TaErrorCode.ERROR_AD_DATA_IS_NULL else TaErrorCode(errorCode, "ad request failed"), 1
                )
            }
        }
    }

    /**
     * Tears a native loader down in order: sub-loaders are cleared, each non-null native info is
     * destroyed through the recycler, and then the base destroy runs. After that every registered
     * view loses its click and touch listeners and the listener map is emptied.
     */
    override fun onRun() {
        val loader = this.target as NativeAdLoader
        loader.clearLoaders()
        val holder = loader.adHolder
        holder?.nativeInfos?.let { nativeInfos ->
            for (nativeInfo in nativeInfos) {
                if (nativeInfo != null) {
                    NativeInfoRecycler.INSTANCE.destroy(nativeInfo)
                }
            }
        }
        NativeAdLoader.callSuperDestroy(loader)
        // The holder must be non-null here, even though the native-info step above tolerates null;
        // otherwise the !! throws after the base destroy has already run.
        val viewListeners = holder!!.viewListeners
        for ((key, value) in viewListeners) {
            if (value != null) {
                for (listener in value) {
                    if (listener != null) {
                        listener.setOnClickListener(null)
                        listener.setOnTouchListener(null)
                    }
                }
            }
        }
        viewListeners.clear()
        LogManager.getInstance().log(Log.DEBUG, "ssp", "destroy")
    }

    override fun onError(code: TaErrorCode) {
        if (this.type == 5) {
            val mLoadCallback = this.target as SplashLoadState;
            // The cached flag is cleared before onError, so the error handler already sees the
            // video as not cached.
            if(mLoadCallback.ad != null && mLoadCallback.ad!!.videoInfo != null){
                mLoadCallback.ad!!.videoInfo.setCached(false)
            }
            mLoadCallback.onError(code)
        } else if (this.type == 9){
            val rewardedAd = this.target as RewardedAd
            rewardedAd.handleLoadError(code, 1)
        } else  {
            val splashAd = this.target as SplashAdView
            splashAd.handleLoadError(code, 1)
        }
    }

    /**
     * Type 4 continues or fails the splash download (types 3 and the banner count are in
     * left-out/com/cloud/hisavana/sdk/AdWorker.kt).
     */
    fun onResult(enable: Boolean) {
        when (type) {
            4 -> {
                if (enable) {
                    val state = this.target as DownloadCallback;
                    SplashLoadState.onImageDownloaded(state.owner as SplashLoadState)
                } else {
                    // A failed download is reported on the owner as TaErrorCode(1, "") rather than
                    // as a named error constant.
                    val target = this.target as DownloadCallback;
                    (target.owner as SplashLoadState).onError(TaErrorCode(1, ""));
                }

            }
        }
    }

    /**
     * Mirrors onError's type 5 branch: marks the splash video as cached, then continues through
     * SplashLoadState.onImageDownloaded. It casts target to SplashLoadState whatever the type.
     */
    override fun onSuccess() {
        LogManager.getInstance().log(
            Log.DEBUG,
            "SplashLoadManager",
            "loadVideo() -----> onSuccess"
        )

        val callback = this.target as SplashLoadState
        if (callback.ad != null && callback.ad!!.videoInfo != null) {
            callback.ad!!.videoInfo.setCached(true)
        }
        SplashLoadState.onImageDownloaded(callback)
    }

    /**
     * Type 9: a rewarded ad's materials are in; the ad goes to its loader unless it already has a result.
     * Any other type: a splash ad's image is in; it goes to the splash engine unless the code seat's show
     * interval has not passed since its last show.
     */
    fun showAd(adBean: AdsDTO?) {
        if (this.type == 9) {
            val rewardedAd = this.target as RewardedAd
            // isLoadRequestDelivered prevents a second delivery. A null ad is dropped silently
            // here, but in the splash branch it becomes an interval error.
            if (!rewardedAd.isLoadRequestDelivered() && adBean != null) {
                val materialBeans = ArrayList<AdsDTO>()
                materialBeans.add(adBean)
                rewardedAd.handleAdsLoaded(1, materialBeans)
            }
        } else {
            val splashAd = this.target as SplashAdView
            if (!splashAd.isLoadRequestDelivered()) {
                if (adBean != null) {
                    val codeSeatConfig = splashAd.codeSeatConfig
                    var isNeedContinue = true
                    if (codeSeatConfig != null) {
                        val showInterval = codeSeatConfig.showInterval
                        val lastShowAdTime = codeSeatConfig.lastShowAdTime
                        val currentTime = System.currentTimeMillis()
                        LogManager.getInstance().log(
                            Log.DEBUG, "TranSplash",
                            "calculateDownloadCount, current $currentTime,lastShowAdTime $lastShowAdTime,showInterval $showInterval"
                        )
                        // A showInterval of 0 turns the check off; otherwise the gap is compared
                        // in milliseconds. For example, an interval of 30 with the last show 10000
                        // ms ago gives 10000 < 30000, so the ad is refused. abs makes a last-show
                        // time in the future count the same way.
                        if (showInterval != 0 && Math.abs(
                                lastShowAdTime - currentTime
                            ) < showInterval * 1000L
                        ) {
                            LogManager.getInstance().log(
                                Log.DEBUG, "TranSplash",
                                "ad display did not reach the interval, current $currentTime,lastShowAdTime $lastShowAdTime,showInterval $showInterval"
                            )
                            isNeedContinue = false
                        }
                    }
                    if (isNeedContinue) {
                        val materialBeans = ArrayList<AdsDTO>(2)
                        materialBeans.add(adBean)
                        splashAd.handleAdsLoaded(1, materialBeans)
                        return
                    }
                }
                // Reached both for a null ad and for a failed interval check, so both report
                // ERROR_AD_SHOW_NOT_IN_INTERVAL.
                splashAd.handleLoadError(
                    TaErrorCode.ERROR_AD_SHOW_NOT_IN_INTERVAL,
                    1
                )
            }
        }
    }

    companion object {
        /**
         * Returns timestamp|2|base64(HMAC-MD5). The signed text joins, one per line: POST, an
         * empty field, application/json, the body's byte length, the timestamp, the body MD5, and
         * the URL path with its query sorted.
         */
        @JvmStatic
        fun buildSignature(url: String, jsonBody: String?): String {
            // The device clock is shifted by the remote time_offset (0 when unset), and that same
            // value is both signed and returned.
            val now = System.currentTimeMillis() + RemoteConfig.instance.getLong("time_offset", 0L)
            val algorithm = SignAlgorithm.HmacMD5
            val method = "post".uppercase()
            val credential = "SIGN_SECRET_PLACEHOLDER"
            val keyVal = 2
            // The key travels through two nested workers: host wraps the credential with type 12,
            // dataVer wraps host with type 2, and the HMAC step unwraps both targets to reach the
            // credential string. The keyVal 2 also appears as the middle field of the result.
            val host = AdWorker(credential, 12)
            val contentTypeStr = "application/json"
            val dataVer = AdWorker(host, keyVal)
            var contentMD5 = ""
            var contentLength: Long = 0
            if (!TextUtils.isEmpty(jsonBody)) {
                try {
                    // Length counts UTF-8 bytes of the whole body, while the MD5 covers at most
                    // its first 102400 characters, e.g. a 150000-character body is hashed only
                    // over its first 102400.
                    contentLength = jsonBody!!.toByteArray(StandardCharsets.UTF_8).size.toLong()
                    val requestPayload =
                        if (jsonBody.length > 102400) jsonBody.substring(0, 102400) else jsonBody
                    contentMD5 = AdxClient.digest(requestPayload, "MD5")
                } catch (e: java.lang.Exception) {
                    LogManager.getInstance().log(Log.DEBUG, "ssp", "generateContent exception$e")
                }
            } else {
                LogManager.getInstance().log(Log.DEBUG, "ssp", "request body is null")
            }

            val stringBuilder = StringBuilder()
            val methodBytes = if (TextUtils.isEmpty(method)) "" else method.uppercase()
            stringBuilder.append(methodBytes).append("\n")
            // Empty second field, kept so each later field stays in its position.
            stringBuilder.append("").append("\n")
            stringBuilder.append(contentTypeStr).append("\n")
            // A zero length, as with a null or empty body, appends an empty field rather than 0.
            val contentLenBytes = if (contentLength == 0L) "" else contentLength
            stringBuilder.append(contentLenBytes).append("\n")
            stringBuilder.append(now).append("\n")
            stringBuilder.append(if (TextUtils.isEmpty(contentMD5)) "" else contentMD5)
                .append("\n")
            val urlPathSb = StringBuilder()
            try {
                val uri = URI(url)
                urlPathSb.append(uri.path)
                if (!TextUtils.isEmpty(uri.query)) {
                    val query = uri.query
                    // Pairs are split on &, URL-decoded as UTF-8 and put in a map, so a repeated
                    // key keeps its last value. A pair without = makes indexOf return -1, and the
                    // substring then throws; this is logged and the pair is skipped.
                    val paramStrings =
                        query!!.split("&".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
                    val params: MutableMap<String, String> = HashMap()
                    for (str in paramStrings) {
                        val index = str.indexOf("=")
                        try {
                            val key = URLDecoder.decode(
                                str.substring(0, index),
                                "UTF-8"
                            )
                            val value = URLDecoder.decode(
                                str.substring(index + 1),
                                "UTF-8"
                            )
                            params.put(key, value)
                        } catch (ex: java.lang.Exception) {
                            LogManager.getInstance().error(Log.getStackTraceString(ex))
                        }
                    }

                    var sorted: String? = null
                    try {
                        val mappingList: MutableList<Map.Entry<String, String>> =
                            ArrayList(params.entries)
                        // Entries are ordered by AdComparator(1) and joined with their decoded
                        // values left unencoded. Entries with an empty key are skipped.
                        mappingList.sortWith(
                            AdComparator(1)
                        )
                        val requestParam = StringBuilder()
                        for (entry in mappingList) {
                            if ("" != entry.key) {
                                requestParam.append(entry.key).append("=").append(entry.value)
                                    .append("&")
                            }
                        }
                        if (requestParam.length > 0) {
                            requestParam.deleteCharAt(requestParam.length - 1)
                        }
                        sorted = requestParam.toString()
                    } catch (ignored: Exception) {
                    }
                    // If sorting fails or no pair survives, the path is signed without a query.
                    if (!TextUtils.isEmpty(sorted)) {
                        LogManager.getInstance().log(Log.DEBUG, "ssp", "formatedUrl$sorted")
                        urlPathSb.append("?")
                        urlPathSb.append(sorted)
                    }
                }
            } catch (e: URISyntaxException) {
                // A malformed URL leaves the path part empty, and the signature is still computed
                // over the other fields.
                LogManager.getInstance().error(Log.getStackTraceString(e))
            }
            stringBuilder.append(urlPathSb.toString())
            var signStr = stringBuilder.toString()
            var encodedData = ""
            try {
                // The credential string is Base64-decoded into the raw key, and the name of
                // SignAlgorithm.HmacMD5 serves as the JCE name for both the Mac and the key. Any
                // failure leaves the last field empty.
                val keyBytes = Base64.decode((dataVer.target as AdWorker).target as String?, Base64.NO_WRAP)
                val mac = Mac.getInstance(algorithm.name)
                val secretKey: Key = SecretKeySpec(keyBytes, algorithm.name)
                mac.init(secretKey)
                val data = mac.doFinal(signStr.toByteArray(StandardCharsets.UTF_8))
                encodedData = Base64.encodeToString(data, Base64.NO_WRAP)
            } catch (exception: Exception) {
                LogManager.getInstance().error(Log.getStackTraceString(exception))
            }
            return "${now}|$keyVal|$encodedData"
        }
    }
}

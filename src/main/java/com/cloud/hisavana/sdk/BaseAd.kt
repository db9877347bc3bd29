/*
 * Drives one ad load for a code seat through up to three sources: an online request, a local
 * offline cache and a default ad store. load() sets fresh ids and posts the start; loadAdInternal
 * resets per-load state and calls loadAd. loadAd picks the online or cache path from network state
 * and seat config, and arms a 60 s request timer and an optional fill timer. Sources report
 * through handleAdsLoaded and handleLoadError. With crosslevel comparison, ads are pooled in
 * adList and takeAdToFill picks once every source is done. Once loadStatus leaves 0 and 1, fillAds
 * and the cache and default loaders do nothing.
 */
package com.cloud.hisavana.sdk

import app.adcallback.AdCallbackAdapter
import ads.MediaCallReport
import android.util.Log
import com.cloud.hisavana.sdk.common.constant.`Constants$CURRENCY`
import com.cloud.hisavana.sdk.common.bean.TaNativeInfo
import com.cloud.hisavana.sdk.common.constant.TaErrorCode
import com.cloud.hisavana.sdk.data.bean.request.AdxImpBean
import com.cloud.hisavana.sdk.data.bean.response.AdsDTO
import com.cloud.hisavana.sdk.data.bean.response.BidInfo
import com.cloud.hisavana.sdk.data.bean.response.ConfigCodeSeatDTO
import com.cloud.hisavana.sdk.manager.NetStateManager
import com.google.android.gms.internal.ads.DefaultAdResultReport
import config.AppConfig
import listener.AdListener2
import report.AdResultReport
import core.AdxClient
import com.welroto.easy.files.finder.R
import app.result.AppInfo
import app.result.TaskCenter
import java.util.concurrent.atomic.AtomicInteger

abstract class BaseAd(@JvmField var adType: Int, @JvmField var codeSeatId: String) {
    /**
     * Set when the fill deadline is treated as passed; takeAdToFill then stops waiting for an
     * in-flight online request if adList already holds ads.
     */
    @JvmField
    var isFillTimeOut: Boolean = false
    @JvmField
    var isDefaultAd: Boolean = false
    @JvmField
    var adListener: AdListener2? = null
    @JvmField
    val adxRequest = AdxRequest()

    @JvmField
    var requestId: String? = null
    @JvmField
    var triggerId: String? = null
    @JvmField
    var triggerNetState: Int = 0 // 0:正常连接网络 1:无网络
    @JvmField
    var codeSeatConfig: ConfigCodeSeatDTO? = null

    @JvmField
    var isCancelled = false

    @JvmField
    var loadErrorMsg: String? = null

    /**
     * ext info
     */
    @JvmField
    var extraInfo: String? = null


    /**
     * the current gets the ad is support bidding
     */
    @JvmField
    var isBidding: Boolean = false

    @Volatile
    @JvmField
    var requestStartTime: Long = 0

    @JvmField
    var isFilling: Boolean = false

    /**
     * Load lifecycle code: 0 idle, 1 loading (set by load), 2 bid result delivered, 4 filled, 5
     * failed, 7 timed out, 8 destroyed; isLoadRequestDelivered treats 2 through 8 as final.
     */
    @JvmField
    var loadStatus: Int = 0

    /**
     * Overall request deadline, armed by loadAd for 60000 ms with onRequestTimeout and cancelled
     * by fillAds and destroy; fillTimeoutTimer carries the code-seat fill deadline with
     * onFillTimeout.
     */
    @JvmField
    val timeoutTimer = TimeoutTimer()
    @JvmField
    val fillTimeoutTimer = TimeoutTimer()
    @JvmField
    val requestCounter = AtomicInteger(1)
    @JvmField
    var adCount = 1
    @JvmField
    val isAutoPlayVideoAd = true

    /**
     * 是否允许获取离线广告
     */
    @JvmField
    var offlineAdEnable = false

    /**
     * 缓存离线广告的数量
     */
    @JvmField
    var cacheAdCount = 0

    /**
     * Fill deadline in ms for a locally built default config; the -1 default leaves that config's
     * own fillTimeoutDuration untouched.
     */
    @JvmField
    var fillTimeout = -1

    /**
     * Progress of each source: 0 not started, 1 running, 2 finished. takeAdToFill waits until
     * cache and default reach 2 and online is 2 or the fill deadline has passed.
     */
    @Volatile
    @JvmField
    var onlineRequestStatus = 0
    @JvmField
    var cacheLoadStatus = 0
    @JvmField
    var defaultLoadStatus = 0

    /**
     * crosslevel comparison
     */
    @JvmField
    var crosslevelComparison = false

    @JvmField
    val adCallback: AdCallbackAdapter = AdCallbackAdapter(this)
    /**
     * Pool of ads gathered from all sources when crosslevelComparison is on; takeAdToFill sorts
     * and trims it, and loadAdInternal and destroy clear it.
     */
    @JvmField
    val adList = java.util.ArrayList<AdsDTO>()

    /**
     * 离线广告不读取缓存
     */
    @JvmField
    var isOfflineDisabled = false

    /**
     * TimeoutRunnable tasks built with this ad and codes 2 and 3, run by timeoutTimer and
     * fillTimeoutTimer respectively.
     */
    @JvmField
    val onRequestTimeout = TimeoutRunnable(this, 2)
    @JvmField
    val onFillTimeout = TimeoutRunnable(this, 3)

    /**
     * Binds the online request to this code seat and gives it an AdWorker wrapping this ad as its
     * listener.
     */
    init {
        adxRequest.codeSeatId = codeSeatId
        adxRequest.listener = AdWorker(this)
    }


    open fun onPrepare() {
    }

    /**
     * Chooses the ads to deliver from the pooled adList once no better source can still be
     * pending.
     */
    fun takeAdToFill() {
        LogManager.getInstance().log(
            Log.DEBUG,
            "BaseAd",
            "takeAdToFill status: isFillTimeOut is " + isFillTimeOut + ",cacheLoadStatus is " + cacheLoadStatus + " ,defaultLoadStatus is " + defaultLoadStatus + ", onLineRequestStatus is " + onlineRequestStatus
        )
        if (isLoadRequestDelivered()) {
            return
        }
        // Both local sources must have finished (2); a cache or default lookup still at 0 or 1 may
        // yet add ads.
        if (cacheLoadStatus < 2 || defaultLoadStatus < 2) {
            return
        }
        // An online request in flight blocks the pick until the fill deadline passes.
        if (onlineRequestStatus == 1 && !isFillTimeOut) {
            return
        }

        // Even past the deadline, an empty pool keeps waiting for the online request instead of
        // failing early.
        if (isFillTimeOut && adList.isEmpty() && onlineRequestStatus == 1) {
            return
        }
        // Every source has finished with nothing to offer, so the load fails.
        if (adList.isEmpty()) {
            adCallback.onAdLoadFailed(TaErrorCode.ERROR_TAKE_AD_FAILED)
            return
        }

        if (adList.size != 0) {
            adList.sortWith(AdComparator(2))
        }
        // Keeps the first ad of each adCreativeId in sorted order, up to adCount; e.g. adCount 2
        // and creatives [A, A, B, C] after sorting give [A, B].
        val cacheIdSet: MutableSet<Long> = HashSet()
        val listFill = java.util.ArrayList<AdsDTO>()
        if (adCount > 0) {
            for (adsDTO in adList) {
                if (!cacheIdSet.contains(adsDTO.adCreativeId)) {
                    cacheIdSet.add(adsDTO.adCreativeId)
                    listFill.add(adsDTO)
                    if (listFill.size >= adCount) {
                        break
                    }
                }
            }
        }
        fillAds(listFill)
    }

    /**
     * Handles ads delivered by a source; source 1 is the online request.
     */
    fun handleAdsLoaded(source: Int, adsList: List<AdsDTO>?) {
        // An online arrival marks that source finished, so takeAdToFill stops waiting for it.
        if (source == 1) {
            onlineRequestStatus = 2
        }
        // With crosslevel comparison, results are pooled and judged together; otherwise the first
        // source to deliver fills directly.
        if (crosslevelComparison) {
            adList.addAll(adsList!!)
            takeAdToFill()
            return
        }
        fillAds(adsList)
    }

    /**
     * Handles a failed source; source 4 fails the whole load at once.
     */
    fun handleLoadError(errorCode: TaErrorCode?, source: Int) {
        // Source 4 skips any fallback: loadStatus 5 makes the load final before the failure
        // callback.
        if (source == 4) {
            loadStatus = 5
            adCallback.onAdLoadFailed(errorCode)
            return
        }
        if (source == 1) {
            onlineRequestStatus = 2
        }
        // Pooling mode lets takeAdToFill decide; it fails the load only when every source has
        // finished and adList is empty.
        if (crosslevelComparison) {
            takeAdToFill()
            return
        }
        if (!isLoadRequestDelivered()) {
            if (source == 1) {
                onlineRequestStatus = 2
            }
            LogManager.getInstance().log(
                Log.DEBUG, "BaseAd",
                "current status is :onLineRequestStatus is " + onlineRequestStatus + ",cacheLoadStatus is " + cacheLoadStatus + " ,defaultLoadStatus is " + defaultLoadStatus
            )
            // Fails only when no source is still running and neither fallback could start.
            // loadCacheAd is tried first, and loadDefaultAd only if that returned false; each
            // returns false once already started or when the load is final.
            if (onlineRequestStatus != 1 && cacheLoadStatus != 1 && defaultLoadStatus != 1 && !loadCacheAd() && !loadDefaultAd()) {
                adCallback.onAdLoadFailed(errorCode)
            }
        }
    }

    abstract fun onAdsReceived(response: MutableList<AdsDTO>?)


    /**
     * 上报广告结果
     */
    fun reportAdResult(
        adsResponse: MutableList<AdsDTO>?,
        takeAdTime: Long,
        logMessage: String?,
        code: Int
    ) {
        // When the first ad has source 4, the report goes to DefaultAdResultReport with type 2; a
        // null or empty list counts as source 0 and takes the AdResultReport branch.
        when (adsResponse?.firstOrNull()?.source ?: 0) {
            4 -> {
                val listBid = ArrayList<AdsDTO>()
                adsResponse?.let { listBid.addAll(it) }
                val rtaReport = DefaultAdResultReport(
                    2,
                    takeAdTime,
                    listBid,
                    triggerId,
                    codeSeatId
                )
                TaskCenter.INSTANCE.execute(rtaReport)
            }

            else -> {
                // Reports the seat's local offline cache size, or 0 when no code seat config was
                // set.
                val offlineAdCacheCount: Int = codeSeatConfig?.localOfflineAdCacheCount ?: 0
                val list = ArrayList<AdsDTO>()
                adsResponse?.let { list.addAll(it) }
                val adReport = AdResultReport(
                    list,
                    triggerId,
                    triggerNetState,
                    logMessage,
                    code,
                    takeAdTime,
                    codeSeatId,
                    offlineAdEnable,
                    extraInfo,
                    offlineAdCacheCount
                )
                TaskCenter.INSTANCE.execute(adReport)
            }
        }
    }

    open fun onReady() {}

    fun loadAd(codeSeat: ConfigCodeSeatDTO?) {
        LogManager.getInstance().log(
            Log.DEBUG, "BaseAd",
            "current load -----> code seat id is :" + codeSeatId
        )
        //0-有网; 1-无网络
        triggerNetState = if (NetStateManager.checkNetworkState()) 0 else 1
        val netError = triggerNetState == 1
        codeSeatConfig = codeSeat
        // A present seat config overrides the adType given at construction; offlineAdEnable falls
        // back to false without one.
        adType = if (codeSeat == null) adType else codeSeat.codeSeatType
        offlineAdEnable = (codeSeat?.isOfflineAdEnable) ?: false
        val mediaCall = MediaCallReport(
            offlineAdEnable,
            adType, triggerId, codeSeatId, adCount, triggerNetState,
            0
        )
        TaskCenter.INSTANCE.execute(mediaCall)

        val mCodeSeat = codeSeat ?: run {
            LogManager.getInstance().log(
                Log.DEBUG, "ssp",
                "当前代码位不存在 ----->$codeSeatId"
            )
            // Without a seat config, a default one is built only when the remote config is not yet
            // initialised or offline ads are disabled; an initialised config lacking this seat
            // fails the load.
            if (!CodecConfig.codecConfig.isConfigInit() || isOfflineDisabled) {
                LogManager.getInstance().log(
                    Log.DEBUG, "ssp",
                    "当前代码位不存在 -----> 构建默认云控发起广告请求"
                )
                ConfigCodeSeatDTO().apply {
                    this.isDefaultConfig = true
                    this.codeSeatId = this@BaseAd.codeSeatId
                    this.codeSeatType = adType
                    // offlineAdEnable is false here, because codeSeat was null when it was set
                    // above.
                    this.isOfflineAdEnable = this@BaseAd.offlineAdEnable
                    // Only a non-negative fillTimeout overrides the default config's fill
                    // deadline.
                    if (fillTimeout >= 0) {
                        this.fillTimeoutDuration = fillTimeout
                    }
                    this.applicationId = AppConfig.getApplicationId()
                    this.adSeatType = ""
                    this.offlineAdCacheCount = 5
                    this.offlineAdRequestCount = 2
                    this.offlineAdRequestTimeInterval = 30
                    this.offlineAdRequestTimeIntervalNoAd = 24
                    this.adShowCountLimit = -1
                    this.carouselTime = 0
                    this.carouselCount = 1
                    this.showInterval = 0
                    this.isLastOfflineAdEnable = false
                }
            } else {
                adCallback.onAdLoadFailed(
                    TaErrorCode.ERROR_AD_UNIT_CONFIG_IS_EMPTY
                )
                return
            }
        }
        this.codeSeatConfig = mCodeSeat
        this.crosslevelComparison = mCodeSeat.isCrosslevelComparison
        LogManager.getInstance().log(
            Log.DEBUG, "ssp",
            "crosslevelComparison is $crosslevelComparison"
        )
        cacheAdCount = mCodeSeat.localOfflineAdCacheCount
        // Besides logging, this branch asks the offline worker for this seat's ads, passing
        // whether the network is down.
        if (AppConfig.isLogEnabled()) {
            LogManager.getInstance().log(
                1,
                String.format(
                    AdxClient.getContext().getString(R.string.sdk_load_log11),
                    mCodeSeat.isOfflineAdEnable,
                    mCodeSeat.adShowCountLimit,
                    mCodeSeat.currentShowTimes,
                    mCodeSeat.carouselTime,
                    mCodeSeat.carouselCount
                )
            )
            OfflineProviderManager.worker.getAdByCodeSeatId(
                    codeSeatId, netError
                )
        }

        // adShowCountLimit -1 means no limit; e.g. limit 3 with currentShowTimes 3 fails with
        // ERROR_AD_IMPRESSION_LIMIT before any request.
        if (mCodeSeat.adShowCountLimit!! > -1 && mCodeSeat.currentShowTimes >= mCodeSeat.adShowCountLimit!!) {
            LogManager.getInstance().log(
                Log.DEBUG, "ssp",
                "当前代码位展示次数达到上限 ----- 已展示次数=" + mCodeSeat.currentShowTimes +
                        "  展示上限=" + mCodeSeat.adShowCountLimit
            )
            adCallback.onAdLoadFailed(TaErrorCode.ERROR_AD_IMPRESSION_LIMIT)
            return
        }
        // The online path needs a network and offline not disabled. The request timer is cancelled
        // before re-arming, so a timer left from an earlier load does not stay pending.
        if (triggerNetState != 1 && !isOfflineDisabled) {
            adxRequest.loadAd(buildImpBean(), codeSeatConfig)
            onlineRequestStatus = 1
            timeoutTimer.cancel()
            timeoutTimer.task = onRequestTimeout
            timeoutTimer.delayMillis = 60000L
            timeoutTimer.start()
            val fillTimeoutDuration = mCodeSeat.fillTimeoutDuration
            LogManager.getInstance().log(
                Log.DEBUG, "BaseAd",
                "fillTimeoutDuration is $fillTimeoutDuration"
            )
            // The fill timer is armed only for a positive fillTimeoutDuration; 0 or less leaves
            // the online request bounded only by the 60 s timer.
            if (fillTimeoutDuration > 0 && fillTimeoutDuration >= 0) {
                fillTimeoutTimer.cancel()
                fillTimeoutTimer.task = onFillTimeout
                fillTimeoutTimer.delayMillis = fillTimeoutDuration.toLong()
                fillTimeoutTimer.start()
            }

            // A zero fill deadline or crosslevel comparison starts the cache lookup alongside the
            // online request instead of after it fails.
            if (fillTimeoutDuration == 0 || crosslevelComparison) {
                loadCacheAd()
            }
        } else {
            // This is the offline path, taken with no network or with offline disabled. The online
            // source is marked finished, and only the cache is tried, which may itself fall
            // through to the default ad.
            LogManager.getInstance().log(
                Log.DEBUG, "ssp", "judge load offline, " +
                        "isOfflineAdEnable " + mCodeSeat.isOfflineAdEnable
            )
            timeoutTimer.cancel()
            timeoutTimer.task = onRequestTimeout
            timeoutTimer.delayMillis = 60000L
            timeoutTimer.start()

            onlineRequestStatus = 2
            // Fails at once when no cache or default lookup could be started.
            if (!loadCacheAd()) {
                adCallback.onAdLoadFailed(TaErrorCode.ERROR_NETWORK_NOT_CONNECTED)
            }
        }

    }


    open fun onShow() {}
    open fun onClick() {}
    open fun onClose() {}

    fun fillAds(adsList: List<AdsDTO>?) {
        // Only the first fill of a load proceeds; later ones return because loadStatus is already
        // final.
        if (isLoadRequestDelivered()) return
        timeoutTimer.cancel()
        // Also stops the fill timer, so neither timer fires after a fill.
        markFillTimeout()
        loadStatus =
            if (isBidding) 2 else 4
        // Ads are rendered before the listener or callback hears of them.
        renderAds(adsList)

        if (isBidding) {
            val mAdListener = adListener
            if (adsList?.isNotEmpty() == true && mAdListener != null) {
                // In bidding mode, only the first ad's price and creative go out as the bid,
                // tagged with triggerId and USD, via listener event 6.
                val ads: AdsDTO = adsList.elementAt(0)
                loadStatus = 2
                val bidInfo = BidInfo()
                bidInfo.price = ads.firstPrice
                bidInfo.codeSeatId = codeSeatId
                bidInfo.adCreativeId = ads.adCreativeId
                bidInfo.biddingToken = triggerId
                bidInfo.currency = `Constants$CURRENCY`.USD
                AppInfo.post(ListenerTask(mAdListener, 6, bidInfo))
            }
        } else {

            when {
                // Types 1 and 6 take the native path: ads are prepared into TaNativeInfo, handed
                // to onAdsPrepared, then to onNativeAdsLoaded.
                adType == 1
                        || adType == 6 -> {
                    val mAdList = AdDisplayHelper.prepareAds(adsList)
                    onAdsPrepared(mAdList)
                    adCallback.onNativeAdsLoaded(mAdList)
                }
                else -> {
                    adCallback.onAdLoaded()
                }
            }
        }

        LogManager.getInstance().log(
            Log.DEBUG, "ssp",
            "code seat id is $codeSeatId:onAdLoaded"
        )
    }

    open fun onAdsPrepared(ads: java.util.ArrayList<TaNativeInfo>) {
    }


    /**
     * Stops the fill timer and sets isFillTimeOut, which lets takeAdToFill pick from a non-empty
     * pool while the online request is still running.
     */
    fun markFillTimeout() {
        fillTimeoutTimer.cancel()
        isFillTimeOut = true
    }

    abstract fun renderAds(adsList: List<AdsDTO>?)

    /**
     * Resets all per-load state and drops the listener. A load still at status 1 and not cancelled
     * is reported as result 4010 with the time elapsed since requestStartTime. Status 8 then makes
     * every later fill or fallback a no-op.
     */
    open fun destroy() {
        adxRequest.destroy()
        LogManager.getInstance().log(Log.DEBUG, "ssp_load", "adx ad destroy")
        timeoutTimer.cancel()
        fillTimeoutTimer.cancel()
        isFillTimeOut = false
        onlineRequestStatus = 0
        cacheLoadStatus = 0
        defaultLoadStatus = 0
        adList.clear()
        adListener = null

        if (!isCancelled && loadStatus == 1) {
            reportAdResult(
                null,
                System.currentTimeMillis() - requestStartTime, null,
                4010
            )
        }
        loadStatus = 8
    }


    /**
     * Returns 1 when the first ad is offline, 0 when it is online, and -1 when getAdsList gives
     * null or an empty list.
     */
    fun getOfflineStatus(): Int {
        getAdsList()?.apply {
            if (isNotEmpty() && get(0) != null) {
                return if (get(0).isOfflineAd) 1 else 0
            }
        }
        return -1
    }

    abstract fun getAdsList(): MutableList<AdsDTO>?

    fun buildImpBean(): AdxImpBean {
        // Builds a fresh request bean from the current load's fields, stamped with the current
        // time; buildImpBeans reuses it for each ad.
        return AdxImpBean().apply {
            adt = adType
            pmid = codeSeatId
            mAdCount = adCount
            requestId = this@BaseAd.requestId
            requestType = 1
            triggerId = this@BaseAd.triggerId
            gameName = null
            gameScene = null
            extInfo = null
            supportEw = false
            requestTs = System.currentTimeMillis()
            isAutoPlayVideoAd = this@BaseAd.isAutoPlayVideoAd
            offlineAdEnable = this@BaseAd.offlineAdEnable
            cacheAdCount = this@BaseAd.cacheAdCount
            mTriggerNetState = this@BaseAd.triggerNetState
        }
    }

    fun buildImpBeans(ads: java.util.ArrayList<AdsDTO>): java.util.ArrayList<AdsDTO> {
        // The list is copied, so removing null entries leaves the caller's list as it was, but
        // each AdsDTO is shared and updated in place.
        val data = ArrayList<AdsDTO>(ads)
        val each = data.listIterator()
        while (each.hasNext()) {
            val adsDTO = each.next()
            if (adsDTO == null) {
                each.remove()
                continue
            }
            adsDTO.triggerId = triggerId
            val oldImpBean = adsDTO.impBeanRequest
            // Keeps each ad's earlier requestId across the rebuild, or "" when it had no bean;
            // isTimeOut marks a load that ended by timeout (status 7).
            val oldRequestId: String? =
                if (oldImpBean == null) "" else oldImpBean.requestId
            adsDTO.impBeanRequest = buildImpBean().apply {
                this.isTimeOut = loadStatus == 7
                this.requestTs = System.currentTimeMillis()
                this.isAutoPlayVideoAd = this@BaseAd.isAutoPlayVideoAd
                this.requestId = oldRequestId
            }
        }
        return data
    }

    /**
     * True once loadStatus is any of 2 through 8; only 0 and 1 let a load continue. Each true
     * result is also logged.
     */
    fun isLoadRequestDelivered(): Boolean {
        val result =
            loadStatus == 7 ||  // 加载超时
                    loadStatus == 2 ||
                    loadStatus == 3 ||
                    loadStatus == 4 ||  // 广告填充完毕
                    loadStatus == 5 || // 加载广告失败
                    loadStatus == 8 ||  // 广告销毁
                    loadStatus == 6

        if (result) {
            LogManager.getInstance().log(
                Log.DEBUG, "ssp",
                "The loadAd call have delivered,current status is: $loadStatus"
            )
        }
        return result
    }

    /** Starts a load for the app: a fresh trigger id and request time, then postAdLoad. */
    fun load() {
        // The onPrepare hook runs first, before loadStatus and the ids are set for this load.
        onPrepare()
        loadStatus = 1
        requestStartTime = System.currentTimeMillis()
        // Each load gets a fresh UUID, used as both triggerId and requestId.
        triggerId = java.util.UUID.randomUUID().toString()
        requestId = triggerId
        postAdLoad()
    }

    fun postAdLoad() {
        // Hands this ad to AppInfo.post as a TimeoutRunnable with code 0.
        AppInfo.post(TimeoutRunnable(this, 0))
    }

    /**
     * Clears the source states and the pool, then loads with this seat's config when the config is
     * initialised, with loadAd handling a missing seat; otherwise it runs TaskRunnable code 1 on
     * TaskCenter.
     */
    fun loadAdInternal() {
        isFillTimeOut = false
        onlineRequestStatus = 0
        cacheLoadStatus = 0
        defaultLoadStatus = 0
        adList.clear()
        val codecConfig = CodecConfig.codecConfig
        val isConfigInit: Boolean = codecConfig.isConfigInit()
        LogManager.getInstance().log(
            Log.DEBUG, "ssp",
            "loadAdInternal isConfigInit $isConfigInit"
        )
        if (isConfigInit) {
            loadAd(codecConfig.getCodeSeat(codeSeatId))
        } else {
            TaskCenter.INSTANCE.execute(TaskRunnable(this, 1))
        }
    }

    fun loadDefaultAd(): Boolean {
        // With default ads switched off, the source is marked finished (2), so takeAdToFill and
        // handleLoadError do not wait on it.
        if (!DefaultAdState.isOpen.get()) {
            LogManager.getInstance().log(Log.DEBUG, "BaseAd", "loadDefaultAd -----> 默认广告未开启")
            defaultLoadStatus = 2
            return false
        }
        // Starts at most once per load, and never after the load is final.
        if (isLoadRequestDelivered() || defaultLoadStatus > 0) {
            return false
        }

        if (AppConfig.isLogEnabled()) {
            LogManager.getInstance().log(
                2,
                AdxClient.getContext().getString(R.string.sdk_load_log13)
            )
        }
        defaultLoadStatus = 1
        LogManager.getInstance().log(Log.DEBUG, "BaseAd", "start to load default ad")
        val callback = this
        DefaultDBManager.takeLocalDefaultAd(
            codeSeatId, callback, adType, isDefaultAd, adCount, triggerNetState
        )
        // True means the lookup was started, not that an ad was found.
        return true
    }

    fun loadCacheAd(): Boolean {
        // Without crosslevel comparison, starting the cache lookup ends the fill deadline; in
        // pooling mode the fill timer keeps running.
        if (!crosslevelComparison) {
            fillTimeoutTimer.cancel()
        }
        if (isLoadRequestDelivered() || cacheLoadStatus > 0) {
            return false
        }
        val netError = triggerNetState == 1
        // The cache is skipped and marked finished when offline is disabled, or when there is no
        // network and offline ads are off. For example, triggerNetState 1 with offlineAdEnable
        // false returns whatever loadDefaultAd returns.
        if (isOfflineDisabled || (netError && !offlineAdEnable)) {
            cacheLoadStatus = 2
            return loadDefaultAd()
        }
        loadErrorMsg = ""
        if (AppConfig.isLogEnabled()) {
            LogManager.getInstance().log(
                2,
                AdxClient.getContext().getString(R.string.sdk_load_log12)
            )
        }
        LogManager.getInstance().log(Log.DEBUG, "BaseAd", "start to load cache ad")
        cacheLoadStatus = 1
        val worker = OfflineProviderManager.worker
        // The offline worker builds the cache task, given a TimeoutRunnable with code 1 for this
        // ad, and TaskCenter runs it.
        worker.getAdsFromCache(
            codeSeatId, adCount, TimeoutRunnable(this, 1), netError, null
        ).let {
            TaskCenter.INSTANCE.execute(it)
        }
        return true
    }

    /**
     * Posts listener event 5 with no payload; does nothing when no listener is set, e.g. after
     * destroy.
     */
    open fun handleTimeOut() {
        val mAdListener = adListener
        mAdListener?.apply {
            LogManager.getInstance().log(Log.DEBUG, "ssp", "onTimeOut")
            AppInfo.post(
                ListenerTask(
                    this,
                    5,
                    null
                )
            )
        }
    }

    companion object {
        @JvmStatic
        fun processOnlineAd(baseAd: BaseAd, ad: AdsDTO?) {
            var adsDTO = ad
            if (adsDTO == null) {
                val list = baseAd.getAdsList()
                if (list == null || list.isEmpty()) {
                    return
                }
                adsDTO = list[0]
            }
            if (adsDTO != null && !adsDTO.isOfflineAd) {
                OfflineProviderManager.worker.processOnlineAd(adsDTO)
            }
        }

        @JvmStatic
        fun logFillSuccess(baseAd: BaseAd) {
            if (AppConfig.isLogEnabled()) {
                val list = baseAd.getAdsList()
                if (list != null && list.size > 0) {
                    val builder = StringBuilder("fill_success:\n")
                    for (adsDTO in list) {
                        builder.append("ad_trigger_status:")
                        builder.append(baseAd.triggerNetState)
                        builder.append("，is_offline_ad：")
                        builder.append(adsDTO.isOfflineAd)
                        builder.append("，adCreativeId：")
                        builder.append(adsDTO.adCreativeId)
                        builder.append(", source:")
                        builder.append(adsDTO.source)
                        builder.append("\n")
                    }
                    LogManager.getInstance().log(3, builder.toString())
                }
            }
        }
    }
}

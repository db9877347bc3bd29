/*
 * Routes one SDK listener interface to one of three receivers, picked by kind when the adapter is
 * built: a MediaViewModel for banner events, the same view model for native events, or a BaseAd
 * held weakly. For kinds 0 and 1, most callbacks only log; some also change the view model's
 * loading flag or its published banner and native values. For kind 2, each callback first reads
 * the ad from its weak reference and returns silently if it is gone. It then updates the ad's
 * status, timers and reports, and posts a numbered ListenerTask to the ad's own listener through
 * AppInfo.post. Close and paid callbacks also hand tracking work for the first entry of the ad
 * list to TaskCenter.
 */
package app.adcallback

import listener.AdListener2
import adview.BannerAdView
import ads.AdTask
import android.text.TextUtils
import android.util.Log
import app.result.AppInfo
import app.result.TaskCenter
import com.cloud.hisavana.sdk.BaseAd
import com.cloud.hisavana.sdk.CloudConfigManager
import com.cloud.hisavana.sdk.ListenerTask
import com.cloud.hisavana.sdk.LogManager
import com.cloud.hisavana.sdk.common.bean.TaNativeInfo
import com.cloud.hisavana.sdk.common.constant.TaErrorCode
import com.cloud.hisavana.sdk.data.bean.response.AdsDTO
import com.cloud.hisavana.sdk.data.bean.response.BidInfo
import com.welroto.easy.files.finder.viewmodel.MediaViewModel
import tasks.TrackingRunnable
import java.lang.ref.WeakReference

class AdCallbackAdapter : AdListener2 {
    // 0: banner callbacks of the view model, 1: native callbacks of the view model,
    // 2: forwards SDK events to a weakly held ad
    val kind: Int
    /**
     * Handlers cast this according to kind, so callers of the first constructor must pass 0 or 1
     * for the casts to match a MediaViewModel.
     */
    val target: Any

    constructor(viewModel: MediaViewModel, kind: Int) : super() {
        this.kind = kind
        target = viewModel
    }

    /**
     * A weak reference means this adapter does not keep the ad alive; once it is collected, every
     * kind-2 handler returns before doing anything.
     */
    constructor(ad: BaseAd) : super() {
        kind = 2
        target = WeakReference(ad)
    }

    override fun onAdLoaded() {
        when (kind) {
            0 -> {
                Log.d("morgan Banner", "Ad request successful")
                (target as MediaViewModel).setAdLoading(true)
            }

            1 -> Log.d("morgan native", "Ad request successful")

            else -> {
                val ad = (target as WeakReference<*>).get() as BaseAd? ?: return
                val listener = ad.adListener
                // Time since requestStartTime, e.g. 1000 and now = 1450 gives 450 ms.
                val elapsed = System.currentTimeMillis() - ad.requestStartTime
                // A success report carries the current ad list, the elapsed time, no error message
                // and code 0. logFillSuccess below runs whether or not a listener is set.
                ad.reportAdResult(ad.getAdsList(), elapsed, null, 0)
                LogManager.getLogger().d(Log.DEBUG, "BaseAd", "code seat id is " + ad.codeSeatId + ": fill success ,fill time is ------》" + elapsed)
                if (listener != null) {
                    AppInfo.post(
                        ListenerTask(listener, 2, null)
                    )
                }
                BaseAd.logFillSuccess(ad)
            }
        }
    }

    override fun onAdLoadFailed(errorCode: TaErrorCode?) {
        when (kind) {
            0 -> {
                Log.d("morgan Banner", "Ad request failed: " + errorCode?.errorMessage)
                (target as MediaViewModel).setAdLoading(false)
            }

            1 -> Log.d("morgan native", "Ad request failed: " + errorCode?.errorMessage)

            else -> {
                val ad = (target as WeakReference<*>).get() as BaseAd? ?: return
                // The load and fill timers are stopped before the status, the fill-timeout mark
                // and the report change.
                ad.timeoutTimer.cancel()
                ad.fillTimeoutTimer.cancel()
                val elapsedLoad = System.currentTimeMillis() - ad.requestStartTime
                ad.markFillTimeout()
                // A null errorCode is reported as -1 here but becomes 0 for the check below, so a
                // missing code never starts the cloud config request.
                val reportCode = errorCode?.errorCode ?: -1
                ad.reportAdResult(null, elapsedLoad, ad.loadErrorMsg, reportCode)
                val listener = ad.adListener
                // isBidding chooses both the state (3 or 5) and the event (bid failed or load failed),
                // so the two stay in step.
                if (ad.isBidding) ad.loadStatus = 3 else ad.loadStatus = 5
                if (listener != null) {
                    if (errorCode != null) {
                        LogManager.getLogger().d(Log.DEBUG, "BaseAd", "code seat id is " + ad.codeSeatId + ": fill error ,adErrorCode: =" + errorCode.errorCode + "  adError：=" + errorCode.errorMessage)
                    }
                    AppInfo.post(
                        if (ad.isBidding) ListenerTask(listener, 7, errorCode) else ListenerTask(listener, 8, errorCode)
                    )
                }
                val code = errorCode?.errorCode ?: 0
                // Only code 4011 starts a cloud control request with argument 3, handed to
                // TaskCenter.execute rather than run inline.
                if (code == 4011) {
                    LogManager.getLogger().d(Log.DEBUG, "ssp", "code seat id is " + ad.codeSeatId + ": fill error ,adErrorCode: =" + code + " ----> send cloud config request")
                    TaskCenter.instance.execute { CloudConfigManager.instance.requestCloudControl(3, null) }
                }
            }
        }
    }

    override fun onAdClosed() {
        // Only the weak-ad adapter reacts to this close; view-model adapters ignore it.
        if (kind != 2) return
        val ad = (target as WeakReference<*>).get() as BaseAd? ?: return
        ad.onClose()
        // getFirstAd yields null for an empty or null list, and the tracking task with code 27 is
        // still submitted with that null ad.
        val msg = getFirstAd(ad)
        TaskCenter.instance.submit(TrackingRunnable(msg, 27, null, false))
        val listener = ad.adListener
        if (listener != null) {
            LogManager.getLogger().d(Log.DEBUG, "ssp", "code seat id is " + ad.codeSeatId + ": onAdClosed")
            AppInfo.post(ListenerTask(listener, 4, null))
        }
    }

    override fun onAdShown() {
        when (kind) {
            0 -> Log.d("morgan Banner", "Ad show callback")

            2 -> {
                val ad = (target as WeakReference<*>).get() as BaseAd? ?: return
                BaseAd.processOnlineAd(ad, null)
                ad.onShow()
                // The shared counter drops on every show, even when no listener is set. loadStatus
                // becomes 6 only at zero or below, and only if a listener exists. For example,
                // with a counter of 2: the first show leaves 1 and posts; the second leaves 0,
                // sets 6 and posts; a third leaves -1 and posts nothing.
                val counter = ad.requestCounter
                counter.decrementAndGet()
                val listener = ad.adListener ?: return
                if (ad.loadStatus != 6) {
                    if (counter.get() <= 0) {
                        ad.loadStatus = 6
                    }
                    LogManager.getLogger().d(Log.DEBUG, "ssp", "onAdShow")
                    AppInfo.post(
                        ListenerTask(listener, 1, null)
                    )
                }
            }
        }
    }

    override fun onAdShowFailed(errorCode: TaErrorCode?) {
        // This only forwards the error to the ad's listener; the status, counters and reports stay
        // unchanged.
        if (kind != 2) return
        val ad = (target as WeakReference<*>).get() as BaseAd? ?: return
        val listener = ad.adListener
        if (listener != null) AppInfo.post(
            ListenerTask(listener, 9, errorCode)
        )
    }

    override fun onAdClicked() {
        when (kind) {
            0 -> Log.d("morgan Banner", "Ad click callback")

            2 -> {
                val ad = (target as WeakReference<*>).get() as BaseAd? ?: return
                // onClick runs before the listener check, so the ad records the click even without
                // a listener.
                ad.onClick()
                val listener = ad.adListener
                if (listener != null) {
                    LogManager.getLogger().d(Log.DEBUG, "ssp", "code seat id is " + ad.codeSeatId + ": onAdClicked")
                    AppInfo.post(ListenerTask(listener, 3, null))
                }
            }
        }
    }

    override fun onBannerClosed(adView: BannerAdView?) {
        when (kind) {
            0 -> {
                Log.d("morgan Banner", "Ad close callback")
                // The view is closed first; then the published banner is cleared and the loading
                // flag reset, so a banner close always ends in a not-loading state.
                adView?.close()
                val viewModel = target as MediaViewModel
                viewModel.bannerAdView.value = null
                viewModel.setAdLoading(false)
            }

            2 -> {
                val ad = (target as WeakReference<*>).get() as BaseAd? ?: return
                ad.onClose()
                val msg = getFirstAd(ad)
                // If adView is null, the close type is null too, and the tracking matches the
                // plain onAdClosed path.
                val closeType = adView?.closeTypeUsedForTrack
                TaskCenter.instance.submit(TrackingRunnable(msg, 27, closeType, false))
                val listener = ad.adListener
                if (listener != null) {
                    LogManager.getLogger().d(Log.DEBUG, "ssp", "code seat id is " + ad.codeSeatId + ": banner onAdClosed")
                    AppInfo.post(
                        ListenerTask(listener, 10, adView)
                    )
                }
            }
        }
    }

    override fun onNativeAdsLoaded(nativeInfos: ArrayList<TaNativeInfo>?) {
        when (kind) {
            1 -> {
                val viewModel = target as MediaViewModel
                // first native ad whose material is usable, checked only while an interstitial is present
                val nativeInfo = nativeInfos?.firstOrNull { ni ->
                    if (viewModel.getInterstitialAd() == null) return@firstOrNull false
                    !TextUtils.isEmpty(ni.imagePath)
                }
                // This replaces any earlier value and becomes null when the list is null or empty,
                // when no interstitial exists, or when no entry has an imagePath.
                viewModel.nativeAdInfo.value = nativeInfo
                Log.d("morgan native", "Ad request successful")
            }

            2 -> {
                val ad = (target as WeakReference<*>).get() as BaseAd? ?: return
                val listener = ad.adListener
                val elapsed = System.currentTimeMillis() - ad.requestStartTime
                // This is the same fill-success path as onAdLoaded, except that event 11 carries
                // the whole native list, which may be null.
                ad.reportAdResult(ad.getAdsList(), elapsed, null, 0)
                LogManager.getLogger().d(Log.DEBUG, "BaseAd", "code seat id is " + ad.codeSeatId + ": fill success ,fill time is ------》" + elapsed)
                if (listener != null) AppInfo.post(
                    ListenerTask(listener, 11, nativeInfos)
                )
                BaseAd.logFillSuccess(ad)
            }
        }
    }

    override fun onNativeAdShown(nativeInfo: TaNativeInfo?) {
        when (kind) {
            1 -> Log.d("morgan native", "Ad show")

            2 -> {
                val ad = (target as WeakReference<*>).get() as BaseAd? ?: return
                // A null nativeInfo still counts as a show; only processOnlineAd is skipped.
                if (nativeInfo != null) BaseAd.processOnlineAd(ad, nativeInfo.adItem)
                ad.onShow()
                val counter = ad.requestCounter
                counter.decrementAndGet()
                val listener = ad.adListener
                // Unlike onAdShown, a null listener does not return early. The counter is still
                // decremented, but the status is left alone because both conditions are checked
                // together.
                if (listener != null && ad.loadStatus != 6) {
                    if (counter.get() <= 0) {
                        ad.loadStatus = 6
                    }
                    LogManager.getLogger().d(Log.DEBUG, "ssp", "onNativeAdShow")
                    AppInfo.post(
                        ListenerTask(listener, 12, nativeInfo)
                    )
                }
            }
        }
    }

    override fun onNativeAdClicked(nativeInfo: TaNativeInfo?) {
        if (kind != 2) return
        val ad = (target as WeakReference<*>).get() as BaseAd? ?: return
        ad.onClick()
        val listener = ad.adListener
        if (listener != null) {
            LogManager.getLogger().d(Log.DEBUG, "ssp", "code seat id is " + ad.codeSeatId + ": onNativeAdClick")
            AppInfo.post(
                ListenerTask(listener, 13, nativeInfo)
            )
        }
    }

    override fun onNativeAdClosed(nativeInfo: TaNativeInfo?) {
        if (kind != 2) return
        val ad = (target as WeakReference<*>).get() as BaseAd? ?: return
        ad.onClose()
        // The native close follows the same order as onAdClosed: the ad's onClose, then tracking
        // code 27 for the first ad, then event 14 with the given nativeInfo.
        TaskCenter.instance.submit(TrackingRunnable(getFirstAd(ad), 27, null, false))
        val listener = ad.adListener
        if (listener != null) {
            LogManager.getLogger().d(Log.DEBUG, "ssp", "code seat id is " + ad.codeSeatId + ": native onAdClosed")
            AppInfo.post(ListenerTask(listener, 14, nativeInfo))
        }
    }

    override fun onAdTimeout() {
        when (kind) {
            0 -> {
                Log.d("morgan Banner", "Ad request timeout")
                (target as MediaViewModel).setAdLoading(false)
            }

            2 -> {
                val ad = (target as WeakReference<*>).get() as BaseAd? ?: return
                // Status 7 is set before reporting code 4001 with no ads. Then handleTimeOut runs;
                // unlike the failure path, no timers are cancelled here.
                ad.loadStatus = 7
                val elapsed = System.currentTimeMillis() - ad.requestStartTime
                ad.reportAdResult(null, elapsed, null, 4001)
                ad.handleTimeOut()
            }
        }
    }

    override fun onBidSucceeded(bidInfo: BidInfo?) {
        // Bid results only matter to the banner adapter: success only logs, while failure also
        // clears the loading flag.
        if (kind != 0) return
        Log.d("morgan Banner", "Ad bidding successful")
    }

    override fun onBidFailed(errorCode: TaErrorCode?) {
        if (kind != 0) return
        Log.d("morgan Banner", "Ad bidding failed: " + errorCode?.errorMessage)
        (target as MediaViewModel).setAdLoading(false)
    }

    override fun onPaidEvent() {
        if (kind != 2) return
        val ad = (target as WeakReference<*>).get() as BaseAd? ?: return
        // AdTask gets the first ad, which may be null, with 0; the listener then receives event 15
        // with no payload.
        TaskCenter.instance.submit(AdTask(getFirstAd(ad), 0))
        val listener = ad.adListener
        if (listener != null) AppInfo.post(
            ListenerTask(listener, 15, null)
        )
    }

    companion object {
        @JvmStatic
        fun getFirstAd(ad: BaseAd): AdsDTO? {
            val ads = ad.getAdsList()
            return if (ads != null && ads.size > 0) ads[0] as AdsDTO else null
        }
    }
}

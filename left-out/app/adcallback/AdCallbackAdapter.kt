package app.adcallback

import adlistener.AdListener2
import adview.BannerAdView
import ads.AdTask
import android.util.Log
import app.athena.NativeClickTask
import app.athena.SecureStore
import app.athena.TaskHolder
import app.result.AdLogger
import app.result.AppInfo
import app.result.TaskCenter
import com.cloud.hisavana.sdk.A0_2
import com.cloud.hisavana.sdk.E0_2
import com.cloud.hisavana.sdk.I0
import com.cloud.hisavana.sdk.T0_2
import com.cloud.hisavana.sdk.common.bean.TaNativeInfo
import com.cloud.hisavana.sdk.common.constant.TaErrorCode
import com.cloud.hisavana.sdk.data.bean.response.AdsDTO
import com.cloud.hisavana.sdk.data.bean.response.BidInfo
import com.cloud.hisavana.sdk.l0
import com.cloud.hisavana.sdk.y_2
import com.welroto.easy.files.finder.viewmodel.MediaViewModel
import dispatch.ErrorStateTask
import dispatch.ListTask
import dispatch.MaterialHolder
import dispatch.StateHolder
import failure.FailTask
import java.lang.ref.WeakReference

/**
 * One adapter plays three roles picked by kind: 0 and 1 pair with a MediaViewModel target, 2 with
 * a WeakReference to the ad; every cast of target relies on that pairing.
 */
class AdCallbackAdapter : AdListener2 {
    // 0: banner callbacks of the view model, 1: native callbacks of the view model,
    // 2: forwards SDK events to a weakly held ad
    val kind: Int
    val target: Any

    /**
     * Callers pass 0 or 1 here; branches for any other kind cast target to WeakReference.
     */
    constructor(viewModel: MediaViewModel, kind: Int) : super() {
        this.kind = kind
        target = viewModel
    }

    /**
     * The ad is held weakly so this adapter does not keep it alive; every kind-2 callback returns
     * quietly once it has been collected.
     */
    constructor(ad: E0_2) : super() {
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
                val ad = (target as WeakReference<*>).get() as E0_2? ?: return
                val listener = ad.e
                // Time since ad.t, e.g. t = 1000 and now = 1450 gives 450 ms.
                val elapsed = System.currentTimeMillis() - ad.t
                // A code of 0 marks a fill; failure reports the SDK code or -1, and timeout
                // reports 4001.
                ad.f(ad.n(), elapsed, null, 0)
                y_2.f().d(3, "BaseAd", "code seat id is " + ad.a + ": fill success ,fill time is ------》" + elapsed)
                if (listener != null) {
                    AppInfo.dispatch(
                        A0_2(
                            listener,
                            2
                        )
                    )
                }
                E0_2.o(ad)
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
                val ad = (target as WeakReference<*>).get() as E0_2? ?: return
                ad.c.b()
                ad.d.b()
                val elapsedLoad = System.currentTimeMillis() - ad.t
                ad.g()
                // A missing error code is reported as -1 here, while the 4011 check below treats
                // it as 0.
                val reportCode = errorCode?.errorCode ?: -1
                ad.f(null, elapsedLoad, ad.n, reportCode)
                val listener = ad.e
                // ad.p chooses both the state (3 or 5) and the task (ErrorStateTask or FailTask),
                // so the two stay in step.
                if (ad.p) ad.b = 3 else ad.b = 5
                if (listener != null) {
                    if (errorCode != null) {
                        y_2.f().d(3, "BaseAd", "code seat id is " + ad.a + ": fill error ,adErrorCode: =" + errorCode.errorCode + "  adError：=" + errorCode.errorMessage)
                    }
                    AppInfo.dispatch(
                        if (ad.p) ErrorStateTask(
                            listener,
                            7,
                            errorCode,
                            false
                        ) else FailTask(listener, 7, errorCode, false)
                    )
                }
                // A null code becomes 0, which never equals 4011, so the cloud config request
                // fires only on an explicit 4011.
                val code = errorCode?.errorCode ?: 0
                if (code == 4011) {
                    y_2.f().d(3, "ssp", "code seat id is " + ad.a + ": fill error ,adErrorCode: =" + code + " ----> send cloud config request")
                    I0.a.a(3)
                }
            }
        }
    }

    override fun onAdClosed() {
        // Only kind 2 reacts to close; the view-model roles ignore it.
        if (kind != 2) return
        val ad = (target as WeakReference<*>).get() as E0_2? ?: return
        ad.y()
        // Null when the ad list is null or empty; it is submitted as is.
        val msg = getFirstAd(ad)
        TaskCenter.instance.submit(T0_2(msg, 27, null, false))
        val listener = ad.e
        if (listener != null) {
            y_2.f().d(3, "ssp", "code seat id is " + ad.a + ": onAdClosed")
            AppInfo.dispatch(A0_2(listener, 4))
        }
    }

    override fun onAdShown() {
        when (kind) {
            0 -> Log.d("morgan Banner", "Ad show callback")

            2 -> {
                val ad = (target as WeakReference<*>).get() as E0_2? ?: return
                E0_2.e(ad, null)
                ad.z()
                // The counter drops on every show, even when no listener is set. With a counter of
                // 2, the first show leaves 1 and dispatches, and the second leaves 0, sets state 6
                // and dispatches. Later shows dispatch nothing.
                val counter = ad.k
                counter.decrementAndGet()
                val listener = ad.e ?: return
                if (ad.b != 6) {
                    if (counter.get() <= 0) {
                        ad.b = 6
                    }
                    AdLogger.getInstance().d(3, "ssp", "onAdShow")
                    AppInfo.dispatch(
                        A0_2(
                            listener,
                            1
                        )
                    )
                }
            }
        }
    }

    override fun onAdShowFailed(errorCode: TaErrorCode?) {
        if (kind != 2) return
        val ad = (target as WeakReference<*>).get() as E0_2? ?: return
        val listener = ad.e
        if (listener != null) AppInfo.dispatch(
            StateHolder(
                listener,
                7,
                errorCode
            )
        )
    }

    override fun onAdClicked() {
        when (kind) {
            0 -> Log.d("morgan Banner", "Ad click callback")

            2 -> {
                val ad = (target as WeakReference<*>).get() as E0_2? ?: return
                ad.x()
                val listener = ad.e
                if (listener != null) {
                    y_2.f().d(3, "ssp", "code seat id is " + ad.a + ": onAdClicked")
                    AppInfo.dispatch(A0_2(listener, 3))
                }
            }
        }
    }

    override fun onBannerClosed(adView: BannerAdView?) {
        when (kind) {
            0 -> {
                Log.d("morgan Banner", "Ad close callback")
                // A null view is skipped, but the view model is still cleared and loading is
                // turned off.
                adView?.close()
                val viewModel = target as MediaViewModel
                viewModel.bannerAdView.value = null
                viewModel.setAdLoading(false)
            }

            2 -> {
                val ad = (target as WeakReference<*>).get() as E0_2? ?: return
                ad.y()
                val msg = getFirstAd(ad)
                // Null when adView is null.
                val closeType = adView?.closeTypeUsedForTrack
                TaskCenter.instance.submit(T0_2(msg, 27, closeType, false))
                val listener = ad.e
                if (listener != null) {
                    y_2.f().d(3, "ssp", "code seat id is " + ad.a + ": banner onAdClosed")
                    AppInfo.dispatch(
                        TaskHolder(
                            listener,
                            7,
                            adView
                        )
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
                    !com.cloud.hisavana.sdk.common.util.a_2.a(com.cloud.hisavana.sdk.g_2.c(ni))
                }
                // Set even when null, which replaces any earlier native ad.
                viewModel.nativeAdInfo.value = nativeInfo
                Log.d("morgan native", "Ad request successful")
            }

            2 -> {
                val ad = (target as WeakReference<*>).get() as E0_2? ?: return
                val listener = ad.e
                val elapsed = System.currentTimeMillis() - ad.t
                ad.f(ad.n(), elapsed, null, 0)
                y_2.f().d(3, "BaseAd", "code seat id is " + ad.a + ": fill success ,fill time is ------》" + elapsed)
                if (listener != null) AppInfo.dispatch(
                    ListTask(
                        listener,
                        7,
                        nativeInfos
                    )
                )
                E0_2.o(ad)
            }
        }
    }

    override fun onNativeAdShown(nativeInfo: TaNativeInfo?) {
        when (kind) {
            1 -> Log.d("morgan native", "Ad show")

            2 -> {
                val ad = (target as WeakReference<*>).get() as E0_2? ?: return
                // A null nativeInfo still counts as a show; only the E0_2.e call is skipped.
                if (nativeInfo != null) E0_2.e(ad, nativeInfo.adItem)
                ad.z()
                val counter = ad.k
                counter.decrementAndGet()
                val listener = ad.e
                // Same show rule as onAdShown: the state moves to 6 only once the counter reaches
                // zero or below, and only while a listener is set.
                if (listener != null && ad.b != 6) {
                    if (counter.get() <= 0) {
                        ad.b = 6
                    }
                    AdLogger.getInstance().d(3, "ssp", "onNativeAdShow")
                    AppInfo.dispatch(
                        MaterialHolder(
                            listener,
                            nativeInfo
                        )
                    )
                }
            }
        }
    }

    override fun onNativeAdClicked(nativeInfo: TaNativeInfo?) {
        if (kind != 2) return
        val ad = (target as WeakReference<*>).get() as E0_2? ?: return
        ad.x()
        val listener = ad.e
        if (listener != null) {
            y_2.f().d(3, "ssp", "code seat id is " + ad.a + ": onNativeAdClick")
            AppInfo.dispatch(
                NativeClickTask(
                    listener,
                    7,
                    nativeInfo,
                    false
                )
            )
        }
    }

    override fun onNativeAdClosed(nativeInfo: TaNativeInfo?) {
        if (kind != 2) return
        val ad = (target as WeakReference<*>).get() as E0_2? ?: return
        ad.y()
        TaskCenter.instance.submit(T0_2(getFirstAd(ad), 27, null, false))
        val listener = ad.e
        if (listener != null) {
            y_2.f().d(3, "ssp", "code seat id is " + ad.a + ": native onAdClosed")
            AppInfo.dispatch(SecureStore(listener, nativeInfo))
        }
    }

    override fun onAdTimeout() {
        when (kind) {
            0 -> {
                Log.d("morgan Banner", "Ad request timeout")
                (target as MediaViewModel).setAdLoading(false)
            }

            2 -> {
                val ad = (target as WeakReference<*>).get() as E0_2? ?: return
                // A timeout sets state 7 and reports code 4001 with no ad list.
                ad.b = 7
                val elapsed = System.currentTimeMillis() - ad.t
                ad.f(null, elapsed, null, 4001)
                ad.A()
            }
        }
    }

    override fun onBidSucceeded(bidInfo: BidInfo?) {
        // Bid callbacks matter only for the banner role.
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
        val ad = (target as WeakReference<*>).get() as E0_2? ?: return
        TaskCenter.instance.submit(AdTask(getFirstAd(ad), 0))
        val listener = ad.e
        if (listener != null) AppInfo.dispatch(
            l0(
                listener,
                2
            )
        )
    }

    companion object {
        @JvmStatic
        fun getFirstAd(ad: E0_2): AdsDTO? {
            val ads = ad.n()
            // Only the first entry is used, cast to AdsDTO; null or empty yields null.
            return if (ads != null && ads.size > 0) ads[0] as AdsDTO else null
        }
    }
}

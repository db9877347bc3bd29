package app.adcallback

import listener.AdListener2
import adview.AdmobAd
import android.support.v4.media.session.AppOpenAdIds
import com.cloud.hisavana.sdk.common.constant.TaErrorCode
import com.cloud.hisavana.sdk.RewardedAd
import com.welroto.easy.files.finder.admob.CallbackRunner
import com.welroto.easy.files.finder.viewmodel.MediaViewModel
import com.unity3d.ads.UnityAds
import flags.FullScreenAdState

/**
 * On close or show failure, this clears the full-screen flag, runs onFinish, then reloads with the ad unit ids
 * held in AppOpenAdIds. A timeout only clears and finishes.
 */
class BannerLoadCallback(
    val onFinish: CallbackRunner,
    val viewModel: MediaViewModel
) : AdListener2 {
    override fun onAdClosed() {
        FullScreenAdState.isShowing = false
        // The old app open ad is dropped before onFinish runs. A new holder is set only if
        // reloading goes ahead.
        viewModel.setAppOpenAd(null)
        onFinish.invoke()
        val soAdUnitId = AppOpenAdIds.codeSeatId
        val supAdUnitId = AppOpenAdIds.unityPlacementId
        AppOpenAdIds.unityPlacementId = supAdUnitId
        AppOpenAdIds.codeSeatId = soAdUnitId
        // An empty id stops the reload here, so after a close the view model keeps no app open ad.
        if (supAdUnitId.isEmpty()) return
        if (supAdUnitId.isEmpty()) return
        UnityAds.load(supAdUnitId, UnityLoadListener(viewModel))
        val holder = AdmobAd()
        val sdkAd = RewardedAd(soAdUnitId)
        holder.ad = sdkAd
        // The holder reaches the view model only after load() has been called on the new ad.
        sdkAd.load()
        viewModel.setAppOpenAd(holder)
    }

    override fun onAdShowFailed(errorCode: TaErrorCode?) {
        FullScreenAdState.isShowing = false
        onFinish.invoke()
        val soAdUnitId = AppOpenAdIds.codeSeatId
        val supAdUnitId = AppOpenAdIds.unityPlacementId
        AppOpenAdIds.unityPlacementId = supAdUnitId
        AppOpenAdIds.codeSeatId = soAdUnitId
        // Unlike onAdClosed, a show failure leaves the previous app open ad in place when the id
        // is empty.
        if (supAdUnitId.isEmpty()) return
        if (supAdUnitId.isEmpty()) return
        UnityAds.load(supAdUnitId, UnityLoadListener(viewModel))
        val holder = AdmobAd()
        val sdkAd = RewardedAd(soAdUnitId)
        holder.ad = sdkAd
        sdkAd.load()
        viewModel.setAppOpenAd(holder)
    }

    /**
     * A timeout starts no reload and leaves the app open ad untouched.
     */
    override fun onAdTimeout() {
        FullScreenAdState.isShowing = false
        onFinish.invoke()
    }

}

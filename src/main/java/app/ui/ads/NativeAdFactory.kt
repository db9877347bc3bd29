package app.ui.ads

import android.app.Activity
import android.content.Context

import app.support.AdSupport
import com.cloud.hisavana.sdk.api.view.TAdNativeView
import com.cloud.hisavana.sdk.common.bean.TaNativeInfo
import com.welroto.easy.files.finder.viewmodel.MediaViewModel

/**
 * Called with a Context to create a native ad view, or with an existing
 * view to apply the ad content to it again.
 *
 * @param kind 0 = create view, otherwise apply ad to existing view
 * @param activity The hosting activity
 * @param viewModel The MediaViewModel instance
 */
fun NativeAdFactory(
    kind: Int = 0,
    activity: Activity,
    viewModel: MediaViewModel
): (Any) -> Any? = { target ->
    when (kind) {
        0 -> {
            val nativeAdView = run {
                // Kind 0 needs a Context target; any other object throws ClassCastException.
                val context = target as Context
                val adContainerView = TAdNativeView(context, null, 0)
                adContainerView.checkVisible = false
                // Both lines assume ads are loaded: a null banner or interstitial throws here.
                val nativeInfo = viewModel.nativeAdInfo.value as TaNativeInfo
                val interstitialAd = viewModel.getInterstitialAd()!!
                AdSupport.showNativeAd(activity, nativeInfo, interstitialAd, adContainerView)
                adContainerView
            }
            nativeAdView
        }
        else -> {
            val adContainerView = target as TAdNativeView
            // With either ad missing, the view keeps its current content.
            if (viewModel.nativeAdInfo.value != null && viewModel.getInterstitialAd() != null) {
                val nativeInfo = viewModel.nativeAdInfo.value as TaNativeInfo
                val interstitialAd = viewModel.getInterstitialAd()!!
                AdSupport.showNativeAd(activity, nativeInfo, interstitialAd, adContainerView)
            }
            // Only kind 0 returns a view; this path returns Unit.
            Unit
        }
    }
}

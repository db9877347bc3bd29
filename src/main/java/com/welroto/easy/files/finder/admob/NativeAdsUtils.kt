/*
 * Loads and displays native ads for MainActivity. initializeMobileAdsSdk starts the Mobile Ads SDK
 * from an IO coroutine and then, on the main thread, builds an AdLoader whose listeners are tied
 * to the view model. It does this only while the view model holds no native ad state.
 * populateNativeAdView renders a loaded NativeAd into a container, and clearNativeAd destroys the
 * ad kept in nativeAd.
 */
package com.welroto.easy.files.finder.admob

import android.app.Activity
import android.os.RemoteException
import android.util.Log
import android.view.View
import android.widget.FrameLayout
import app.ads.listener.AdEventForwarder
import com.google.android.gms.ads.AdLoader
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.MediaContent
import com.google.android.gms.ads.MobileAds
import com.google.android.gms.ads.VideoController
import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.gms.ads.nativead.NativeAdView
import com.welroto.easy.files.finder.MainActivity
import com.welroto.easy.files.finder.databinding.NativeMediumAdLayoutBinding
import com.welroto.easy.files.finder.viewmodel.MediaViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

object NativeAdsUtils {

    var nativeAd: NativeAd? = null

    fun initializeMobileAdsSdk(context: MainActivity, adId: String?, bannerViewModel: MediaViewModel) {
        // MobileAds.initialize is called on an IO thread. Building the AdLoader and calling loadAd
        // then run on Main through withContext.
        CoroutineScope(Dispatchers.IO).launch {
            MobileAds.initialize(context) { }
            withContext(Dispatchers.Main) {
                // Only request a native ad when none has been loaded yet.
                if (bannerViewModel.nativeAdState.value == null) {
                    // A null adId throws NullPointerException here, inside the coroutine, and no
                    // ad is requested.
                    val adUnitId = adId!!
                    val adLoaderBuilder = AdLoader.Builder(context, adUnitId)
                    val onNativeAdLoaded = com.google.android.exoplayer2.t_2(context, 13)
                    adLoaderBuilder.forNativeAd(onNativeAdLoaded)
                    val adListener = AdEventForwarder(bannerViewModel, 1)
                    adLoaderBuilder.withAdListener(adListener)
                    val adLoader: AdLoader = adLoaderBuilder.build()
                    adLoader.loadAd(AdRequest.Builder().build())
                }
            }
        }

    }

    fun populateNativeAdView(nativeAd: NativeAd, context: Activity, native: FrameLayout) {
        val binding = NativeMediumAdLayoutBinding.inflate(context.layoutInflater)
        var videoController: VideoController? = null
        // The asset views are registered on the NativeAdView before setNativeAd, so the SDK knows
        // which views carry the headline, icon, body and call to action. The body slot is mapped
        // to the advertiser text view.
        val nativeAdView: NativeAdView = binding.root
        nativeAdView.iconView = binding.adIcon
        nativeAdView.headlineView = binding.adHeadline
        nativeAdView.bodyView = binding.adAdvertiser
        nativeAdView.callToActionView = binding.adCallToAction
        (binding.adHeadline).text = nativeAd.headline
        if (nativeAd.icon == null) {
            binding.adIcon.visibility = View.GONE
        } else {
            val sh = nativeAd.icon
            binding.adIcon.setImageDrawable(sh?.drawable)
            binding.adIcon.visibility = View.VISIBLE
        }

        if (nativeAd.advertiser == null) {
            // INVISIBLE keeps the space of the advertiser text and the button in the layout, while
            // a missing icon uses GONE and collapses its space.
            binding.adAdvertiser.visibility = View.INVISIBLE
        } else {
            binding.adAdvertiser.visibility = View.VISIBLE
            (binding.adAdvertiser).text = nativeAd.advertiser
        }

        if (nativeAd.callToAction == null) {
            binding.adCallToAction.visibility = View.INVISIBLE
        } else {
            binding.adCallToAction.visibility = View.VISIBLE
            (binding.adCallToAction).text = nativeAd.callToAction
        }
        nativeAdView.setNativeAd(nativeAd)
        val mediaContent: MediaContent? = nativeAd.mediaContent
        if (mediaContent != null) {
            videoController = mediaContent.videoController
        }
        if (videoController != null && mediaContent != null) {
            var hasVideoContent = false
            // A RemoteException here is logged, and the ad is then treated as having no video
            // content.
            try {
                hasVideoContent = mediaContent.hasVideoContent()
            } catch (e: RemoteException) {
                Log.e("Ads", "", e)
            }
            if (hasVideoContent) {
                videoController.setVideoLifecycleCallbacks(NoOpAdsCallback())
            }
        }
        // The container ends up holding only the newly inflated ad view, which replaces any
        // earlier one.
        native.removeAllViews()
        native.addView(nativeAdView)

    }

    /** Releases the held native ad (MediaViewModel.releaseAds). */
    fun clearNativeAd() {
        // The ad is destroyed before the reference is dropped so its resources are released.
        // Calling this with no ad held does nothing.
        nativeAd?.destroy()
        nativeAd = null
    }

}

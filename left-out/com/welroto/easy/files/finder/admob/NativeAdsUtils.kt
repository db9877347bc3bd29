package com.welroto.easy.files.finder.admob

import S2.H_2
import S2.R0_2
import S2.S0_2
import S2.Z0_2
import S2.k_2
import S2.o_2
import S2.r
import android.app.Activity
import android.graphics.drawable.Drawable
import android.os.RemoteException
import android.view.View
import android.widget.FrameLayout
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.MobileAds
import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.gms.ads.nativead.NativeAdView
import com.google.android.gms.common.internal.t_2
import com.google.android.gms.internal.ads.Ga
import com.google.android.gms.internal.ads.N9
import com.google.android.gms.internal.ads.T7_2
import com.google.android.gms.internal.ads.w8
import com.google.common.reflect.w_2
import com.welroto.easy.files.finder.MainActivity
import com.welroto.easy.files.finder.databinding.NativeMediumAdLayoutBinding
import com.welroto.easy.files.finder.viewmodel.MediaViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import listeners.NativeAdListener

object NativeAdsUtils {

    var nativeAd: Ga? = null

    /**
     * SDK initialization runs on the IO dispatcher. The state check and the ad request then switch
     * to the main thread.
     */
    fun initializeMobileAdsSdk(context: MainActivity, adId: String?, bannerViewModel: MediaViewModel) {
        CoroutineScope(Dispatchers.IO).launch {
            MobileAds.initialize(context) { }
            withContext(Dispatchers.Main) {
                // Only request a native ad when none has been loaded yet.
                if (bannerViewModel.nativeAdState.value == null) {
                    // adId must be non-null by this point. A null id throws NullPointerException
                    // here, after the SDK has already initialized.
                    val adUnitId = adId!!
                    t_2.j(context, "context cannot be null")
                    val client: o_2 = r.f.b
                    val adLoaderBuilder = k_2(client, context, adUnitId, N9()).d(context, false) as H_2
                    val onNativeAdLoaded = com.google.android.exoplayer2.t_2(context, 13)
                    // If registering the listener fails, the error is logged and loading continues
                    // without that listener.
                    try {
                        adLoaderBuilder.e0(w8(onNativeAdLoaded, 1))
                    } catch (e: RemoteException) {
                        V2.i_2.j("Failed to add google native ad listener", e)
                    }
                    val adListener = NativeAdListener(bannerViewModel, 1)
                    try {
                        adLoaderBuilder.o3(Z0_2(adListener))
                    } catch (e: RemoteException) {
                        V2.i_2.j("Failed to set AdListener.", e)
                    }
                    // If building the loader fails, a loader over R0_2(S0_2()) is used instead, so
                    // the request below still runs without throwing.
                    val adLoader: M2.c_2 = try {
                        M2.c_2(context, adLoaderBuilder.zze())
                    } catch (e: RemoteException) {
                        V2.i_2.g("Failed to build AdLoader.", e)
                        M2.c_2(context, R0_2(S0_2()))
                    }
                    adLoader.a(AdRequest.Builder().build())
                }
            }
        }

    }

    /**
     * Each call inflates a fresh layout and replaces whatever the container held before.
     */
    fun populateNativeAdView(nativeAd: NativeAd, context: Activity, native: FrameLayout) {
        val binding = NativeMediumAdLayoutBinding.inflate(context.layoutInflater)
        var videoController: w_2? = null
        val nativeAdView: NativeAdView = binding.root
        nativeAdView.iconView = binding.adIcon
        nativeAdView.headlineView = binding.adHeadline
        nativeAdView.bodyView = binding.adAdvertiser
        nativeAdView.callToActionView = binding.adCallToAction
        (binding.adHeadline).text = nativeAd.c()
        // A missing icon is GONE and frees its space. A missing advertiser or call-to-action below
        // is INVISIBLE and keeps its space in the layout.
        if (nativeAd.d() == null) {
            binding.adIcon.visibility = View.GONE
        } else {
            val sh = nativeAd.d()
            binding.adIcon.setImageDrawable(sh?.c as Drawable?)
            binding.adIcon.visibility = View.VISIBLE
        }

        if (nativeAd.a() == null) {
            binding.adAdvertiser.visibility = View.INVISIBLE
        } else {
            binding.adAdvertiser.visibility = View.VISIBLE
            (binding.adAdvertiser).text = nativeAd.a()
        }

        if (nativeAd.b() == null) {
            binding.adCallToAction.visibility = View.INVISIBLE
        } else {
            binding.adCallToAction.visibility = View.VISIBLE
            (binding.adCallToAction).text = nativeAd.b()
        }
        // Asset views are assigned above, before setNativeAd, so the ad view knows them when the
        // ad is attached.
        nativeAdView.setNativeAd(nativeAd)
        val mediaContent = nativeAd.e()
        if (mediaContent != null) {
            videoController = mediaContent.b
            val content: T7_2 = mediaContent.a
            try {
                if (content.zzh() != null) {
                    videoController.N(content.zzh())
                }
            }
            catch (e: RemoteException) {
                V2.i_2.g("Exception occurred while getting video controller", e)
            }
        }
        // The video callback is attached only when the media reports video content. A
        // RemoteException counts as no video.
        if (videoController != null && mediaContent != null) {
            var hasVideoContent = false
            try {
                hasVideoContent = mediaContent.a.d()
            } catch (e: RemoteException) {
                V2.i_2.g("", e)
            }
            if (hasVideoContent) {
                videoController.I(NoOpAdsCallback())
            }
        }
        // Clearing first keeps exactly one ad view in the container.
        native.removeAllViews()
        native.addView(nativeAdView)

    }

}

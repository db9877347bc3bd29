package app.ads.listener

import android.util.Log
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.LoadAdError
import com.welroto.easy.files.finder.admob.NativeAdsUtils
import com.welroto.easy.files.finder.viewmodel.MediaViewModel

/**
 * Forwards ad listener callbacks depending on [kind]: kind 1 updates the native ad state of a
 * [MediaViewModel]. Kinds 0 and 2 belong to the Unity Ads adapters and are not built.
 */
class AdEventForwarder(
    val target: Any,
    val kind: Int,
) : AdListener() {

    override fun onAdLoaded() {
        when (kind) {
            1 -> {
                // Native Ad Loaded: Update ViewModel state
                val nativeAd = NativeAdsUtils.nativeAd
                // target is always a MediaViewModel for kind 1
                (target as MediaViewModel).nativeAdState.value = nativeAd
                Log.i("alex ", "native load")
            }
        }
    }

    override fun onAdFailedToLoad(loadAdError: LoadAdError) {
        when (kind) {
            // Setting null means observers see no native ad after a failure, even if an earlier
            // load set one.
            1 -> {
                // Native Ad Failed: Clear ViewModel state
                (target as MediaViewModel).nativeAdState.value = null
                Log.i("alex ", "native failed")
            }
        }
    }
}

package app.ads.listener

import android.util.Log
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.LoadAdError
import com.welroto.easy.files.finder.admob.NativeAdsUtils
import com.welroto.easy.files.finder.viewmodel.MediaViewModel
import com.unity3d.scar.adapter.v1920.scarads.ScarInterstitialAdListener
import com.unity3d.services.ads.gmascar.handlers.ScarInterstitialAdHandler

/**
 * Forwards ad listener callbacks depending on [kind]: kinds 0 and 2 go to a
 * [ScarInterstitialAdHandler], kind 1 updates the native ad state of a [MediaViewModel].
 */
class AdEventForwarder(
    val target: Any,
    val kind: Int,
) : AdListener() {

    override fun onAdLoaded() {
        // Any kind other than 1 takes the else path, so target must be a ScarInterstitialAdListener,
        // or the cast throws ClassCastException.
        when (kind) {
            1 -> {
                // Native Ad Loaded: Update ViewModel state
                val nativeAd = NativeAdsUtils.nativeAd
                // target is always a MediaViewModel for kind 1
                (target as MediaViewModel).nativeAdState.value = nativeAd
                Log.i("alex ", "native load")
            }
            else -> {
                // Interstitial loaded: notify the handler and the optional load listener
                val bl = (target as ScarInterstitialAdListener)
                (bl.handler as ScarInterstitialAdHandler).onAdLoaded()
                bl.loadListener?.onAdLoaded()
            }
        }
    }

    override fun onAdFailedToLoad(loadAdError: LoadAdError) {
        // Only kinds 1 and 2 react to a failed load; for kind 0 the handler is not told, and the
        // load listener is never called on failure.
        when (kind) {
            // Setting null means observers see no native ad after a failure, even if an earlier
            // load set one.
            1 -> {
                // Native Ad Failed: Clear ViewModel state
                (target as MediaViewModel).nativeAdState.value = null
                Log.i("alex ", "native failed")
            }
            2 -> {
                // Forward the error code and description to the handler
                val bl = (target as ScarInterstitialAdListener)
                (bl.handler as ScarInterstitialAdHandler).onAdFailedToLoad(
                    loadAdError.code,
                    loadAdError.toString()
                )
            }
        }
    }

    override fun onAdOpened() {
        when (kind) {
            // Kind 1 ignores opened, clicked and closed events.
            0, 2 -> {
                // Ad Opened
                val bl = (target as ScarInterstitialAdListener)
                (bl.handler as ScarInterstitialAdHandler).onAdOpened()
            }
        }
    }

    override fun onAdClicked() {
        when (kind) {
            0, 2 -> {
                // Ad Clicked
                val bl = (target as ScarInterstitialAdListener)
                (bl.handler as ScarInterstitialAdHandler).onAdClicked()
            }
        }
    }

    override fun onAdClosed() {
        when (kind) {
            0, 2 -> {
                // Ad Closed
                val bl = (target as ScarInterstitialAdListener)
                (bl.handler as ScarInterstitialAdHandler).onAdClosed()
            }
        }
    }
}

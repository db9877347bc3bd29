package app.ads.listener

// The Unity Ads adapter roles (kinds 0 and 2) of AdEventForwarder; kind 1 is built in src/main/java.

import adsdk.LoadAdError
import android.util.Log
import androidx.lifecycle.n0_2
import com.google.android.gms.ads.AdListener
import com.google.android.gms.internal.ads.Ga
import com.welroto.easy.files.finder.admob.NativeAdsUtils
import com.welroto.easy.files.finder.viewmodel.MediaViewModel
import com.unity3d.services.ads.gmascar.handlers.ScarInterstitialAdHandler
import scar.ScarLoadListener

/**
 * Forwards ad listener callbacks depending on [kind]: kinds 0 and 2 go to a
 * [ScarInterstitialAdHandler], kind 1 updates the native ad state of a [MediaViewModel].
 */
class AdEventForwarder(
    val target: Any,
    val kind: Int,
) : AdListener() {

    override fun onAdLoaded() {
        // Any kind other than 1 takes this path, so target must be an n0_2 whose b is a
        // ScarInterstitialAdHandler, or the cast throws ClassCastException.
        when (kind) {
            else -> {
                // Interstitial loaded: notify the handler and the optional load listener
                val bl = (target as n0_2)
                (bl.b as ScarInterstitialAdHandler).onAdLoaded()
                (bl.c as ScarLoadListener?)?.onAdLoaded()
            }
        }
    }

    override fun onAdFailedToLoad(loadAdError: LoadAdError) {
        // Only kinds 1 and 2 react to a failed load; for kind 0 the handler is not told, and the
        // listener in c is never called on failure.
        when (kind) {
            2 -> {
                // Forward the error code and description to the handler
                val bl = (target as n0_2)
                (bl.b as ScarInterstitialAdHandler).onAdFailedToLoad(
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
                val bl = (target as n0_2)
                (bl.b as ScarInterstitialAdHandler).onAdOpened()
            }
        }
    }

    override fun onAdClicked() {
        when (kind) {
            0, 2 -> {
                // Ad Clicked
                val bl = (target as n0_2)
                (bl.b as ScarInterstitialAdHandler).onAdClicked()
            }
        }
    }

    override fun onAdClosed() {
        when (kind) {
            0, 2 -> {
                // Ad Closed
                val bl = (target as n0_2)
                (bl.b as ScarInterstitialAdHandler).onAdClosed()
            }
        }
    }
}

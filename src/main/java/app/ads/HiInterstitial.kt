package app.ads

import android.app.Activity
import android.content.Context
import com.cloud.hisavana.sdk.api.adx.TInterstitialAd
import com.welroto.easy.files.finder.viewmodel.MediaViewModel
import listener.AdListener2

/**
 * The app's in-house interstitial: loaded once the SDK starts, shown before a private file is
 * restored; closing it loads the next one.
 */
object HiInterstitial {
    @Volatile
    var ad: TInterstitialAd? = null
    private var codeSeatId: String? = null

    fun load(context: Context, codeSeatId: String) {
        // Kept so that closing a shown ad can load the next one for the same seat.
        this.codeSeatId = codeSeatId
        val next = TInterstitialAd(context.applicationContext, codeSeatId)
        // The new ad replaces the old one at once, before it has loaded; show checks isReady.
        ad = next
        next.loadAd()
    }

    /** Shows the loaded interstitial over the activity, if there is one; onFinish runs when it closes, or at once. */
    fun show(activity: Activity, viewModel: MediaViewModel, onFinish: () -> Unit) {
        val current = ad
        if (current == null || !current.isReady) {
            onFinish()
            return
        }
        current.setListener(object : AdListener2 {
            override fun onAdClosed() {
                // The closed ad is destroyed, the caller continues, and only then is the next ad
                // loaded.
                current.destroy()
                onFinish()
                codeSeatId?.let { load(activity, it) }
            }
        })
        current.show(activity)
    }
}

package app.support

import android.app.Activity
import com.cloud.hisavana.sdk.api.adx.TNativeAd
import com.cloud.hisavana.sdk.api.view.TAdNativeView
import com.cloud.hisavana.sdk.common.bean.TaNativeInfo

/** The app's helpers around the in-house SDK's native ad. */
object AdSupport {
    /** Shows the native info in the view; showing it counts the ad's show. */
    @JvmStatic
    fun showNativeAd(activity: Activity, nativeInfo: TaNativeInfo, nativeAd: TNativeAd, view: TAdNativeView) {
        // Binding the same info again is skipped, so a repeat call neither rebinds the view nor
        // counts a second show.
        if (view.nativeInfo === nativeInfo) return
        view.bind(nativeInfo)
        nativeAd.loader.impressionTracker.trackImpression(nativeInfo)
    }
}

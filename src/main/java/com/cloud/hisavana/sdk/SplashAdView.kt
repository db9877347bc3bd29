package com.cloud.hisavana.sdk

import android.content.Context
import android.view.View
import android.widget.RelativeLayout
import com.cloud.hisavana.sdk.common.bean.AdImage
import com.cloud.hisavana.sdk.common.bean.TaNativeInfo
import com.cloud.hisavana.sdk.common.constant.TaErrorCode
import com.cloud.hisavana.sdk.data.bean.response.AdsDTO

/**
 * The splash ad's engine behind TSplashView (SplashLoadTask names it SplashAdLoader): loads the
 * placement's ad (type 4) and downloads its image before the ad is delivered to adListener.
 */
class SplashAdView(@JvmField val context: Context, @JvmField val container: RelativeLayout) : BaseAd(4, "") {
    /** What the splash's tracking reports name. */
    class TrackInfo {
        @JvmField
        var placementId: String? = null
    }

    @JvmField
    val trackInfo = TrackInfo()
    @JvmField
    var placementId: String? = null
    @JvmField
    var currActivityFullscreen = false
    @JvmField
    var defaultFillTimeoutDuration = -1
    @JvmField
    var containVulgarContent = false
    @JvmField
    var adBean: AdsDTO? = null
    @JvmField
    var logoLayout: View? = null

    /** A load asks for the placement the app set, with its fill timeout. */
    override fun onPrepare() {
        // A null placementId keeps the code seat the ad already had.
        placementId?.let {
            codeSeatId = it
            adxRequest.codeSeatId = it
        }
        // Applied on every load, so a change to defaultFillTimeoutDuration counts from the next
        // load.
        fillTimeout = defaultFillTimeoutDuration
    }

    override fun onAdsReceived(response: MutableList<AdsDTO>?) {
        // Only the first ad of the answer is used. A null or empty answer fails as
        // ERROR_AD_DATA_IS_NULL from the online source (1).
        val ad = response?.firstOrNull()
        if (ad == null) {
            handleLoadError(TaErrorCode.ERROR_AD_DATA_IS_NULL, 1)
            return
        }
        val state = SplashLoadState(this)
        state.ad = ad
        val callback = DownloadCallback(state, 2, ad)
        // The ad is delivered only once its image is on disk. A failed download fails the load as
        // a material failure.
        AdMediaLoader.INSTANCE.download(ad.adImgUrl, ad, 2, false) { success ->
            if (success) {
                callback.onImageDownloaded(1, AdImage(TaNativeInfo.materialFile(ad.adImgUrl).path))
            } else {
                callback.onError(TaErrorCode.ERROR_AD_MATERIAL_TAKE_FAILED)
            }
        }
    }

    override fun renderAds(adsList: List<AdsDTO>?) {
        adBean = adsList?.firstOrNull()
    }

    /**
     * Empty until renderAds has kept an ad, and never more than one.
     */
    override fun getAdsList(): MutableList<AdsDTO> = adBean?.let { mutableListOf(it) } ?: mutableListOf()
}

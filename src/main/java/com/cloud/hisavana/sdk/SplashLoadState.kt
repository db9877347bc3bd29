package com.cloud.hisavana.sdk

import app.result.AppInfo
import com.cloud.hisavana.sdk.common.constant.TaErrorCode
import com.cloud.hisavana.sdk.data.bean.response.AdsDTO

/**
 * The image download of one splash ad: its result goes on the main thread to the splash engine,
 * as the answer of its online source (1), through AdWorker's splash show-interval rule.
 */
class SplashLoadState(@JvmField val owner: SplashAdView) {
    @Volatile
    var ad: AdsDTO? = null

    fun onError(code: TaErrorCode) {
        // Posted so that the splash engine hears the failure on the main thread, as source 1.
        AppInfo.post { owner.handleLoadError(code, 1) }
    }

    companion object {
        @JvmStatic
        fun onImageDownloaded(state: SplashLoadState?) {
            // With no state, or no ad set yet, nothing is shown.
            val ad = state?.ad ?: return
            AppInfo.post { AdWorker(state.owner, 0).showAd(ad) }
        }
    }
}

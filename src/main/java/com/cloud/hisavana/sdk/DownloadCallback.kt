package com.cloud.hisavana.sdk

import ads.AdEventReporter
import android.util.Log
import com.cloud.hisavana.sdk.common.bean.AdImage
import com.cloud.hisavana.sdk.common.constant.TaErrorCode
import com.cloud.hisavana.sdk.common.util.AdExecutor
import com.cloud.hisavana.sdk.data.bean.response.AdsDTO
import download.BaseCallback

/**
 * Dispatcher that receives image download results and routes them to the
 * appropriate handler based on the caller-defined [kind] discriminator. Kind 2 (the splash ad's
 * image) is built; the other kinds are in left-out/com/cloud/hisavana/sdk/DownloadCallback.kt.
 */
class DownloadCallback(
    @JvmField val owner: Any?,
    @JvmField val kind: Int,
    @JvmField val payload: Any?
) : BaseCallback(9) {

    /** Same as the primary constructor, with the two objects passed in reverse order. */
    constructor(payload: Any?, kind: Int, owner: Any?, swapped: Boolean) : this(owner, kind, payload)

    /**
     * Each kind fixes the runtime types of owner and payload, so a mismatched pairing throws
     * ClassCastException at the cast.
     */
    override fun onError(error: TaErrorCode?) {
        when (kind) {
            2 -> { // SplashLoadManager
                LogManager.getLogger().log(Log.DEBUG, "SplashLoadManager", "onRequestError " + error!!.errorMessage)
                val ad = payload as AdsDTO
                if (ad.isInteractiveAd()) {
                    AdEventReporter.reportAdCode(ad, 1)
                }
                (owner as SplashLoadState).onError(error)
                // This runs only after the splash state has been told of the error.
                AdRequestHelper.clear()
            }
        }
    }

    override fun onImageDownloaded(loadCount: Int, mediaBean: AdImage?) {
        when (kind) {
            2 -> { // SplashLoadManager
                // A null result is ignored here, so neither success nor error reaches the splash
                // state.
                if (mediaBean != null) {
                    val ad = payload as AdsDTO
                    if (ad.isInteractiveAd()) {
                        AdEventReporter.reportAdCode(ad, 0)
                        // Interactive ads start a follow-up download, handled by a new worker
                        // wrapping this callback. The splash state is not notified at this point.
                        AdExecutor.download(ad, mediaBean.filePath, AdWorker(this, 4))
                    } else {
                        SplashLoadState.onImageDownloaded(owner as SplashLoadState?)
                    }
                }
            }
        }
    }
}

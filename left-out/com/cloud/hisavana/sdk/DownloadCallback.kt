/*
 * Routes the result of one image download to one of several ad flows, picking the branch by kind
 * and casting owner and payload to the types that branch expects. Failures arrive in onError and
 * successes in onImageDownloaded, and both use the same kind numbering, so a caller pairs each
 * kind with fixed owner and payload types. Kind 1 counts down a shared image counter, kind 3 hands
 * off to BannerLoader, kind 4 marks a VAST video cached, kinds 5 and 6 restyle a view, and other
 * kinds forward to a wrapped BaseCallback held in owner.
 */
package com.cloud.hisavana.sdk

import ads.AdEventReporter
import android.text.TextUtils
import android.util.Log
import android.widget.ImageView
import app.common.AppHelper
import com.cloud.hisavana.sdk.ad.template.TemplateRenderEnum
import com.cloud.hisavana.sdk.api.view.NativeViewWrapper
import com.cloud.hisavana.sdk.common.bean.AdImage
import com.cloud.hisavana.sdk.common.bean.TaNativeInfo
import com.cloud.hisavana.sdk.common.bean.VastData
import com.cloud.hisavana.sdk.common.constant.TaErrorCode
import com.cloud.hisavana.sdk.common.util.AdExecutor
import com.cloud.hisavana.sdk.data.bean.response.AdsDTO
import com.cloud.hisavana.sdk.data.bean.response.ViewJson
import com.cloud.sdk.commonutil.widget.TranCircleImageView
import download.BaseCallback
import util.AdxClient

/**
 * Dispatcher that receives image download results and routes them to the
 * appropriate handler based on the caller-defined [kind] discriminator.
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
        // Any kind not matched below, including 2, reaches the else branch and treats owner as a
        // BaseCallback.
        when (kind) {
            0 -> { // form image
                AdLog.getLogger().warn("ssp", "onRequestError $error")
            }
            1 -> { // rewarded ad images
                val state = owner as MaterialLoadState
                // The error!! dereference throws NullPointerException on a null error before
                // state.onError is reached.
                AdLog.getLogger().log(
                    Log.DEBUG, "Rewarded",
                    "downloadImg error ${error!!.errorCode} | ${error.errorMessage}"
                )
                state.onError(error)
            }
            3 -> { // BannerDownload
                AdLog.getLogger().warn("BannerDownload", "onRequestError $error")
                (owner as BannerLoader).reportError(error)
            }
            4 -> { // vast video
                // Kind 4 reports failure through payload. On success, owner is the VastData
                // instead.
                NativeAdLoader2.notifyError(payload as NativeAdLoader2)
            }
            // Kinds 5 and 6 only log a failure; the view styling they do on success is skipped.
            5 -> { // ssp
                AdLog.getLogger().log(Log.DEBUG, "ssp", "download Image failed.")
            }
            6 -> { // TNativeView
                AdLog.getLogger().log(Log.DEBUG, "TNativeView", "download Image failed.")
            }
            else -> { // forwards to the wrapped callback
                AdLog.getLogger().warn("DownLoadRequest", "loadImageView $error")
                // With a null owner the error is only logged and goes nowhere else.
                val callback = owner as BaseCallback?
                callback?.onError(error)
            }
        }
    }

    override fun onImageDownloaded(loadCount: Int, mediaBean: AdImage?) {
        when (kind) {
            0 -> { // form image
                // A null mediaBean stores an empty form path, and the viewJson is still
                // re-serialized.
                val filePath = if (mediaBean == null) "" else mediaBean.filePath
                val holder = owner as ViewJson
                holder.formPath = filePath
                val ad = payload as AdsDTO
                // The holder is serialized again so the ad's viewJson string carries the new
                // formPath.
                ad.viewJson = AdxClient.toJson(holder)
                AdLog.getLogger().log(Log.DEBUG, "ssp", "download form url successfully & file path=" + holder.formPath)
            }
            1 -> { // rewarded ad images
                val state = owner as MaterialLoadState
                if (AdLog.isOpen) {
                    AdLog.getLogger().log(Log.INFO, "Rewarded", "calcDownloadCount imageCounter " + state.imageCounter.get())
                }
                // The counter is decremented atomically, so with 3 images the third callback takes
                // it from 1 to 0 and is the one that calls onAllImagesDownloaded and shows the ad.
                if (state.imageCounter.decrementAndGet() <= 0) {
                    state.onAllImagesDownloaded()
                    AdClickHandler.show(payload as AdsDTO)
                }
            }
            3 -> { // BannerDownload
                BannerLoader.countDownload(owner as BannerLoader, payload as AdsDTO)
            }
            4 -> { // vast video
                val vastData = owner as VastData
                // The video is flagged cached before the loader is told, so onVideoCached sees the
                // cached state.
                vastData.setVideoCached(true)
                (payload as NativeAdLoader2).onVideoCached()
            }
            5 -> { // ssp
                val info = owner as TaNativeInfo
                if (info.isMaterialStyleValid) {
                    // findStrategyByCode may return null, in which case the view is left as it is.
                    val strategy = TemplateRenderEnum.findStrategyByCode(info.materialStyle)
                    strategy?.renderRadius((payload as NativeViewWrapper).view)
                }
            }
            6 -> { // TNativeView
                val info = owner as TaNativeInfo
                // The drawable goes onto the existing icon image if there is one; otherwise the
                // whole AdImage becomes the info's image.
                if (mediaBean != null && mediaBean.drawable != null) {
                    AdLog.getLogger().log(Log.DEBUG, "TNativeView", "download Image Success.")
                    val iconImage = info.iconImage
                    if (iconImage != null) {
                        iconImage.drawable = mediaBean.drawable
                    } else {
                        info.setImage(mediaBean)
                    }
                }
                // This styling runs whether or not the download produced a drawable.
                if (info.isMaterialStyleValid) {
                    val imageView = payload as ImageView
                    // Views that are not TranCircleImageView get no rounding.
                    if (imageView is TranCircleImageView) {
                        val strategy = TemplateRenderEnum.findStrategyByCode(info.materialStyle)
                        strategy?.scaleWidthOrTextSize(imageView)
                        imageView.setCircle(true)
                        // Style "L91601" gets a 16 dp corner radius and every other valid style 4
                        // dp, converted to pixels.
                        imageView.setRadius(
                            AppHelper.dpToPx(
                                if (TextUtils.equals(info.materialStyle, "L91601")) 16f else 4f
                            )
                        )
                    }
                }
            }
            else -> { // forwards to the wrapped callback
                val callback = owner as BaseCallback?
                if (mediaBean == null) {
                    // A null result becomes error 3007 on the wrapped callback rather than a
                    // success with no image.
                    callback?.onError(TaErrorCode(3007, "mediaBean == null."))
                } else {
                    // The image is attached to the payload view before the wrapped callback hears
                    // of the success.
                    mediaBean.attachView(payload as ImageView)
                    callback?.onImageDownloaded(loadCount, mediaBean)
                }
            }
        }
    }
}

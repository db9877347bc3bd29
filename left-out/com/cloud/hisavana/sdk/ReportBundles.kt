/*
 * Serves as the download callback for two flows, chosen by the constructor and kept in kind. With
 * kind 0, each finished default-ad material download, failed or not, advances a shared
 * AtomicInteger and asks MaterialDownloader.downloadNext for the next one. A success there also
 * writes the file path into the cached ad and queues an AdTask. With kind 1, it reports the icon
 * part of a VAST resource load through Ref.BooleanRef flags shared with its callers, and calls
 * AdLoadCallback only when the static and video flags are true as well.
 */
package com.cloud.hisavana.sdk

import callback.BaseCallback
import com.cloud.hisavana.sdk.common.bean.AdImage
import com.cloud.hisavana.sdk.common.constant.TaErrorCode
import com.cloud.hisavana.sdk.common.util.AdLoadCallback
import com.cloud.hisavana.sdk.data.bean.response.AdsDTO
import app.result.TaskExecutor
import functions.Action
import material.MaterialHolder
import java.util.concurrent.atomic.AtomicInteger
import kotlin.jvm.internal.Ref

class ReportBundles : BaseCallback {
    override fun onRequestError(errorCode: TaErrorCode?) {
        when (kind) {
            0 -> {
                // 资源下载失败处理
                AdLog.getInstance().log(3, "DefaultMaterialManager", "request error，URL---》$mUrl")
                // Both paths increment the counter. The failed item still counts as
                // done, so downloadNext moves on and the chain does not stall.
                mDownloadCounter.getAndIncrement()

                MaterialDownloader.downloadNext(
                    mLocationId,
                    mWaterfallTracker.holder as MaterialHolder,
                    mDownloadCounter,
                    mCompletionCallback
                )
            }
            else -> {
                AdLog.getInstance()
                    .print(
                        "VastMaterialDownloadUtil",
                        "onRequestError $errorCode ${errorCode?.errorCode} ${errorCode?.errorMessage} url $mUrl)",
                    )
                cancelFlag.element = true
                val vastVideoLoadSuccess = this.videoLoadSuccess.element
                val staticResourceLoadSuccess = this.staticResourceLoadSuccess.element
                val iconResourceLoadSuccess = this.iconResourceLoadSuccess.element

                // A result is reported only when static and video have both succeeded, so video
                // true with static false sends nothing from this callback. With both true, the
                // icon flag decides: true gives onSuccess, false gives onError with
                // MAIN_VIDEO_DOWNLOAD_FAIL_ERROR.
                if (staticResourceLoadSuccess && vastVideoLoadSuccess) {
                    if (iconResourceLoadSuccess) {
                        mResCallback?.onSuccess()
                    } else {
                        mResCallback?.onError(TaErrorCode.MAIN_VIDEO_DOWNLOAD_FAIL_ERROR)
                    }
                }
            }
        }
    }

    override fun onRequestSuccess(skip: Int, bean: AdImage?) {
        when (kind) {
            // The whole success path sits inside bean?.run, so a null bean leaves the counter
            // unchanged, never calls downloadNext and does not touch the cached path.
            0 -> {
                // 资源下载成功处理
                bean?.run {
                    AdLog.getInstance().log(
                        3,
                        "DefaultMaterialManager",
                        "request success，main url is $mUrl, filepath ----》" + filePath
                    )

                    // 更新默认广告缓存中的文件路径
                    val adCreativeId = mAdsDto.adCreativeId
                    val codeSeatId = mAdsDto.codeSeatId
                    // A seat missing from the cache, or no ad with this creative id, skips the
                    // update. When several ads match, only the first one gets the new path.
                    val ads = AdCache.adsBySeat[codeSeatId]
                    if (ads != null) {
                        val matched = ads.filter { it.adCreativeId == adCreativeId }
                        if (matched.isNotEmpty()) {
                            matched.first().filePath = filePath
                        }
                    }

                    val task = AdTask(filePath, 2, adCreativeId, codeSeatId)
                    TaskExecutor.instance.execute(task)

                    // 继续处理下一个资源
                    mDownloadCounter.getAndIncrement()
                    MaterialDownloader.downloadNext(
                        mLocationId,
                        mWaterfallTracker.holder as MaterialHolder,
                        mDownloadCounter,
                        mCompletionCallback
                    )
                }
            }
            else -> {
                AdLog.getInstance().print("VastMaterialDownloadUtil", "onRequestSuccess $skip")
                cancelFlag.element = true

                iconResourceLoadSuccess.element = true

                // cancelFlag was set just above, so in practice this waits on the static and video
                // flags; if both are already true, the icon success completes the load.
                if (staticResourceLoadSuccess.element && videoLoadSuccess.element && cancelFlag.element) {
                    mResCallback?.onSuccess()
                }
            }
        }
    }

    /**
     * Only 0 and 1 are ever assigned, and both when blocks treat 0 as the material chain and any
     * other value as VAST.
     */
    private var kind: Int
    private var mUrl: String
    /**
     * Set only by the kind 0 constructor, so reading these on a kind 1 instance throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var mDownloadCounter: AtomicInteger
    private lateinit var mLocationId: String
    private lateinit var mWaterfallTracker: MaterialHolder
    private lateinit var mCompletionCallback: Action
    private lateinit var mAdsDto: AdsDTO
    /**
     * Set only by the kind 1 constructor. The BooleanRef holders are shared by reference, so a
     * write here is seen by every other holder of the same ref.
     */
    private lateinit var cancelFlag: Ref.BooleanRef
    private lateinit var videoLoadSuccess: Ref.BooleanRef
    private lateinit var staticResourceLoadSuccess: Ref.BooleanRef
    private lateinit var iconResourceLoadSuccess: Ref.BooleanRef
    /**
     * Stays null for kind 0; in kind 1 the safe calls turn a null callback into a silent no-op.
     */
    private var mResCallback: AdLoadCallback? = null

    constructor(
        url: String,
        downloadCounter: AtomicInteger,
        locationId: String,
        waterfallTracker: MaterialHolder,
        completionCallback: Action,
        adsDto: AdsDTO
    ) : super(9) {
        kind = 0
        mUrl = url
        mDownloadCounter = downloadCounter
        mLocationId = locationId
        mWaterfallTracker = waterfallTracker
        mCompletionCallback = completionCallback
        mAdsDto = adsDto
    }

    constructor(
        url: String,
        cancelFlag: Ref.BooleanRef,
        videoLoadSuccess: Ref.BooleanRef,
        staticResourceLoadSuccess: Ref.BooleanRef,
        iconResourceLoadSuccess: Ref.BooleanRef,
        resCallback: AdLoadCallback?
    ) : super(9) {
        kind=  1
        mUrl = url
        mResCallback = resCallback

        this.cancelFlag = cancelFlag
        this.videoLoadSuccess = videoLoadSuccess
        this.staticResourceLoadSuccess = staticResourceLoadSuccess
        this.iconResourceLoadSuccess = iconResourceLoadSuccess
    }
}

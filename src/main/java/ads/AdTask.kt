/*
 * Builds a reward event for an ad and sends it as one batch. The common parameters from
 * buildCommonParams are extended with the ad's ids, type, timing and reward fields, then passed to
 * a RawEventBatch named ssp_ad_reward, which is flushed. Only type 0 does this work; any other
 * type returns at once. Nothing is sent when ad or its impBeanRequest is null.
 */
package ads

import android.os.Bundle
import ads.AdEventReporter.buildCommonParams
import config.DeviceConfig
import app.result.DefaultTasks
import app.tracking.RawEventBatch
import com.cloud.hisavana.sdk.data.bean.response.AdsDTO

/**
 * Runnable with two modes chosen by type: zero reports a reward event for ad, and any other value
 * drops ad from the video measurement list (that mode is in left-out/ads/AdTask.kt).
 */
class AdTask(
    @JvmField val ad: AdsDTO?,
    @JvmField val type: Int,
) : Runnable {

    override fun run() {
        // Type 1 (an ad dropped from the video measurement list) is in left-out/ads/AdTask.kt.
        if (type != 0) {
            return
        } else {
            val ad = this.ad
            val impBeanRequest = ad?.impBeanRequest
            // Both objects are needed because request_id is read from impBeanRequest; if either is
            // null, the run ends without sending anything.
            if (ad != null && impBeanRequest != null) {
                val bundle: Bundle = buildCommonParams(null)
                bundle.apply {
                    putString(
                        "trigger_id",
                        ad.triggerId
                    )
                    putString(
                        "request_id",
                        impBeanRequest.requestId
                    )
                    putInt(
                        "platform",
                        ad.dspType
                    )
                    putInt(
                        "ad_type",
                        ad.adType
                    )
                    putString(
                        "code_seat_id",
                        ad.codeSeatId
                    )
                    putString(
                        "gaid",
                        DefaultTasks.getGaid()
                    )
                    putLong(
                        "show_duration",
                        ad.triggerShowSpend
                    )
                    putString(
                        "sspsdk_version",
                        DeviceConfig.getSdkVersion()
                    )
                    putString("show_id", ad.uuid)
                    putInt("track_type", ad.trackType)
                    putInt("video_reward_time", ad.rewardDuration)
                    // video_duration is put only when videoInfo and its duration are both
                    // non-null, so that key can be absent from the event.
                    ad.videoInfo?.duration?.let {
                        putInt("video_duration", it)
                    }
                    putString(
                        "advertiser_id",
                        ad.advertiserId
                    )
                    putString(
                        "plan_id",
                        ad.planId
                    )
                    putString(
                        "ad_group_id",
                        ad.adGroupId
                    )
                    putString(
                        "ad_creative_id",
                        ad.adCreativeId.toString()
                    )
                }
                // The bundle is the batch's only addParams call before the flush, so each run
                // flushes its own single set of parameters.
                val builder = RawEventBatch("ssp_ad_reward", 8765)
                builder.addParams(bundle)
                builder.flush()
            }
        }
    }
}

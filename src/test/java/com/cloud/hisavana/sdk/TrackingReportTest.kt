package com.cloud.hisavana.sdk

import analytics.Tracker
import collector.CollectorStandIn
import com.cloud.hisavana.sdk.data.bean.request.AdxImpBean
import com.cloud.hisavana.sdk.data.bean.response.AdsDTO
import com.cloud.hisavana.sdk.data.bean.response.AdxExt
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import ssp.SspStandIn

@RunWith(RobolectricTestRunner::class)
class TrackingReportTest {
    @Test
    fun aFailedTrackingUrlOfAnAdThatAsksForItIsReportedAsAdxTrackResultAndSoIsItsRetry() {
        val app = RuntimeEnvironment.getApplication()
        adx.AdxClient.init(app)
        CollectorStandIn(0).use { collector ->
            System.setProperty(Tracker.COLLECTOR_PROPERTY, "http://127.0.0.1:${collector.port()}/upload")
            // The 8765 passed here must come back as the event's tid.
            Tracker.register(app, "SSP", 8765, true)
            SspStandIn().use { ssp ->
                val ad = AdsDTO().apply {
                    adCreativeId = 77; uuid = "show-1"; advertiserId = "adv-3"; packageName = "com.example.game"
                    // This logEnable entry is the ad's request to have its tracking results
                    // reported.
                    ext = AdxExt().apply { logEnable = listOf("showTrackingUrlsLogEnable") }
                    impBeanRequest = AdxImpBean().apply { pmid = "seat-1"; requestId = "req-5"; triggerId = "trig-2" }
                }
                val url = ssp.url("/t/imp?status=502")
                AttrDataManager.reportTrackingUrls(mutableListOf(url), ad)
                // Waits up to 10 s for the first event.
                assertTrue(collector.await(1, 10_000))
                val event = collector.events[0]
                assertEquals("adx_track_result", event.getString("name"))
                assertEquals(8765, event.getInt("tid"))
                val p = event.getJSONObject("params")
                // In the first report retry_status and retry_num are both 0, error_code is the
                // HTTP status 502, and track_url is the URL as sent. app_id is the package name,
                // and the SDK version is fixed.
                assertEquals(listOf("seat-1", "req-5", "trig-2", "77", "show-1", "adv-3", "com.example.game", "0", "0", "502", url, app.packageName, "3.2.5.1"),
                    listOf("code_seat_id", "request_id", "trigger_id", "ad_creative_id", "show_id", "advertiser_id", "package_name",
                        "retry_status", "retry_num", "error_code", "track_url", "app_id", "sdk_version").map { p.get(it).toString() })

                // Its retry is reported from the stored bean.
                retry.tracking.RetryTrackingManager.instance.retryStored()
                // The retry sends the stored URL again and must yield a second event.
                assertTrue(collector.await(2, 10_000))
                val retried = collector.events[1].getJSONObject("params")
                // The retry event keeps the seat, request, creative and advertiser of the original
                // ad, with retry_status 1 and the same 502.
                assertEquals(listOf("seat-1", "req-5", "77", "adv-3", "1", "502", url),
                    listOf("code_seat_id", "request_id", "ad_creative_id", "advertiser_id", "retry_status", "error_code", "track_url").map { retried.get(it).toString() })
            }
        }
    }
}

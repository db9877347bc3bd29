package com.cloud.hisavana.sdk

import com.cloud.hisavana.sdk.data.bean.request.AdxImpBean
import com.cloud.hisavana.sdk.data.bean.response.AdsDTO
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import retry.tracking.RetryTrackingManager
import ssp.SspStandIn

@RunWith(RobolectricTestRunner::class)
class TrackingRetryTest {
    /**
     * Polls every 20 ms for up to 10 s, then asserts once more with the stored map and the server
     * hits as the message, so a timeout shows the state reached.
     */
    private fun awaitTrue(check: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!check() && System.currentTimeMillis() < end) {
            Thread.sleep(20)
        }
        assertTrue(stored().toString() + " hits " + hits(), check())
    }

    private var hits: () -> Any = { "" }

    /**
     * Maps each row's URL, read from the url field of the tracking_data JSON, to its retry_times,
     * so a stored failure with one try gives {failing=1}.
     */
    private fun stored(): Map<String, Int> =
        AttrDataManager.openDatabase()!!.rawQuery("SELECT tracking_data, retry_times FROM retry_tracking_table", null).use { c ->
            generateSequence { if (c.moveToNext()) com.google.gson.JsonParser.parseString(c.getString(0)).asJsonObject["url"].asString to c.getInt(1) else null }.toMap()
        }

    /**
     * The default dspType 1 and trigger net state 2 feed the macros checked in the first test.
     */
    private fun ad(dspType: Int = 1) = AdsDTO().apply {
        uuid = "show-1"; clickid = "click-9"; codeSeatId = "seat-1"; this.dspType = dspType
        impBeanRequest = AdxImpBean().apply { pmid = "seat-1"; mTriggerNetState = 2 }
    }

    /**
     * Waits for running to drop to false, so counts are read only after the run has finished.
     */
    private fun retryRun() {
        RetryTrackingManager.instance.retryStored()
        awaitTrue { !RetryTrackingManager.instance.running.get() }
    }

    @Test
    fun trackingUrlsGoOutWithMacrosAndOnlyServerFailuresAreStoredAndRetriedUpToTheLimit() {
        adx.AdxClient.init(RuntimeEnvironment.getApplication())
        SspStandIn().use { ssp ->
            hits = { ssp.hits.map { it.path } }
            // A tracking URL goes out once, its macros filled; a success is not stored.
            AttrDataManager.reportTrackingUrls(mutableListOf(ssp.url("/t/imp?c=__CLICK_ID__&s=__SHOW_ID__&z=__CODE_SEAT_ID__&st=__AD_TRIGGER_STATUS__&p=\${AUCTION_PRICE}")), ad())
            awaitTrue { ssp.hits.size == 1 }
            // __CLICK_ID__ becomes click-9, __SHOW_ID__ the uuid, __CODE_SEAT_ID__ seat-1, and
            // __AD_TRIGGER_STATUS__ the net state 2. ${AUCTION_PRICE} comes out as 0.00 for this
            // ad.
            assertEquals(mapOf("c" to "click-9", "s" to "show-1", "z" to "seat-1", "st" to "2", "p" to "0.00"), ssp.hits[0].query)

            // 480 and above is stored; below is not; a download ad of DSP type 2 is stored only
            // when its retry switch is on.
            val failing = ssp.url("/t/a?status=500")
            val lost = ssp.url("/t/b?status=404")
            val typeTwo = ssp.url("/t/c?status=503")
            AttrDataManager.reportTrackingUrls(mutableListOf(failing, lost), ad())
            AttrDataManager.reportTrackingUrls(mutableListOf(typeTwo), ad(2).apply { isDownloadAd = true })
            // One earlier send plus the 500, 404 and 503 make four hits. Only the 500 is stored:
            // 404 is below 480, and the type-two ad has no retry switch.
            awaitTrue { ssp.hits.size == 4 }
            awaitTrue { stored() == mapOf(failing to 0) }
            // logMessage is called directly with a status. 503 for a type-two download ad with its
            // switch on is stored. 500 stores /t/d even though that path answers normally.
            TrackingCallback(ad(2).apply { isDownloadAd = true; adxAscribeRetryEnable = true }).logMessage(503, typeTwo)
            val recovered = ssp.url("/t/d")
            TrackingCallback(ad()).logMessage(500, recovered)
            awaitTrue { stored() == mapOf(failing to 0, typeTwo to 0, recovered to 0) }

            // A retry run sends each stored URL: a success is removed, a failure counts one try
            // and is removed at the limit (3).
            retryRun()
            // /t/d answers normally, so the first run removes it; the other two fail again and
            // reach 1.
            awaitTrue { stored() == mapOf(failing to 1, typeTwo to 1) }
            retryRun()
            awaitTrue { stored() == mapOf(failing to 2, typeTwo to 2) }
            retryRun()
            awaitTrue { stored().isEmpty() }
            // /t/a was hit once by the first send and then once per retry run, hence the minus 1.
            assertEquals(3, ssp.hits.count { it.path == "/t/a" } - 1)
        }
    }

    @Test
    fun showingAnAdFiresItsShowTrackingUrlOnceWithANewClickId() {
        adx.AdxClient.init(RuntimeEnvironment.getApplication())
        SspStandIn().use { ssp ->
            hits = { ssp.hits.map { it.path } }
            val shown = ad().apply { clickid = null; showTrackingUrls = listOf(ssp.url("/t/show?c=__CLICK_ID__&s=__SHOW_ID__")) }
            // The ad has no clickid, so the sent c value must equal the one trackImpression
            // assigns.
            TrackingCallback(shown).trackImpression(shown)
            awaitTrue { ssp.hits.size == 1 }
            // Waits 200 ms more to catch a duplicate send.
            Thread.sleep(200)
            assertEquals(1, ssp.hits.size)
            assertEquals(mapOf("c" to shown.clickid, "s" to "show-1"), ssp.hits[0].query)
            assertTrue(shown.clickid.isNotEmpty())
        }
    }
}

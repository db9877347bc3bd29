/*
 * Checks AdxRequest against SspStandIn. The first part covers what one ad request sends: the POST
 * method, the signature header, and the seat and device in the JSON body. It also checks how a
 * good answer and a 500 answer end up in the request's ads and errorCode.
 */
package com.cloud.hisavana.sdk

import com.cloud.hisavana.sdk.data.bean.request.AdxImpBean
import com.google.gson.JsonParser
import config.RemoteConfig
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import ssp.SspStandIn

@RunWith(RobolectricTestRunner::class)
class AdRequestTest {
    /**
     * Polls every 20 ms for up to 10 seconds and returns either way. A timeout shows up as the
     * next assertion failing.
     */
    private fun awaitTrue(check: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!check() && System.currentTimeMillis() < end) {
            Thread.sleep(20)
        }
    }

    /**
     * pmid carries the seat that the body sends as codeSeat.id.
     */
    private fun impBean(seat: String) = AdxImpBean().apply { pmid = seat; adt = 1 }

    @Test
    fun anAdRequestCarriesTheSeatAndDeviceAndItsAnswerIsParsedIntoAds() {
        SspStandIn().use { ssp ->
            adx.AdxClient.init(RuntimeEnvironment.getApplication())
            RemoteConfig.instance.putString("hisavanaRequestUrl", ssp.url("/ad"))
            val request = AdxRequest()
            // loadAd returns before the answer arrives, hence the wait on ads.
            request.loadAd(impBean("hi_banner"), null)
            awaitTrue { request.ads != null }

            val hit = ssp.hits.single()
            assertEquals("POST", hit.method)
            // Only the header's shape is checked: digits, then a literal |2|, then any tail.
            assertTrue(hit.headers["x-tr-signature"]!!.matches(Regex("\\d+\\|2\\|.*")))
            val body = JsonParser.parseString(hit.body).asJsonObject
            assertEquals("hi_banner", body["codeSeat"].asJsonObject["id"].asString)
            assertTrue(body["device"].asJsonObject.has("brand"))
            assertEquals("hi_banner", request.ads!!.single().codeSeatId)
            // The parsed ad keeps the image URL from the answer, which points back at SspStandIn.
            assertEquals(ssp.url("/img/hi_banner.png"), request.ads!!.single().adImgUrl)

            // An error status reaches the failure path with its code.
            RemoteConfig.instance.putString("hisavanaRequestUrl", ssp.url("/ad?status=500"))
            val failed = AdxRequest()
            failed.loadAd(impBean("hi_banner"), null)
            // errorCode stays 0 until a failure is reported, so any non-zero value marks the end
            // of the request.
            awaitTrue { failed.errorCode != 0 }
            assertEquals(500, failed.errorCode)
            assertNull(failed.ads)
        }
    }
}

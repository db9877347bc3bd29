package com.cloud.hisavana.sdk

import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import ssp.SspStandIn

@RunWith(RobolectricTestRunner::class)
class FormSubmitTest {
    @After
    fun clear() {
        System.clearProperty(AdDisplayHelper.FORM_URL_PROPERTY)
    }

    private fun hitsAfterSubmit(ssp: SspStandIn, path: String): List<SspStandIn.Hit> {
        System.setProperty(AdDisplayHelper.FORM_URL_PROPERTY, ssp.url(path))
        AdDisplayHelper.submitForm(0, "{\"name\":\"Ann\"}")
        // submitForm returns before the requests land, so the sleep gives the retries time to
        // arrive, and only the hits seen by then are counted.
        Thread.sleep(1_500)
        return ssp.hits.toList()
    }

    @Test
    fun aFailingFormIsSubmittedThreeTimesInAllAndASucceedingOneOnce() {
        SspStandIn().use { ssp ->
            val failing = hitsAfterSubmit(ssp, "/form?status=500")
            assertEquals(listOf("POST", "POST", "POST"), failing.map { it.method })
            assertEquals(3, failing.count { it.body.contains("Ann") })
        }
        SspStandIn().use { ssp ->
            assertEquals(1, hitsAfterSubmit(ssp, "/form").size)
        }
    }
}

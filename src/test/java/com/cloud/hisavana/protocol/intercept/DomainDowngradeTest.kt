/*
 * Checks host fallback in the HTTP client. A host listed in the hisavana.host.mapping system
 * property that fails DNS is asked again on its mapped host. A host with no mapping fails with its
 * DNS error. Counting ssp.hits after each call shows how many requests actually reached the
 * server.
 */
package com.cloud.hisavana.protocol.intercept

import com.cloud.hisavana.net.CommonOkHttpClient
import com.cloud.hisavana.net.HttpRequest
import com.cloud.hisavana.net.RequestParams
import com.cloud.hisavana.net.impl.StringCallback
import com.cloud.hisavana.sdk.AdConfigHolder
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import ssp.SspStandIn
import java.net.UnknownHostException

@RunWith(RobolectricTestRunner::class)
class DomainDowngradeTest {
    /**
     * Keeps the last status and the failure's throwable. code stays -1 until a callback runs.
     */
    private class Result : StringCallback(0) {
        var code = -1
        var error: Throwable? = null
        override fun onFailure(code: Int, body: String?, throwable: Throwable?) { this.code = code; error = throwable }
        override fun onSuccess(code: Int, body: String?) { this.code = code }
    }

    /**
     * Runs one request with empty params and returns its Result. The assertions read it straight
     * after the call.
     */
    private fun get(url: String) = Result().also { HttpRequest.request(url, RequestParams(), it) }

    @Test
    fun aHostThatDoesNotResolveIsAskedAgainOnItsBackupHostOnlyWhenMapped() {
        SspStandIn().use { ssp ->
            System.setProperty("hisavana.host.mapping", "ssp-primary.invalid=127.0.0.1")
            // The client config is rebuilt only after the mapping property is in place.
            CommonOkHttpClient.config = AdConfigHolder.httpConfig()
            val primary = ssp.url("/track").replace("127.0.0.1", "ssp-primary.invalid")

            assertEquals(200, get(primary).code)
            assertEquals("/track", ssp.hits.single().path)
            // The backup host's error answer is the result: it is not retried again.
            assertEquals(503, get("$primary?status=503").code)
            assertEquals(2, ssp.hits.size)
            // A host without a backup fails with its DNS error and reaches no server.
            val unmapped = get(ssp.url("/track").replace("127.0.0.1", "other.invalid"))
            // No HTTP status was ever received, so the failure code stays 0.
            assertEquals(0, unmapped.code)
            assertTrue(unmapped.error is UnknownHostException)
            assertEquals(2, ssp.hits.size)
        }
    }
}

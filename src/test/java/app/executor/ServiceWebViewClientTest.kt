/*
 * Checks the web view bridge that answers requests from native code. A DeviceInfoCollector is
 * started, AntiFraud's router opens a session that resolves to a ServiceWebViewClient, and
 * requests to the service host are answered without any network. Device info comes back encoded,
 * an unknown path gets 204, and /reset ends the session, which the router then drops.
 */
package app.executor

import android.app.Application
import android.net.Uri
import android.os.Looper
import android.webkit.WebResourceRequest
import app.antifraud.AntiFraud
import app.codec.reader.TaggedHolder
import app.deviceinfo.DeviceInfoCollector
import device.DeviceInfo
import java.nio.ByteBuffer
import java.util.concurrent.TimeUnit
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ServiceWebViewClientTest {
    private val app: Application = RuntimeEnvironment.getApplication()

    /**
     * Builds a minimal GET request for a URL; the !! makes the test fail if the client returns no
     * response.
     */
    private fun ServiceWebViewClient.fetch(url: String) = shouldInterceptRequest(webView, object : WebResourceRequest {
        override fun getUrl(): Uri = Uri.parse(url)
        override fun isForMainFrame() = false
        override fun isRedirect() = false
        override fun hasGesture() = false
        override fun getMethod() = "GET"
        override fun getRequestHeaders() = emptyMap<String, String>()
    })!!

    /**
     * Polls every 20 ms for up to 10 seconds and returns without failing, so the next assertion
     * reports the state.
     */
    private fun waitFor(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!condition() && System.currentTimeMillis() < end) Thread.sleep(20)
    }

    @Test
    fun bridgeRequestIsAnsweredFromNativeCodeAndResetDropsTheSession() {
        val container = ModuleContainer(ValueStack().apply { context = app })
        val collector = DeviceInfoCollector(container)
        collector.start(app)
        val router = AntiFraud(container).router

        val session = router.request()
        // The session is created through the main looper, so it is idled before the future is
        // read.
        shadowOf(Looper.getMainLooper()).idle()
        val client = session.get(10, TimeUnit.SECONDS) as ServiceWebViewClient
        // Waits until the collector has a snapshot, so /device-info has data to return.
        waitFor { collector.snapshot.timestamp != 0L }

        val answer = client.fetch("https://ogm-sdk-svc/device-info")
        assertEquals(200, answer.statusCode)
        // The body is DeviceInfo in tagged encoding, and it must match the collector's snapshot
        // field for field.
        val info = DeviceInfo().withConfig(TaggedHolder(ByteBuffer.wrap(answer.data.readBytes()))) as DeviceInfo
        assertEquals(collector.snapshot.localeTag, info.localeTag)
        assertEquals(collector.snapshot.timestamp, info.timestamp)
        assertEquals(204, client.fetch("https://ogm-sdk-svc/none").statusCode)

        // The host is written in upper case, and the request still reaches the reset path.
        val reset = client.fetch("https://OGM-SDK-SVC/reset")
        assertEquals("OK", String(reset.data.readBytes()))
        // The session is dropped asynchronously after the reset, so the test waits for the
        // reference to clear.
        waitFor { router.sessionRef.get() == null }
        assertNull(router.sessionRef.get())
    }
}

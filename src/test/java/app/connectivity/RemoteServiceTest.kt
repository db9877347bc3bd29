package app.connectivity

import android.Manifest
import android.app.Application
import app.codec.reader.TaggedHolder
import app.executor.ModuleContainer
import app.executor.ResponseParser
import app.executor.ValueStack
import java.net.ServerSocket
import java.nio.ByteBuffer
import java.util.concurrent.Callable
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit
import javax.net.ssl.HttpsURLConnection
import ogm.RemoteServiceStandIn
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class RemoteServiceTest {
    private val app: Application = RuntimeEnvironment.getApplication()
    private val standIn = RemoteServiceStandIn(ServerSocket(0).use { it.localPort })

    @After
    fun stop() = standIn.stop()

    @Test
    fun batchIsRetriedUntilTheServerIsUp() {
        HttpsURLConnection.setDefaultSSLSocketFactory(standIn.clientContext().socketFactory)
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_NETWORK_STATE)
        val container = ModuleContainer(ValueStack().apply { context = app })
        // A 200 ms backoff keeps the retries close together within the test's limits.
        val provider = RemoteService.ofProvider().apply { label = standIn.host(); backoffMillis = 200 }
        val service = Executors.newSingleThreadExecutor().submit(Callable {
            RemoteService(container, provider).also { it.start(app) }
        }).get(30, TimeUnit.SECONDS)
        val snapshot = service.connectivity.lastSnapshot

        // The key packs 5 into the upper 32 bits and 1 into the lower ones, which is 21474836481.
        service.enqueue(ResponseParser<ByteBuffer>(true, 5L shl 32 or 1, snapshot))
        // The server is down, so no request arrives within 600 ms.
        assertNull(standIn.next(600, TimeUnit.MILLISECONDS))
        standIn.start()

        val request = standIn.next(10, TimeUnit.SECONDS)!!
        assertEquals(5L shl 32 or 1, request.key)
        // The message body decodes back to the same snapshot that was queued.
        assertEquals(snapshot, NetworkSnapshot.newBuilder().build().withConfig(TaggedHolder(request.message)))
        assertEquals(standIn.host(), container.loadJsonPreference("ogm_remotesvc", null).getString("0"))
    }
}

/*
 * Checks the ModuleContainer services. JSON preferences are saved and read back, and a malformed
 * value gives back the caller's fallback. Modules are created once and cannot be fetched after
 * unloadModules. DeviceInfoCollector sends its snapshot to every registered listener. Module
 * loading runs off the main thread through offMain.
 */
package app.executor

import android.app.Application
import androidx.core.util.Consumer
import app.deviceinfo.DeviceInfoCollector
import device.DeviceInfo
import java.util.concurrent.Callable
import java.util.concurrent.Executors
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import support.reflect.MessageBuilder

@RunWith(RobolectricTestRunner::class)
class ModuleContainerTest {
    private val app: Application = RuntimeEnvironment.getApplication()
    private val container = ModuleContainer(ValueStack().apply { context = app })

    private fun <T> offMain(block: () -> T): T = Executors.newSingleThreadExecutor().submit(Callable(block)).get(30, TimeUnit.SECONDS)

    @Test
    fun jsonPreferenceRoundTripsThroughGzipBase64AndMalformedFallsBack() {
        val value = JSONObject().put("0", "host.example").put("1", JSONObject().put("7", "other"))
        container.saveJsonPreference("ogm_remotesvc", value)
        // Compared as strings because JSONObject has no value equality.
        assertEquals(value.toString(), container.loadJsonPreference("ogm_remotesvc", JSONObject()).toString())

        container.preferences.edit().putString("ogm_remotesvc", "not base64").commit()
        val fallback = JSONObject().put("d", 1)
        // An undecodable stored string returns the exact fallback object, not a copy.
        assertSame(fallback, container.loadJsonPreference("ogm_remotesvc", fallback))
    }

    @Test
    fun modulesLoadOnceAndFailAfterUnload() {
        val first = offMain { container.getModule(DeviceInfoCollector::class.java) }
        // A second fetch returns the same instance, so each module is loaded only once.
        assertSame(first, offMain { container.getModule(DeviceInfoCollector::class.java) })

        container.unloadModules()
        // runCatching runs inside the worker, so the exception is seen as thrown rather than
        // wrapped in the ExecutionException from Future.get.
        val error = offMain { runCatching { container.getModule(DeviceInfoCollector::class.java) }.exceptionOrNull() }
        assertTrue(error is IllegalStateException)
    }

    @Test
    fun deviceSignalsAreCollectedAndFannedOutToListeners() {
        val events = LinkedBlockingQueue<Map<ServiceModule, MessageBuilder>>()
        // Listeners are the keys of a map whose values are flags; this one is registered as true.
        container.listeners[Consumer { events.add(it) }] = true
        val collector = DeviceInfoCollector(container)

        collector.start(app)

        // Each event maps a module to its message, so the collector is used as the key to find its
        // DeviceInfo.
        val event = events.poll(10, TimeUnit.SECONDS)!!
        val info = event[collector] as DeviceInfo
        // The listener receives the same object the collector holds as its snapshot.
        assertSame(collector.snapshot, info)
        assertEquals(java.util.Locale.getDefault().toLanguageTag(), info.localeTag)
        assertEquals(1, info.deviceType)
        // The test expects flags 1, 2 and 4 all set, which is 7.
        assertEquals(1 or 2 or 4, info.flags)
        assertNotEquals(0, info.screenSize.x)
        assertTrue(info.timestamp > 0)
    }
}

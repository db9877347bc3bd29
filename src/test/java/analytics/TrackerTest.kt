/*
 * Checks that tracker events survive a collector outage. They stay in the on-device EventQueue
 * while uploads fail, and they leave together with a newer event in a single batch once the
 * collector answers again. Tracker.dispatcher runs the queue work one task at a time, so the test
 * drains it with empty barrier tasks before it reads the queue.
 */
package analytics

import android.os.Bundle
import app.athena.EventQueue
import app.tracking.RawEventBatch
import collector.CollectorStandIn
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import report.ReportEvent

@RunWith(RobolectricTestRunner::class)
class TrackerTest {
    // Queued work (insert, then the upload it schedules) has run once the dispatcher takes a few barriers.
    private fun idle() = repeat(3) { Tracker.dispatcher.submit {}.get() }

    @Test
    fun eventsWaitOnTheDeviceWhileTheCollectorIsDownAndGoOutInOneBatchOnceItIsBack() {
        val port = CollectorStandIn(0).use { it.port() }
        System.setProperty(Tracker.COLLECTOR_PROPERTY, "http://127.0.0.1:$port/upload")
        Tracker.register(RuntimeEnvironment.getApplication(), "SSP", 8765, true)
        val queue = EventQueue(Tracker.context)

        RawEventBatch("ad_ssp_request", 8765).apply {
            addParams(Bundle().apply { putString("code_seat_id", "seat-1"); putInt("count", 2) })
            flush()
        }
        idle()
        // The upload failed, so the flushed event is still held on the device.
        assertEquals(1, queue.peek(10).size)

        CollectorStandIn(port).use { collector ->
            ReportEvent("offline_result", 8765).apply {
                addParams(Bundle().apply { putString("error_code", "2") })
                send()
            }
            // Two events are expected: the one held since the outage and the offline_result sent
            // just now.
            assertTrue(collector.await(2, 10_000))
            idle()
            // Both events travel in one upload, and the held event comes first with its tid, app
            // name and params intact.
            assertEquals(1, collector.batches.size)
            val first = collector.events[0]
            assertEquals("ad_ssp_request", first.getString("name"))
            assertEquals(8765, first.getInt("tid"))
            assertEquals("SSP", first.getString("app"))
            assertEquals("seat-1", first.getJSONObject("params").getString("code_seat_id"))
            assertEquals(2, first.getJSONObject("params").getInt("count"))
            assertEquals("offline_result", collector.events[1].getString("name"))
            // After a successful upload the queue is empty, so the held event will not be sent a
            // second time.
            assertEquals(0, queue.peek(10).size)
        }
    }
}

/*
 * Writes three default ads through DatabaseTask, two of them for the same creative and seat, then
 * queues a task that only counts down a latch. Once that task has run, the test expects AdCache to
 * be loaded and to hold one list per seat. The later write for creative 1 in seat s1 must be the
 * one kept.
 */
package com.cloud.hisavana.sdk

import com.cloud.hisavana.sdk.data.bean.response.AdsDTO
import com.cloud.hisavana.sdk.data.bean.response.DefaultAdDTO
import core.AdxClient
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class DefaultAdReadTest {
    /**
     * Builds a DefaultAdDTO whose adBeanJson holds an AdsDTO with the same id and seat. The title
     * read back from the cache shows which write won, and filePath follows the id, so id 1 gives
     * "/files/m1.0".
     */
    private fun defaultAd(id: Long, seat: String, title: String) = DefaultAdDTO().apply {
        adCreativeId = id; codeSeatId = seat; adRequestVersion = 1; filePath = "/files/m$id.0"
        adBeanJson = AdxClient.toJson(AdsDTO().apply { adCreativeId = id; codeSeatId = seat; this.title = title })
    }

    @Test
    fun defaultAdsWrittenAreReadIntoTheCacheBeforeWhatWaitsForThemRuns() {
        adx.AdxClient.init(RuntimeEnvironment.getApplication())
        // A second write of the same creative and seat replaces the first.
        DatabaseTask(defaultAd(1, "s1", "old"), 2).run()
        DatabaseTask(defaultAd(1, "s1", "new"), 2).run()
        DatabaseTask(defaultAd(2, "s2", "other"), 2).run()

        val done = CountDownLatch(1)
        // This task is queued after the three writes, and the cache is read only once it has run,
        // so the writes must already be visible by then.
        DatabaseTask { done.countDown() }.run()
        assertTrue(done.await(10, TimeUnit.SECONDS))
        assertTrue(AdCache.loaded.get())
        @Suppress("UNCHECKED_CAST")
        val bySeat = AdCache.entries.mapValues { (it.value as List<AdsDTO>).map { ad -> "${ad.adCreativeId}:${ad.title}" } }
        assertEquals(mapOf("s1" to listOf("1:new"), "s2" to listOf("2:other")), bySeat)
    }
}

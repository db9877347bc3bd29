package com.cloud.hisavana.sdk

import app.ads.task.AdWorkerTask
import com.cloud.hisavana.sdk.common.bean.DiskTrackingBean
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import store.TrackingStoreTask

@RunWith(RobolectricTestRunner::class)
class DefaultAdStoreTest {
    private fun rows(sql: String): List<String> =
        AttrDataManager.openDatabase()!!.rawQuery(sql, null).use { c ->
            generateSequence { if (c.moveToNext()) (0 until c.columnCount).joinToString("|") { c.getString(it) ?: "" } else null }.toList()
        }

    /**
     * Inserts raw rows without going through the writers. The path follows the id, e.g.
     * "/files/m2.0".
     */
    private fun defaultAd(id: Int, seat: String, ver: Int) = AttrDataManager.openDatabase()!!.execSQL(
        "INSERT INTO default_ad (ad_creative_id, codeSeatId, ad_request_ver, file_path) VALUES (?, ?, ?, ?)",
        arrayOf<Any>(id, seat, ver, "/files/m$id.0"))

    @Test
    fun defaultAdsArePrunedAndCountedAndTrackingRowsAreKeptUntilDeleted() {
        adx.AdxClient.init(RuntimeEnvironment.getApplication())
        defaultAd(1, "s1", 1); defaultAd(2, "s1", 2); defaultAd(3, "s2", 1); defaultAd(4, "s3", 3)

        // A seat keeps only its newest batch; other seats are untouched.
        DbWriteTask("s1", 0).run()
        assertEquals(listOf("2", "3", "4"), rows("SELECT ad_creative_id FROM default_ad ORDER BY ad_creative_id"))
        // A downloaded material that is gone clears its path.
        DbWriteTask("m2", 1).run()
        assertEquals(listOf("", "/files/m3.0"), rows("SELECT file_path FROM default_ad WHERE ad_creative_id IN (2, 3) ORDER BY ad_creative_id"))
        // A new ad version drops every older one.
        OldAdDeleteTask(2).run()
        assertEquals(listOf("2", "4"), rows("SELECT ad_creative_id FROM default_ad ORDER BY ad_creative_id"))
        // A show stores the day's count for that creative and seat.
        AdWorkerTask("2026-12-14", "4", 5, "s3", 2).run()
        assertEquals(listOf("4|5|2026-12-14", "2|0|"), rows("SELECT ad_creative_id, displayed_times, displayed_date FROM default_ad ORDER BY ad_creative_id DESC"))

        // A tracking URL stored for a retry reads back whole; the store task removes it.
        val bean = DiskTrackingBean("http://127.0.0.1/t?x=1").apply { retryTimes.set(2) }
        AttrDataManager.openDatabase()!!.insert("retry_tracking_table", null, RetryTrackingDbManager.toContentValues(bean))
        val back = RetryTrackingDbManager.queryTrackingData(null).single()
        assertEquals(listOf(bean.uuid, bean.url, "2"), listOf(back.uuid, back.url, back.retryTimes.get().toString()))
        // The task with 20 deletes the row it was given.
        TrackingStoreTask(back, 20).run()
        assertEquals(emptyList<DiskTrackingBean>(), RetryTrackingDbManager.queryTrackingData(null))
    }
}

/*
 * Checks the attribution store and switch in AttrDataManager. It covers the rows AttrDataWriter
 * puts in attr_click and attr_impression, and the enabled flag that refreshAttrEnabled sets from
 * the store package's installed version. It also checks that recordFailure turns attribution off
 * and empties both tables on the sixth failure. The flag stays off even when refreshed again.
 */
package com.cloud.hisavana.sdk

import android.content.pm.PackageInfo
import com.cloud.hisavana.sdk.data.bean.response.AdsDTO
import config.RemoteConfig
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class AttributionTest {
    /**
     * Reads every row of a query as its columns joined by |, with SQL nulls as empty strings.
     * generateSequence ends when moveToNext returns false.
     */
    private fun rows(sql: String): List<String> =
        AttrDataManager.openDatabase()!!.rawQuery(sql, null).use { c ->
            generateSequence { if (c.moveToNext()) (0 until c.columnCount).joinToString("|") { c.getString(it) ?: "" } else null }.toList()
        }

    private fun installStore(version: Long) = shadowOf(RuntimeEnvironment.getApplication().packageManager)
        .installPackage(PackageInfo().apply { packageName = "com.transsnet.store"; longVersionCode = version })

    @Test
    fun clicksAndImpressionsAreKeptAndAttributionIsOnOnlyWithTheStoreAppAtItsVersion() {
        adx.AdxClient.init(RuntimeEnvironment.getApplication())
        val ad = AdsDTO().apply {
            adCreativeId = 7; codeSeatId = "seat-1"; psPackageName = "com.example.game"; pullNewestLive = 2
            storeDeeplink = arrayListOf("", "palmplay://details?id=com.example.game")
        }
        // The same ad is written with 0 and then with 1. The checks below find one row in each
        // table, both built from this ad.
        AttrDataWriter(ad, 0).run()
        AttrDataWriter(ad, 1).run()
        assertEquals(listOf("2|com.example.game|PS|seat-1|7"), rows("SELECT ac_type, pkg, dl_type, codeSeatId, ad_creative_id FROM attr_click"))
        assertEquals(listOf("com.example.game|7"), rows("SELECT pkg, ad_creative_id FROM attr_impression"))

        // Store app absent or older than 9207201: off; at that version: on; shut down online: off.
        RemoteConfig.instance.putInt("show_data_sync_time_interval", 6)
        AttrDataManager.refreshAttrEnabled()
        assertFalse(AttrDataManager.enabled)
        installStore(9207200)
        AttrDataManager.refreshAttrEnabled()
        assertFalse(AttrDataManager.enabled)
        installStore(9207201)
        AttrDataManager.refreshAttrEnabled()
        assertTrue(AttrDataManager.enabled)
        // Even with attribution on, an ad of source 4 is skipped.
        assertTrue(AttrDataManager.shouldSkipAttr(ad.apply { source = 4 }, false))

        // The sixth failure the provider keeps answering turns attribution off for good and
        // empties both tables.
        repeat(5) { AttrDataManager.recordFailure(3, false) }
        assertTrue(AttrDataManager.enabled)
        // The sixth call returns the count and the codes joined by commas, so six failures with
        // code 3 give 6 and 3,3,3,3,3,3.
        assertEquals(Pair(6, "3,3,3,3,3,3"), AttrDataManager.recordFailure(3, false))
        assertFalse(AttrDataManager.enabled)
        assertTrue(rows("SELECT * FROM attr_click").isEmpty() && rows("SELECT * FROM attr_impression").isEmpty())
        // Refreshing does not turn attribution back on, even with the store package still at
        // 9207201.
        AttrDataManager.refreshAttrEnabled()
        assertFalse(AttrDataManager.enabled)
    }
}

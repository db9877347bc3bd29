/*
 * Checks that a stored impression record is sent to the content provider registered under
 * com.common.bgainfo.provider, and only when the store package is installed at a high enough
 * version. AttributeProviderStandIn keeps each insert in a shared list. The test writes one
 * impression with AttrDataWriter, then calls refreshAttrEnabled and syncAttrData at each installed
 * version. Between steps it reads the attr_impression table and that list.
 */
package com.cloud.hisavana.sdk

import android.content.ContentProvider
import android.content.ContentValues
import android.content.pm.PackageInfo
import android.database.Cursor
import android.net.Uri
import com.cloud.hisavana.sdk.data.bean.response.AdsDTO
import config.RemoteConfig
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.util.concurrent.CopyOnWriteArrayList

/** Stands in for the store app's attribution provider: keeps what it is given. */
class AttributeProviderStandIn : ContentProvider() {
    override fun onCreate() = true
    /**
     * Keeps each row and answers with the uri plus the row's 1-based position, for example /1 for
     * the first insert.
     */
    override fun insert(uri: Uri, values: ContentValues?): Uri {
        inserts.add(values!!)
        return Uri.withAppendedPath(uri, inserts.size.toString())
    }
    override fun query(uri: Uri, p: Array<out String>?, s: String?, a: Array<out String>?, o: String?): Cursor? = null
    override fun getType(uri: Uri): String? = null
    override fun delete(uri: Uri, s: String?, a: Array<out String>?) = 0
    override fun update(uri: Uri, v: ContentValues?, s: String?, a: Array<out String>?) = 0

    companion object {
        /**
         * Lives in the companion, so the provider instance Robolectric builds and the test read
         * the same list.
         */
        val inserts = CopyOnWriteArrayList<ContentValues>()
    }
}

@RunWith(RobolectricTestRunner::class)
class AttributionSyncTest {
    /**
     * Registers the store package at the given long version code with the shadow package manager.
     */
    private fun installStore(version: Long) = shadowOf(RuntimeEnvironment.getApplication().packageManager)
        .installPackage(PackageInfo().apply { packageName = "com.transsnet.store"; longVersionCode = version })

    /**
     * Counts the rows of attr_impression. use closes the cursor.
     */
    private fun impressions() = AttrDataManager.openDatabase()!!.rawQuery("SELECT * FROM attr_impression", null).use { it.count }

    @Test
    fun impressionsAreSyncedToTheStoreAppsProviderOnlyWhenItIsInstalledAtItsVersion() {
        adx.AdxClient.init(RuntimeEnvironment.getApplication())
        Robolectric.setupContentProvider(AttributeProviderStandIn::class.java, "com.common.bgainfo.provider")
        RemoteConfig.instance.putInt("show_data_sync_time_interval", 6)
        // Gives the sync below exactly one impression row to send.
        AttrDataWriter(AdsDTO().apply { adCreativeId = 7; packageName = "com.example.game" }, 1).run()

        // Absent, then too old: nothing is synced and the impression stays.
        AttrDataManager.refreshAttrEnabled()
        AttrDataManager.syncAttrData()
        installStore(9207200)
        AttrDataManager.refreshAttrEnabled()
        AttrDataManager.syncAttrData()
        // The sleep gives any sync running elsewhere time to finish before the check that nothing
        // was sent.
        Thread.sleep(300)
        assertEquals(0, AttributeProviderStandIn.inserts.size)
        assertEquals(1, impressions())

        // The impressions' own failure record, not the clicks', is cleared once they go through.
        RemoteConfig.instance.putString("successive_failures_imp", "{\"count\":1,\"error_list\":\"1\"}")
        installStore(9207201)
        AttrDataManager.refreshAttrEnabled()
        AttrDataManager.syncAttrData()
        val end = System.currentTimeMillis() + 10_000
        // Polls until the sent impression is removed from the table, for up to 10 seconds.
        while (impressions() > 0 && System.currentTimeMillis() < end) Thread.sleep(20)
        val sent = AttributeProviderStandIn.inserts.single()
        assertEquals("ew", sent.getAsString("from"))
        // The sign is checked only for its shape: 64 lowercase hex digits.
        assertTrue(sent.getAsString("sign").matches(Regex("[0-9a-f]{64}")))
        assertEquals(0, impressions())
        // Cleared means stored as an empty string, since the null default is not what comes back.
        assertEquals("", RemoteConfig.instance.getString("successive_failures_imp", null))
    }
}

/*
 * Checks the default-ad path. With the network marked unavailable, a native load is filled from a
 * default ad stored beforehand with DatabaseTask. Each show tracked for that ad raises
 * displayed_times in the default_ad table.
 */
package com.cloud.hisavana.sdk

import com.welroto.easy.files.finder.awaitTrue
import com.cloud.hisavana.sdk.api.adx.TNativeAd
import com.cloud.hisavana.sdk.common.bean.TaNativeInfo
import com.cloud.hisavana.sdk.data.bean.response.AdsDTO
import com.cloud.hisavana.sdk.data.bean.response.DefaultAdDTO
import com.cloud.hisavana.sdk.manager.NetStateManager
import core.AdxClient
import listener.AdListener2
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class DefaultAdLoadTest {
    /**
     * Returns displayed_times for creative 5, or null when its row is missing.
     */
    private fun shownTimes(): String? =
        AttrDataManager.openDatabase()!!.rawQuery("SELECT displayed_times FROM default_ad WHERE ad_creative_id = 5", null).use { c ->
            if (c.moveToFirst()) c.getString(0) else null
        }

    @Test
    fun withNoNetworkTheStoredDefaultAdIsLoadedAndItsShowsAreCounted() {
        adx.AdxClient.init(RuntimeEnvironment.getApplication())
        // Stores default ad 5 for hi_native with its ad bean as JSON, and the loaded ad's title
        // comes from that JSON.
        DatabaseTask(DefaultAdDTO().apply {
            adCreativeId = 5; codeSeatId = "hi_native"; adRequestVersion = 1; filePath = "/files/m5.0"
            adBeanJson = AdxClient.toJson(AdsDTO().apply { adCreativeId = 5; codeSeatId = "hi_native"; title = "stored" })
        }, 2).run()
        // With no network the load cannot get an answer from a server, so only the stored ad can
        // fill it.
        NetStateManager.setIsNetAvailable(false)

        val loaded = mutableListOf<TaNativeInfo>()
        val ad = TNativeAd(RuntimeEnvironment.getApplication(), "hi_native")
        ad.setListener(object : AdListener2 {
            // Collects the delivered infos. The test expects exactly one.
            override fun onNativeAdsLoaded(nativeInfos: ArrayList<TaNativeInfo>?) { loaded.addAll(nativeInfos!!) }
        })
        ad.loadAd()
        awaitTrue { loaded.isNotEmpty() }
        val info = loaded.single()
        // The title proves the ad came from the stored JSON, and source 4 marks it as a default
        // ad.
        assertEquals(listOf("stored", 4), listOf(info.adItem.title, info.adItem.source))

        // Each show of the default ad counts in default_ad.
        ad.loader.impressionTracker.trackImpression(info)
        // Each tracked show counts once, so the value is 1 after the first call and 2 after the
        // second.
        awaitTrue { shownTimes() == "1" }
        ad.loader.impressionTracker.trackImpression(info)
        awaitTrue { shownTimes() == "2" }
        assertEquals("2", shownTimes())
    }
}

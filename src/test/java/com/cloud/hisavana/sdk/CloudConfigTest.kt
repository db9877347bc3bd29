/*
 * Checks the cloud config path. initAds starts the SDK and fetches config from SspStandIn, and
 * CloudConfigManager declines both to apply a failed answer and to ask again for a version it
 * already holds. The config URL is given through a system property, which clearSetting removes
 * after each test so the next one starts without it. The first test reads back the request body,
 * the values written to RemoteConfig and CodecConfig, and the seats reloaded from the content
 * provider.
 */
package com.cloud.hisavana.sdk

import analytics.Tracker
import app.ads.task.AdWorkerTask
import app.support.initAds
import com.cloud.hisavana.net.HttpRequest
import com.cloud.hisavana.sdk.database.HisavanaContentProvider
import com.google.gson.JsonParser
import com.welroto.easy.files.finder.MainActivity
import config.RemoteConfig
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import ssp.SspStandIn
import java.util.concurrent.ConcurrentHashMap

@RunWith(RobolectricTestRunner::class)
class CloudConfigTest {
    @After
    fun clearSetting() {
        System.clearProperty(CloudConfigManager.CONFIG_URL_PROPERTY)
    }

    /**
     * Polls every 20 ms for up to 10 seconds and returns even if check never holds, leaving the
     * assertions to fail.
     */
    private fun awaitTrue(check: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!check() && System.currentTimeMillis() < end) {
            Thread.sleep(20)
        }
    }

    @Test
    fun initAdsStartsTheSdkAndAppliesTheCloudConfigFromTheServer() {
        SspStandIn().use { ssp ->
            System.setProperty(CloudConfigManager.CONFIG_URL_PROPERTY, ssp.url("/config?seats=hi_native:1"))
            // initAds needs the activity only as its context: it is attached, not started.
            Robolectric.buildActivity(MainActivity::class.java).get().initAds("hi_native")
            // isConfigInit becomes true once the answer is applied, so it marks the end of the
            // fetch.
            awaitTrue { CodecConfig.codecConfig.isConfigInit }
            val pkg = RuntimeEnvironment.getApplication().packageName
            assertEquals("$pkg.HisavanaContentProvider", HisavanaContentProvider.authority)
            // containsAll lets other ids be registered under SSP as well.
            assertTrue(Tracker.apps["SSP"]!!.items.containsAll(listOf(2411, 8765)))
            assertTrue(HttpRequest.interceptors.any { it is DefaultAdInterceptor })
            assertTrue(SdkState.instance.isInitialized)

            // single() requires exactly one config request to have been sent.
            val request = JsonParser.parseString(ssp.hits.single { it.path == "/config" }.body).asJsonObject
            assertEquals(pkg, request["applicationId"].asString)
            assertTrue(request["testRequest"].asBoolean)
            assertEquals(pkg, request["application"].asJsonObject["packageName"].asString)
            assertTrue(request["device"].asJsonObject.has("brand"))

            assertEquals(ssp.url("/ad"), RemoteConfig.instance.getString("hisavanaRequestUrl", null))
            assertTrue(RemoteConfig.instance.getBoolean("preLoadNet", false))
            assertTrue(CodecConfig.codecConfig.isConfigInit)
            assertEquals(pkg, CodecConfig.codecConfig.getCodeSeat("hi_native").applicationId)
            // The seats are stored too: a fresh manager reads them back from the provider.
            val stored = provider.CloudProviderManager()
            stored.loadFromProvider()
            assertEquals(1, stored.getCodeSeat("hi_native").codeSeatType)
        }
    }

    @Test
    fun aFailedAnswerAppliesNothingAndACurrentConfigIsNotAskedAgain() {
        SspStandIn().use { ssp ->
            adx.AdxClient.init(RuntimeEnvironment.getApplication())
            System.setProperty(CloudConfigManager.CONFIG_URL_PROPERTY, ssp.url("/config?status=500&seats=s1"))
            val manager = CloudConfigManager()
            // The checks run right after the call. requesting is already false, and no version was
            // taken from the 500 answer.
            manager.requestConfig(0, null)
            assertFalse(manager.requesting.get())
            assertEquals(null, manager.cloudControlVersion)

            // Same version as the applied one and asked just now: no request.
            RemoteConfig.instance.putString("hisavanaCurrentCloudControlVersion", "7")
            RemoteConfig.instance.putString("new_hisavana_ver", "7")
            // Setting requestConfigTime to now makes the last request recent.
            RemoteConfig.instance.putLong("requestConfigTime", System.currentTimeMillis())
            // The task runs on this thread, so the hit count can be checked straight after.
            AdWorkerTask(manager, 0, null, ConcurrentHashMap<String, Any>()).run()
            // Still one hit: only the earlier failed request.
            assertEquals(1, ssp.hits.size)

            // A newer version on record forces a request.
            RemoteConfig.instance.putString("new_hisavana_ver", "8")
            AdWorkerTask(manager, 0, null, ConcurrentHashMap<String, Any>()).run()
            // The second hit is the new request.
            assertEquals(2, ssp.hits.size)
        }
    }
}

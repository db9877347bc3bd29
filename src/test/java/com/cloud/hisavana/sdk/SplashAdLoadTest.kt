package com.cloud.hisavana.sdk

import com.welroto.easy.files.finder.awaitTrue
import com.cloud.hisavana.sdk.api.adx.TSplashView
import com.cloud.hisavana.sdk.common.constant.TaErrorCode
import config.RemoteConfig
import listener.AdListener2
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import ssp.SspStandIn

@RunWith(RobolectricTestRunner::class)
class SplashAdLoadTest {
    private class Recorder : AdListener2 {
        var loaded = 0
        val failures = mutableListOf<TaErrorCode?>()
        override fun onAdLoaded() { loaded++ }
        override fun onAdLoadFailed(errorCode: TaErrorCode?) { failures.add(errorCode) }
    }

    @Test
    fun aSplashAdLoadsItsImageFromTheServerAndReachesItsListenerOnce() {
        SspStandIn().use { ssp ->
            val app = RuntimeEnvironment.getApplication()
            adx.AdxClient.init(app)
            com.cloud.hisavana.sdk.manager.NetStateManager.registerMonitorBroadcast()
            RemoteConfig.instance.putString("hisavanaRequestUrl", ssp.url("/ad"))
            val listener = Recorder()
            val splash = TSplashView(app, null).apply {
                setPlacementId("hi_splash")
                setListener(listener)
            }
            assertEquals(-1, splash.adStatus)
            val task = SplashLoadTask(splash.engine, 0)
            task.onRun()
            // A second start while the first is loading is refused.
            task.onRun()
            awaitTrue { listener.loaded > 0 || listener.failures.isNotEmpty() }

            assertEquals(1, listener.loaded)
            assertTrue(listener.failures.isEmpty())
            assertEquals(listOf("/ad", "/img/hi_splash.png"), ssp.hits.map { it.path })
            assertTrue(ssp.hits[0].body.contains("hi_splash"))
            assertEquals("hi_splash", splash.engine.adBean!!.codeSeatId)
            assertEquals(0, splash.adStatus)
        }
    }

    @Test
    fun aSplashAdWithinItsSeatsShowIntervalIsNotDelivered() {
        SspStandIn().use { ssp ->
            val app = RuntimeEnvironment.getApplication()
            adx.AdxClient.init(app)
            com.cloud.hisavana.sdk.manager.NetStateManager.registerMonitorBroadcast()
            RemoteConfig.instance.putString("hisavanaRequestUrl", ssp.url("/ad"))
            // The seat's last show was just now and its interval is 30 s.
            CodecConfig.codecConfig.codeSeatCache["hi_splash"] = com.cloud.hisavana.sdk.data.bean.response.ConfigCodeSeatDTO().apply {
                codeSeatId = "hi_splash"; codeSeatType = 4; adShowCountLimit = -1; showInterval = 30; lastShowAdTime = System.currentTimeMillis()
            }
            CodecConfig.codecConfig.markConfigInit()
            val listener = Recorder()
            val splash = TSplashView(app, null).apply {
                setPlacementId("hi_splash")
                setListener(listener)
            }
            SplashLoadTask(splash.engine, 0).onRun()
            awaitTrue { listener.loaded > 0 || listener.failures.isNotEmpty() }

            assertEquals(listOf("/ad", "/img/hi_splash.png"), ssp.hits.map { it.path })
            assertEquals(0, listener.loaded)
            assertEquals(1, listener.failures.size)
        }
    }
}

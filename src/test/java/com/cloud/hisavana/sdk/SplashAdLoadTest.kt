package com.cloud.hisavana.sdk

import com.welroto.easy.files.finder.awaitTrue
import com.cloud.hisavana.sdk.api.adx.TSplashView
import com.cloud.hisavana.sdk.common.bean.AdImage
import com.cloud.hisavana.sdk.common.constant.TaErrorCode
import com.cloud.hisavana.sdk.data.bean.response.AdsDTO
import com.google.gson.Gson
import java.io.File
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream
import org.junit.Assert.assertSame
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
    /**
     * Keeps every callback, so tests can assert both the number of loads and that no failure came
     * as well.
     */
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
            val splash = splash(listener)
            // adStatus is -1 before any load and 0 after a successful one.
            assertEquals(-1, splash.adStatus)
            val task = SplashLoadTask(splash.engine, 0)
            task.onRun()
            // A second start while the first is loading is refused.
            task.onRun()
            awaitTrue { listener.loaded > 0 || listener.failures.isNotEmpty() }

            assertEquals(1, listener.loaded)
            assertTrue(listener.failures.isEmpty())
            assertEquals(listOf("/ad", "/img/hi_splash.png"), ssp.hits.map { it.path })
            // The ad request body names the placement id.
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
            val splash = splash(listener)
            SplashLoadTask(splash.engine, 0).onRun()
            awaitTrue { listener.loaded > 0 || listener.failures.isNotEmpty() }

            // Both the ad and its image are still fetched; the interval only stops delivery, which
            // shows up as one failure.
            assertEquals(listOf("/ad", "/img/hi_splash.png"), ssp.hits.map { it.path })
            assertEquals(0, listener.loaded)
            assertEquals(1, listener.failures.size)
        }
    }

    /**
     * Builds a view with no attributes for the placement, "hi_splash" by default, with the
     * Recorder as its listener.
     */
    private fun splash(listener: Recorder, placement: String = "hi_splash") = TSplashView(RuntimeEnvironment.getApplication(), null).apply {
        setPlacementId(placement)
        setListener(listener)
    }

    @Test
    fun aCacheHitDeliversTheSplashAdFromTheCacheAndAMissLoadsItFromTheServer() {
        SspStandIn().use { ssp ->
            adx.AdxClient.init(RuntimeEnvironment.getApplication())
            com.cloud.hisavana.sdk.manager.NetStateManager.registerMonitorBroadcast()
            RemoteConfig.instance.putString("hisavanaRequestUrl", ssp.url("/ad"))
            val kept = AdsDTO().apply { codeSeatId = "hi_cached"; adCreativeId = 3 }
            // Stores kept as an online ad for hi_cached; assertSame below expects the dispatch to
            // deliver this very instance.
            OfflineProviderManager.worker.processOnlineAd(kept)
            val hit = Recorder()
            val cached = splash(hit, "hi_cached")
            // hi_cached appears in the list passed to dispatch, and this path must make no server
            // request.
            SplashLoadTask(cached.engine, 0).dispatch("hi_cached", arrayListOf("hi_cached"))
            awaitTrue { hit.loaded > 0 }
            assertSame(kept, cached.engine.adBean)
            assertTrue(ssp.hits.isEmpty())

            val miss = Recorder()
            // hi_splash is not in the list, so this dispatch must load from the server: the ad,
            // then its image.
            SplashLoadTask(splash(miss).engine, 0).dispatch("hi_splash", arrayListOf("other"))
            awaitTrue { miss.loaded > 0 }
            assertEquals(listOf("/ad", "/img/hi_splash.png"), ssp.hits.map { it.path })
        }
    }

    @Test
    fun anInteractiveSplashAdIsDeliveredOnceItsZipIsUnpackedAndFailsWhenItIsNoZip() {
        val app = RuntimeEnvironment.getApplication()
        adx.AdxClient.init(app)
        val zip = File(app.cacheDir, "m.zip")
        ZipOutputStream(zip.outputStream()).use { it.putNextEntry(ZipEntry("index.html")); it.write("<html/>".toByteArray()) }
        // Three bytes that do not form a zip archive.
        val notZip = File(app.cacheDir, "n.png").apply { writeBytes(byteArrayOf(1, 2, 3)) }
        for ((file, unpacks) in listOf(zip to true, notZip to false)) {
            val listener = Recorder()
            val view = splash(listener)
            val ad = Gson().fromJson("""{"codeSeatId":"hi_splash","interactiveAd":true}""", AdsDTO::class.java)
            // The state gets the ad directly, since onImageDownloaded is called with no earlier
            // request.
            val state = SplashLoadState(view.engine).apply { this.ad = ad }
            DownloadCallback(state, 2, ad).onImageDownloaded(1, AdImage(file.path))
            awaitTrue { listener.loaded > 0 || listener.failures.isNotEmpty() }
            assertEquals(if (unpacks) 1 else 0, listener.loaded)
            // For m.zip the file checked is interactive_zip/m/index.html; for n.png,
            // interactive_zip/n/index.html must not exist.
            assertEquals(unpacks, File(app.cacheDir, "interactive_zip/${file.nameWithoutExtension}/index.html").exists())
        }
    }
}

/*
 * Drives whole ad loads through the SDK against SspStandIn, and against CollectorStandIn for event
 * reports. The cases are a native ad and a banner ad in MainActivity's home screen, a rewarded ad
 * released by the view model, the events a native ad reports, and a failing or slow ad server.
 * Each test points RemoteConfig's hisavanaRequestUrl at the server, starts a load and waits with
 * awaitTrue for a listener or view-model value. It then checks ssp.hits for the ad request, image
 * download, show tracking and click tracking in arrival order. startSdk runs before each test so
 * the client and the network monitor are set up first.
 */
package com.cloud.hisavana.sdk

import com.welroto.easy.files.finder.awaitTrue
import analytics.Tracker
import collector.CollectorStandIn
import com.cloud.hisavana.sdk.data.bean.response.AdsDTO
import com.cloud.hisavana.sdk.api.adx.TNativeAd
import com.cloud.hisavana.sdk.common.constant.TaErrorCode
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.cloud.hisavana.sdk.api.view.TAdNativeView
import com.welroto.easy.files.finder.ComposeTree
import com.welroto.easy.files.finder.MainActivity
import com.welroto.easy.files.finder.installApp
import org.junit.Assert.assertSame
import org.robolectric.Robolectric
import org.robolectric.annotation.Config
import com.welroto.easy.files.finder.viewmodel.MediaViewModel
import config.RemoteConfig
import listener.AdListener2
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLooper
import ssp.SspStandIn
import java.io.File

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp")
class AdLoadTest {
    @Before
    fun startSdk() {
        adx.AdxClient.init(RuntimeEnvironment.getApplication())
        com.cloud.hisavana.sdk.manager.NetStateManager.registerMonitorBroadcast()
    }

    /**
     * Show tracking hits for one seat. Their count is how the tests check that a show was counted
     * exactly once.
     */
    private fun shows(ssp: SspStandIn, seat: String) = ssp.hits.filter { it.path == "/track/show" && it.query["seat"] == seat }

    /**
     * Searches the view tree depth first for the first TAdNativeView and returns null when none is
     * attached.
     */
    private fun findNativeView(view: View): TAdNativeView? = when (view) {
        is TAdNativeView -> view
        is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { findNativeView(view.getChildAt(it)) }
        else -> null
    }

    @Test
    fun nativeAndBannerAdsLoadFromTheServerWithTheirImagesIntoTheHomeScreenSlots() {
        SspStandIn().use { ssp ->
            installApp(RuntimeEnvironment.getApplication(), grant = true)
            // setup() takes the activity through create, start and resume, so its content is laid
            // out.
            val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
            val activity = controller.get()
            val screen = ComposeTree(activity)
            screen.waitFor("Videos")
            // The request URL is set after the screen is ready and before the load, so this load
            // goes to SspStandIn.
            RemoteConfig.instance.putString("hisavanaRequestUrl", ssp.url("/ad"))
            val viewModel = activity.mediaViewModel
            viewModel.loadHiNativeAd(activity, "hi_native")
            // awaitTrue polls until the view model publishes the ad.
            awaitTrue { viewModel.nativeAdInfo.value != null }

            val info = viewModel.nativeAdInfo.value!!
            assertEquals("hi_native", info.adItem.codeSeatId)
            // The image path must point at a non-empty file, which shows the image was downloaded
            // before the ad was published.
            assertTrue(File(info.imagePath!!).length() > 0)
            // take(2) is used because show and click hits follow later. The ad request must come
            // before the image download.
            assertEquals(listOf("/ad", "/img/hi_native.png"), ssp.hits.map { it.path }.take(2))
            // The home screen's native slot shows it: the view holds the downloaded image, and
            // showing it counted the show.
            screen.settle(500)
            val slot = findNativeView(activity.window.decorView)!!
            // assertSame requires the slot to hold the very object the view model published.
            assertSame(info, slot.nativeInfo)
            // Showing it fired its show tracking URL once, with the click id macro filled.
            awaitTrue { shows(ssp, "hi_native").isNotEmpty() }
            // Waiting again after the first show hit gives any duplicate show time to arrive, so
            // the count of 1 below means something.
            screen.settle(300)
            assertEquals(1, shows(ssp, "hi_native").size)
            assertEquals(info.adItem.clickid, shows(ssp, "hi_native").single().query["clickid"])
            assertNotNull(((slot.getChildAt(0) as ViewGroup).getChildAt(0) as ImageView).drawable)
            assertEquals(6, viewModel.getInterstitialAd()!!.loader.loadStatus)
            // A tap opens the ad's landing page, reports the click to the ad server once with where
            // it went down and up and the ad's ids in p1, and fires the click tracking URL with
            // the click id filled in.
            slot.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 12f, 20f, 0))
            // The up event comes 40 ms later and 2 pixels away from the down event. These four
            // coordinates are what p1 is checked for below.
            slot.dispatchTouchEvent(MotionEvent.obtain(0, 40, MotionEvent.ACTION_UP, 14f, 22f, 0))
            // Runs the click handling queued on the main looper, so the started activity can be
            // read.
            ShadowLooper.idleMainLooper()
            // nextStartedActivity is the landing-page intent. Its data is this seat's click URL on
            // SspStandIn.
            assertEquals(ssp.url("/click?seat=hi_native"), org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity.dataString)
            // Two hits are awaited: the click report and the click tracking URL, in either order.
            awaitTrue { ssp.hits.count { it.path == "/click" || it.path == "/track/click" } == 2 }
            screen.settle(300)
            val click = ssp.hits.single { it.path == "/click" }
            // The coordinates arrive as float strings, so 12f is checked as 12.0.
            assertEquals(listOf("12.0", "20.0", "14.0", "22.0"), listOf("xd", "yd", "xu", "yu").map { click.p1[it] })
            assertEquals(RuntimeEnvironment.getApplication().packageName, click.p1["ai"])
            assertEquals(info.adItem.clickid, click.p1["ci"])
            assertEquals(info.adItem.clickid, ssp.hits.single { it.path == "/track/click" }.query["clickid"])

            // The banner: its image is downloaded and shown in the banner slot, and the app's
            // listener (AdCallbackAdapter kind 0) heard of the load.
            viewModel.loadHiBannerAd(activity, "hi_banner")
            // Waits until the banner view has a child, which is the ImageView checked below.
            awaitTrue { viewModel.bannerAdView.value!!.childCount > 0 }
            screen.settle(500)
            val banner = viewModel.bannerAdView.value!!
            assertTrue(banner.isAttachedToWindow)
            assertNotNull((banner.getChildAt(0) as ImageView).drawable)
            // Showing it counted the show, as for the native ad.
            assertEquals(6, banner.banner!!.loadStatus)
            // drop(5) skips the native ad's five hits: the ad request, the image, the show, the
            // click report and the click tracking.
            assertEquals(listOf("/ad", "/img/hi_banner.png"), ssp.hits.drop(5).map { it.path }.take(2))
            awaitTrue { shows(ssp, "hi_banner").isNotEmpty() }
            assertEquals(1, shows(ssp, "hi_banner").size)
            // Its downloaded ad is kept for its code seat.
            assertEquals(listOf(banner.banner!!.adBean), AdCache.entries["hi_banner"])
            // The activity is torn down inside use, so this happens before SspStandIn closes.
            controller.pause().stop().destroy()
        }
    }

    @Test
    fun aRewardedAdLoadsItsImageAndTheViewModelReleasesItWithItsAppOpenHolder() {
        SspStandIn().use { ssp ->
            RemoteConfig.instance.putString("hisavanaRequestUrl", ssp.url("/ad"))
            val listener = Recorder()
            val rewarded = RewardedAd("hi_reward").apply { adListener = listener }
            rewarded.load()
            awaitTrue { listener.loaded > 0 }
            // Only two hits arrive: the ad request and the image download. Nothing is shown, so
            // there is no show tracking.
            assertEquals(listOf("/ad", "/img/hi_reward.png"), ssp.hits.map { it.path })
            assertEquals("hi_reward", rewarded.currentAd!!.codeSeatId)
            // Loading registers the ad's observer, and releaseAds below must remove it.
            assertTrue(AdObserverRegistry.observers.containsKey(rewarded.observer.id))

            val viewModel = MediaViewModel()
            // The rewarded ad is wrapped as the view model's app-open holder, so releasing the
            // holder releases the ad.
            viewModel.setAppOpenAd(adview.AdmobAd().apply { ad = rewarded })
            viewModel.releaseAds()
            // The release finishes on the main looper, so the looper is idled before the checks.
            ShadowLooper.idleMainLooper()
            assertNull(viewModel.getAppOpenAd())
            assertEquals(8, rewarded.loadStatus)
            assertTrue(!AdObserverRegistry.observers.containsKey(rewarded.observer.id))
        }
    }

    /**
     * Counts each callback kind. loaded counts both onAdLoaded and onNativeAdsLoaded, and infos
     * keeps the last native list, which is empty when the list was null.
     */
    private class Recorder : AdListener2 {
        val failures = mutableListOf<TaErrorCode?>()
        var timeouts = 0
        var loaded = 0
        var infos: List<com.cloud.hisavana.sdk.common.bean.TaNativeInfo> = emptyList()
        override fun onAdLoadFailed(errorCode: TaErrorCode?) { failures.add(errorCode) }
        override fun onAdTimeout() { timeouts++ }
        override fun onNativeAdsLoaded(nativeInfos: ArrayList<com.cloud.hisavana.sdk.common.bean.TaNativeInfo>?) { infos = nativeInfos.orEmpty(); loaded++ }
        override fun onAdLoaded() { loaded++ }
    }

    @Test
    fun aNativeLoadItsCloseAndItsRewardAreReportedToTheEventCollector() {
        CollectorStandIn(0).use { collector ->
            System.setProperty(Tracker.COLLECTOR_PROPERTY, collector.url())
            Tracker.register(RuntimeEnvironment.getApplication(), "SSP", 8765, true)
            SspStandIn().use { ssp ->
                RemoteConfig.instance.putString("hisavanaRequestUrl", ssp.url("/ad"))
                val listener = Recorder()
                val ad = TNativeAd(RuntimeEnvironment.getApplication(), "hi_native").apply { setListener(listener) }
                ad.loadAd()
                awaitTrue { listener.loaded > 0 }
                // single() requires the load to have delivered exactly one native info.
                val info = listener.infos.single()
                // The SDK's native view closes it, and a paid event follows.
                ad.loader.adCallback.onNativeAdClosed(info)
                ad.loader.adCallback.onPaidEvent()
                // Returns the params of the first event with this name, or null while that event
                // has not arrived.
                fun params(name: String) = collector.events.firstOrNull { it.getString("name") == name }?.getJSONObject("params")
                awaitTrue { params("ad_result") != null && params("ad_ssp_close") != null && params("ssp_ad_reward") != null }
                // Turns each value into a string, or null when the key is absent, so the lists
                // compare against string literals.
                fun values(name: String, vararg keys: String) = keys.map { params(name)!!.opt(it)?.toString() }
                val creative = info.adItem.adCreativeId.toString()
                // Expects error_code 0 and ad_count 1, because this load delivered one ad.
                assertEquals(listOf("hi_native", "0", "1", creative, "0"), values("ad_result", "code_seat_id", "error_code", "ad_count", "ad_creative_id", "ad_source"))
                assertEquals(listOf("hi_native", creative, info.adItem.uuid, "0"), values("ad_ssp_close", "code_seat_id", "ad_creative_id", "show_id", "is_test_mode"))
                // The reward carries what the ad server gave the ad.
                assertEquals(listOf("hi_native", "1", "plan-hi_native", "group-hi_native"), values("ssp_ad_reward", "code_seat_id", "ad_type", "plan_id", "ad_group_id"))

                // A load filled by default ads (source 4) is reported as such.
                ad.loader.reportAdResult(mutableListOf(AdsDTO().apply { source = 4; adCreativeId = 7 }), 12, null, 0)
                awaitTrue { params("ad_result_default") != null }
                assertEquals(listOf("hi_native", "2", "12", "7"), values("ad_result_default", "code_seat_id", "report_type", "take_ad_time", "ad_creative_id"))
            }
        }
    }

    @Test
    fun anErrorAnswerOrATimeoutReachesTheFailureCallbackAndNoAdIsDelivered() {
        SspStandIn().use { ssp ->
            // An error status: the online source fails, the cache and default sources have nothing.
            RemoteConfig.instance.putString("hisavanaRequestUrl", ssp.url("/ad?status=500"))
            // The online source fails, so the failure callback runs once and no ad is loaded.
            val failing = Recorder()
            TNativeAd(RuntimeEnvironment.getApplication(), "hi_native").apply { setListener(failing) }.loadAd()
            awaitTrue { failing.failures.isNotEmpty() }
            assertEquals(1, failing.failures.size)
            assertEquals(0, failing.loaded)

            // A server that does not answer in time: the request timeout fires first.
            RemoteConfig.instance.putString("hisavanaRequestUrl", ssp.url("/ad?delayMs=3000"))
            val slow = Recorder()
            val ad = TNativeAd(RuntimeEnvironment.getApplication(), "hi_native").apply { setListener(slow) }
            ad.loadAd()
            // Two hits means the failed request above plus this one, so the slow request has
            // reached the server before the clock is moved.
            awaitTrue { ssp.hits.size >= 2 }
            // Moves the main looper's clock 61 seconds forward. This fires the timeout without
            // waiting in real time, while the real answer is still pending.
            ShadowLooper.idleMainLooper(61, java.util.concurrent.TimeUnit.SECONDS)
            assertEquals(1, slow.timeouts)
            assertEquals(7, ad.loader.loadStatus)
            // The late answer is not delivered.
            Thread.sleep(3500)
            ShadowLooper.idleMainLooper()
            // Neither success nor failure follows the timeout.
            assertEquals(0, slow.loaded)
            assertTrue(slow.failures.isEmpty())
        }
    }
}

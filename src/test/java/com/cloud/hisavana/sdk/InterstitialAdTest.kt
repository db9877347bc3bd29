package com.cloud.hisavana.sdk

import com.welroto.easy.files.finder.awaitTrue
import android.app.Activity
import androidx.compose.runtime.mutableStateOf
import app.ads.HiInterstitial
import com.cloud.hisavana.sdk.api.view.AdCloseView
import com.cloud.hisavana.sdk.manager.NetStateManager
import com.welroto.easy.files.finder.model.PrivacyModel
import com.welroto.easy.files.finder.screen.privacy.PrivacyDeleteAction
import com.welroto.easy.files.finder.viewmodel.MediaViewModel
import config.RemoteConfig
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import ssp.SspStandIn
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import analytics.Tracker
import collector.CollectorStandIn
import com.cloud.hisavana.sdk.api.adx.TInterstitialAd
import com.cloud.hisavana.sdk.data.bean.response.AdsDTO
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class InterstitialAdTest {
    /**
     * Depth-first search that returns the view itself when it has the type. Otherwise it returns
     * the first match among the children in index order, or null when no descendant matches.
     */
    private fun <T : View> find(view: View, type: Class<T>): T? = when {
        type.isInstance(view) -> type.cast(view)
        view is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { find(view.getChildAt(it), type) }
        else -> null
    }

    private fun closeView(view: View): AdCloseView? = find(view, AdCloseView::class.java)

    @Test
    fun theInterstitialShowsBeforeAPrivateFileIsRestoredAndItsCloseButtonWaitsTwoSecondsBetweenClicks() {
        SspStandIn().use { ssp ->
            adx.AdxClient.init(RuntimeEnvironment.getApplication())
            NetStateManager.registerMonitorBroadcast()
            RemoteConfig.instance.putString("hisavanaRequestUrl", ssp.url("/ad"))
            val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
            HiInterstitial.load(activity, "hi_inter")
            awaitTrue { HiInterstitial.ad!!.isReady }
            // A load makes exactly two requests: the ad, then its image.
            assertEquals(listOf("/ad", "/img/hi_inter.png"), ssp.hits.map { it.path })

            val restoring = mutableStateOf(false)
            val locked = java.io.File(activity.filesDir, "a.mp4").apply { writeBytes(ByteArray(1)) }
            val file = PrivacyModel("a.mp4", locked.path, java.io.File(activity.cacheDir, "a.mp4").path, 1L)
            // With Dispatchers.Unconfined the action's coroutine starts in place, so the dialog
            // and the restoring flag can be checked as soon as invoke returns.
            PrivacyDeleteAction(activity, MediaViewModel(), CoroutineScope(Dispatchers.Unconfined), restoring, "video").invoke(file)
            val shown = ShadowDialog.getLatestDialog()
            assertTrue(shown.isShowing)
            assertTrue(restoring.value)

            // Closing: the dialog goes, and the next interstitial loads.
            val first = HiInterstitial.ad
            closeView(shown.window!!.decorView)!!.performClick()
            // Runs the main-thread work posted by the click, so the dialog is already dismissed
            // when isShowing is read.
            ShadowLooper.idleMainLooper()
            assertFalse(shown.isShowing)
            // Identity against first tells a newly loaded ad from the old one, which may still
            // report ready.
            awaitTrue { HiInterstitial.ad !== first && HiInterstitial.ad!!.isReady }
            assertNotSame(first, HiInterstitial.ad)

            // A close click within two seconds of the last one is ignored.
            HiInterstitial.show(activity, MediaViewModel()) { }
            val second = ShadowDialog.getLatestDialog()
            // This click comes right after the one that closed the first dialog, inside the
            // two-second window, so the dialog stays.
            closeView(second.window!!.decorView)!!.performClick()
            assertTrue(second.isShowing)
            // Sleeping 2000 ms puts the next click at least two seconds after the last accepted
            // one.
            Thread.sleep(2000)
            closeView(second.window!!.decorView)!!.performClick()
            assertFalse(second.isShowing)
        }
    }

    @Test
    fun anAdmInterstitialShowsItsHtmlInAWebViewThatReportsThePageLoad() {
        val app = RuntimeEnvironment.getApplication()
        adx.AdxClient.init(app)
        NetStateManager.registerMonitorBroadcast()
        CollectorStandIn(0).use { collector ->
            System.setProperty(Tracker.COLLECTOR_PROPERTY, "http://127.0.0.1:${collector.port()}/upload")
            Tracker.register(app, "SSP", 8765, true)
            val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
            val ad = TInterstitialAd(activity, "hi_inter")
            val html = "<html><body>ad</body></html>"
            // Handing the ad straight to onAdsReceived skips any network request. The adm, seat
            // and uuid set here are what the event is later checked against.
            ad.loader.onAdsReceived(mutableListOf(AdsDTO().apply { adm = html; codeSeatId = "hi_inter"; uuid = "show-1" }))
            awaitTrue { ad.isReady }
            ad.show(activity)
            val webView = find(ShadowDialog.getLatestDialog().window!!.decorView, WebView::class.java)!!
            assertEquals(html, shadowOf(webView).lastLoadDataWithBaseURL.data)
            // The host's WebView engine finishes the page.
            shadowOf(webView).webViewClient.onPageFinished(webView, "about:blank")
            awaitTrue { collector.events.any { it.getString("name") == "show_process" } }
            val p = collector.events.first { it.getString("name") == "show_process" }.getJSONObject("params")
            // The event must carry the seat as code_seat_id, the ad's uuid as show_id, and process
            // 5.
            assertEquals(listOf("hi_inter", "show-1", "5"), listOf("code_seat_id", "show_id", "process").map { p.get(it).toString() })
        }
    }
}

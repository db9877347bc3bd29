package app.adcallback

import com.welroto.easy.files.finder.awaitTrue
import android.support.v4.media.session.AppOpenAdIds
import com.unity3d.ads.UnityAds
import com.welroto.easy.files.finder.admob.CallbackRunner
import com.welroto.easy.files.finder.viewmodel.MediaViewModel
import config.RemoteConfig
import flags.FullScreenAdState
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLog
import ssp.SspStandIn

@RunWith(RobolectricTestRunner::class)
class BannerLoadCallbackTest {
    @Test
    fun anAppOpenCloseLoadsTheUnityAdAndTheNextInHouseAdWhileATimeoutOnlyFinishes() {
        SspStandIn().use { ssp ->
            val app = RuntimeEnvironment.getApplication()
            adx.AdxClient.init(app)
            com.cloud.hisavana.sdk.manager.NetStateManager.registerMonitorBroadcast()
            RemoteConfig.instance.putString("hisavanaRequestUrl", ssp.url("/ad"))
            UnityAds.initialize(app, "game", true)
            AppOpenAdIds.unityPlacementId = "un_inter"
            AppOpenAdIds.codeSeatId = "hi_reward"
            val viewModel = MediaViewModel()
            var finished = 0
            // The runner counts each finish, so each assertion on finished shows how many
            // callbacks reached it.
            val callback = BannerLoadCallback(CallbackRunner({ finished++ }, 0), viewModel)

            FullScreenAdState.isShowing = true
            callback.onAdClosed()
            assertFalse(FullScreenAdState.isShowing)
            // Exactly one finish per close or timeout: 1 here, 2 after the timeout below.
            assertEquals(1, finished)
            val next = viewModel.getAppOpenAd()!!.ad!!
            assertEquals("hi_reward", next.codeSeatId)
            awaitTrue { ssp.hits.isNotEmpty() }
            assertTrue(ssp.hits[0].body.contains("hi_reward"))
            assertTrue(ShadowLog.getLogsForTag("UnityLoadListener").any { it.msg == "Unity ad loaded: un_inter" })

            // A timeout finishes without a reload: the held ad stays.
            val held = viewModel.getAppOpenAd()
            callback.onAdTimeout()
            assertEquals(2, finished)
            assertSame(held, viewModel.getAppOpenAd())

            // Without a Unity placement a close drops the held ad and loads nothing.
            AppOpenAdIds.unityPlacementId = ""
            callback.onAdClosed()
            assertNull(viewModel.getAppOpenAd())
            // The count stays at 1 from the first close, which shows that the second close sent no
            // new request.
            assertEquals(1, ssp.hits.size)
            // The ad taken from the first close is released by the test itself, because the view
            // model no longer holds it.
            next.release()
        }
    }
}

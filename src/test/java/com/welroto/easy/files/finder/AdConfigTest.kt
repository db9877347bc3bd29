/*
 * Drives MainActivity's start with different ad config JSON and checks what lands in default
 * shared preferences, in the activity's mediaViewModel and in InterstitialAdManager. start writes
 * the config into a temp JSON file named by the firestore.documents system property, installs the
 * app with storage access, creates the activity and settles. reset clears that property and the
 * interstitial after each test, so state held without an instance does not leak between tests. The
 * banner tests trace the adaptive banner size against the screen qualifiers, and the last test
 * checks that releaseAds empties every ad holder.
 */
package com.welroto.easy.files.finder

import android.os.Looper
import android.preference.PreferenceManager
import android.widget.TextView
import adview.BannerAdView
import com.welroto.easy.files.finder.admob.AppOpenAdManager
import com.welroto.easy.files.finder.admob.InterstitialAdManager
import com.welroto.easy.files.finder.admob.NativeAdsUtils
import java.io.File
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
class AdConfigTest {
    private val app = RuntimeEnvironment.getApplication()

    /**
     * Puts [config] in the Firestore stand-in as the ad config document and creates MainActivity,
     * whose start reads it. The activity is not shown: AppStartTest covers the screens.
     */
    private fun start(config: String): ActivityController<MainActivity> {
        // A new temp file per call, so each test reads only its own config.
        val documents = File.createTempFile("documents", ".json")
        // The config is spliced in raw, so [config] must itself be valid JSON; it ends up nested
        // under ads and then config.
        documents.writeText("""{"ads": {"config": $config}}""")
        System.setProperty("firestore.documents", documents.path)
        installApp(app, grant = true)
        val controller = Robolectric.buildActivity(MainActivity::class.java).create()
        settle()
        return controller
    }

    /** Runs the main looper while the ad SDK stand-ins finish on their background threads. */
    private fun settle() = repeat(10) {
        shadowOf(Looper.getMainLooper()).idle()
        Thread.sleep(50)
    }

    @After
    fun reset() {
        System.clearProperty("firestore.documents")
        // InterstitialAdManager is used without an instance, so a loaded ad would otherwise
        // outlive this test and break a later test that expects none.
        InterstitialAdManager.clear()
    }

    @Test
    fun theStartStoresTheConfigAndLoadsTheAdMobAdsItTurnsOn() {
        val controller = start("""{"adm_status": true, "adm_open": "open-unit", "adm_inter": "inter-unit",
            "adm_banner": "banner-unit", "adm_native": "native-unit"}""")
        // The config's keys are stored under the same names; adm_native is not checked in
        // preferences here.
        val prefs = PreferenceManager.getDefaultSharedPreferences(app)
        assertTrue(prefs.getBoolean("adm_status", false))
        assertEquals("open-unit", prefs.getString("adm_open", null))
        assertEquals("inter-unit", prefs.getString("adm_inter", null))
        assertEquals("banner-unit", prefs.getString("adm_banner", null))
        val viewModel = controller.get().mediaViewModel
        assertEquals("banner-unit", viewModel.adView.value!!.adUnitId)
        // The native holder is filled, and its advertiser reads back the configured native unit
        // id.
        assertEquals("native-unit", viewModel.nativeAdState.value!!.advertiser)
        assertTrue(InterstitialAdManager.isAdLoaded())
        controller.destroy()
    }

    @Test
    fun withAdMobOffNoAdMobAdLoads() {
        // Unit ids are present, so only adm_status false can keep the banner and native holders
        // empty.
        val controller = start("""{"adm_status": false, "adm_banner": "banner-unit", "adm_native": "native-unit"}""")
        // The default is true, so reading false proves false was stored rather than the key being
        // absent.
        assertFalse(PreferenceManager.getDefaultSharedPreferences(app).getBoolean("adm_status", true))
        val viewModel = controller.get().mediaViewModel
        assertNull(viewModel.adView.value)
        assertNull(viewModel.nativeAdState.value)
        assertFalse(InterstitialAdManager.isAdLoaded())
        controller.destroy()
    }

    @Test
    @Config(qualifiers = "w411dp-h891dp")
    fun thePhoneBannerTakesTheWidthAndTheHeightItsWidthGives() {
        val controller = start("""{"adm_status": true, "adm_banner": "banner-unit"}""")
        val size = controller.get().mediaViewModel.adView.value!!.adSize
        // 411 dp wide: round(411 / 320 * 50) = 64, under the 90 dp cap.
        assertEquals(411, size.width)
        assertEquals(64, size.height)
        // The size comes from the screen width, not a fixed banner size.
        assertTrue(size.isAnchoredAdaptive)
        controller.destroy()
    }

    @Test
    @Config(qualifiers = "w700dp-h400dp")
    fun onAShortScreenTheBannerHeightIsCappedAt15PercentOfIt() {
        val controller = start("""{"adm_status": true, "adm_banner": "banner-unit"}""")
        val size = controller.get().mediaViewModel.adView.value!!.adSize
        // 700 dp wide gives round(700 / 728 * 90) = 87, capped at 15% of 400 dp.
        assertEquals(700, size.width)
        // 15% of 400 dp is 60, below the 87 from the width, so the cap wins; on the 891 dp screen
        // 15% is about 134, above the 90 dp cap, so 64 stood there.
        assertEquals(60, size.height)
        controller.destroy()
    }

    @Test
    fun releaseClearsEveryHolder() {
        val controller = start("""{"adm_status": true, "adm_open": "open-unit", "adm_banner": "banner-unit",
            "adm_native": "native-unit"}""")
        val activity = controller.get()
        val viewModel = activity.mediaViewModel
        // This manager is loaded outside the view model; the checks after releaseAds show its ad
        // is dropped as well.
        val appOpen = AppOpenAdManager().apply { loadAd(activity) }
        // A child view is added so the later childCount check proves the banner is emptied, not
        // just unset from its holder.
        val banner = BannerAdView(activity).apply { addView(TextView(activity)) }
        viewModel.bannerAdView.value = banner
        // The reference is kept before release so its children can still be checked after the
        // holder is nulled.
        val adView = viewModel.adView.value!!
        // Gives the app-open load started above time to finish before the asserts.
        settle()
        assertNotNull(appOpen.ad)
        assertTrue(InterstitialAdManager.isAdLoaded())

        viewModel.releaseAds()
        assertNull(viewModel.adView.value)
        assertEquals(0, adView.childCount)
        assertNull(viewModel.nativeAdState.value)
        assertNull(NativeAdsUtils.nativeAd)
        assertNull(viewModel.bannerAdView.value)
        assertEquals(0, banner.childCount)
        assertFalse(InterstitialAdManager.isAdLoaded())
        assertNull(appOpen.ad)
        controller.destroy()
    }
}

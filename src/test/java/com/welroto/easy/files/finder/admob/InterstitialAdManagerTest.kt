/*
 * Checks that InterstitialAdManager reports no ad before loading, one once loadInterstitial has
 * run and the main looper has idled, and none again after clear.
 */
package com.welroto.easy.files.finder.admob

import android.app.Activity
import android.os.Looper
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class InterstitialAdManagerTest {
    @Test
    fun aLoadedAdCountsAsLoadedUntilCleared() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        assertFalse(InterstitialAdManager.isAdLoaded())

        InterstitialAdManager.loadInterstitial(activity)
        // Idling lets the load finish on the main looper before the check.
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(InterstitialAdManager.isAdLoaded())

        InterstitialAdManager.clear()
        assertFalse(InterstitialAdManager.isAdLoaded())
    }
}

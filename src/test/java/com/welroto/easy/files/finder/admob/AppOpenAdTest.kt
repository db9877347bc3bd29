/*
 * Checks the app-open ad flow through AppOpenLifecycleObserver. wire registers the observer for
 * activity callbacks and for a hand-made process lifecycle, gives it a fresh AppOpenAdManager and
 * starts a plain activity. Each foreground call moves the process from CREATED to STARTED and runs
 * the main looper. In these tests the first such move loads an ad and a later one shows it as a
 * TextView in the activity's content. prefs sets adm_status and the open unit, which decide
 * whether anything loads.
 */
package com.welroto.easy.files.finder.admob

import android.app.Activity
import android.app.Application
import android.os.Looper
import android.preference.PreferenceManager
import android.view.ViewGroup
import android.widget.TextView
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class AppOpenAdTest {
    private val app: Application = RuntimeEnvironment.getApplication()
    private val observer = AppOpenLifecycleObserver()
    private val process = object : LifecycleOwner {
        // createUnsafe skips the main-thread check, so the test can move the registry's state
        // directly.
        val registry = LifecycleRegistry.createUnsafe(this)
        override val lifecycle: Lifecycle get() = registry
    }
    private lateinit var activity: Activity

    @Before
    fun wire() {
        // As MyApplication wires it: activity callbacks, the process lifecycle, then the manager.
        app.registerActivityLifecycleCallbacks(observer)
        process.registry.addObserver(observer)
        observer.appOpenAdManager = AppOpenAdManager()
        // Starting at CREATED makes the first foreground call a real move to STARTED that the
        // observer receives.
        process.registry.currentState = Lifecycle.State.CREATED
        activity = Robolectric.buildActivity(Activity::class.java).setup().get()
    }

    private fun prefs(status: Boolean) = PreferenceManager.getDefaultSharedPreferences(app).edit()
        .putBoolean("adm_status", status).putString("adm_open", "open-unit").commit()

    private fun foreground() {
        // Dropping back to CREATED first makes every call produce ON_START; setting STARTED twice
        // in a row would emit nothing.
        process.registry.currentState = Lifecycle.State.CREATED
        process.registry.currentState = Lifecycle.State.STARTED
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun shownAd(): TextView? {
        val content = activity.findViewById<ViewGroup>(android.R.id.content)!!
        // The shown ad is the first TextView child of content; null means none is on screen.
        return (0 until content.childCount).map { content.getChildAt(it) }.filterIsInstance<TextView>().firstOrNull()
    }

    @Test
    fun foregroundLoadsThenShowsTheAdOverTheActivityAndReloadsAfterClose() {
        prefs(true)
        foreground()
        val manager = observer.appOpenAdManager
        assertNotNull(manager.ad)
        assertNull(shownAd())

        foreground()
        assertTrue(manager.isShowingAd)
        val ad = shownAd()!!
        // The click closes the ad, and idling lets any work the close posted run before the
        // checks.
        ad.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(manager.isShowingAd)
        assertNull(shownAd())
        // The closed ad is dropped and the next one is loaded at once.
        assertNotNull(manager.ad)
    }

    @Test
    fun anAdFourHoursOldIsNotShownButReplaced() {
        prefs(true)
        foreground()
        val manager = observer.appOpenAdManager
        val old = manager.ad
        // Backdates the load by 4 × 3600 × 1000 = 14,400,000 ms, exactly four hours.
        manager.loadTime -= 4 * 3600 * 1000

        foreground()
        assertNull(shownAd())
        assertFalse(manager.isShowingAd)
        assertNotSame(old, manager.ad)
        // The replacement carries a fresh loadTime, well under four hours old.
        assertTrue(System.currentTimeMillis() - manager.loadTime < 4 * 3600 * 1000)
    }

    @Test
    fun withAdMobOffNothingLoadsAndClearDropsTheAd() {
        prefs(false)
        foreground()
        // prefs writes adm_open in both cases, so only adm_status false keeps the ad from loading.
        assertNull(observer.appOpenAdManager.ad)

        prefs(true)
        foreground()
        assertNotNull(observer.appOpenAdManager.ad)
        // clear is called on the class, not on the observer's instance, yet that instance's ad
        // must go null.
        AppOpenAdManager.clear()
        assertNull(observer.appOpenAdManager.ad)
    }
}

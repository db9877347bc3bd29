/*
 * Acts as the Unity Ads SDK around the AdMob (SCAR) adapters. The tests first collect bidding
 * signals into a SignalsResult through a DispatchGroup, then load and show interstitial and
 * rewarded ads. Every callback is written to a list, as text, in the order it arrives, so each
 * test can assert the full sequence. Errors reported through IAdsErrorHandler go to a separate
 * list, so an error path is told apart from a load failure that reaches the ad handler.
 */
package app.ads.scar

import ads.scar.ScarInterstitialAd
import ads.scar3.InterstitialScarHandler
import ads.scar3.RewardedScarHandler
import ads.scar3.ScarAdWrapper
import android.app.Activity
import android.os.Looper
import android.util.Base64
import android.view.ViewGroup
import com.unity3d.scar.adapter.common.DispatchGroup
import com.unity3d.scar.adapter.common.IAdsErrorHandler
import com.unity3d.scar.adapter.common.requests.AdRequestFactory
import com.unity3d.scar.adapter.common.scarads.ScarAdMetadata
import com.unity3d.scar.adapter.common.signals.SignalsResult
import com.unity3d.scar.adapter.common.signals.SignalsStorage
import com.google.android.gms.ads.AdRequest
import com.unity3d.services.ads.gmascar.handlers.ScarInterstitialAdHandler
import com.unity3d.services.ads.gmascar.handlers.ScarRewardedAdHandler
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import taldetec.GmaScarSignalProvider

/** The test plays the Unity Ads SDK (not served): it asks the AdMob adapters for signals, then loads and shows. */
@RunWith(RobolectricTestRunner::class)
class ScarAdapterTest {
    /**
     * One activity, built to the resumed state, serves both as the signal context and as the host
     * of shown ads.
     */
    private val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
    private val events = mutableListOf<String>()
    private val errors = mutableListOf<String>()
    /**
     * Each interstitial callback adds one fixed string, so the expected lists below show both
     * which callbacks ran and in what order.
     */
    private val handler = object : ScarInterstitialAdHandler {
        override fun onAdLoaded() { events += "loaded" }
        override fun onAdFailedToLoad(code: Int, message: String) { events += "failed $code" }
        override fun onAdOpened() { events += "opened" }
        override fun onAdFailedToShow(code: Int, message: String) { events += "show failed $code" }
        override fun onAdClicked() { events += "clicked" }
        override fun onAdClosed() { events += "closed" }
    }
    /**
     * The rewarded strings carry their own prefix, so its sequence cannot be confused with the
     * interstitial one.
     */
    private val rewardedHandler = object : ScarRewardedAdHandler {
        override fun onAdLoaded() { events += "rewarded loaded" }
        override fun onAdFailedToLoad(code: Int, message: String) { events += "rewarded failed $code" }
        override fun onAdOpened() { events += "rewarded opened" }
        override fun onAdFailedToShow(code: Int, message: String) { events += "rewarded show failed $code" }
        override fun onUserEarnedReward() { events += "reward" }
        override fun onAdClosed() { events += "rewarded closed" }
    }
    private val errorHandler = IAdsErrorHandler { errors += it.description }

    /**
     * Signal queries and ad loads finish on the main looper, so nothing arrives until this runs
     * the queued tasks.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    @Test
    fun placementSignalThenInterstitialLoadAndShowReachTheHandler() {
        val storage = SignalsStorage()
        val result = SignalsResult()
        val group = DispatchGroup()
        var collected = false
        val retriever = ScarSignalRetriever().apply { adConfig = storage }
        val bidding = GmaScarSignalProvider().apply { adBuilderSource = AdRequestFactory() }
        // One enter for each of the two queries below; notify fires only after both have left the
        // group.
        repeat(2) { group.enter() }
        retriever.querySignalByName(activity, "video_inter", true, group, result)
        bidding.querySignal(activity, false, group, result)
        group.notify { collected = true }
        // Still false, because neither query can finish before the main looper runs.
        assertEquals(false, collected)
        idle()
        assertTrue(collected)
        // Each signal is Base64 JSON: the named placement query gives an INTERSTITIAL format, and
        // the bidding query with false is expected to store a REWARDED one under its own key.
        assertTrue(String(Base64.decode(result.signals["video_inter"], 0)).contains("\"format\":\"INTERSTITIAL\""))
        assertTrue(String(Base64.decode(result.signals["gmaScarBiddingRewardedSignal"], 0)).contains("\"format\":\"REWARDED\""))

        val ad = ScarInterstitialAd(activity, storage.get("video_inter"), ScarAdMetadata("video_inter", "unit-1", "bid"), errorHandler, handler)
        ad.show(activity)
        // Showing before a load reaches the error handler with the placement in the message and
        // adds nothing to events.
        assertEquals(listOf("Cannot show ad that is not loaded for placement video_inter"), errors)
        // The load listener runs right after the handler's onAdLoaded, as the expected order
        // shows.
        ad.load { events += "load listener" }
        idle()
        ad.show(activity)
        val content = activity.findViewById<ViewGroup>(android.R.id.content)!!
        // The shown ad is the last child of the content view, and a click on it closes the ad,
        // which produces "closed".
        content.getChildAt(content.childCount - 1).performClick()
        assertEquals(listOf("loaded", "load listener", "opened", "closed"), events)
    }

    @Test
    fun missingPlacementQueryInfoOrBidReachesTheErrorPaths() {
        val result = SignalsResult()
        val group = DispatchGroup().apply { enter() }
        // Without a placement name the retriever writes a failure message into the result instead
        // of storing a signal.
        ScarSignalRetriever().querySignal(activity, true, group, result)
        assertEquals("GMA v1920 - SCAR signal retrieval required a placementId", result.message)

        // With null query info the load stops at the error handler; neither the ad handler nor the
        // load listener is called.
        ScarInterstitialAd(activity, null, ScarAdMetadata("p1", "unit-1", "bid"), errorHandler, handler).load { events += "load listener" }
        assertEquals(listOf("Missing queryInfoMetadata for ad p1"), errors)

        val storage = SignalsStorage()
        // The group is entered again because the named query below leaves it once.
        group.enter()
        ScarSignalRetriever().apply { adConfig = storage }.querySignalByName(activity, "p2", false, group, result)
        idle()
        ScarInterstitialAd(activity, storage.get("p2"), ScarAdMetadata("p2", "unit-2", ""), errorHandler, handler).load { events += "load listener" }
        idle()
        // An empty bid string reaches onAdFailedToLoad with code 3, and the load listener is not
        // called on that failure.
        assertEquals(listOf("failed 3"), events)
    }

    /**
     * Closes a shown ad by clicking the top view of the activity's content, as in the first test.
     */
    private fun closeAd() = activity.findViewById<ViewGroup>(android.R.id.content)!!.let { it.getChildAt(it.childCount - 1).performClick() }

    @Test
    fun admob20RewardedAndInterstitialLoadAndShowReachTheirHandlers() {
        // The last argument picks the format: 1 for the rewarded wrapper here and 0 for the
        // interstitial one below.
        val rewarded = ScarAdWrapper(activity, ScarAdMetadata("rv", "unit-r", "bid"), null, errorHandler, 1)
        // The handler is set after construction because it needs the wrapper it reports for.
        rewarded.adHandler = RewardedScarHandler(rewardedHandler, rewarded)
        rewarded.show(activity)
        assertEquals(listOf("Cannot show ad that is not loaded for placement rv"), errors)
        rewarded.load(AdRequest.Builder().build())
        idle()
        rewarded.show(activity)
        closeAd()
        // The reward is delivered before the close, between "rewarded opened" and "rewarded
        // closed".
        assertEquals(listOf("rewarded loaded", "rewarded opened", "reward", "rewarded closed"), events)

        // Cleared so that the interstitial sequence is checked on its own.
        events.clear()
        val interstitial = ScarAdWrapper(activity, ScarAdMetadata("inter", "unit-i", "bid"), null, errorHandler, 0)
        interstitial.adHandler = InterstitialScarHandler(handler, interstitial)
        interstitial.load(AdRequest.Builder().build())
        idle()
        interstitial.show(activity)
        closeAd()
        assertEquals(listOf("loaded", "opened", "closed"), events)
    }
}

package com.welroto.easy.files.finder.admob

import ads.scar3.InterstitialScarHandler
import android.util.Log
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback

/**
 * Interstitial load result by [kind]: 0 is InterstitialAdManager.loadInterstitial's (keeps the ad and
 * marks it loaded; owner is the activity); 2 is the Unity Ads adapter's (owner is an
 * InterstitialScarHandler: the ad goes to its wrapper with the handler's full-screen callback, and
 * the result on to the Unity handler).
 */
class InterstitialAdCallback(private val owner: Any, private val kind: Int) : InterstitialAdLoadCallback() {
    override fun onAdLoaded(ad: InterstitialAd) {
        // Unity path: the ad goes to the handler's wrapper, and InterstitialAdManager is left
        // untouched.
        if (kind == 2) {
            val handler = owner as InterstitialScarHandler
            handler.wrapper.ad = ad
            // The full-screen callback is set before onAdLoaded reaches the Unity handler, so a
            // show started from there already reports its events.
            ad.setFullScreenContentCallback(handler.mediationListener)
            handler.adHandler.onAdLoaded()
            return
        }
        InterstitialAdManager.interstitialAd = ad
        InterstitialAdManager.isLoaded = true
        // A success resets the counter that each failure raises.
        InterstitialAdManager.loadAttempts = 0
        Log.d("jorin", "interstitial loaded")
    }

    override fun onAdFailedToLoad(loadAdError: LoadAdError) {
        if (kind == 2) {
            (owner as InterstitialScarHandler).adHandler.onAdFailedToLoad(loadAdError.code, loadAdError.message)
            return
        }
        // A failure drops any earlier ad, so isLoaded and interstitialAd stay in step.
        InterstitialAdManager.interstitialAd = null
        InterstitialAdManager.isLoaded = false
        InterstitialAdManager.loadAttempts++
        Log.d("jorin", "interstitial failed: " + loadAdError.message)
    }
}

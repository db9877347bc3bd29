package com.welroto.easy.files.finder.admob

import android.app.Activity
import android.util.Log
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback

/** Load result of InterstitialAdManager.loadInterstitial: keeps the ad and marks it loaded. */
class InterstitialAdCallback(private val activity: Activity, private val kind: Int) : InterstitialAdLoadCallback() {
    override fun onAdLoaded(ad: InterstitialAd) {
        InterstitialAdManager.interstitialAd = ad
        InterstitialAdManager.isLoaded = true
        InterstitialAdManager.loadAttempts = 0
        Log.d("jorin", "interstitial loaded")
    }

    override fun onAdFailedToLoad(loadAdError: LoadAdError) {
        InterstitialAdManager.interstitialAd = null
        InterstitialAdManager.isLoaded = false
        InterstitialAdManager.loadAttempts++
        Log.d("jorin", "interstitial failed: " + loadAdError.message)
    }
}

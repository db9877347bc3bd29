/*
 * Receives the result of an app open ad request and writes it into the given AppOpenAdManager. On
 * both success and failure it clears the loading flag, so later loadAd calls are not blocked.
 */
package com.welroto.easy.files.finder.admob

import android.util.Log
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.appopen.AppOpenAd
import java.util.Date

class AppOpenAdLoadCallback(private val manager: AppOpenAdManager) : AppOpenAd.AppOpenAdLoadCallback() {
    override fun onAdFailedToLoad(loadAdError: LoadAdError) {
        // Called when fetch is failed.
        manager.isLoading = false
        Log.d("jorin open", "onAdFailedToLoad: " + loadAdError.message)
    }

    override fun onAdLoaded(ad: AppOpenAd) {
        manager.ad = ad
        manager.isLoading = false
        // Stamped so the manager and the observer can treat this ad as expired four hours later.
        manager.loadTime = Date().time
        Log.d("jorin open", "onAdLoaded.")
    }
}

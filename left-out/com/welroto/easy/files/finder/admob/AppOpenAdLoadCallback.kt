package com.welroto.easy.files.finder.admob

import M2.h_2
import O2.a_2
import android.util.Log
import com.google.android.gms.internal.ads.t5_2
import java.util.Date

class AppOpenAdLoadCallback(private val manager: AppOpenAdManager) : a_2() {
    /**
     * Clearing isLoading on failure lets the next loadAd call retry.
     */
    override fun C(loadAdError: h_2) {
        // Called when fetch is failed.
        manager.isLoading = false
        Log.d("jorin open", "onAdFailedToLoad: " + loadAdError.b)
    }

    override fun D(ad: Any) {
        manager.ad = ad as t5_2
        manager.isLoading = false
        // loadTime feeds the four-hour freshness checks.
        manager.loadTime = Date().time
        Log.d("jorin open", "onAdLoaded.")
    }
}

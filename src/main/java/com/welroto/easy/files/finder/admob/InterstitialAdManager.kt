/*
 * Holds a single process-wide interstitial ad and requests one only when isAdLoaded reports none
 * ready. The ad unit comes from default shared preferences, with a built-in fallback.
 */
package com.welroto.easy.files.finder.admob

import android.app.Activity
import android.preference.PreferenceManager
import android.util.Log
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.interstitial.InterstitialAd

object InterstitialAdManager {
    var isLoaded: Boolean = false
    var interstitialAd: InterstitialAd? = null
    var loadAttempts: Int = 0

    fun isAdLoaded(): Boolean {
        Log.d("jorin", "isAdLoaded: " + isLoaded + " " + interstitialAd)
        // Both the flag and the ad must be set. clear resets both, so this returns false
        // afterwards until a new ad is recorded.
        return isLoaded && interstitialAd != null
    }

    fun loadInterstitial(context: Activity) {
        if (!isAdLoaded()) {
            val adUnitId =
                PreferenceManager.getDefaultSharedPreferences(context).getString("adm_inter", "ca-app-pub-3940256099942544/1033173712").toString();
            val adRequest1 = AdRequest.Builder().build()
            InterstitialAd.load(context, adUnitId, adRequest1, InterstitialAdCallback(context, 0))

        }
    }

    /** Releases the loaded ad; the next loadInterstitial requests a new one. */
    fun clear() {
        interstitialAd = null
        isLoaded = false
    }

}

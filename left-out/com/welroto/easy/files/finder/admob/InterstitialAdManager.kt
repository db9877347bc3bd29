package com.welroto.easy.files.finder.admob

import W2.a_2
import android.app.Activity
import android.util.Log
import com.google.android.gms.ads.AdRequest

object InterstitialAdManager {
    var isLoaded: Boolean = false
    var interstitialAd: a_2? = null
    var loadAttempts: Int = 0

    /**
     * Both the flag and a non-null interstitialAd are required. Either one alone counts as not
     * loaded.
     */
    fun isAdLoaded(): Boolean {
        Log.d("jorin", "isAdLoaded: " + isLoaded + " " + interstitialAd)
        return isLoaded && interstitialAd != null
    }

    /**
     * Requests an ad only when none is ready. adm_inter falls back to the built-in id when unset.
     */
    fun loadInterstitial(context: Activity) {
        if (!isAdLoaded()) {
            val adUnitId =
                H0.b_2.I(context).getString("adm_inter", "ca-app-pub-3940256099942544/1033173712").toString();
            val adRequest1 = AdRequest.Builder().build()
            a_2.a(context, adUnitId, adRequest1, InterstitialAdCallback(context, 0))

        }
    }

}

package com.welroto.easy.files.finder.viewmodel

// The in-house ad SDK's part of MediaViewModel (src/main/java): its interstitial and app-open
// holders and their release in releaseAds(). It names SDK classes that are not built yet, and
// comes back with the in-house SDK (issue 8).

import com.cloud.hisavana.sdk.j0_2
import com.cloud.hisavana.sdk.l0
import Z0.b_2
import Z0.c_2
import app.result.i_2
    private val interstitialAd = mutableStateOf<b_2?>(null)
    private val appOpenAd = mutableStateOf<c_2?>(null)
    // Interstitial Ad management
    fun getInterstitialAd(): b_2? {
        return interstitialAd.value
    }

    // App Open Ad management
    fun getAppOpenAd(): c_2? {
        return appOpenAd.value
    }

        // The interstitial and app open ads are read before their states are nulled below.
        // Reversing the order would skip their release calls.
        getInterstitialAd()?.let { c_ads ->
            val adCore = c_ads.a
            i_2.n(j0_2(adCore, 7))
        }
        interstitialAd.value = null

        // The app open state is cleared only when an ad was held.
        if (getAppOpenAd() != null) {
            getAppOpenAd()?.let { o ->
                o.a?.let { ad ->
                    i_2.n(l0(ad, 0))
                }

            }
            setAppOpenAd(null)
        }


    fun setAppOpenAd(ad: c_2?) {
        appOpenAd.value = ad
    }



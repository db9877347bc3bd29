package com.welroto.easy.files.finder.viewmodel

// The in-house ad SDK's part of MediaViewModel (src/main/java): its app-open holder and its
// release in releaseAds() (the interstitial holder is built). It names SDK classes that are not built yet, and
// comes back with the in-house SDK (issue 8).

import com.cloud.hisavana.sdk.l0
import Z0.c_2
import app.result.i_2
    private val appOpenAd = mutableStateOf<c_2?>(null)

    // App Open Ad management
    fun getAppOpenAd(): c_2? {
        return appOpenAd.value
    }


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



/*
 * Handles the end of an app open ad's full-screen display. When the ad is dismissed or fails to
 * show, it drops the used ad, clears the showing flag and requests a new ad with the activity the
 * ad was shown in.
 */
package com.welroto.easy.files.finder.admob

import android.app.Activity
import android.util.Log
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.FullScreenContentCallback

class AppOpenFullScreenCallback(private val manager: AppOpenAdManager, private val dismissCallback: CallbackRunner, private val activity: Activity) :
    FullScreenContentCallback() {
    override fun onAdDismissedFullScreenContent() {
        // Set the reference to null so a fresh ad gets loaded.
        manager.ad = null
        manager.isShowingAd = false
        Log.d("jorin open", "onAdDismissedFullScreenContent.")
        dismissCallback.javaClass
        // The ad was just set to null, so loadAd does not skip this request as if an unused ad
        // were still cached.
        manager.loadAd(activity)
    }

    override fun onAdFailedToShowFullScreenContent(adError: AdError) {
        manager.ad = null
        manager.isShowingAd = false
        Log.d("jorin open", "onAdFailedToShowFullScreenContent: " + adError.message)
        dismissCallback.javaClass
        manager.loadAd(activity)
    }

    override fun onAdShowedFullScreenContent() {
        Log.d("jorin open", "onAdShowedFullScreenContent.")
    }
}

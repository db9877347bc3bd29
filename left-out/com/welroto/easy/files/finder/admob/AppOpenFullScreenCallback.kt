package com.welroto.easy.files.finder.admob

import M2.a_2
import android.app.Activity
import android.util.Log
import com.google.gson.internal.b_2

class AppOpenFullScreenCallback(private val manager: AppOpenAdManager, private val dismissCallback: b_2, private val activity: Activity) :
    com.google.firebase.b_2() {
    /**
     * Dismissal and show failure both clear the ad and the showing flag, then preload an ad for
     * the next time the app comes to the foreground.
     */
    override fun E() {
        // Set the reference to null so a fresh ad gets loaded.
        manager.ad = null
        manager.isShowingAd = false
        Log.d("jorin open", "onAdDismissedFullScreenContent.")
        dismissCallback.javaClass
        manager.loadAd(activity)
    }

    override fun F(adError: a_2) {
        manager.ad = null
        manager.isShowingAd = false
        Log.d("jorin open", "onAdFailedToShowFullScreenContent: " + adError.b)
        dismissCallback.javaClass
        manager.loadAd(activity)
    }

    override fun H() {
        Log.d("jorin open", "onAdShowedFullScreenContent.")
    }
}

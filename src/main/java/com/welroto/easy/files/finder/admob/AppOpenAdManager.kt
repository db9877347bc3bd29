package com.welroto.easy.files.finder.admob

import android.content.Context
import com.google.android.gms.ads.AdRequest
import android.preference.PreferenceManager
import com.google.android.gms.ads.appopen.AppOpenAd
import java.util.Date

/** Loads app open ads and keeps track of their state.  */
class AppOpenAdManager
{
    /**
     * Keep track of the time an app open ad is loaded to ensure you don't show an expired ad.
     */
    var loadTime: Long = 0

    /** Keep track of the app open ad.  */
    var ad: AppOpenAd? = null
    // Guards against overlapping requests. It is cleared by AppOpenAdLoadCallback on success or
    // failure.
    var isLoading: Boolean = false
    var isShowingAd: Boolean = false


    /** Request an ad.  */
    fun loadAd(context: Context) {
        // Skips loading while a load is running, while a cached ad is under four hours old (4 *
        // 3600 * 1000 = 14,400,000 ms), when adm_status is false (the default), or when adm_open
        // is empty.
        val isShowAds = PreferenceManager.getDefaultSharedPreferences(context).getBoolean("adm_status", false)
        val adUnitId = PreferenceManager.getDefaultSharedPreferences(context).getString("adm_open", "");

        // Do not load ad if there is an unused ad or one is already loading.
        if (isLoading || this.ad != null && (Date().time - loadTime) < 4 * 3600 * 1000 || !isShowAds ||
            (adUnitId != null && adUnitId.isEmpty())
        ) {
            return;
        } else {
            isLoading = true
            val request = AdRequest.Builder().build()
            AppOpenAd.load(
                context, adUnitId.toString(), request, AppOpenAdLoadCallback(this))
        }
    }

    init {
        current = this
    }

    companion object {
        /** The manager the app registered last (MyApplication creates one). */
        private var current: AppOpenAdManager? = null

        /** Releases the cached app open ad (MediaViewModel.releaseAds). */
        fun clear() {
            current?.ad = null
        }
    }

}

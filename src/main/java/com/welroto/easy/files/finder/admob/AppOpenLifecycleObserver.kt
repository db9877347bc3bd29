/*
 * Shows a cached app open ad each time the app comes to the foreground, in the last activity
 * reported through the activity callbacks. onActivityStarted records that activity, and the
 * ON_START handler either shows a fresh ad there or asks the manager to load one. Both paths read
 * and write the shared AppOpenAdManager flags, so appOpenAdManager must be assigned before any of
 * these callbacks run.
 */
package com.welroto.easy.files.finder.admob

import android.app.Activity
import android.app.Application
import android.os.Bundle
import android.util.Log
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.OnLifecycleEvent
import flags.FullScreenAdState
import java.util.Date

/** Shows app open ads when the app comes to the foreground.  */
class AppOpenLifecycleObserver() : LifecycleObserver, Application.ActivityLifecycleCallbacks {
    var currentActivity: Activity? = null
    /**
     * Reading this before it is assigned throws UninitializedPropertyAccessException, including
     * from onActivityStarted.
     */
    lateinit var appOpenAdManager: AppOpenAdManager

    /** LifecycleObserver method that shows the app open ad when the app moves to foreground.  */
    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    fun onMoveToForeground() {
        // Show the ad (if available) when the app moves to foreground.
        currentActivity?.let {
            val onShowAdComplete = CallbackRunner({}, 3)
            if (!appOpenAdManager.isShowingAd && !FullScreenAdState.isShowing) {
                // An ad counts as fresh for 4 * 3600 * 1000 = 14,400,000 ms, which is four hours
                // after loadTime.
                if (appOpenAdManager.ad != null && Date().time - appOpenAdManager.loadTime < 4 * 3600 * 1000) {
                    Log.d("jorin open", "Will show ad.")
                    val ad = appOpenAdManager.ad
                    if (ad != null) {
                        ad.fullScreenContentCallback = AppOpenFullScreenCallback(appOpenAdManager, onShowAdComplete, it)
                    }
                    // This is set before show, so activities started while the ad is on screen do
                    // not replace currentActivity.
                    appOpenAdManager.isShowingAd = true
                    ad?.show(it)
                } else {
                    Log.d("jorin open", "The app open ad is not ready yet.")
                    appOpenAdManager.loadAd(it)
                }
            } else {
                Log.d("jorin open", "The app open ad is already showing.")
            }
        }
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
    }

    override fun onActivityStarted(activity: Activity) {
        // Updated the last seen activity.
        if (!appOpenAdManager.isShowingAd) {
            this.currentActivity = activity
        }
    }

    override fun onActivityResumed(activity: Activity) {
    }

    override fun onActivityPaused(activity: Activity) {
    }

    override fun onActivityStopped(activity: Activity) {
    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
    }

    override fun onActivityDestroyed(activity: Activity) {
    }

}

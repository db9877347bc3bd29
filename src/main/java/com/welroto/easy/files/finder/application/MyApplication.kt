/*
 * Sets up process-wide services when the app process starts. The Mobile Ads SDK is initialized on
 * an IO coroutine so that onCreate does not wait for it. One AppOpenLifecycleObserver receives
 * both activity callbacks and process lifecycle events. OneSignal is initialized on the main
 * thread before a separate coroutine requests notification permission.
 */
package com.welroto.easy.files.finder.application

import android.app.Application
import androidx.lifecycle.ProcessLifecycleOwner
import com.google.android.gms.ads.MobileAds
import com.onesignal.OneSignal
import com.welroto.easy.files.finder.admob.AppOpenAdManager
import com.welroto.easy.files.finder.admob.AppOpenLifecycleObserver
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class MyApplication : Application() {
    override fun onCreate() {
        super.onCreate()

        // Initialize the Google Mobile Ads SDK on a background thread.
        CoroutineScope(Dispatchers.IO).launch {
            MobileAds.initialize(this@MyApplication) {}
        }

        // A single instance is registered in both places, so activity and process events reach the
        // same object and its ad manager.
        val appOpenObserver = AppOpenLifecycleObserver()
        registerActivityLifecycleCallbacks(appOpenObserver)
        ProcessLifecycleOwner.get().lifecycle.addObserver(appOpenObserver)
        appOpenObserver.appOpenAdManager = AppOpenAdManager()


        // OneSignal Initialization
        OneSignal.initWithContext(this, "YOUR_ONESIGNAL_APP_ID")

        // Ask the user for notification permission.
        CoroutineScope(Dispatchers.IO).launch {
            // This runs only after initWithContext has returned on this thread. The true argument
            // is OneSignal's fallbackToSettings flag.
            OneSignal.Notifications.requestPermission(true)
        }

    }
}

package com.cloud.hisavana.sdk;

import java.util.ArrayList;

/**
 * Two roles. The interstitial's: its show events (from the screen that shows it) into its loader's
 * callbacks; release cuts it from the loader. The splash's (SplashLoadTask.dispatch): a cache
 * lookup for key answered with hitKeys, the keys the cache holds, run on the main thread.
 */
public final class AdResultHandler implements Runnable {
    /**
     * Volatile, so a release on one thread stops later events on others.
     */
    private volatile InterstitialAdLoader loader;
    private final SplashLoadTask splashTask;
    private final ArrayList hitKeys;
    private final String key;

    public AdResultHandler(InterstitialAdLoader loader) {
        this.loader = loader;
        this.splashTask = null;
        this.hitKeys = null;
        this.key = null;
    }

    public AdResultHandler(SplashLoadTask splashTask, ArrayList hitKeys, String key) {
        this.splashTask = splashTask;
        this.hitKeys = hitKeys;
        this.key = key;
    }

    /**
     * The splash role: a hit delivers the placement's ad from the SDK's cache source; a miss starts
     * its load. The interstitial role runs nothing here.
     */
    @Override
    public void run() {
        SplashLoadTask task = splashTask;
        if (task == null) {
            return;
        }
        // A null hitKeys counts as a miss.
        if (hitKeys != null && hitKeys.contains(key)) {
            task.splashAd.onPrepare();
            task.splashAd.loadCacheAd();
        } else {
            task.onRun();
        }
    }

    public void onShown() {
        // Read once into a local, so a release between the check and the call cannot null it.
        // After release, show events are dropped.
        InterstitialAdLoader mLoader = loader;
        if (mLoader != null) {
            mLoader.adCallback.onAdShown();
        }
    }

    public void onClicked() {
        InterstitialAdLoader mLoader = loader;
        if (mLoader != null) {
            mLoader.adCallback.onAdClicked();
        }
    }

    public void onClosed() {
        InterstitialAdLoader mLoader = loader;
        if (mLoader != null) {
            mLoader.adCallback.onAdClosed();
        }
    }

    /**
     * Affects only the interstitial role; the splash fields are final.
     */
    public void release() {
        loader = null;
    }
}

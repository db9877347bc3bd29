package com.cloud.hisavana.sdk;

/**
 * An interstitial's show events (from the screen that shows it) into its loader's callbacks;
 * release cuts it from the loader.
 */
public final class AdResultHandler {
    private volatile InterstitialAdLoader loader;

    public AdResultHandler(InterstitialAdLoader loader) {
        this.loader = loader;
    }

    public void onShown() {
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

    public void release() {
        loader = null;
    }
}

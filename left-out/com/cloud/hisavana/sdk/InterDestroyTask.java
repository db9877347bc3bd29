package com.cloud.hisavana.sdk;

import app.result.ActionTask;

/**
 * Destroys an interstitial loader.
 */
public final class InterDestroyTask implements ActionTask {
    public final InterstitialAdLoader interAd;

    public InterDestroyTask(InterstitialAdLoader interAd) {
        this.interAd = interAd;
    }

    @Override
    public void onRun() {
        InterstitialAdLoader interAd = this.interAd;
        // Loaders are cleared before resources and the listener are released.
        interAd.clearLoaders();
        InterstitialAdLoader.releaseResources(interAd);
        interAd.listener.release();
        LogManager.getLogger().log(3, "InterGemini", "destroy");
    }
}

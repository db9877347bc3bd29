package com.cloud.hisavana.sdk;

import android.util.Log;
import com.cloud.hisavana.sdk.common.constant.TaErrorCode;
import com.cloud.hisavana.sdk.data.bean.response.AdsDTO;

import java.util.ArrayList;

import app.result.ActionTask;
import app.result.AppInfo;

/**
 * Destroys an interstitial loader (onRun); it is also the loader's material callback: a ready ad
 * goes on as the online source's result, a failed one as its failure.
 */
public final class InterDestroyTask implements ActionTask {
    public final InterstitialAdLoader interAd;

    public InterDestroyTask(InterstitialAdLoader interAd) {
        this.interAd = interAd;
    }

    public void onMaterialReady(AdsDTO ad) {
        ArrayList<AdsDTO> ads = new ArrayList<>();
        ads.add(ad);
        AppInfo.post(() -> interAd.handleAdsLoaded(1, ads));
    }

    public void onMaterialError(TaErrorCode errorCode) {
        AppInfo.post(() -> interAd.handleLoadError(errorCode, 1));
    }

    @Override
    public void onRun() {
        InterstitialAdLoader interAd = this.interAd;
        // Loaders are cleared before resources and the listener are released.
        interAd.clearLoaders();
        InterstitialAdLoader.callSuperDestroy(interAd);
        interAd.listener.release();
        LogManager.getLogger().log(Log.DEBUG, "InterGemini", "destroy");
    }
}

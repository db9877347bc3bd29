package com.cloud.hisavana.sdk;

import com.cloud.hisavana.sdk.common.constant.TaErrorCode;
import com.cloud.hisavana.sdk.data.bean.response.AdsDTO;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * A rewarded ad's material load: imageCounter images to download, then the callback (AdWorker
 * type 9) shows the ad to its loader, or hears of the first failure. The loader detaches the
 * callback (clearCallbacks).
 */
public final class MaterialLoadState {
    public AdsDTO ad;
    public volatile AdWorker callback;
    public boolean loading;
    public AtomicInteger imageCounter;
    private boolean finished;

    public synchronized void onError(TaErrorCode errorCode) {
        if (finished) {
            return;
        }
        finished = true;
        // callback is read once into a local, so a clearCallbacks between the check and the post
        // cannot turn it null.
        AdWorker mCallback = callback;
        if (mCallback != null) {
            app.result.AppInfo.post(() -> mCallback.onError(errorCode));
        }
    }

    /** One image arrived: the last one hands the ad on. */
    public synchronized void onImageDownloaded() {
        // E.g. imageCounter 2: the first image leaves 1 and returns, and the second reaches 0 and
        // shows the ad. A null counter shows it on the first image.
        if (finished || (imageCounter != null && imageCounter.decrementAndGet() > 0)) {
            return;
        }
        finished = true;
        AdWorker mCallback = callback;
        if (mCallback != null) {
            app.result.AppInfo.post(() -> mCallback.showAd(ad));
        }
    }

    /** The end of one image download. */
    public void onResult(boolean success) {
        if (success) {
            onImageDownloaded();
        } else {
            onError(TaErrorCode.ERROR_AD_MATERIAL_TAKE_FAILED);
        }
    }
}

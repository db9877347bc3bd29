package com.cloud.hisavana.sdk;

import com.cloud.hisavana.sdk.common.constant.TaErrorCode;
import com.cloud.hisavana.sdk.data.bean.response.AdsDTO;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * One full-screen ad's material load: pendingCount materials to download, then the callback hears
 * that the ad is ready, or of the first failure. The loader detaches the callback (clearLoaders).
 */
public final class SplashLoadWrapper {
    public boolean started;
    public AdsDTO ad;
    public volatile InterDestroyTask callback;
    public AtomicInteger pendingCount;
    private boolean finished;

    public synchronized void onError(TaErrorCode errorCode) {
        // Only the first of onError and onLoaded reaches the callback. Later calls are dropped.
        if (finished) {
            return;
        }
        finished = true;
        // Read once into a local, since clearLoaders may clear callback meanwhile.
        InterDestroyTask mCallback = callback;
        if (mCallback != null) {
            mCallback.onMaterialError(errorCode);
        }
    }

    public synchronized void onLoaded() {
        if (finished) {
            return;
        }
        finished = true;
        InterDestroyTask mCallback = callback;
        if (mCallback != null) {
            mCallback.onMaterialReady(ad);
        }
    }

    /** One material arrived: the last one makes the ad ready. */
    public void countDown() {
        // With no pendingCount there is nothing to wait for, so the ad is ready at once. With 2
        // materials, the second countDown makes it ready, and finished ignores any extra calls.
        if (pendingCount == null || pendingCount.decrementAndGet() <= 0) {
            onLoaded();
        }
    }
}

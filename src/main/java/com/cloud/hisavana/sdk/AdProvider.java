package com.cloud.hisavana.sdk;

import com.cloud.hisavana.sdk.common.constant.TaErrorCode;

import java.util.List;

/**
 * One native load's ads and the callback their material downloads report to; NativeAdLoader
 * detaches the callback (clearLoaders) so a late download no longer reaches the loader.
 */
public final class AdProvider {
    public boolean started;
    public List ads;
    public volatile NativeLoadCallback callback;

    public void onError(TaErrorCode errorCode) {
        // Read once into a local, so a detach on another thread between the check and the call
        // cannot cause a NullPointerException. Once detached, results are dropped.
        NativeLoadCallback mCallback = callback;
        if (mCallback != null) {
            mCallback.onError(errorCode);
        }
    }

    public void onSuccess() {
        NativeLoadCallback mCallback = callback;
        if (mCallback != null) {
            mCallback.onSuccess(ads);
        }
    }
}

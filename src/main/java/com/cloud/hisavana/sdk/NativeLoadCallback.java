package com.cloud.hisavana.sdk;

import com.cloud.hisavana.sdk.common.constant.TaErrorCode;

import java.util.List;

import app.result.AppInfo;

/**
 * The end of a native load's material downloads: the ads go on to the loader as the online
 * source's result (1), or its failure does.
 */
public final class NativeLoadCallback {
    public final NativeAdLoader loader;
    public final boolean replenish;

    public NativeLoadCallback(NativeAdLoader loader, boolean replenish) {
        this.loader = loader;
        this.replenish = replenish;
    }

    /**
     * Both results are posted to the main thread and reported as the online source (1).
     */
    public void onSuccess(List ads) {
        AppInfo.post(() -> loader.handleAdsLoaded(1, ads));
    }

    public void onError(TaErrorCode errorCode) {
        AppInfo.post(() -> loader.handleLoadError(errorCode, 1));
    }
}

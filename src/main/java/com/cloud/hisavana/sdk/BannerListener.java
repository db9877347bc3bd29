package com.cloud.hisavana.sdk;

import com.cloud.hisavana.sdk.data.bean.response.AdsDTO;

/**
 * Where a banner's image downloads end: the downloaded ad goes on as the banner's online result,
 * a failure to the banner (callback).
 */
public final class BannerListener {
    public final AdErrorListener callback;

    public BannerListener(AdErrorListener callback) {
        this.callback = callback;
    }

    public void onDownloadComplete(AdsDTO ad) {
        // The download ends off the main thread, so the ad is posted to the main thread
        // (AppInfo.post) before the banner hears of it.
        app.result.AppInfo.post(() -> new BannerLoadTask(callback, 0).onSuccess(ad));
    }
}

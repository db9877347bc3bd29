package com.cloud.hisavana.sdk;

import com.cloud.hisavana.sdk.common.constant.TaErrorCode;
import com.cloud.hisavana.sdk.data.bean.response.AdsDTO;

import java.util.List;

import app.result.AppInfo;

/**
 * BaseAd's scheduled steps, by kind: 0 starts the load (postAdLoad), 1 takes the cache's answer,
 * 2 is the 60 s request timeout, 3 the fill timeout, after which the cache may fill.
 */
public final class TimeoutRunnable implements Runnable {
    public final BaseAd ad;
    public final int kind;
    private volatile List<AdsDTO> cachedAds;

    public TimeoutRunnable(BaseAd ad, int kind) {
        this.ad = ad;
        this.kind = kind;
    }

    /** The cache's answer (kind 1), delivered on the main thread. */
    public void onCacheResult(List<AdsDTO> ads) {
        cachedAds = ads;
        // Posted to the main thread. The result is taken only by kind 1's branch.
        AppInfo.post(this);
    }

    @Override
    public void run() {
        switch (kind) {
            case 0:
                ad.loadAdInternal();
                break;
            case 1:
                // The cache load is marked as answered before its result is handled.
                ad.cacheLoadStatus = 2;
                if (cachedAds != null && !cachedAds.isEmpty()) {
                    ad.handleAdsLoaded(2, cachedAds);
                } else {
                    ad.handleLoadError(TaErrorCode.ERROR_AD_DATA_IS_NULL, 2);
                }
                break;
            case 2:
                // The timeout is reported only while the load request has not been delivered.
                if (!ad.isLoadRequestDelivered()) {
                    ad.adCallback.onAdTimeout();
                }
                break;
            default:
                ad.markFillTimeout();
                // When the cache cannot fill, an ad to fill is taken instead.
                if (!ad.loadCacheAd()) {
                    ad.takeAdToFill();
                }
                break;
        }
    }
}

/*
 * Tracks image downloads for one banner ad and reports either completion or the first error.
 * countDownload runs once per finished image. When pendingImageCount, which must be set
 * beforehand, falls to zero, it tells the listener, saves the ad to AdCache and passes it to
 * AdDisplayHelper. reportError uses the finished flag so the listener's error callback runs only
 * once.
 */
package com.cloud.hisavana.sdk;

import android.util.Log;

import com.cloud.hisavana.sdk.common.constant.TaErrorCode;
import com.cloud.hisavana.sdk.data.bean.response.AdsDTO;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicInteger;


public final class BannerDownloadTracker {
    public final AdsDTO ad;
    public BannerListener listener;
    public AtomicInteger pendingImageCount;
    public boolean finished = false;

    public BannerDownloadTracker(AdsDTO ad, BannerListener listener) {
        this.ad = ad;
        this.listener = listener;
    }

    public static void countDownload(BannerDownloadTracker tracker, AdsDTO ad) {
        LogManager.getLogger().log(Log.DEBUG, "BannerDownload", "calculateDownloadCount imageCounter "
                + (tracker.pendingImageCount == null ? "null" : tracker.pendingImageCount.get()));
        // With pendingImageCount at 2, the first call leaves 1 and does nothing; the second
        // reaches 0 and completes. A null counter skips completion entirely.
        if (tracker.pendingImageCount != null
                && tracker.pendingImageCount.decrementAndGet() <= 0) {
            if (tracker.listener != null) {
                tracker.listener.onDownloadComplete(ad);
            }
            ArrayList<AdsDTO> list = new ArrayList<>();
            list.add(ad);
            AdCache.saveAds(list);
            AdDisplayHelper.handleDownloaded(ad);
        }
    }

    public final void reportError(TaErrorCode taErrorCode) {
        if (!finished) {
            finished = true;
            if (listener != null) {
                listener.callback.onError(taErrorCode, 1);
            }
        }
    }
}

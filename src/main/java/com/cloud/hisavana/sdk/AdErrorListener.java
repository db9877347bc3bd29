/*
 * Loads and shows one banner ad inside a container. A load ends in onAdsReceived, which takes only
 * the first ad and downloads its image on TaskCenter's pool through a BannerDownloadTracker.
 * renderAds later swaps the image into the container and tracks its show, then schedules the next
 * carousel refresh. The tracker field links downloads to this banner until clearLoaders cuts it.
 */
package com.cloud.hisavana.sdk;

import android.os.Looper;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.cloud.hisavana.sdk.common.bean.TaNativeInfo;
import com.cloud.hisavana.sdk.common.constant.TaErrorCode;
import com.cloud.hisavana.sdk.data.bean.response.AdsDTO;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;

import app.result.AppInfo;
import app.result.TaskCenter;

/**
 * The banner of one code seat (ad type 2) inside its container: a load downloads the ad's image
 * (BannerDownloadTracker), fills, and shows the image in the container; errors of any source
 * come back through onError. A refresh handler reloads it up to its carousel count.
 */
public final class AdErrorListener extends BaseAdLoader {
    public final ViewGroup container;
    public AdsDTO adBean;
    public AdViewHolder viewHolder;
    public BannerRefreshHandler refreshHandler;
    private BannerDownloadTracker tracker;
    private List<? extends AdsDTO> ads;

    public AdErrorListener(String codeSeatId, ViewGroup container) {
        super(2, codeSeatId);
        this.container = container;
    }

    public void startLoad() {
        // Each load stamps a new request time and a fresh random request id, with requestType 0,
        // before loadAd runs.
        requestTime = System.currentTimeMillis();
        requestId = UUID.randomUUID().toString();
        requestType = 0;
        loadAd();
    }

    /** Later downloads no longer reach this banner. */
    public void clearLoaders() {
        if (tracker != null) {
            // Nulling the listener stops a download still running on the pool from reaching this
            // banner.
            tracker.listener = null;
            tracker = null;
        }
    }

    public static void releaseResources(AdErrorListener banner) {
        // destroy runs first, then the holder of the shown views is dropped.
        banner.destroy();
        banner.viewHolder = null;
    }

    public boolean isDestroyed() {
        return loadStatus == 8;
    }

    public void onAdsLoaded(int source, ArrayList list) {
        handleAdsLoaded(source, list);
    }

    public void onError(TaErrorCode errorCode, int source) {
        // The error is handled through AppInfo.post, not on the thread that reported it.
        AppInfo.post(() -> handleLoadError(errorCode, source));
    }

    @Override
    public void onAdsReceived(List<AdsDTO> response) {
        // Expects a non-empty response; only its first ad is downloaded and shown.
        AdsDTO ad = response.get(0);
        BannerDownloadTracker mTracker = new BannerDownloadTracker(ad, new BannerListener(this));
        // The count starts at 1 because one image, the ad's own, is awaited.
        mTracker.pendingImageCount = new AtomicInteger(1);
        tracker = mTracker;
        // On success the download goes to countDownload; on failure the tracker reports
        // ERROR_AD_MATERIAL_TAKE_FAILED.
        TaskCenter.INSTANCE.execute(() -> {
            if (MaterialDownloadNode.fetch(ad.getAdImgUrl())) {
                BannerDownloadTracker.countDownload(mTracker, ad);
            } else {
                mTracker.reportError(TaErrorCode.ERROR_AD_MATERIAL_TAKE_FAILED);
            }
        });
    }

    @Override
    public void renderAds(List<? extends AdsDTO> adsList) {
        // A null or empty list leaves the current banner as it is.
        if (adsList == null || adsList.isEmpty()) {
            return;
        }
        ads = adsList;
        adBean = adsList.get(0);
        if (viewHolder != null) {
            // The previous image is taken out of its parent before a new holder replaces the old
            // one.
            AdViewHolder.clear(viewHolder.contentView);
        }
        viewHolder = new AdViewHolder();
        ImageView image = new ImageView(container.getContext());
        image.setAdjustViewBounds(true);
        // The bitmap is decoded from the cached material file for the ad's image URL.
        image.setImageBitmap(TaNativeInfo.decodeMaterial(TaNativeInfo.materialFile(adBean.getAdImgUrl())));
        viewHolder.contentView = image;
        // removeAllViews leaves only the new image in the container, at full width and with its
        // own height.
        container.removeAllViews();
        container.addView(image, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // The banner shows its ad once it is in the container: the show is tracked (ImpressionTracker type 1).
        viewHolder.ad = this;
        new ImpressionTracker(viewHolder).trackImpression(adBean);
        // The refresh handler is made only once, and only when the seat's carousel count is above
        // 1; later renders reuse it.
        if (refreshHandler == null && codeSeatConfig != null && codeSeatConfig.getCarouselCount() > 1) {
            refreshHandler = new BannerRefreshHandler(this, Looper.getMainLooper(), codeSeatConfig.getCarouselCount());
        }
        // Each render drops any pending message 1 and schedules a new one after carouselTime
        // seconds; for example, a carouselTime of 5 posts it after 5000 ms. A time of 0 or less
        // schedules nothing.
        if (refreshHandler != null && codeSeatConfig.getCarouselTime() > 0) {
            refreshHandler.removeMessages(1);
            refreshHandler.sendEmptyMessageDelayed(1, codeSeatConfig.getCarouselTime() * 1000L);
        }
    }

    @Override
    public List<AdsDTO> getAdsList() {
        // A copy is returned so callers cannot change this list; the result is null before the
        // first render.
        return ads == null ? null : new ArrayList<>(ads);
    }
}

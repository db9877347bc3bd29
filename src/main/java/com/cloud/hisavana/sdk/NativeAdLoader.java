/*
 * Native ad loader. For a non-bidding response it turns the ads into native infos and downloads
 * their materials one after another, through a chain of MaterialDownloadNode objects that share
 * one MaterialDownloadListener. Each request's AdProvider is kept in pendingLoaders so onPrepare
 * can detach earlier callbacks. Prepared infos are stored in adHolder and requestCounter is set to
 * their count. renderAds recycles the previous infos before replacing ads; bidding responses go
 * straight to handleAdsLoaded.
 */
package com.cloud.hisavana.sdk;

import android.util.Log;
import com.cloud.hisavana.sdk.common.bean.TaNativeInfo;
import com.cloud.hisavana.sdk.common.constant.TaErrorCode;

import cache.NativeInfoRecycler;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

public final class NativeAdLoader extends BaseAd implements MarkerInterface {

    /**
     * Last non-empty list passed to renderAds, returned by getAdsList; null until then.
     */
    public List ads;
    public final CopyOnWriteArrayList pendingLoaders = new CopyOnWriteArrayList();
    public final TouchState adHolder = new TouchState(this);
    /**
     * Holds this loader weakly and fires onNativeAdShown through adHolder when an impression is
     * reported.
     */
    public final ImpressionTracker impressionTracker = new ImpressionTracker(this);

    public NativeAdLoader(final String codeSeatId) {
        super(1, codeSeatId);

    }

    // Lets helper classes reach the base implementation of destroy.
    public static void callSuperDestroy(NativeAdLoader loader) {
        loader.superDestroy();
    }

    @Override
    public final void handleTimeOut() {
        // If prepared infos exist, the timeout is handled per info by NativeAdHelper; otherwise
        // the base timeout handling runs.
        TouchState mAdHolder = this.adHolder;
        if (mAdHolder != null && mAdHolder.nativeInfos != null
                && this.adHolder.nativeInfos.size() > 0) {
            ArrayList<TaNativeInfo> nativeInfos = this.adHolder.nativeInfos;
            NativeAdHelper.onTimeout(nativeInfos);
        } else {
            super.handleTimeOut();
        }
    }

    @Override
    public final void onPrepare() {
        clearLoaders();
    }

    /**
     * Each provider's callback is set to null before the list is cleared, so providers still held
     * by running downloads no longer reference this loader's callback.
     */
    public final void clearLoaders() {
        if (pendingLoaders != null && pendingLoaders.size() > 0) {
            for (Object adwrapper : pendingLoaders) {
                if (adwrapper == null) {
                    continue;
                }
                ((AdProvider) adwrapper).callback = null;
            }
            pendingLoaders.clear();
        }
    }

    @Override
    public final void onAdsReceived(List ads) {
        if (this.isBidding) {
            this.handleAdsLoaded(1, ads);
        } else {
            LogManager.getLogger().d(Log.DEBUG, "ssp", "loadPlatformAd start load ad  and isNeedReplenish = " + true);
            NativeLoadCallback callback =
                    new NativeLoadCallback(this, true);
            AdProvider adWrapper = new AdProvider();
            adWrapper.started = false;
            adWrapper.ads = ads;
            adWrapper.callback = callback;
            pendingLoaders.add(adWrapper);
            if (!adWrapper.started) {
                adWrapper.started = true;
                // A null or empty list fails with ERROR_AD_DATA_IS_NULL, and no infos are
                // prepared.
                if (ads != null && ads.size() > 0) {
                    ArrayList nativeInfos = AdDisplayHelper.prepareAds(ads);
                    LogManager.getLogger().d(Log.DEBUG, "NativeLoadManager", "downloadMaterial start");
                    if (ads != null && !ads.isEmpty()) {
                        MaterialDownloadListener downloadListener = new MaterialDownloadListener(adWrapper, nativeInfos);
                        MaterialDownloadNode head = null;
                        MaterialDownloadNode tail = null;
                        // Chain one node per native info and start from the first one.
                        for (TaNativeInfo info : (ArrayList<TaNativeInfo>) nativeInfos) {
                            if (head == null) {
                                tail = new MaterialDownloadNode(info, downloadListener);
                                head = tail;
                                continue;
                            }
                            // Links the new node after the current tail and moves tail to it.
                            // Example: infos A, B, C give A->B->C with head A.
                            tail = tail.next = new MaterialDownloadNode(info, downloadListener);
                        }
                        // An empty info list leaves head null, so no download starts.
                        if (head != null) {
                            head.start();
                        }
                    } else {
                        LogManager.getLogger().d(Log.DEBUG, "NativeLoadManager", "downloadMaterial ads is null");
                        adWrapper.onError(TaErrorCode.ERROR_AD_MATERIAL_TAKE_FAILED);
                    }
                } else {
                    adWrapper.onError(TaErrorCode.ERROR_AD_DATA_IS_NULL);
                }
            }
        }
    }

    @Override
    public final void renderAds(final List ads) {
        if (ads != null && !ads.isEmpty()) {
            // The previous fill's infos go back to NativeInfoRecycler before ads is replaced;
            // adHolder.nativeInfos itself is not cleared here.
            if (adHolder != null && adHolder.nativeInfos != null) {
                for (TaNativeInfo nativeInfo : adHolder.nativeInfos) {
                    if (nativeInfo != null) {
                        NativeInfoRecycler.INSTANCE.recycle(nativeInfo);
                    }
                }
            }
            this.ads = ads;
        }
    }

    @Override
    public final List getAdsList() {
        return ads;
    }

    @Override
    public final void onAdsPrepared(ArrayList nativeInfos) {
        if (nativeInfos != null && !nativeInfos.isEmpty()) {
            for (TaNativeInfo obj : (ArrayList<TaNativeInfo>) nativeInfos) {
                if (obj != null) {
                    // Gives each info a link back to this loader.
                    obj.setNativeBridge(this);
                }
            }
            // Stored before the counter is set, so handleTimeOut sees these infos.
            adHolder.nativeInfos = nativeInfos;
            // The list is non-empty here, so the count equals its size. Example: three infos set
            // requestCounter to 3.
            int adCount = nativeInfos.size() == 0 ? 1 : nativeInfos.size();
            AtomicInteger mCounter = this.requestCounter;
            if (mCounter != null) {
                mCounter.set(adCount);
            }
        }
    }

    private void superDestroy() {
        super.destroy();
    }
}

/*
 * Interstitial ad loader. For a non-bidding response it takes the first ad and fetches its
 * materials before reporting it loaded through a SplashLoadWrapper. VAST ads go through a VAST
 * load task. Ads without adm download their main image, plus a store image when the store flag is
 * set, with pendingCount holding how many downloads must finish. Ads with adm need a network and,
 * when flagged, a store image. Each wrapper is kept in loaders so onPrepare can detach earlier
 * callbacks; bidding responses go straight to handleAdsLoaded.
 */
package com.cloud.hisavana.sdk;

import android.util.Log;
import android.text.TextUtils;

import com.cloud.hisavana.sdk.common.constant.TaErrorCode;
import com.cloud.hisavana.sdk.common.util.AdExecutor;
import com.cloud.hisavana.sdk.data.bean.response.AdsDTO;
import com.cloud.hisavana.sdk.data.bean.response.AdxExt;
import com.cloud.hisavana.sdk.manager.NetStateManager;

import vast.VastLoadTask;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

public final class InterstitialAdLoader extends BaseAd {

    /**
     * Written by renderAds and read by getAdsList; volatile so a write on one thread is visible to
     * reads on another.
     */
    public volatile AdsDTO latestAd = null;

    /**
     * Wrappers created by each non-bidding load; emptied by clearLoaders before the next request.
     */
    public final CopyOnWriteArrayList loaders = new CopyOnWriteArrayList();
    public final AdResultHandler listener = new AdResultHandler(this);

    public InterstitialAdLoader(final String codeSeatId) {
        super(3, codeSeatId);
    }

    // Lets helper classes reach the base implementation of destroy.
    public static void callSuperDestroy(InterstitialAdLoader loader) {
        loader.superDestroy();
    }

    @Override
    public final void onPrepare() {
        clearLoaders();
    }

    /**
     * Each wrapper's callback is set to null before the list is cleared, so wrappers still held by
     * running downloads no longer reference this loader's callback.
     */
    public final void clearLoaders() {
        if (loaders != null && loaders.size() > 0) {
            for (Object adwrapper : loaders) {
                if (adwrapper == null) {
                    continue;
                }
                ((SplashLoadWrapper) adwrapper).callback = null;
            }
            loaders.clear();
        }
    }

    @Override
    public final void onAdsReceived(List ads) {
        LogManager.getLogger().d(Log.DEBUG, "ssp", "loadPlatformAd on start load ad ");

        // Only the first ad is used. A null or empty list leaves it null, which leads to
        // ERROR_AD_DATA_IS_NULL below.
        AdsDTO oldAd = null;
        if (ads != null && !ads.isEmpty()) {
            oldAd = (AdsDTO) ads.get(0);
        }
        AdsDTO finalOldAd = oldAd;
        if (this.isBidding) {
            this.handleAdsLoaded(1, ads);
        } else {
            LogManager.getLogger().d(Log.DEBUG, "TranInterstitial", "loadPlatformAd");
            InterDestroyTask callback = new InterDestroyTask(this);
            SplashLoadWrapper splashLoadWrapper = new SplashLoadWrapper();
            // started is set to true just below, before any loading begins, so this wrapper starts
            // loading only once.
            splashLoadWrapper.started = false;
            splashLoadWrapper.ad = finalOldAd;
            splashLoadWrapper.callback = callback;
            loaders.add(splashLoadWrapper);
            if (finalOldAd == null) {
                splashLoadWrapper.onError(TaErrorCode.ERROR_AD_DATA_IS_NULL);
            } else if (!splashLoadWrapper.started) {
                splashLoadWrapper.started = true;
                if (finalOldAd.isVastTypeAd()) {
                    LogManager.getLogger().d(Log.DEBUG, "SplashLoadManager", "interstitial loadVastAd");
                    AdExecutor.loadVastAd(new VastLoadTask(splashLoadWrapper, 6, finalOldAd, false), finalOldAd);
                } else if (TextUtils.isEmpty(finalOldAd.getAdm())) {
                    LogManager.getLogger().d(Log.DEBUG, "SplashLoadManager", "interstitial loadNormalAd");
                    // With no image URL the load fails before any counter is set or any download
                    // starts.
                    if (TextUtils.isEmpty(finalOldAd.getAdImgUrl())) {
                        splashLoadWrapper.onError(TaErrorCode.ERROR_AD_MATERIAL_TAKE_FAILED);
                        return;
                    }
                    // Starts at 1 for the main image. Example: with a store flag above 0 it
                    // becomes 2, so both downloads must finish.
                    splashLoadWrapper.pendingCount = new AtomicInteger(1);
                    if (finalOldAd.getExt() != null && finalOldAd.getExt().getStoreFlag().intValue() > 0) {
                        AdxExt ext = finalOldAd.getExt();
                        if (ext != null && ext.getStoreFlag().intValue() > 0) {
                            // The store image is one more material to wait for.
                            splashLoadWrapper.pendingCount.addAndGet(1);
                            if (TextUtils.isEmpty(ext.getStoreImageurl())) {
                                // Returns before the main image download, so a missing store URL
                                // fails the whole load even though pendingCount is already 2.
                                splashLoadWrapper.onError(TaErrorCode.ERROR_STORE_MATERIAL_TAKE_FAILED);
                                return;
                            }
                            AdMediaLoader.INSTANCE.download(ext.getStoreImageurl(), finalOldAd, 6, false,
                                    new ImageLoadCallback(splashLoadWrapper, finalOldAd, 0));
                        }
                    }
                    // Interactive ads download with kind 8 and the flag set; other ads use kind 2
                    // with the flag clear. Callback type 1 marks the main image, type 0 above the
                    // store image.
                    AdMediaLoader.INSTANCE.download(finalOldAd.getAdImgUrl(), finalOldAd,
                            finalOldAd.isInteractiveAd() ? 8 : 2, finalOldAd.isInteractiveAd(),
                            new ImageLoadCallback(splashLoadWrapper, finalOldAd, 1));
                } else {
                    LogManager.getLogger().d(Log.DEBUG, "SplashLoadManager", "interstitial loadAdmAd");
                    // The adm path needs an active network and non-empty adm; otherwise it fails
                    // with ERROR_AD_MATERIAL_TAKE_FAILED.
                    if (NetStateManager.checkNetworkState() && !TextUtils.isEmpty(finalOldAd.getAdm())) {
                        if (finalOldAd.getExt() != null && finalOldAd.getExt().getStoreFlag().intValue() > 0) {
                            AdxExt ext = finalOldAd.getExt();
                            if (ext != null && ext.getStoreFlag().intValue() > 0) {
                                // No main image is downloaded on this path, so the count covers
                                // only the store image.
                                splashLoadWrapper.pendingCount = new AtomicInteger(1);
                                if (TextUtils.isEmpty(ext.getStoreImageurl())) {
                                    splashLoadWrapper.onError(TaErrorCode.ERROR_STORE_MATERIAL_TAKE_FAILED);
                                } else {
                                    AdMediaLoader.INSTANCE.download(ext.getStoreImageurl(), finalOldAd, 6, false,
                                            new LoadTaskCallback(splashLoadWrapper, 1));
                                }
                            }
                        } else {
                            // Without a store image there is nothing to fetch, so the wrapper
                            // reports loaded at once.
                            splashLoadWrapper.onLoaded();
                        }
                    } else {
                        splashLoadWrapper.onError(TaErrorCode.ERROR_AD_MATERIAL_TAKE_FAILED);
                    }
                }
            }
        }
    }

    @Override
    public final void renderAds(final List ads) {
        if (ads != null && !ads.isEmpty()) {
            this.latestAd = (AdsDTO) ads.get(0);
        }

    }

    @Override
    public final List getAdsList() {
        // Returns a one-element list, whose element is null if no ads have been rendered yet.
        List<AdsDTO> list = new ArrayList<>();
        list.add(this.latestAd);
        return list;
    }

    private void superDestroy() {
        super.destroy();
    }

}

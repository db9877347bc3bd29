/*
 * Reports impressions for either a native ad loader (type 0) or a view holder (type 1), each held
 * through a WeakReference. On an impression, base tracking runs first. Then, if the owner and its
 * callback are still reachable, the shown callback fires and the request's pmid is marked shown.
 * Show counts are then updated: source-4 ads through ShowCountTracker, offline ads by raising
 * showNum and writing the ad back to OfflineAdCache.
 */
package com.cloud.hisavana.sdk;

import android.util.Log;
import com.cloud.hisavana.sdk.common.bean.TaNativeInfo;
import com.cloud.hisavana.sdk.data.bean.response.AdsDTO;

import app.common.AppHelper;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;

public final class ImpressionTracker extends AppHelper {
    /**
     * Weak, so the tracker does not keep its loader or view holder alive; after collection only
     * base tracking runs.
     */
    public final WeakReference ref;
    public final int type;

    public ImpressionTracker(NativeAdLoader adLoader) {
        type = 0;
        ref = new WeakReference(adLoader);
    }

    public ImpressionTracker(AdViewHolder adViewHolder) {
        type = 1;
        ref = new WeakReference(adViewHolder);
    }

    @Override
    public void logMessage(int level, String message) {
    }

    @Override
    public void release() {
    }

    @Override
    public final void trackImpression(Object ad) {
        Reference ref = this.ref;
        switch (type) {
            case 0: {
                final TaNativeInfo info = (TaNativeInfo) ad;
                super.trackImpression(info);
                LogManager.getLogger().d(Log.DEBUG, "TranNative", "native ad has impression,"
                                + "start report track---------------------------------");
                final NativeAdLoader mrb = (NativeAdLoader) ref.get();
                // Every link in the chain must be non-null. If the loader was collected or has no
                // callback, nothing after base tracking happens.
                if (mrb != null && mrb.adHolder != null && info != null && mrb.adHolder.ad != null
                        && mrb.adHolder.ad.adCallback != null) {
                    mrb.adHolder.ad.adCallback.onNativeAdShown(info);

                    final AdsDTO adItem = info.getAdItem();
                    if (adItem != null && adItem.getImpBeanRequest() != null) {
                        CodecConfig.codecConfig.markShown(adItem.getImpBeanRequest().pmid);

                        // The source-4 check comes first, so a source-4 ad never has its showNum
                        // raised, even when it is also offline.
                        if (adItem.getSource() == 4) {
                            ShowCountTracker.recordShow(adItem.getAdCreativeId(), adItem.getCodeSeatId());
                        } else if (adItem.isOfflineAd()) {
                            // Example: an offline ad with showNum 2 is stored back in the cache
                            // with 3.
                            adItem.setShowNum(adItem.getShowNum() + 1);
                            OfflineAdCache.INSTANCE.update(adItem);
                        }
                    }
                }
                break;
            }
            // Any type other than 0 lands here, and the ad must then be an AdsDTO.
            default: {
                final AdsDTO adsDTO = (AdsDTO) ad;
                super.trackImpression(adsDTO);
                LogManager.getLogger().d(Log.DEBUG, "BannerGemini", "view has impression,"
                        + "start report track---------------------------------");
                final AdViewHolder viewHolder = (AdViewHolder) ref.get();
                if (viewHolder != null && viewHolder.ad != null && viewHolder.ad.adCallback != null) {
                    viewHolder.ad.adCallback.onAdShown();

                    if (adsDTO != null && adsDTO.getImpBeanRequest() != null) {
                        // Same pmid marking and count rules as the native branch, applied to the
                        // banner ad itself.
                        CodecConfig.codecConfig.markShown(adsDTO.getImpBeanRequest().pmid);

                        if (adsDTO.getSource() == 4) {
                            ShowCountTracker.recordShow(adsDTO.getAdCreativeId(), adsDTO.getCodeSeatId());
                        } else if (adsDTO.isOfflineAd()) {
                            adsDTO.setShowNum(adsDTO.getShowNum() + 1);
                            OfflineAdCache.INSTANCE.update(adsDTO);
                        }
                    }
                }
            }
        }
    }

}

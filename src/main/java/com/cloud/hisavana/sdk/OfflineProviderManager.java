package com.cloud.hisavana.sdk;

import android.util.Log;
import com.cloud.hisavana.sdk.data.bean.response.AdsDTO;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The SDK's cache of ads by code seat (BaseAd's cache source): an online ad that was filled is
 * kept (processOnlineAd) and can fill a later load of its code seat as an offline ad.
 */
public final class OfflineProviderManager {
    public static final OfflineProviderManager worker = new OfflineProviderManager();

    private final ConcurrentHashMap<String, List<AdsDTO>> adsBySeat = new ConcurrentHashMap<>();

    /**
     * Only logs how many ads the code seat holds. A seat that was never cached counts as 0.
     */
    public void getAdByCodeSeatId(String codeSeatId, boolean netError) {
        List<AdsDTO> ads = adsBySeat.get(codeSeatId);
        LogManager.getInstance().log(Log.DEBUG, "OfflineProviderManager",
                "code seat " + codeSeatId + " has " + (ads == null ? 0 : ads.size()) + " cached ads, net error " + netError);
    }

    /** A task that hands up to count cached ads of the code seat to the callback. */
    public Runnable getAdsFromCache(String codeSeatId, int count, TimeoutRunnable callback, boolean netError, String ext) {
        return () -> {
            List<AdsDTO> cached = adsBySeat.get(codeSeatId);
            List<AdsDTO> ads = new ArrayList<>();
            if (cached != null) {
                for (AdsDTO ad : cached) {
                    // A count of 0 or less still takes one ad, so a seat with a cached ad never
                    // answers empty. For example, count 0 gives 1 and count 3 gives at most 3.
                    if (ads.size() >= Math.max(count, 1)) {
                        break;
                    }
                    ads.add(ad);
                }
            }
            // The callback always hears back, with an empty list when nothing is cached for the
            // seat.
            callback.onCacheResult(ads);
        };
    }

    public void processOnlineAd(AdsDTO ad) {
        // The ad is marked offline before it is stored, so a later fill from the cache carries the
        // mark.
        ad.setOfflineAd(true);
        List<AdsDTO> ads = new ArrayList<>();
        ads.add(ad);
        // Replaces the seat's list, so each code seat keeps only its latest filled ad.
        adsBySeat.put(ad.getCodeSeatId(), ads);
    }
}

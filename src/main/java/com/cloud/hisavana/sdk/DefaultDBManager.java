package com.cloud.hisavana.sdk;

import com.cloud.hisavana.sdk.common.constant.TaErrorCode;
import com.cloud.hisavana.sdk.data.bean.response.AdsDTO;

import java.util.ArrayList;
import java.util.List;

import app.result.AppInfo;
import app.result.TaskCenter;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * BaseAd's default source: the default ads stored in default_ad, read into AdCache by code seat
 * the first time (DatabaseTask type 0), handed to the ad on the main thread as default ads (source
 * 4, each with this load's request) from its default source (3), or its failure when there are none.
 */
public final class DefaultDBManager {
    private DefaultDBManager() {
    }

    @SuppressWarnings("unchecked")
    public static void takeLocalDefaultAd(String codeSeatId, BaseAd callback, int adType, boolean isDefaultAd, int adCount, int netState) {
        // The cache read runs on a task thread, and only the result is posted, so the ad is
        // touched only on the main thread.
        TaskCenter.instance.execute(new DatabaseTask((Function0<Unit>) () -> {
            Object entry = AdCache.entries.get(codeSeatId);
            ArrayList<AdsDTO> ads = new ArrayList<>();
            if (entry instanceof List) {
                for (Object ad : (List<Object>) entry) {
                    // At most adCount ads and never fewer than one slot: adCount 0 or below takes
                    // 1, adCount 3 takes up to 3.
                    if (ad instanceof AdsDTO && ads.size() < Math.max(adCount, 1)) {
                        ((AdsDTO) ad).setSource(4);
                        ads.add((AdsDTO) ad);
                    }
                }
            }
            AppInfo.post(() -> {
                // defaultLoadStatus becomes 2 before either result is delivered.
                callback.defaultLoadStatus = 2;
                // No entry, an entry that is not a list, or one without AdsDTOs all end as
                // ERROR_AD_DATA_IS_NULL from source 3.
                if (ads.isEmpty()) {
                    callback.handleLoadError(TaErrorCode.ERROR_AD_DATA_IS_NULL, 3);
                } else {
                    callback.handleAdsLoaded(3, callback.buildImpBeans(ads));
                }
            });
            return Unit.INSTANCE;
        }, 0));
    }
}

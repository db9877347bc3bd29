package com.cloud.hisavana.sdk;

import com.cloud.hisavana.sdk.common.constant.TaErrorCode;
import com.cloud.hisavana.sdk.data.bean.response.AdsDTO;

import java.util.ArrayList;
import java.util.List;

import app.result.AppInfo;

/**
 * BaseAd's default source: the default ads AdCache holds for the code seat, handed to the ad on
 * the main thread (source 3), or its failure when there are none.
 */
public final class DefaultDBManager {
    private DefaultDBManager() {
    }

    @SuppressWarnings("unchecked")
    public static void takeLocalDefaultAd(String codeSeatId, BaseAd callback, int adType, boolean isDefaultAd, int adCount, int netState) {
        Object entry = AdCache.entries.get(codeSeatId);
        List<AdsDTO> ads = new ArrayList<>();
        if (entry instanceof List) {
            for (Object ad : (List<Object>) entry) {
                if (ad instanceof AdsDTO && ads.size() < Math.max(adCount, 1)) {
                    ads.add((AdsDTO) ad);
                }
            }
        }
        AppInfo.post(() -> {
            callback.defaultLoadStatus = 2;
            if (ads.isEmpty()) {
                callback.handleLoadError(TaErrorCode.ERROR_AD_DATA_IS_NULL, 3);
            } else {
                callback.handleAdsLoaded(3, ads);
            }
        });
    }
}

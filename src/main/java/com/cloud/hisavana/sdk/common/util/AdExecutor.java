package com.cloud.hisavana.sdk.common.util;

import java.util.Calendar;

/**
 * Date helpers of the SDK's counters.
 */
public final class AdExecutor {
    private AdExecutor() {
    }

    /** The start (00:00 local time) of the day that holds the given time. */
    public static long getDayStart(long time) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(time);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }

    /** VAST video materials are not loaded by this SDK build: the load fails as a material failure. */
    public static void loadVastAd(vast.VastLoadTask task, com.cloud.hisavana.sdk.data.bean.response.AdsDTO ad) {
        com.cloud.hisavana.sdk.LogManager.getLogger().d(3, "SplashLoadManager", "VAST ad " + ad.getAdCreativeId() + " has no video loader");
        task.wrapper.onError(com.cloud.hisavana.sdk.common.constant.TaErrorCode.ERROR_AD_MATERIAL_TAKE_FAILED);
    }

    /** The same for a rewarded ad's material load. */
    public static void loadVastAd(com.cloud.hisavana.sdk.MaterialLoadState state, com.cloud.hisavana.sdk.data.bean.response.AdsDTO ad) {
        com.cloud.hisavana.sdk.LogManager.getLogger().d(3, "Rewarded", "VAST ad " + ad.getAdCreativeId() + " has no video loader");
        state.onError(com.cloud.hisavana.sdk.common.constant.TaErrorCode.ERROR_AD_MATERIAL_TAKE_FAILED);
    }
}

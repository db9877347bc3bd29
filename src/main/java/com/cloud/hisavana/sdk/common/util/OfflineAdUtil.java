/*
 * Decides from an ad's date data whether it has expired and whether it may be shown today.
 * isOfflineAdExpired parses the start date and turns the launch-date number into a binary string,
 * one character per day from the start. It stores the start time, that string and the expiry time
 * on the ad. isOfflineAdShowableToday reads those stored values, so the expiry check must run
 * first.
 */
package com.cloud.hisavana.sdk.common.util;

import com.cloud.hisavana.sdk.LogManager;
import com.cloud.hisavana.sdk.data.bean.response.AdsDTO;

import java.text.SimpleDateFormat;

/**
 * @desc : 离线广告工具类
 * (its status and material checks, getOfflineAdStatus, isOfflineH5Ready and isAdMaterialReady, are
 * in left-out/com/cloud/hisavana/sdk/common/util/OfflineAdUtil.java)
 */
public abstract class OfflineAdUtil {

    /**
     * 离线广告是否过期
     *
     * @return true 已过期
     */
    public static boolean isOfflineAdExpired(AdsDTO ad) {
        if (ad == null) {
            return true;
        }
        // Ads with source 4 never expire.
        if (ad.getSource() == 4) {
            return false;
        }
        // For launch type 1, the date bitmap is not used: the ad's own expiry time decides.
        if (ad.getAdLaunchTypes() == 1) {
            return !isBeforeExpireTime(ad);
        }
        String dateStr = ad.getOfflineAdStartDate();//格式:yyyy-MM-dd
        if (dateStr != null && ad.getOfflineAdLaunchDate() != null) {
            try {
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                long startTime = sdf.parse(dateStr).getTime();
                ad.setOfflineAdStartDateLong(startTime);
                String launchDateStr = Long.toBinaryString(ad.getOfflineAdLaunchDate());
                ad.setOfflineAdLaunchDateStr(launchDateStr);
                // Example: launch date 13 gives "1101". The last '1' is at index 3, so expiry is
                // the start plus 4 days. A launch date of 0 gives "0", index -1, so expiry equals
                // the start.
                int lastTime = launchDateStr.lastIndexOf("1");
                long expireTime = startTime + (long) (lastTime + 1) * 24 * 60 * 60 * 1000;
                ad.setOfflineAdExpireTime(expireTime);
                if (System.currentTimeMillis() <= ad.getOfflineAdExpireTime()) {
                    return false;
                }
            } catch (Exception e) {
                // A parse failure is logged and falls through, so the ad counts as expired.
                LogManager.getInstance().log("OfflineAdExpiredUtil", e.getMessage());
            }
        }
        return true;
    }

    public static boolean isOfflineAdShowableToday(AdsDTO ad) {
        // Non-offline ads are always showable.
        if (!ad.isOfflineAd()) {
            return true;
        }
        try {
            // index is the number of whole days since the stored start. With "1101", day 2 reads
            // '0' and returns false. An index past the end, or an unset string, throws, is logged,
            // and the method returns true.
            int index = (int) ((System.currentTimeMillis() - ad.getOfflineAdStartDateLong()) / (1000 * 60 * 60 * 24));
            String launchDateStr = ad.getOfflineAdLaunchDateStr();
            char c = launchDateStr.charAt(index);
            if (c != '1') {
                return false;
            }
        } catch (Exception e) {
            LogManager.getInstance().log("OfflineAdExpiredUtil", e.getMessage());
        }
        return true;
    }

    /** Whether now is at or before the expiry time the ad carries. */
    private static boolean isBeforeExpireTime(AdsDTO ad) {
        return System.currentTimeMillis() <= ad.getOfflineAdExpireTime();
    }
}

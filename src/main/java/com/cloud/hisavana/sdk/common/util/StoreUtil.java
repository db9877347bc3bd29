/*
 * Store-related helpers. canShowPsMark reports whether an ad's ext store flag equals exactly 1.
 * getPackageInfoSafe looks up an installed package's info without throwing.
 */
package com.cloud.hisavana.sdk.common.util;

import android.util.Log;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.text.TextUtils;

import com.cloud.hisavana.sdk.LogManager;
import com.cloud.hisavana.sdk.data.bean.response.AdsDTO;

public abstract class StoreUtil {

    public static boolean canShowPsMark(final AdsDTO ads) {
        // A null ad or ext is logged at debug level and gives false.
        if (ads == null || ads.getExt() == null) {
            LogManager.getInstance().log(Log.DEBUG, "StoreUtil", "canShowPsMark ads、context、adx.ext is null");
            return false;
        }
        // Only flag 1 qualifies, so a flag of 2 gives false.
        return ads.getExt().getStoreFlag() == 1;
    }

    public static PackageInfo getPackageInfoSafe(final Context context, final String pkg) {
        PackageInfo packageInfo = null;
        // A null context or empty package name returns null without any lookup.
        if (context != null && !TextUtils.isEmpty(pkg)) {
            try {
                // Any exception, such as the package not being installed, leaves the result null.
                packageInfo = context.getPackageManager().getPackageInfo(pkg, 0);
            } catch (Exception e) {
            }
        }
        return packageInfo;
    }
}

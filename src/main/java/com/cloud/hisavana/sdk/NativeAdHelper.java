/*
 * Finds the first native info whose loader has a listener, tells that listener of the timeout,
 * then stops, so only one onAdTimeout is sent however many infos there are.
 */
package com.cloud.hisavana.sdk;

import android.util.Log;
import com.cloud.hisavana.sdk.common.bean.TaNativeInfo;

import java.util.ArrayList;

import listener.AdListener2;

/**
 * A timeout after native infos were handed out: the loader's listener hears of it once.
 */
public final class NativeAdHelper {
    private NativeAdHelper() {
    }

    public static void onTimeout(ArrayList<TaNativeInfo> nativeInfos) {
        for (TaNativeInfo info : nativeInfos) {
            // Null infos, and infos without a loader or without a listener, are skipped.
            NativeAdLoader loader = info == null ? null : info.getNativeBridge();
            AdListener2 listener = loader == null ? null : loader.adListener;
            if (listener != null) {
                LogManager.getInstance().log(Log.DEBUG, "ssp", "native onTimeOut");
                listener.onAdTimeout();
                return;
            }
        }
    }
}

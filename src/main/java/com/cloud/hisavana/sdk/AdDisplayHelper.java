package com.cloud.hisavana.sdk;

import com.cloud.hisavana.sdk.common.bean.TaNativeInfo;
import com.cloud.hisavana.sdk.data.bean.response.AdsDTO;

import java.util.ArrayList;
import java.util.List;

/**
 * Turns a load's ads into the native infos the app shows (null entries skipped).
 */
public final class AdDisplayHelper {
    private AdDisplayHelper() {
    }

    public static ArrayList<TaNativeInfo> prepareAds(List<AdsDTO> ads) {
        ArrayList<TaNativeInfo> infos = new ArrayList<>();
        if (ads != null) {
            for (AdsDTO ad : ads) {
                if (ad != null) {
                    infos.add(new TaNativeInfo(ad));
                }
            }
        }
        return infos;
    }
}

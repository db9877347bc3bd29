package com.cloud.hisavana.sdk.common.bean;

import com.cloud.hisavana.sdk.data.bean.response.AdsDTO;

/**
 * A native ad as the app gets it; the impression tracking (AppHelper.trackImpression) reads the ad
 * behind it.
 */
public class TaNativeInfo {
    private AdsDTO adItem;

    public AdsDTO getAdItem() {
        return adItem;
    }

    public void setAdItem(AdsDTO adItem) {
        this.adItem = adItem;
    }
}

package com.cloud.hisavana.sdk;

import com.cloud.hisavana.sdk.data.bean.response.AdsDTO;

import app.common.AppHelper;

/**
 * A queued ad job; type 3 sends one tracking URL of an ad, its macros filled, with the listener
 * that stores it for a retry when it fails (AttrDataManager.reportTrackingUrls).
 */
public final class AdTask implements Runnable {
    public final Object first;
    public final int type;
    public final Object second;
    public final Object third;

    public AdTask(Object first, int type, Object second, Object third) {
        this.first = first;
        this.type = type;
        this.second = second;
        this.third = third;
    }

    @Override
    public void run() {
        // Other types run nothing.
        if (type == 3) {
            AdsDTO ad = (AdsDTO) second;
            // Macros are filled when the task runs, not when it is queued, so the ad's values at
            // send time are used.
            String url = AttrDataManager.replaceMacros(ad, (String) first, false);
            // Arguments of the wrong type throw ClassCastException when the task runs.
            AttrDataManager.sendRequestToServer(null, ad, url, (AppHelper) third);
        }
    }
}

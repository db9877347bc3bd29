/*
 * Reports one image download to the SplashLoadWrapper: success counts the wrapper down, and
 * failure passes the wrapper an error chosen by kind.
 */
package com.cloud.hisavana.sdk;

import com.cloud.hisavana.sdk.common.constant.TaErrorCode;
import com.cloud.hisavana.sdk.data.bean.response.AdsDTO;

/**
 * A full-screen ad's image download: kind 0 the store image, 1 the main image.
 */
public final class ImageLoadCallback implements AdMediaLoader.Callback {
    public final SplashLoadWrapper wrapper;
    public final AdsDTO ad;
    public final int kind;

    public ImageLoadCallback(SplashLoadWrapper wrapper, AdsDTO ad, int kind) {
        this.wrapper = wrapper;
        this.ad = ad;
        this.kind = kind;
    }

    @Override
    public void onResult(boolean success) {
        if (success) {
            wrapper.countDown();
        } else {
            // Only kind 0 maps to the store error; kind 1, or any other value, reports the ad
            // material error.
            wrapper.onError(kind == 0 ? TaErrorCode.ERROR_STORE_MATERIAL_TAKE_FAILED : TaErrorCode.ERROR_AD_MATERIAL_TAKE_FAILED);
        }
    }
}

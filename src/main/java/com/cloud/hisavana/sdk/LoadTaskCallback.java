/*
 * Forwards one store image download's result to the SplashLoadWrapper, counting the wrapper down
 * on success.
 */
package com.cloud.hisavana.sdk;

import com.cloud.hisavana.sdk.common.constant.TaErrorCode;

/**
 * The store image download of an HTML (adm) full-screen ad.
 */
public final class LoadTaskCallback implements AdMediaLoader.Callback {
    public final SplashLoadWrapper wrapper;
    public final int kind;

    public LoadTaskCallback(SplashLoadWrapper wrapper, int kind) {
        this.wrapper = wrapper;
        this.kind = kind;
    }

    @Override
    public void onResult(boolean success) {
        if (success) {
            wrapper.countDown();
        } else {
            // kind is not read: every failure reports the store material error.
            wrapper.onError(TaErrorCode.ERROR_STORE_MATERIAL_TAKE_FAILED);
        }
    }
}

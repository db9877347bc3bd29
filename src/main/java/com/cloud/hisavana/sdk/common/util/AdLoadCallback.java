package com.cloud.hisavana.sdk.common.util;

import com.cloud.hisavana.sdk.common.constant.TaErrorCode;

/**
 * <p><strong> Ad Load callback </strong></p>
 */
public interface AdLoadCallback {

    /**
     * Load Success
     */
    void onSuccess();

    /**
     * Load Failure
     *
     * @param errorCode error code {@link TaErrorCode}
     */
    void onError(TaErrorCode errorCode);
}

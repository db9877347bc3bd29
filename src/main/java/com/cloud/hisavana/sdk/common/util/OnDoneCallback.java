package com.cloud.hisavana.sdk.common.util;

/**
 * if you want to call back when task done
 */
public interface OnDoneCallback {
    /**
     * notify when task done
     */
    void onDone();
}

/*
 * Callbacks for show, click and close events.
 */
package com.cloud.hisavana.sdk.common.util;

public interface LifecycleListener {
    void onShow();

    void onClick();

    void onClose();

}

package com.cloud.hisavana.sdk;

import java.util.ArrayList;

/**
 * Told when the cloud config of some code seats arrived: key names the change, hitKeys the code
 * seats it touched.
 */
public interface ConfigCallback {
    /**
     * hitKeys is a raw list, so the receiver must know its element type.
     */
    void dispatch(String key, ArrayList hitKeys);
}

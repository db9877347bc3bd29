package com.cloud.hisavana.sdk;

import provider.CloudProviderManager;

public abstract class CodecConfig {
    /**
     * One shared code-seat config manager, built once at class load and reused by every caller.
     */
    public static final CloudProviderManager codecConfig = new CloudProviderManager();
}

package com.cloud.hisavana.sdk.common.bean;

/**
 * A downloaded ad image: the file it was stored in.
 */
public final class AdImage {
    /**
     * A local file path, not the image's URL.
     */
    public final String filePath;

    public AdImage(String filePath) {
        this.filePath = filePath;
    }
}

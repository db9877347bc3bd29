package com.cloud.hisavana.sdk.data.bean.response;

import java.util.List;

/**
 * An ad's extras: whether the store mark shows (storeFlag 1) and its image.
 */
public class AdxExt {
    private int storeFlag;
    private String storeImageurl;

    /**
     * The int is boxed on return, so this is never null; an absent storeFlag reads as 0, which is
     * not 1.
     */
    public Integer getStoreFlag() {
        return storeFlag;
    }

    public void setStoreFlag(int storeFlag) {
        this.storeFlag = storeFlag;
    }

    public String getStoreImageurl() {
        return storeImageurl;
    }

    public void setStoreImageurl(String storeImageurl) {
        this.storeImageurl = storeImageurl;
    }

    // Which optional reports the ad asks for ("showTrackingUrlsLogEnable", "halfScreenLogEnable"...).
    private List<String> logEnable;

    /**
     * Returns the list itself; null when never set.
     */
    public List<String> getLogEnable() {
        return logEnable;
    }

    public void setLogEnable(List<String> logEnable) {
        this.logEnable = logEnable;
    }
}

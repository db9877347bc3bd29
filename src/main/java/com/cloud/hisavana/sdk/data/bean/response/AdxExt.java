package com.cloud.hisavana.sdk.data.bean.response;

/**
 * An ad's extras: whether the store mark shows (storeFlag 1) and its image.
 */
public class AdxExt {
    private int storeFlag;
    private String storeImageurl;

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
}

package com.cloud.hisavana.sdk.data.bean.request;

/**
 * One ad load's request: the code seat (pmid) and type (adt), how many ads, and the load's ids
 * and flags.
 */
public class AdxImpBean {
    public String requestId;
    public boolean offlineAd;
    public int cacheAdCount;
    public String pmid;
    public int adt;
    /**
     * One ad per load unless changed; every other field starts at the Java default of null, false
     * or 0.
     */
    public int mAdCount = 1;
    public String gameName;
    public String gameScene;
    public String extInfo;
    public boolean supportEw;
    public boolean offlineAdEnable;
    public int requestType;
    public String triggerId;
    public long requestTs;
    public boolean isAutoPlayVideoAd;
    public int mTriggerNetState;
    public boolean isTimeOut;
}

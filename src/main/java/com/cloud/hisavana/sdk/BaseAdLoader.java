package com.cloud.hisavana.sdk;

/**
 * A BaseAd the SDK loads again by itself (the banner's refresh): each load gets a fresh request
 * time, request id and request type (0 first load, 1 refresh).
 */
public abstract class BaseAdLoader extends BaseAd {
    public long requestTime;
    public int requestType;

    public BaseAdLoader(int adType, String codeSeatId) {
        super(adType, codeSeatId);
    }

    public void loadAd() {
        // requestTime and requestId are read after onPrepare, so what onPrepare sets is what this
        // load reports.
        onPrepare();
        loadStatus = 1;
        requestStartTime = requestTime;
        triggerId = requestId;
        postAdLoad();
    }
}

/*
 * Reports the result of one web page load as a webLoadResult event. run copies the stored ids,
 * URLs, status and error details into a bundle from AdEventReporter.buildCommonParams and flushes
 * it through a RawEventBatch. Two fields are optional and are sent only when they are not
 * negative.
 */
package ads;

import android.os.Bundle;

import app.tracking.RawEventBatch;

/**
 * 网页加载结果上报
 * 事件: webLoadResult
 */
public final class WebLoadReport implements Runnable {

    public final String webId;
    public final String url;
    public final String targetUrl;
    public final int redirectType;
    public final String status;
    public final String errorType;
    public final int errorCode;
    public final long waitTime;

    public WebLoadReport(String webId, String url, String targetUrl, int redirectType, String status, String errorType, int errorCode, long waitTime) {
        this.webId = webId;
        this.url = url;
        this.targetUrl = targetUrl;
        this.redirectType = redirectType;
        this.status = status;
        this.errorType = errorType;
        this.errorCode = errorCode;
        this.waitTime = waitTime;
    }

    @Override
    public void run() {
        Bundle params = AdEventReporter.buildCommonParams(null);
        params.putString("webId", webId);
        params.putString("url", url);
        params.putString("targetUrl", targetUrl);
        // A negative redirectType leaves the key out of the event; 0 and above are sent, so -1 is
        // dropped and 0 is kept.
        if (redirectType >= 0) {
            params.putInt("redirectType", redirectType);
        }
        params.putString("status", status);
        params.putString("errorType", errorType);
        // errorCode has no such check and is always sent, negative values included.
        params.putInt("errorCode", errorCode);
        // The same rule applies to waitTime: -1 drops the key, while 0 is sent as 0.
        if (waitTime >= 0) {
            params.putLong("waitTime", waitTime);
        }
        RawEventBatch batch = new RawEventBatch("webLoadResult", 1814);
        batch.addParams(params);
        batch.flush();
    }
}

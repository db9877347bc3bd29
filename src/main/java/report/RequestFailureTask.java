package report;

import com.cloud.hisavana.sdk.AdxRequest;

/**
 * A failed ad request: the request sent under the tag gets the status code (source is who
 * failed: 2 the ad request).
 */
public final class RequestFailureTask implements Runnable {
    public final String tag;
    public final int code;
    public final int source;

    public RequestFailureTask(String tag, int code, int source) {
        this.tag = tag;
        this.code = code;
        this.source = source;
    }

    @Override
    public void run() {
        AdxRequest request = AdxRequest.pending.remove(tag);
        if (request != null) {
            request.onFailure(code);
        }
    }
}
